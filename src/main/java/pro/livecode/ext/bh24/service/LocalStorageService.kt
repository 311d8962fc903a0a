package pro.livecode.ext.bh24.service

import android.content.Context
import android.content.SharedPreferences

// The object keeps user settings in shared preferences
object LocalStorageService {
    private const val PREFERENCES_NAME = "bh24_settings"
    private const val USER_TOKEN_KEY = "user_token"
    private const val REFRESH_TOKEN_KEY = "refresh_token"
    private const val SELECTED_DEVICE_TYPE_KEY = "selected_device_type"
    private const val USER_ID_KEY = "user_id"
    private const val IS_USER_ADMIN_KEY = "is_user_admin"
    private const val LOCALE_KEY = "locale"

    private lateinit var preferences: SharedPreferences

    // Opens the settings storage; must run before any other member is used
    fun loadSettings(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    }

    // Getter for user access token
    fun getUserToken(): String? {
        return preferences.getString(USER_TOKEN_KEY, null)
    }

    // Setter for user access token
    fun setUserToken(token: String) {
        preferences.edit().putString(USER_TOKEN_KEY, token).apply()
    }

    // Getter for user refresh token
    fun getRefreshToken(): String? {
        return preferences.getString(REFRESH_TOKEN_KEY, null)
    }

    // Setter for user refresh token
    fun setRefreshToken(token: String) {
        preferences.edit().putString(REFRESH_TOKEN_KEY, token).apply()
    }

    // Removes the user access token only
    fun removeUserToken() {
        preferences.edit().remove(USER_TOKEN_KEY).apply()
    }

    // Getter for selected device type, stored as DeviceType.toString()
    fun getSelectedDeviceType(): String? {
        return preferences.getString(SELECTED_DEVICE_TYPE_KEY, null)
    }

    // Setter for selected device type
    fun setSelectedDeviceType(deviceType: String) {
        preferences.edit().putString(SELECTED_DEVICE_TYPE_KEY, deviceType).apply()
    }

    // Removes tokens, user id and admin flag; device type and locale are kept
    fun clearUserData() {
        preferences.edit()
            .remove(USER_TOKEN_KEY)
            .remove(REFRESH_TOKEN_KEY)
            .remove(USER_ID_KEY)
            .remove(IS_USER_ADMIN_KEY)
            .apply()
    }

    // Getter for user id
    fun getUserId(): String? {
        return preferences.getString(USER_ID_KEY, null)
    }

    // Setter for user id
    fun setUserId(userId: String) {
        preferences.edit().putString(USER_ID_KEY, userId).apply()
    }

    // Getter for user admin flag
    fun isUserAdmin(): Boolean {
        return preferences.getBoolean(IS_USER_ADMIN_KEY, false)
    }

    // Setter for user admin flag
    fun setIsUserAdmin(isAdmin: Boolean) {
        preferences.edit().putBoolean(IS_USER_ADMIN_KEY, isAdmin).apply()
    }

    // Getter for app locale, e.g. "ru" or "en"
    fun getLocale(): String? {
        return preferences.getString(LOCALE_KEY, null)
    }

    // Setter for app locale
    fun setLocale(locale: String) {
        preferences.edit().putString(LOCALE_KEY, locale).apply()
    }
}
