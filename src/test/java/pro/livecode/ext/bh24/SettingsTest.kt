/*
 * Drives the settings screen for both device types. For M2 it switches the interface language and
 * back, checking both the shown labels and the stored locale, and then reaches the device type
 * chooser. For M1 it checks the synced-of-total statistic and that profile, references and sync
 * data each open and return to settings on back. The default locale is put back after each test
 * because the switch changes it for the whole JVM.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.content.res.Configuration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.RecordsFixtures.app
import pro.livecode.ext.bh24.RecordsFixtures.launchM1
import pro.livecode.ext.bh24.RecordsFixtures.openFromMenu
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitNoText
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.LocalStorageService

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read when the test class is built, before any switch has changed it.
     */
    private val english = Locale.getDefault()

    // The language switch changes the JVM's default locale, which outlives the test
    @After
    fun restoreLocale() = Locale.setDefault(english)

    /**
     * Resolves a string from the Russian resources whatever the current locale is, so the check
     * does not depend on what the switch changed.
     */
    private fun russian(id: Int) =
        app.createConfigurationContext(Configuration().apply { setLocale(Locale("ru")) }).getString(id)

    @Test
    fun m2SettingsSwitchTheLanguageWithAReloadAndChangeTheDeviceType() {
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M2")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromMenu(compose, R.string.settings_text)
            waitText(compose, "English")
            compose.onNodeWithText(AppInfoService.getAppVersion()).assertExists()

            // Tapping the language row switches between English and Russian with a reload, after
            // which the row's own label is shown in Russian.
            compose.onNodeWithText(text(R.string.interface_language_text)).performClick()
            waitText(compose, "Русский")
            compose.onNodeWithText(russian(R.string.interface_language_text)).assertExists()
            // The choice is stored as a language code.
            assertEquals("ru", LocalStorageService.getLocale())

            compose.onNodeWithText(russian(R.string.interface_language_text)).performClick()
            waitText(compose, "English")
            assertEquals("en", LocalStorageService.getLocale())

            // The device type entry lies below the visible area, so it is scrolled into view
            // before the tap.
            compose.onNodeWithText(text(R.string.change_device_type_text)).performScrollTo().performClick()
            waitText(compose, text(R.string.select_device_type_text))
        }
    }

    @Test
    fun m1SettingsShowSyncedOfTotalAndLeadToProfileReferencesAndSyncData() {
        val now = System.currentTimeMillis()
        // One of the three records is sent, so settings show 1/3.
        save(record(1, now, isSent = true), record(2, now + 1), record(3, now + 2))
        launchM1(compose).use {
            openFromMenu(compose, R.string.settings_text)
            waitText(compose, "1/3")
            // Each link must replace settings with a screen shown under its own label, and back
            // must restore settings along with their statistic.
            for (link in listOf(R.string.profile_text, R.string.references_text, R.string.sync_data_text)) {
                compose.onNodeWithText(text(link)).performClick()
                waitNoText(compose, text(R.string.settings_text))
                waitText(compose, text(link))
                // Uses the activity's back dispatcher, as the system back would.
                it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
                waitText(compose, "1/3")
            }
            compose.onNodeWithText(text(R.string.change_text)).performScrollTo().performClick()
            waitText(compose, text(R.string.select_device_type_text))
        }
    }
}
