package pro.livecode.ext.bh24

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService

// Shared by the records tests: saved activations made through the app's own storage, and an M1
// user already logged in.
object RecordsFixtures {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun text(id: Int) = app.getString(id)

    // Storage calls block and Room refuses them on the main (test) thread
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun record(n: Int, time: Long, isSent: Boolean = false, response: String? = null) = DeviceDataEntity(
        userIdentity = "7",
        terminalName = "БГ24-УВЭОС-М1",
        deviceNumber = "SN%04d".format(n),
        iccId = "8970100000000000%04d".format(n),
        vehicleActivationLat = 55.75,
        vehicleActivationLon = 37.62,
        vehicleVin = "XTA2109900000%04d".format(n),
        vehicleTypeId = 1,
        vehicleEnergyCarrierTypeIds = "0,1",
        vehicleBodyNumber = "",
        vehicleModel = "Model $n",
        vehicleColorId = 1,
        vehicleColorCustom = null,
        vehicleRudderPositionId = 1,
        vehicleYear = 2024,
        registrationDateTime = time,
        isSent = isSent,
        response = response,
    )

    // Saves the records through DbStorageService, as the activation does
    fun save(vararg records: DeviceDataEntity) {
        DbStorageService.init(app)
        io { records.forEach { DbStorageService.insertDeviceData(it) } }
    }

    // Starts the app for a logged-in M1 user; the api is unreachable unless a test points it
    // elsewhere, so the session check at start fails at once
    fun launchM1(compose: ComposeTestRule, apiUrl: String = "http://127.0.0.1:9/"): ActivityScenario<MainActivity> {
        System.setProperty("bh24.api.url", apiUrl)
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M1")
        LocalStorageService.setUserToken("token")
        LocalStorageService.setUserId("7")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitText(compose, text(R.string.installation_map_text))
        Thread.sleep(300)
        compose.waitForIdle()
        return scenario
    }

    fun waitText(compose: ComposeTestRule, text: String, timeout: Long = 5000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    fun waitNoText(compose: ComposeTestRule, text: String, timeout: Long = 5000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
}
