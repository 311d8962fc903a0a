/*
 * Holds the profile screen's state in a StateFlow and fills it from two sources when the view
 * model is created. Device sync counts come from the local database on the IO dispatcher, and the
 * user's name comes from an API callback. Both loads start in init and write through
 * MutableStateFlow.update, which applies each change atomically, so one load never overwrites the
 * other's fields. Logout stops the background sync worker and clears stored user data.
 */
package pro.livecode.ext.bh24.compose.deviceM1.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.service.ApiService
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.state.ProfileViewState
import java.net.HttpURLConnection

class ProfileViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileViewState())
    val uiState: StateFlow<ProfileViewState> = _uiState.asStateFlow()

    init {
        getSyncStatistic()
        getProfileData()
    }

    fun logoutClick(context: Context) {
        DeviceDataSyncService.stopWorker(context)
        LocalStorageService.clearUserData()
    }

    private fun getSyncStatistic() {
        // The database reads run inside the update lambda. If another update races with it, update
        // retries the lambda, so the counts may be queried more than once.
        CoroutineScope(Dispatchers.IO).launch {
            _uiState.update {
                it.copy(
                    totalInstalledCount = DbStorageService.getTotalInstalledDevicesCount(),
                    totalSyncedCount = DbStorageService.getTotalSyncedDevicesCount()
                )
            }
        }
    }

    private fun getProfileData() {
        ApiService.getUser { response ->
            if (response == null) {
                setErrorState()
                return@getUser
            }

            // Success needs both HTTP 200 and a non-null body. Any other code, or a missing body,
            // falls through to the error state.
            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userName = "${response.body()?.firstName} ${response.body()?.lastName}",
                        userId = LocalStorageService.getUserId() ?: ""
                    )
                }
            } else {
                setErrorState()
            }
        }
    }

    /**
     * This only clears loading and sets the error flag. Counts already written by getSyncStatistic
     * stay in place.
     */
    private fun setErrorState() {
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true
            )
        }
    }
}
