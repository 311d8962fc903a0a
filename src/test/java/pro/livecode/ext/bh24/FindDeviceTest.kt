/*
 * Drives the device find screen of both device types through the real MainActivity under
 * Robolectric, with BleDeviceStub supplying the scanned devices. Each test installs stubs and
 * grants or withholds permissions. It then opens the screen from its main menu through
 * openFindScreen and checks what is listed or prompted. The checks cover four cases: listing only
 * the matching device names and connecting, the permission, Bluetooth and location prompts in
 * turn, a cancelled permission request, and a refused connection.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.stubs.BleDeviceStub

@RunWith(RobolectricTestRunner::class)
class FindDeviceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun text(id: Int) = app.getString(id)

    /**
     * This is the pair the find screen requests; the permission test compares it as a set, so
     * request order does not matter.
     */
    private val blePermissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    @Before
    fun setUp() {
        // Fine location is granted up front, so only the Bluetooth pair is left to prompt for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Storage must be loaded before the setter writes; with M2 selected, a plain launch lands
        // on the M2 main menu.
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M2")
    }

    // The activity's own LocationManager: the screen reads that one.
    private fun location(activity: Context, on: Boolean) {
        val manager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Setting both the location switch and the GPS provider covers a check of either one.
        manager.setLocationEnabled(on)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    }

    // Each type's find screen, from its main menu
    private fun openFindScreen(route: String, locationOn: Boolean = true, body: (ActivityScenario<MainActivity>) -> Unit) {
        // The M1 route needs the RecordsFixtures launch and its activation and diagnostics item.
        // Every other route goes through the M2 menu's diagnostics and settings item.
        val scenario = if (route == "m1_find_device") {
            RecordsFixtures.launchM1(compose).also {
                RecordsFixtures.openFromMenu(compose, R.string.activation_and_diagnostics_text)
            }
        } else {
            ActivityScenario.launch(MainActivity::class.java).also {
                compose.onNodeWithText(text(R.string.diagnostics_and_settings_text)).performClick()
            }
        }
        // use closes the scenario after body, also when an assertion throws.
        scenario.use {
            // Location is set after launch, since it must reach the activity's own manager.
            scenario.onActivity { location(it, locationOn) }
            body(scenario)
        }
    }

    // Connect leaves the find screen for the device's own, with the link handed on and up
    private fun connectReaches(scenario: ActivityScenario<MainActivity>) {
        // The connect button is matched in upper case, as the screen renders its label.
        compose.onNodeWithText(text(R.string.connect_text).uppercase()).performClick()
        compose.waitForIdle()
        // The find screen's heading disappearing shows that navigation left it.
        compose.onNodeWithText(text(R.string.available_devices_text)).assertDoesNotExist()
        scenario.onActivity {
            // The service is read from the activity-scoped SharedViewModel, so the link made on
            // the find screen must be the one held for the device screen.
            val bleService = ViewModelProvider(it)[SharedViewModel::class.java].getBleService()
            assertEquals(true, bleService?.isConnected?.value)
        }
    }

    private fun listsOnlyAndConnects(route: String, shown: String, hidden: String) {
        shadowOf(app).grantPermissions(*blePermissions)
        // Destructuring takes the first installed stub, the shown one, whose rssi the list must
        // print as "<rssi> dBm".
        val (device) = BleDeviceStub.install(shown, hidden)
        openFindScreen(route) { scenario ->
            compose.onNodeWithText(shown).assertExists()
            compose.onNodeWithText("${device.rssi} dBm").assertExists()
            compose.onNodeWithText(hidden).assertDoesNotExist()
            connectReaches(scenario)
        }
    }

    @Test
    fun m1ListsBh24DevicesButNotAchAndConnects() =
        listsOnlyAndConnects("m1_find_device", "BH24_1001", "BH24_ACH_2002")

    @Test
    fun m2ListsAchDevicesOnlyAndConnects() =
        listsOnlyAndConnects("m2_find_device", "BH24_ACH_2002", "BH24_1001")

    @Test
    fun permissionBluetoothAndLocationAreAskedForInTurnThenTheScanRuns() {
        BleDeviceStub.install("BH24_ACH_2002")
        // Bluetooth and location both start off, so the three prompts must appear one after
        // another.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        openFindScreen("m2_find_device", locationOn = false) { scenario ->
            compose.onNodeWithText(text(R.string.bluetooth_permission_denied_text)).assertExists()
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(blePermissions.toSet(), request.requestedPermissions.toSet())
                shadowOf(app).grantPermissions(*blePermissions)
                // PERMISSION_GRANTED is 0, so a zero-filled array of matching size reports every
                // permission as granted.
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size)
                )
            }
            compose.onNodeWithText(text(R.string.bluetooth_disabled_text)).assertExists()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // The screen must react to this state-change broadcast to move past the Bluetooth
            // prompt to the location one.
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
            compose.onNodeWithText(text(R.string.location_disabled_text)).assertExists()
            scenario.onActivity { location(it, true) }
            // The providers-changed broadcast must make the screen recheck location and start the
            // scan that lists the stub.
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            compose.onNodeWithText("BH24_ACH_2002").assertExists()
        }
    }

    @Test
    fun aPermissionRequestCancelledWithAnEmptyResultKeepsThePrompt() =
        openFindScreen("m2_find_device") { scenario ->
            compose.onNodeWithText(text(R.string.bluetooth_permission_denied_text)).assertExists()
            scenario.onActivity { activity ->
                activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
            }
            compose.onNodeWithText(text(R.string.bluetooth_permission_denied_text)).assertExists()
        }

    @Test
    fun aFailedConnectionShowsTheErrorDialog() {
        shadowOf(app).grantPermissions(*blePermissions)
        // refuseConnection makes the stub reject the link, so connecting fails.
        BleDeviceStub.install("BH24_ACH_2002").single().refuseConnection = true
        openFindScreen("m2_find_device") {
            compose.onNodeWithText(text(R.string.connect_text).uppercase()).performClick()
            compose.onNodeWithText(text(R.string.error_connection_text)).assertExists()
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText(text(R.string.error_connection_text)).assertDoesNotExist()
            // After the dialog is dismissed, the screen stays on the list with its connect button
            // ready.
            compose.onNodeWithText(text(R.string.connect_text).uppercase()).assertExists()
        }
    }
}
