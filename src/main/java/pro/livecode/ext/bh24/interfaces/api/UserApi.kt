/*
 * Retrofit declarations for login, token refresh and profile fetch. Each returns a Call that sends
 * nothing until it is executed or enqueued.
 */
package pro.livecode.ext.bh24.interfaces.api

import pro.livecode.ext.bh24.data.AuthSuccessfulResponse
import pro.livecode.ext.bh24.data.AuthUserRequest
import pro.livecode.ext.bh24.data.RefreshTokenRequest
import pro.livecode.ext.bh24.data.UserProfileResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserApi {
    /**
     * Refresh and login both yield AuthSuccessfulResponse, so one handler can take either result.
     */
    @POST("/external/api/v1/refresh")
    fun refreshToken(
        @Body request: RefreshTokenRequest
    ): Call<AuthSuccessfulResponse>

    /**
     * Declares no parameters or headers, so any credentials must be attached outside this
     * interface.
     */
    @GET("/external/api/v1/user/info")
    fun getProfile(): Call<UserProfileResponse>

    @POST("/external/api/v1/login")
    fun auth(@Body authUser: AuthUserRequest): Call<AuthSuccessfulResponse>
}
