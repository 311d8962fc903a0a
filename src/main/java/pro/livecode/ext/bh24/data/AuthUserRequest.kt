/*
 * Login credentials grouped as one request value.
 */
package pro.livecode.ext.bh24.data

data class AuthUserRequest(
    val login: String,
    val password: String
)
