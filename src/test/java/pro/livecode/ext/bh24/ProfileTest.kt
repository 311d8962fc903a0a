package pro.livecode.ext.bh24

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.livecode.ext.bh24.RecordsFixtures.launchM1
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitNoText
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.service.LocalStorageService

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun profileShowsTheTotalsAndLogsOutAfterConfirmation() {
        val now = System.currentTimeMillis()
        save(record(1, now, isSent = true), record(2, now + 1, isSent = true), record(3, now + 2))
        launchM1(compose).use {
            LocalStorageService.setIsUserAdmin(true)
            compose.onNodeWithText(text(R.string.settings_text)).performClick()
            compose.onNodeWithText(text(R.string.profile_text)).performClick()
            waitText(compose, text(R.string.total_installations_text))
            compose.onNodeWithText(text(R.string.extend_settings_available)).assertExists()
            waitText(compose, "3")
            compose.onNodeWithText("2").assertExists()

            val logout = text(R.string.logout_text).uppercase()
            compose.onNodeWithText(logout).performClick()
            compose.onNodeWithText(text(R.string.no_text).uppercase()).performClick()
            waitNoText(compose, text(R.string.log_out_confirm_text))
            assertEquals("token", LocalStorageService.getUserToken())

            compose.onNodeWithText(logout).performClick()
            compose.onNodeWithText(text(R.string.yes_text).uppercase()).performClick()
            waitText(compose, text(R.string.welcome_text))
            assertEquals(null, LocalStorageService.getUserToken())
            assertEquals(null, LocalStorageService.getUserId())
            assertEquals(false, LocalStorageService.isUserAdmin())
        }
    }
}
