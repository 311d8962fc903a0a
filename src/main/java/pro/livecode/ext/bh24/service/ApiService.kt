/*
 * Issues the app's HTTP calls to the user and device endpoints through Retrofit interfaces. Auth
 * and profile lookups run asynchronously and report through a callback that receives the Retrofit
 * response, or null when the call itself fails. Token refresh and device-data upload block and
 * return the response, throwing IOException on transport errors. Most calls get their Retrofit
 * instance from HttpClient.getHttpClient, whose boolean argument is false only for authUser, while
 * refreshToken builds its own client against getApiServerUrl.
 */
package pro.livecode.ext.bh24.service

import android.util.Log

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import pro.livecode.ext.bh24.data.AuthSuccessfulResponse
import pro.livecode.ext.bh24.data.AuthUserRequest
import pro.livecode.ext.bh24.data.DeviceDataRequest
import pro.livecode.ext.bh24.data.RefreshTokenRequest
import pro.livecode.ext.bh24.data.SendDeviceDataResponse
import pro.livecode.ext.bh24.data.UserProfileResponse
import pro.livecode.ext.bh24.interfaces.api.DeviceApi
import pro.livecode.ext.bh24.interfaces.api.UserApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

// The object wraps requests to apis
object ApiService {
    // Function for authing user on server
    fun authUser(
        userName: String,
        password: String,
        callback: (res: Response<AuthSuccessfulResponse>?) -> Unit
    ) {
        val api = HttpClient.getHttpClient(false).create(UserApi::class.java)
        val data = AuthUserRequest(userName, password)
        val call = api.auth(data)
        call.enqueue(object : Callback<AuthSuccessfulResponse> {
            override fun onResponse(
                call: Call<AuthSuccessfulResponse>,
                response: Response<AuthSuccessfulResponse>
            ) {
                Log.d(AppInfoService.getApplicationId(), "call OK")
                // Any HTTP status reaches the callback here, including error codes, so callers
                // must check isSuccessful themselves.
                callback(response)
            }

            override fun onFailure(call: Call<AuthSuccessfulResponse>, t: Throwable) {
                Log.d(AppInfoService.getApplicationId(), "call failed")
                // Network or conversion failures collapse to null, and the Throwable is dropped,
                // so callers cannot tell causes apart.
                callback(null)
            }
        })
    }

    // Sync function for refreshing token without authorization
    @Throws(IOException::class)
    fun refreshToken(refreshToken: String) : Response<AuthSuccessfulResponse> {
        // A fresh client with a 10-second read timeout is built on each call rather than taken
        // from HttpClient.
        val httpClientBuilder = OkHttpClient().newBuilder()
            .readTimeout(10, TimeUnit.SECONDS)
        // With isDebug returning false, no logging interceptor is attached.
        if (AppInfoService.isDebug()) {
            httpClientBuilder.addInterceptor(
                HttpClient.LogInterceptor()
            )
        }
        val httpClient = httpClientBuilder.build()
        // execute blocks the calling thread, so this must not run on the main thread; HTTP error
        // statuses are returned, not thrown.
        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(AppInfoService.getApiServerUrl())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(UserApi::class.java)
            .refreshToken(RefreshTokenRequest(refreshToken))
            .execute()
    }

    // Function for getting user on server
    fun getUser(
        callback: (res: Response<UserProfileResponse>?) -> Unit
    ) {
        val api = HttpClient.getHttpClient(true).create(UserApi::class.java)
        val call = api.getProfile()
        call.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                Log.d(AppInfoService.getApplicationId(), "call OK")
                callback(response)
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                Log.d(AppInfoService.getApplicationId(), "call failed")
                // Same null-on-failure contract as authUser.
                callback(null)
            }
        })
    }

    // Sync function for sending data from device to api
    @Throws(IOException::class)
    fun sendDeviceData(deviceId: String, deviceData: DeviceDataRequest): Response<SendDeviceDataResponse> =
        HttpClient.getHttpClient(true)
            .create(DeviceApi::class.java)
            .sendDeviceData(deviceId, deviceData)
            .execute()
}
