package pro.livecode.ext.bh24.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The object holds helpers for locale, location, permissions and time formatting
object UtilsService {
    // Contains no ":" so the result can be used in file names
    private const val DATE_TIME_PATTERN = "dd.MM.yyyy HH.mm.ss"
    private const val TIME_PATTERN = "HH:mm:ss"

    // Last known user location, kept in memory
    private var userLatitude: Double = 0.0
    private var userLongitude: Double = 0.0

    // Applies the locale stored in LocalStorageService, if any
    fun setSavedLocale(context: Context) {
        val locale = LocalStorageService.getLocale()
        if (locale != null) {
            setLocale(context, locale)
        }
    }

    // Applies the locale to the default locale and to the context resources
    fun setLocale(context: Context, lang: String) {
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    // Checks if the GPS or the network location provider is enabled
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // Stores the newest last known location of the enabled providers
    @SuppressLint("MissingPermission")
    fun saveUserCurrentLocation(context: Context) {
        if (!isHasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }

        if (location != null) {
            userLatitude = location.latitude
            userLongitude = location.longitude
        }
    }

    // Getter for user location: first is latitude, second is longitude
    fun getUserLocation(): Pair<Double, Double> {
        return Pair(userLatitude, userLongitude)
    }

    // Checks if the device screen is tablet sized
    fun isTablet(context: Context): Boolean {
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    // Checks if the bluetooth adapter is on
    fun isBluetoothEnabled(context: Context): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter?.isEnabled == true
    }

    // Checks if the permission is granted
    fun isHasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    // Requests the permission; the context must be an activity
    fun requestPermission(context: Context, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(context as Activity, arrayOf(permission), requestCode)
    }

    // Formats unix time in ms as date and time in UTC, so durations are shown as they are
    fun unixTimeToDateTimeString(ms: Long): String {
        val formatter = SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(ms))
    }

    // Formats unix time in ms as date and time in the device time zone
    fun unixTimeToDateTimeStringWithDefaultTimeZone(ms: Long): String {
        val formatter = SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault())
        return formatter.format(Date(ms))
    }

    // Formats unix time in ms as time of day in UTC, so durations are shown as they are
    fun unixTimeToTimeString(ms: Long): String {
        val formatter = SimpleDateFormat(TIME_PATTERN, Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(ms))
    }
}
