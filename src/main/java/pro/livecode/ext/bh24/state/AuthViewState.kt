/*
 * Immutable login screen state holding the entered credentials, a per-field error flag and
 * loading, failure and success flags, all empty or false by default.
 */
package pro.livecode.ext.bh24.state

data class AuthViewState(
    val userNameValue: String = "",
    val isErrorUserName: Boolean = false,
    val userPasswordValue: String = "",
    val isErrorPassword: Boolean = false,
    val isLoginError: Boolean = false,
    val isLoginSuccess: Boolean = false,
    val isLoading: Boolean = false
)
