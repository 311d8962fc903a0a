/*
 * Holds the settings screen state, which carries the display name of the current app language, and
 * switches that language between Russian and English. Creating the model fills the state once.
 * changeLanguage picks the other language code, passes it to UtilsService and LocalStorageService,
 * and then rebuilds the state from Locale.current.
 */
package pro.livecode.ext.bh24.compose.deviceM2.settings

import android.content.Context
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.SettingsViewState

class SettingsViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsViewState())
    /**
     * Read-only view of the state for observers; only this class changes the value.
     */
    val uiState: StateFlow<SettingsViewState> = _uiState.asStateFlow()

    init {
        updateLanguageUiState()
    }

    fun changeLanguage(context: Context) {
        // Any code other than "ru" or "en" falls back to "en". For example, "de" becomes "en".
        val newLocale = when(getCurrentLocale()) {
            "ru" -> "en"
            "en" -> "ru"
            else -> "en"
        }

        UtilsService.setLocale(context, newLocale)
        LocalStorageService.setLocale(newLocale)
        // Runs after both setLocale calls, so the language name is read from Locale.current only
        // once the new locale has been applied.
        updateLanguageUiState()
    }

    private fun updateLanguageUiState() {
        _uiState.update { currentState ->
            currentState.copy(
                appLanguage = getCurrentLanguage()
            )
        }
    }

    /**
     * Получает код языка текущей локали (например, "ru" или "en").
     *
     * @return Код языка текущей локали.
     */
    private fun getCurrentLocale(): String {
        return Locale.current.language
    }

    /**
     * Получает название текущего языка на нём самом
     * ("Русский" или "English"), для остальных языков — пустую строку.
     *
     * @return Название текущего языка.
     */
    private fun getCurrentLanguage(): String {
        return when(getCurrentLocale()) {
            "ru" -> "Русский"
            "en" -> "English"
            else -> ""
        }
    }
}
