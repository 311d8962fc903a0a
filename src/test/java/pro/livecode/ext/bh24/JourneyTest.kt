/*
 * Walks the app end to end on Robolectric against an ApiStubServer and two BleDeviceStub devices,
 * recognising each screen by a text it shows. The api address goes through the bh24.api.url system
 * property. It is set before the activity starts and cleared in tearDown, together with stopping
 * the server, so no later test inherits it. The steps depend on order: the splash's location
 * grant, the device type choice and sign-in come first, then each M1 menu entry, a switch of
 * device type, and the M2 screens.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.RecordsFixtures.app
import pro.livecode.ext.bh24.RecordsFixtures.enter
import pro.livecode.ext.bh24.RecordsFixtures.locationOn
import pro.livecode.ext.bh24.RecordsFixtures.openFromMenu
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.stubs.ApiStubServer
import pro.livecode.ext.bh24.stubs.BleDeviceStub

// Every route of the NavHost, reached as a user does from a first run through both types' menus
@RunWith(RobolectricTestRunner::class)
class JourneyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started for each test instance; with port 0, the address actually used is read back through
     * baseUrl.
     */
    private val api = ApiStubServer(0).start()

    @After
    fun tearDown() {
        api.stop()
        System.clearProperty("bh24.api.url")
    }

    /**
     * Shorthand for waiting on a screen by the string resource it displays.
     */
    private fun see(id: Int) = waitText(compose, text(id))

    @Test
    fun aFirstRunReachesEveryScreenOfBothDeviceTypes() {
        System.setProperty("bh24.api.url", api.baseUrl)
        // An active subscription for this login lets sign-in reach the M1 main screen.
        api.setSubscriptionStatus("installer", "ACTIVE")
        BleDeviceStub.install("BH24_1001", "BH24_ACH_2002")
        // The Bluetooth pair is granted beforehand, so the splash asks for location alone.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // One sent record gives the installation map and detail screens something to list.
        save(record(1, System.currentTimeMillis(), isSent = true))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Scrolling first reaches items that lie below the visible part of a list.
            fun tap(id: Int) = compose.onNodeWithText(text(id)).performScrollTo().performClick()
            fun connect() = compose.onNodeWithText(text(R.string.connect_text).uppercase()).performClick()

            // splash: asks for the location
            scenario.onActivity { activity ->
                locationOn(activity)
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            see(R.string.select_device_type_text) // selectDeviceType
            // The device type is chosen by its displayed name, which picks M1.
            compose.onNodeWithText("БГ24-УВЭОС-М1").performClick()
            see(R.string.welcome_text) // auth
            enter(compose, "installer", "install-2024")
            see(R.string.installation_map_description_text) // m1_main

            openFromMenu(compose, R.string.activation_and_diagnostics_text)
            waitText(compose, "BH24_1001") // m1_find_device
            connect()
            // The M1 device screen is recognised by a bottom menu item, found in the unmerged tree
            // because its description sits on an inner node.
            compose.onNode(hasContentDescription(text(R.string.menu_bottom_vehicle_text)), useUnmergedTree = true).assertExists() // m1_device
            back()

            openFromMenu(compose, R.string.installation_map_text)
            waitText(compose, text(R.string.send_text).uppercase()) // m1_installation_map
            waitText(compose, "Model 1")
            // The first information icon opens the details of the saved record.
            compose.onAllNodesWithContentDescription(text(R.string.information_text))[0].performClick()
            see(R.string.record_details_text) // m1_data_detail
            // The header's back button returns to the map, and back() then leaves the map for the
            // M1 menu.
            compose.onAllNodes(hasClickAction())[0].performClick() // the header's back button
            back()

            openFromMenu(compose, R.string.support_text)
            see(R.string.need_help_text) // support
            back()

            openFromMenu(compose, R.string.settings_text)
            see(R.string.change_text) // m1_settings
            tap(R.string.profile_text)
            waitText(compose, "Ivan Petrov") // m1_profile
            back()
            tap(R.string.references_text)
            see(R.string.mark_and_model_text) // references
            back()
            tap(R.string.sync_data_text)
            see(R.string.status_text) // m1_sync_data
            back()

            tap(R.string.change_text)
            see(R.string.select_device_type_text) // selectDeviceTypeWithBack: it has a back button
            // The first clickable node is this screen's back button, which returns to the settings
            // screen.
            compose.onAllNodes(hasClickAction())[0].performClick()
            see(R.string.change_text)
            tap(R.string.change_text)
            // Choosing the M2 type replaces the M1 menu with the M2 main screen.
            compose.onNodeWithText("БГ24-АСН-М2").performClick()
            see(R.string.diagnostics_and_settings_description_text) // m2_main

            tap(R.string.diagnostics_and_settings_text)
            waitText(compose, "BH24_ACH_2002") // m2_find_device
            connect()
            // The device information text confirms the connection reached the M2 device screen.
            see(R.string.device_information_errors_text) // m2_device
            back()
            tap(R.string.settings_text)
            see(R.string.change_device_type_text) // m2_settings
        }
    }
}
