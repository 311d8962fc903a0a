/*
 * Tests the M2 device screen against one BleDeviceStub named BH24_ACH_2002, installed in setUp.
 * connected launches MainActivity, opens the M2 diagnostics entry with location on, connects and
 * passes the scenario to the test body. readConfiguration waits out the spinner by moving the main
 * looper clock three seconds; each test calls it before using the information, settings or log
 * tabs. Settings tests edit the form's text fields by index, then read either the save button's
 * enabled state or the stub's stored config entries. The log and link tests use the stub's
 * replies, its written list and dropLink.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.service.BleService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.stubs.BleDeviceStub

@RunWith(RobolectricTestRunner::class)
class M2DeviceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun text(id: Int) = app.getString(id)

    /**
     * lateinit so each test gets a fresh stub, installed before the activity launches so the find
     * screen can list it.
     */
    private lateinit var device: BleDeviceStub

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M2")
        device = BleDeviceStub.install("BH24_ACH_2002").single()
    }

    // Lets the device screen's delayed requests (1 s, 2 s, then every 2 s) go out and be answered
    private fun runFor(seconds: Long) {
        // Moves the paused main looper's clock forward by the whole span in one call, running the
        // tasks that come due, then lets Compose settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    /**
     * onActivity runs its block on the main thread before it returns, so the local is set by the
     * time it is read; null means the view model holds no service.
     */
    private fun bleService(scenario: ActivityScenario<MainActivity>): BleService? {
        var service: BleService? = null
        scenario.onActivity { service = ViewModelProvider(it)[SharedViewModel::class.java].getBleService() }
        return service
    }

    // M2 menu → find device → connect → "m2_device", with the configuration read
    private fun connected(body: (ActivityScenario<MainActivity>) -> Unit) {
        // The menu tile is clicked right after launch, with no login step in between.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { RecordsFixtures.locationOn(it) }
            compose.onNodeWithText(text(R.string.diagnostics_and_settings_text)).performClick()
            compose.onNodeWithText(text(R.string.connect_text).uppercase()).performClick()
            // The information heading shows the connection was made before any looper time is
            // advanced.
            compose.onNodeWithText(text(R.string.device_information_errors_text)).assertExists()
            body(scenario)
        }
    }

    private fun readConfiguration() {
        // Spinner until the ">SF=" reply
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        // Three seconds covers the requests sent at one and at two seconds.
        runFor(3)
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
    }

    @Test
    fun informationShowsTheRepliesAndBackDisconnects() = connected { scenario ->
        readConfiguration()
        // The first two commands written after connecting, in this order.
        assertEquals(listOf(">D 15", ">I 0"), device.written.take(2))
        listOf(
            "01:00:00", "10.06.2024 06.13.20", "861234567890123", "8970101234567890123", "1.0.7", "2.1", "2002",
            "12.6", "4.1", text(R.string.on_text).lowercase(),
            // ">DS2=3147344": accelerometer 0, GSM 4, SIM1 1, SIM2 3, server 0 (with GSM 4), navigation 3
            text(R.string.standing_text).lowercase(), text(R.string.internet_activated_text).lowercase(),
            text(R.string.home_network_text).lowercase(), text(R.string.no_registration_text).lowercase(),
            text(R.string.сheck_settings_text).lowercase(), text(R.string.satellites_found_text).lowercase(),
            text(R.string.good_text).lowercase(), "9", "55.7558", "37.6173", "WGS-84"
        ).forEach { compose.onNodeWithText(it).assertExists() }

        // The service is captured before going back, so its state can still be checked after the
        // view model lets it go.
        val service = bleService(scenario)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(text(R.string.main_menu_text)).assertExists()
        // If no service had been captured the value would be null and the assertion would fail, so
        // this also proves one existed and now reports disconnected.
        assertEquals(false, service?.isConnected?.value)
        assertNull(bleService(scenario))
    }

    // Text fields of the settings form, in screen order
    private val port = 2
    /**
     * Indexes count nodes with a set-text action in screen order, so adding or reordering a field
     * shifts them; port is index 2.
     */
    private val mic = 10
    private val vin = 12
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]
    /**
     * Looked up afresh on every call, so the enabled state is read from the current tree.
     */
    private fun save() = compose.onNodeWithText(text(R.string.save_text).uppercase())

    private fun openSettings() {
        // The form shows values from the configuration, so it is read before the tab opens.
        readConfiguration()
        compose.onNodeWithText(text(R.string.menu_bottom_settings_text)).performClick()
    }

    @Test
    fun settingsAreReadChangedAndWrittenToTheDevice() = connected {
        openSettings()
        // Values from the device's configuration, shown in the form.
        listOf("101", "10.0.0.1", "20100", "internet", "30", "300", "15", "500", "5", "7", "XTA210930Y1234567",
            text(R.string.type_of_vehicle_bus_m2_text)).forEach { compose.onNodeWithText(it).assertExists() }

        field(port).performTextReplacement("20200")
        field(mic).performTextReplacement("6")
        // The vehicle type dropdown is opened by clicking its current text, and the new type is
        // then picked from the list.
        compose.onNodeWithText(text(R.string.type_of_vehicle_bus_m2_text)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.type_of_vehicle_passenger_m1_text)).performClick()
        save().performClick()
        runFor(1)
        compose.onNodeWithText(text(R.string.data_saved_text)).assertExists()
        // The stub keeps its configuration as byte arrays under numeric keys; these checks read
        // back the entries the save wrote.
        assertEquals("10.0.0.1:20200", String(device.config.getValue(516)))
        assertEquals(listOf<Byte>(6), device.config.getValue(1047).toList())
        assertEquals(listOf<Byte>(1, 0), device.config.getValue(786).toList())
        assertEquals("XTA210930Y1234567", String(device.config.getValue(785)))
        compose.onNodeWithText("OK").performClick()

        // A write the device refuses shows the error dialog
        device.password = "654321"
        save().performClick()
        runFor(1)
        compose.onNodeWithText(text(R.string.data_not_saved_text)).assertExists()
        assertEquals("10.0.0.1:20200", String(device.config.getValue(516)))
    }

    @Test
    fun settingsSaveOnlyWithinTheBoundsAndAskOnAnInvalidVin() = connected {
        openSettings()
        // The form as read from the device is valid.
        save().assertIsEnabled()
        // Pairs of field index and rejected inputs: after each input save must be disabled, and
        // restoring the original text must enable it again.
        listOf(
            0 to listOf("40000"), port to listOf("0", "65536", "99999999999"), 6 to listOf("0", "1001"), 7 to listOf("1001"),
            8 to listOf("0", "361"), 9 to listOf("0", "10001"), mic to listOf("11"), 11 to listOf("11")
        ).forEach { (index, wrong) ->
            val before = field(index).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
            wrong.forEach {
                field(index).performTextReplacement(it)
                save().assertIsNotEnabled()
            }
            field(index).performTextReplacement(before)
            save().assertIsEnabled()
        }
        // Each bound is accepted, for example port takes 65535 but not 65536 and field 6 takes
        // 1000 but not 1001; all edges stay set together for the check below.
        listOf(port to "65535", 6 to "1000", 8 to "360", 9 to "10000", mic to "10", 11 to "0").forEach { (index, edge) ->
            field(index).performTextReplacement(edge)
        }
        save().assertIsEnabled()

        // An invalid VIN is flagged and asks before it is written
        field(vin).performTextReplacement("XTA2109")
        compose.onNodeWithText(text(R.string.vehicle_invalid_vin_text)).assertExists()
        save().performClick()
        compose.onNodeWithText(text(R.string.confirm_invalid_vin_text)).assertExists()
        // The confirmation holds the save back, so no CONF command has been written yet.
        assertTrue(device.written.none { it.contains("*CONF*") })
    }

    @Test
    fun aConfigurationReadAgainClearsTheEnergyTypesTickedMeanwhile() = connected {
        openSettings()
        compose.onAllNodes(isToggleable())[0].assertIsOn() // the device's bit 0
        // Ticking the second box changes only the form, not the device.
        compose.onAllNodes(isToggleable())[1].performScrollTo().performClick().assertIsOn()
        compose.onNodeWithText(text(R.string.menu_bottom_log_text)).performClick()
        // The same command written first on connect; sending it from the log makes the device
        // reply with its configuration again.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(">D 15")
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        runFor(1)
        compose.onNodeWithText(text(R.string.menu_bottom_settings_text)).performClick()
        compose.onAllNodes(isToggleable())[0].assertIsOn()
        // The re-read resets the boxes to the device's bits, dropping the unsaved tick.
        compose.onAllNodes(isToggleable())[1].assertIsOff()
    }

    @Test
    fun logSendsACommandAndShowsTheAnswer() = connected {
        readConfiguration()
        device.replies[">VER"] = listOf(">VER=1.0.7")
        compose.onNodeWithText(text(R.string.menu_bottom_log_text)).performClick()
        compose.onAllNodes(hasSetTextAction())[0].assertIsDisplayed().performTextReplacement(">VER")
        // Buttons in screen order: back, send, clear, save
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        runFor(1)
        assertEquals(">VER", device.written.last())
        compose.onNodeWithText(">VER=1.0.7", substring = true).assertExists()
        // Button index 2 is clear: it removes the log lines and resets the received counter.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[2].performClick()
        compose.onNodeWithText(">VER=1.0.7", substring = true).assertDoesNotExist()
        // Resource label followed by ": 0", as the screen shows the count.
        compose.onNodeWithText("${text(R.string.received_text)}: 0").assertExists()
    }

    @Test
    fun tabsSwitchAndADroppedLinkLeadsBackToTheMenu() = connected { scenario ->
        readConfiguration()
        compose.onNodeWithText(text(R.string.menu_bottom_log_text)).performClick()
        compose.onNodeWithText(text(R.string.log_text)).assertExists()
        compose.onNodeWithText(text(R.string.menu_bottom_settings_text)).performClick()
        compose.onNodeWithText(text(R.string.device_settings_text)).assertExists()
        // Back from a tab returns to the device information
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(text(R.string.device_information_errors_text)).assertExists()

        device.dropLink()
        // The disconnect dialog appears without any looper time being advanced first.
        compose.onNodeWithText(text(R.string.device_disconnected_text)).assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText(text(R.string.main_menu_text)).assertExists()
        // Once the link drops, the view model no longer holds a service.
        assertNull(bleService(scenario))
    }
}
