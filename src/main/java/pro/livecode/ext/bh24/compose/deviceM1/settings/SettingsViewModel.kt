/*
 * Holds the settings screen state in a StateFlow and fills in the sync statistic and the language
 * name when the view model is created. changeLanguage picks the other of "ru" and "en" from the
 * current locale. It passes that code to UtilsService.setLocale and LocalStorageService.setLocale,
 * then refreshes the displayed name. The statistic is read on the IO dispatcher and merged into
 * the same state with update.
 */
package pro.livecode.ext.bh24.compose.deviceM1.settings

import android.content.Context
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.SettingsViewState

class SettingsViewModel: ViewModel() {
    private val _uiState = MutableStateFlow(SettingsViewState())

    val uiState: StateFlow<SettingsViewState> =
        _uiState.asStateFlow()

    /**
     * The statistic read is only launched here, so early state values can still lack syncStatistic
     * until that read finishes.
     */
    init {
        getSyncStatistic()
        updateLanguageUiState()
    }

    fun changeLanguage(context: Context) {
        // Any current language other than the two known codes, for example "de", switches to "en".
        val newLanguage: String = when (getCurrentLocale()) {
            "ru" -> "en"
            "en" -> "ru"
            else -> "en"
        }

        UtilsService.setLocale(context, newLanguage)
        LocalStorageService.setLocale(newLanguage)
        // Reads Locale.current again after both setLocale calls, so the name shown is whatever
        // locale is current at that point.
        updateLanguageUiState()
        }

    private fun updateLanguageUiState() {
        _uiState.update { currentState ->
            currentState.copy(
                appLanguage = getCurrentLanguage(),
            )
        }
    }

    private fun getSyncStatistic() {
        CoroutineScope(Dispatchers.IO).launch {
            // update applies the copy as one compare-and-set step, so it keeps any appLanguage
            // written by other calls meanwhile.
            _uiState.update { currentState ->
                currentState.copy(
                    syncStatistic = DbStorageService.getDeviceSentStatistic()
                )
            }
        }

    }

    private fun getCurrentLocale(): String {
        return Locale.current.language
    }

    private fun getCurrentLanguage(): String {

        // Codes other than "ru" and "en" give an empty display name.
        return when (getCurrentLocale()) {
            "ru" -> "Русский"
            "en" -> "English"
            else -> ""
        }
    }
}
