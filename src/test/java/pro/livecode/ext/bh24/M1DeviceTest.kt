/*
 * Drives the M1 device screen end to end under Robolectric. Every test goes through onDevice,
 * which installs one BleDeviceStub named BH24_1001, launches the M1 app and opens the find screen.
 * It then switches location on, connects and lets five seconds of main-looper time pass before
 * handing the stub and the activity scenario to the test body. Tests act through Compose semantics
 * (dropdowns by Role, tabs by content description, log buttons by position) and check what the
 * screen shows, what reached the stub's written list and what Room stored. advance is the only
 * clock, so timers and stub replies queued on the paused main looper run only when it is called.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.stubs.BleDeviceStub

// The M1 device screen (jobs 8-12): find screen -> connect -> "m1_device", against the device stand-in.
// A phone-sized screen: the log's input row has no height left on Robolectric's default 320x470.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class M1DeviceTest {
    /**
     * The empty rule sets no content of its own; the activity launched by RecordsFixtures.launchM1
     * supplies the composition it inspects.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application context is used for string lookups, for granting permissions through its
     * shadow and for sending the providers-changed broadcast.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Resolves a string resource so assertions match the screen's own labels; button labels are
     * compared in their uppercase form.
     */
    private fun text(id: Int) = app.getString(id)

    @Before
    fun setUp() {
        // No API is reachable: the sync worker's upload fails and records stay unsent
        System.setProperty("bh24.api.url", "http://127.0.0.1:9/")
        // Granted before any activity starts, so the location and Bluetooth checks made during
        // find and connect see them already held.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        // Settings are loaded first and the type and admin flag written after, so the launched app
        // starts in the M1 flow with admin on.
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M1")
        LocalStorageService.setIsUserAdmin(true)
    }

    @After
    fun tearDown() {
        // Clears the address override so later test classes in the same JVM do not inherit it.
        System.clearProperty("bh24.api.url")
    }

    // Lets the app's timers and the stand-in's replies run
    private fun advance(seconds: Int) = repeat(seconds * 4) {
        // Each step moves the paused main looper's clock 250 ms and runs what came due, then lets
        // Compose settle; advance(2) therefore takes 8 steps covering 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        compose.waitForIdle()
    }

    // The M1 menu's find tile opens the find screen; its location is on and set, and saved as the
    // user's by the providers-changed broadcast the app listens to
    private fun onDevice(body: (BleDeviceStub, ActivityScenario<MainActivity>) -> Unit) {
        // single() fails the test unless install returns exactly one stub device, so the find
        // screen has only this one to list.
        val device = BleDeviceStub.install("BH24_1001").single()
        RecordsFixtures.launchM1(compose).use { scenario ->
            RecordsFixtures.openFromMenu(compose, R.string.activation_and_diagnostics_text)
            // Location is switched on inside the activity before the broadcast is sent, so the
            // app's listener reads the new provider state when it fires.
            scenario.onActivity { RecordsFixtures.locationOn(it) }
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            // Connect is matched by its uppercase label; the five seconds that follow let the
            // connection and the device's first replies finish before body runs.
            compose.onNodeWithText(text(R.string.connect_text).uppercase()).performClick()
            advance(5)
            body(device, scenario)
        }
    }

    // Room refuses the main thread
    private fun notSent() = runBlocking(Dispatchers.IO) { DbStorageService.getNotSentDevices() }

    /**
     * The tab's label is a content description on an unmerged child, so the search runs over the
     * unmerged tree.
     */
    private fun tab(id: Int) = compose.onNode(hasContentDescription(text(id)), useUnmergedTree = true).performClick()

    // Dropdowns in order: vehicle type, model, colour, year, rudder
    private fun choose(dropdown: Int, item: String) {
        // The index counts only nodes with the DropdownList role, in screen order; performScrollTo
        // brings an off-screen one into view, the click opens it, and the item is then clicked by
        // its text.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.DropdownList))[dropdown].performScrollTo().performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun formShowsTheDeviceDataAndActivationWritesTheFrameShowsSuccessAndSavesOneUnsentRecord() = onDevice { device, _ ->
        compose.onNode(hasSetTextAction() and hasText("XTA210930Y1234567")).assertExists()
        compose.onNodeWithText("8970101234567890123").assertExists()
        compose.onNodeWithText(text(R.string.type_of_vehicle_bus_m2_text)).assertExists()
        // A new model through the add dialog: stored and chosen
        choose(1, text(R.string.add_item_text))
        // The add dialog's field is the last node with a set-text action, because the dialog is
        // composed after the form's own fields.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("KAMAZ 5490")
        compose.onNodeWithText(text(R.string.save_text).uppercase()).performClick()
        advance(1)
        // The model is stored and the list reloaded off the main thread
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("KAMAZ 5490")).fetchSemanticsNodes().isNotEmpty() }
        choose(2, text(R.string.black_color))
        compose.onNodeWithText(text(R.string.activate_text).uppercase()).performClick()
        advance(2)

        // The frame is the stand-in's own encoding (length, records, CRC-16 big-endian) of what it kept
        assertEquals("123456*CONF*" + Base64.getEncoder().encodeToString(device.frame()), device.written.last())
        compose.onNodeWithText(text(R.string.data_saved_to_db_text)).assertExists()
        // single() demands exactly one unsent record; with no reachable API the sync worker cannot
        // mark it sent.
        val record = notSent().single()
        // Expected, in order: VIN, ICCID, device number (the suffix of the name BH24_1001), type
        // id, energy carrier ids, the added model, colour id and isSent false.
        assertEquals(listOf("XTA210930Y1234567", "8970101234567890123", "1001", 2, "0", "KAMAZ 5490", 1, false),
            listOf(record.vehicleVin, record.iccId, record.deviceNumber, record.vehicleTypeId, record.vehicleEnergyCarrierTypeIds,
                record.vehicleModel, record.vehicleColorId, record.isSent))
        // The added model is also the only entry in the reference table.
        assertEquals(listOf("KAMAZ 5490"), runBlocking(Dispatchers.IO) { DbStorageService.getReferenceModelItems()!!.map { it.name } })
        assertEquals(Pair(55.75, 37.62), Pair(record.vehicleActivationLat, record.vehicleActivationLon))
    }

    @Test
    fun aBadFrameLeavesTheFormAnInvalidVinIsConfirmedFirstAndARefusedWriteShowsTheError() = onDevice { device, _ ->
        // A record claiming 40 bytes where 3 follow
        val bad = byteArrayOf(1, 6, 0, 0x11, 3, 40, 'A'.code.toByte(), 'B'.code.toByte(), 'C'.code.toByte(), 0, 0)
        // The corrupt configuration is pushed as an unsolicited >SF= message; the form has to keep
        // the values it already shows.
        device.send(">SF=" + Base64.getEncoder().encodeToString(bad))
        advance(1)
        compose.onNode(hasSetTextAction() and hasText("XTA210930Y1234567")).assertExists()

        // With its password changed, the stub refuses the coming CONF write.
        device.password = "654321"
        // Cutting the VIN to eight characters makes it invalid, which brings up the confirmation
        // dialog before anything is written.
        compose.onNode(hasSetTextAction() and hasText("XTA210930Y1234567")).performTextReplacement("XTA21093")
        choose(1, "HOWO T5G")
        choose(2, text(R.string.black_color))
        compose.onNodeWithText(text(R.string.activate_text).uppercase()).performClick()
        compose.onNodeWithText(text(R.string.confirm_invalid_vin_text)).assertExists()
        // Until Yes is pressed, no CONF command reaches the device.
        assertEquals(false, device.written.any { it.contains("*CONF*") })
        compose.onNodeWithText(text(R.string.yes_text).uppercase()).performClick()
        advance(2)
        compose.onNodeWithText(text(R.string.data_not_saved_text)).assertExists()
        // A refused write leaves nothing unsent in the database.
        assertEquals(0, notSent().size)
    }

    @Test
    fun deviceInformationAndDiagnosticsShowTheDeviceValues() = onDevice { _, _ ->
        tab(R.string.menu_bottom_device_text)
        // >TW=1718000000;3600: the device's date-time and a one-hour operating time
        listOf("01:00:00", "10.06.2024 06.13.20", "861234567890123", "8970101234567890123", "1.0.7", "1.2", "1001",
            "4.1", "12.6", "9", "55.7558", "37.6173", "WGS-84", "3", text(R.string.on_text).lowercase()
        ).forEach { compose.onNode(hasText(it)).performScrollTo().assertExists() }

        // >DR=3;2: bits 0 and 1 tested, bit 1 failed; one error on the tab's badge
        tab(R.string.menu_bottom_diagnostic_text)
        compose.onNodeWithText(text(R.string.warning_text)).assertExists()
        compose.onNodeWithText(text(R.string.not_detected_text)).assertExists()
        // The badge's count sits inside the tab's merged node, so it is looked up in the unmerged
        // tree.
        compose.onNodeWithText("1", useUnmergedTree = true).assertExists()
    }

    @Test
    fun aLogCommandIsSentAndItsAnswerShown() = onDevice { device, _ ->
        device.replies["AT+VER"] = listOf(">VER=5.1")
        tab(R.string.menu_bottom_log_text)
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("AT+VER")
        // Buttons in order: back, send, clear, save
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        advance(1)
        assertEquals("AT+VER", device.written.last())
        // substring = true lets the match succeed even if the log line puts text around the reply.
        compose.onNode(hasText(">VER=5.1", substring = true)).assertExists()
    }

    @Test
    fun ignitionOffIsWarnedOnceAndADroppedLinkLeadsBackToTheMenu() = onDevice { device, scenario ->
        device.send(">IG=0")
        advance(1)
        compose.onNodeWithText(text(R.string.ignition_is_off_text)).assertExists()
        compose.onNodeWithText("OK").performClick()
        // Once dismissed, the warning does not come back.
        compose.onNodeWithText(text(R.string.ignition_is_off_text)).assertDoesNotExist()

        // Ends the connection from the device side.
        device.dropLink()
        advance(1)
        compose.onNodeWithText(text(R.string.device_disconnected_text)).assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText(text(R.string.main_menu_text)).assertExists()
        // After the drop, the shared view model no longer holds a BleService.
        scenario.onActivity { assertNull(ViewModelProvider(it)[SharedViewModel::class.java].getBleService()) }
    }
}
