package pro.livecode.ext.bh24

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import pro.livecode.ext.bh24.data.AuthSuccessfulResponse
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.service.ApiService
import pro.livecode.ext.bh24.service.HttpClient
import pro.livecode.ext.bh24.stubs.ApiStubServer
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
        if (LocalStorageService.getUserToken() == null) {
            LocalStorageService.setUserToken("token")
            LocalStorageService.setUserId("7")
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitText(compose, text(R.string.installation_map_text))
        Thread.sleep(300)
        compose.waitForIdle()
        return scenario
    }

    // Logs the stand-in's "installer" in through the app's ApiService and keeps the session as the
    // login screen does; its subscription is paid, so the session check at start lets it in
    fun logInAtStub(api: ApiStubServer) {
        api.setSubscriptionStatus("installer", "ACTIVE")
        System.setProperty("bh24.api.url", api.baseUrl)
        LocalStorageService.loadSettings(app)
        HttpClient.init(LocalStorageService)
        var tokens: AuthSuccessfulResponse? = null
        ApiService.authUser("installer", "install-2024") { tokens = it?.body() }
        val deadline = System.currentTimeMillis() + 5000
        while (tokens == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle() // the answer comes to the main looper
        }
        LocalStorageService.setUserToken(tokens!!.accessToken)
        LocalStorageService.setRefreshToken(tokens!!.refreshToken)
        LocalStorageService.setUserId(INSTALLER_ID)
    }

    const val INSTALLER_ID = "7c1e5a2e-4f0b-4a8e-9d51-0b6f3c2a9e11"

    // A tile of the M1 menu, scrolled into view on a phone
    fun openFromMenu(compose: ComposeTestRule, tile: Int) =
        compose.onNode(hasText(text(tile)) and hasClickAction()).performScrollTo().performClick()

    // Fills in the login screen and taps its button
    fun enter(compose: ComposeTestRule, login: String, password: String) {
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement(login)
        fields[1].performTextReplacement(password)
        compose.onNodeWithText(text(R.string.login_text).uppercase()).performScrollTo().performClick()
    }

    // The activity's own LocationManager (each context keeps its own shadow state): on, with a fix
    fun locationOn(context: Context, latitude: Double = 55.75, longitude: Double = 37.62) {
        val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
    }

    fun waitText(compose: ComposeTestRule, text: String, timeout: Long = 5000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    fun waitNoText(compose: ComposeTestRule, text: String, timeout: Long = 5000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
}
