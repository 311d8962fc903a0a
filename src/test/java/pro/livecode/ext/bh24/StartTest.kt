/*
 * Tests MainActivity's start: the location request on a first run, the device type chooser, the
 * stored choice of type and the saved user location. A first run asks for fine location, and once
 * the permission is allowed the location is saved through UtilsService and the chooser is shown
 * with no way back. Choosing a type stores it, and the next launch goes straight to that type's
 * screen. A providers-changed broadcast makes the app save the location again.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.RecordsFixtures.locationOn
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun text(id: Int) = app.getString(id)

    @Test
    fun firstRunAsksForLocationSavesItAndShowsTheChooserWithoutBack() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        scenario.onActivity { activity ->
            locationOn(activity)
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // Answers the request as a user who allows it.
            activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
        }
        compose.onNodeWithText(text(R.string.select_device_type_text)).assertExists()
        // These are the defaults locationOn set on the fix.
        assertEquals(Pair(55.75, 37.62), UtilsService.getUserLocation())
        // No back on the first run: back leaves the app.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        scenario.onActivity { assertEquals(true, it.isFinishing) }
    }

    /**
     * Two launches: the first picks the device by its shown name and checks the stored type, the
     * second checks that the stored type alone opens the same screen without the chooser.
     */
    private fun chooseAndRestart(deviceName: String, expectedType: String, expectedText: Int) {
        // Granted up front, so neither launch stops at the location request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(deviceName).performClick()
            compose.onNodeWithText(text(expectedText)).assertExists()
            assertEquals(expectedType, LocalStorageService.getSelectedDeviceType())
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(text(expectedText)).assertExists()
            compose.onNodeWithText(text(R.string.select_device_type_text)).assertDoesNotExist()
        }
    }

    @Test
    fun choosingM1StoresItAndOpensLoginThenAndOnTheNextStart() =
        chooseAndRestart("БГ24-УВЭОС-М1", "M1", R.string.welcome_text)

    @Test
    fun choosingM2StoresItAndOpensTheM2MenuThenAndOnTheNextStart() =
        chooseAndRestart("БГ24-АСН-М2", "M2", R.string.main_menu_text)

    @Test
    fun locationIsSavedAgainWhenTheProviderIsSwitchedOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText(text(R.string.select_device_type_text)).assertExists()
            // New coordinates are set on the activity's own manager, distinct from the first run's
            // defaults.
            scenario.onActivity { locationOn(it, 59.93, 30.31) }
            // Sent after the new fix is set, so the app reads these coordinates when it handles
            // the broadcast.
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            compose.waitForIdle()
            assertEquals(Pair(59.93, 30.31), UtilsService.getUserLocation())
        }
    }
}
