/*
 * Holds the login screen state in one StateFlow and runs a two-step sign-in. Field edits store the
 * typed values and flag empty ones. onLoginClick validates the form, and only a form with no
 * errors reaches login. login calls authUser and stores both tokens, then getProfile stores the
 * user id and admin flag. A failure at either step goes to loginError, and isLoading stays true
 * from the start of login until loginSuccess or loginError.
 */
package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import pro.livecode.ext.bh24.service.ApiService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.state.AuthViewState
import java.net.HttpURLConnection

class AuthViewModel : ViewModel() {
    /**
     * The mutable state is private, so every change goes through the methods here while the UI
     * reads uiState.
     */
    private val _uiState = MutableStateFlow(AuthViewState())

    val uiState: StateFlow<AuthViewState> = _uiState.asStateFlow()
    /**
     * While typing, the error flag only tracks emptiness; the length rules are applied only in
     * onLoginClick.
     */
    fun onUserNameChange(userName: String) {
        _uiState.update { currentState ->
            currentState.copy(userNameValue = userName, isErrorUserName = userName.isEmpty())

        }
    }

    fun onPasswordChange(password: String) {
        _uiState.update { currentState ->
            currentState.copy(userPasswordValue = password, isErrorPassword = password.isEmpty())
        }
    }

    fun onLoginClick() {
        // Blocks a second request while one is pending; login sets isLoading and both outcome
        // methods clear it.
        if (_uiState.value.isLoading) return

        // Both flags are reset first so errors left over from typing do not block a valid submit;
        // the checks below set them again.
        _uiState.update { currentState ->
            currentState.copy(isErrorUserName = false, isErrorPassword = false)
        }


        // ошибки на пустых полях
        if (_uiState.value.userNameValue.isEmpty() || _uiState.value.userPasswordValue.isEmpty()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isErrorUserName = currentState.userNameValue.isEmpty(),
                    isErrorPassword = currentState.userPasswordValue.isEmpty(),
                )
            }
        }

        // The length checks also catch empty values. For example, name "ab" and password "secret1"
        // flag only the name, so login is not called.
        if (_uiState.value.userNameValue.length < 3) {
            _uiState.update { currentState -> currentState.copy(isErrorUserName = true) }
        }

        if (_uiState.value.userPasswordValue.length < 6) {
            _uiState.update { currentState -> currentState.copy(isErrorPassword = true) }
        }

        // Reads the flags after all the updates above, so any single failed check stops the
        // request.
        if (!_uiState.value.isErrorUserName && !_uiState.value.isErrorPassword) {
            login()
        }
    }

    private fun loginError() {
        // Reached on failure of either request, including after login has already stored tokens.
        LocalStorageService.clearUserData()
        _uiState.update { currentState -> currentState.copy(isLoginError = true, isLoading = false) }

    }

    private fun loginSuccess() {
        _uiState.update { currentState -> currentState.copy(isLoginSuccess = true, isLoading = false) }
    }

    private fun getProfile(){
        ApiService.getUser { response ->
            val profile = response?.body()
            // A null response, a code other than 200, or a missing body all count as failure.
            if (response != null && response.code() == HttpURLConnection.HTTP_OK && profile != null) {
                LocalStorageService.setUserId(profile.identity)
                // A null admin flag is stored as false.
                LocalStorageService.setIsUserAdmin(profile.isAdmin ?: false)
                loginSuccess()
            } else {
                loginError()
            }
        }
    }

    private fun login() {
        // Clears the previous outcome flags so observers see only the result of this attempt.
        _uiState.update { currentState -> currentState.copy(isLoginError = false, isLoginSuccess = false, isLoading = true) }
        ApiService.authUser(
            _uiState.value.userNameValue,
            _uiState.value.userPasswordValue
        ) { response ->
            val bodyModelResponse = response?.body()
            val accessToken = bodyModelResponse?.accessToken
            val refreshToken = bodyModelResponse?.refreshToken


            // All conditions must hold, so a 2xx code other than 200 or a missing token counts as
            // failure.
            if (response != null && response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK && bodyModelResponse != null && accessToken != null && refreshToken != null) {
                // Both tokens are stored before getProfile is called.
                LocalStorageService.setUserToken(accessToken)
                LocalStorageService.setRefreshToken(refreshToken)
                getProfile()
            } else {
                loginError()
            }
        }
    }
}
