package pro.livecode.ext.bh24.service

import kotlinx.coroutines.flow.MutableStateFlow

// The object provides info about app version and some server cfg
object AppInfoService {
    // Getter for app version
    fun getAppVersion(): String {
        return "1.1.0(1743074286)-release"
    }

    // Getter for application id
    fun getApplicationId() : String {
        // Used as the log tag in ApiService and BleScanner.
        return "pro.livecode.ext.bh24"
    }

    // Getter for bool marker of debug app
    fun isDebug(): Boolean {
        // Always false, so the debug-only logging in BleScanner and the logging interceptor in
        // refreshToken never run.
        return false
    }

    // Getter for api server url
    fun getApiServerUrl(): String {
        // Base URL of every Retrofit client; the system property "bh24.api.url" points it elsewhere.
        return System.getProperty("bh24.api.url", "https://api.server.example")
    }

    // Getter for support tel num
    fun getSupportTelNum() : String {
        return "+1 (555) 010-00-00"
    }

    // Getter for support email
    fun getSupportEmail() : String {
        return "support@company.example"
    }

    // Getter for support telegram bot
    fun getSupportTelegram() : String {
        return "@Example_support_bot"
    }

    // Getter for app metrica api key
    fun getAppMetricaApiKey() : String {
        // The system property "bh24.appmetrica.key" gives the key of the build at hand.
        return System.getProperty("bh24.appmetrica.key", "APPMETRICA_API_KEY")
    }

    // StateFlow object for marking last successful item date
    val workerSuccessUploadItemLastDateTime: MutableStateFlow<Long> = MutableStateFlow(0L)
}
