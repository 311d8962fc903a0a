package pro.livecode.ext.bh24.data

/**
 * Body of the token refresh request.
 */
data class RefreshTokenRequest(
    val refreshToken: String
)
