package pro.livecode.ext.bh24.service

import android.os.Handler
import android.os.Looper
import android.util.Log

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

// The object builds the retrofit clients for the api
object HttpClient {
    private lateinit var storage: LocalStorageService

    // Keeps the storage the authorized client reads its tokens from
    fun init(storage: LocalStorageService) {
        this.storage = storage
    }

    // Retrofit at the api server; an authorized one carries the access token and renews it once
    // through the refresh token when the server refuses it, or takes the token another request
    // has renewed meanwhile
    fun getHttpClient(authorized: Boolean): Retrofit {
        val httpClientBuilder = OkHttpClient().newBuilder()
        if (authorized) {
            httpClientBuilder
                .addInterceptor { chain ->
                    val token = storage.getUserToken()
                    chain.proceed(
                        if (token == null) chain.request()
                        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                    )
                }
                .authenticator { _, response ->
                    // One refresh at a time: a refresh token is good for one refresh only
                    synchronized(this) {
                        val refreshToken = storage.getRefreshToken()
                        val token = storage.getUserToken()
                        if (response.priorResponse != null || refreshToken == null) {
                            null
                        } else {
                            // Another request may have renewed the token meanwhile
                            val renewedToken =
                                if (token != null && response.request.header("Authorization") != "Bearer $token") token
                                else ApiService.refreshToken(refreshToken).body()?.let { tokens ->
                                    storage.setUserToken(tokens.accessToken)
                                    storage.setRefreshToken(tokens.refreshToken)
                                    tokens.accessToken
                                }
                            renewedToken?.let {
                                response.request.newBuilder().header("Authorization", "Bearer $it").build()
                            }
                        }
                    }
                }
        }
        if (AppInfoService.isDebug()) {
            httpClientBuilder.addInterceptor(LogInterceptor())
        }
        // Callbacks come on the main thread, as Retrofit does on Android (its platform check
        // sees another VM under Robolectric and would call back on the OkHttp thread)
        return Retrofit.Builder()
            .client(httpClientBuilder.build())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .baseUrl(AppInfoService.getApiServerUrl())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
    }

    // Logs each request and the code it got
    class LogInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            Log.d(AppInfoService.getApplicationId(), "${request.method} ${request.url} -> ${response.code}")
            return response
        }
    }
}
