/*
 * Drives MainActivity's support screen under Robolectric and checks which intents its contact
 * entries start. Tapping the phone number without CALL_PHONE only asks for that permission. Once
 * it is granted, the phone, Telegram and email entries start a call, a link view and a mail draft,
 * in that order.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.content.Intent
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
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.LocalStorageService

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun supportCallsAfterAskingForThePermissionOpensTelegramAndWritesAnEmail() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocalStorageService.loadSettings(app)
        // The device type is set after the settings are loaded, so the activity starts with a type
        // already chosen.
        LocalStorageService.setSelectedDeviceType("M2")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText(app.getString(R.string.support_text)).performClick()
            compose.onNodeWithText(app.getString(R.string.need_help_text)).assertExists()

            val phone = AppInfoService.getSupportTelNum()
            compose.onNodeWithText(phone).performClick()
            scenario.onActivity { activity ->
                assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
                // Only the permission request is started: no call yet.
                assertEquals(null, generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CALL })
            }
            // Granting does not re-run the earlier tap, so the number is tapped again to place the
            // call.
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
            compose.onNodeWithText(phone).performClick()
            compose.onNodeWithText(AppInfoService.getSupportTelegram()).performClick()
            compose.onNodeWithText(AppInfoService.getSupportEmail()).performClick()
            scenario.onActivity { activity ->
                val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
                assertEquals(
                    listOf(
                        Intent.ACTION_CALL to "tel:+15550100000",
                        Intent.ACTION_VIEW to "https://t.me/Example_support_bot",
                        Intent.ACTION_SENDTO to "mailto:support@company.example"
                    ),
                    started.map { it.action to it.dataString }
                )
            }
        }
    }
}
