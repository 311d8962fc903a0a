/*
 * Starts the app's screen. onCreate activates AppMetrica analytics outside debug builds, loads
 * saved settings, hands the settings service to the HTTP client, opens the database, starts
 * background device-data sync, applies the saved locale, and finally shows the Compose UI inside
 * the app theme. attachBaseContext, which Android calls before onCreate, fixes the font scale at
 * 1.0.
 */
package pro.livecode.ext.bh24

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

import pro.livecode.ext.bh24.compose.Init
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.service.HttpClient
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Analytics are activated only in non-debug builds, so debug runs send no AppMetrica
        // events.
        if (! AppInfoService.isDebug()) {
            val config =
                AppMetricaConfig.newConfigBuilder(
                    AppInfoService.getAppMetricaApiKey()
                ).build()
            AppMetrica.activate(this, config)
        }

        // Runs before the HTTP client is set up, so stored settings are already loaded when that
        // same storage object is handed over.
        LocalStorageService.loadSettings(this)

        HttpClient.init(LocalStorageService)

        DbStorageService.init(this)


        DeviceDataSyncService.startWorker(this)

        UtilsService.setSavedLocale(this)

        setContent {
            BH24Theme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    Init()
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val config = Configuration(newBase.resources.configuration)
        config.fontScale = 1.0f // Keep text size same regardless of system settings
        // The activity takes its resources from this new context, so the fixed font scale applies
        // to all its text.
        val ctx = newBase.createConfigurationContext(config)
        super.attachBaseContext(ctx)
    }
}
