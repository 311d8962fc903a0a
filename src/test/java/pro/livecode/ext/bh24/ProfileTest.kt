/*
 * Checks the profile page reached from the M1 settings tile. logInAtStub sets up a session at the
 * ApiStubServer, three records are saved before launch, and the page has to show the user's name,
 * id and record totals. Logout is tried twice: declined first, so the token must survive, then
 * confirmed. After confirmation the token, user id and admin flag are cleared and the welcome
 * screen returns.
 */
package pro.livecode.ext.bh24

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.livecode.ext.bh24.RecordsFixtures.INSTALLER_ID
import pro.livecode.ext.bh24.RecordsFixtures.launchM1
import pro.livecode.ext.bh24.RecordsFixtures.logInAtStub
import pro.livecode.ext.bh24.RecordsFixtures.openFromMenu
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitNoText
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.stubs.ApiStubServer

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started when the test instance is built, so each test gets its own server; tearDown stops it
     * and clears the bh24.api.url property.
     */
    private val api = ApiStubServer(0).start()

    @After
    fun tearDown() {
        api.stop()
        System.clearProperty("bh24.api.url")
    }

    @Test
    fun profileShowsTheUserAndTotalsAndLogsOutAfterConfirmation() {
        logInAtStub(api)
        LocalStorageService.setIsUserAdmin(true)
        // Times one millisecond apart keep the three records distinct.
        val now = System.currentTimeMillis()
        // The worker started with the app sends the unsent one; the api refuses it (no VIN)
        save(record(1, now, isSent = true), record(2, now + 1, isSent = true), record(3, now + 2).copy(vehicleVin = ""))
        launchM1(compose, api.baseUrl).use {
            openFromMenu(compose, R.string.settings_text)
            compose.onNodeWithText(text(R.string.profile_text)).performClick()
            waitText(compose, "Ivan Petrov")
            compose.onNodeWithText("id $INSTALLER_ID").assertExists()
            compose.onNodeWithText(text(R.string.extend_settings_available)).assertExists()
            // The totals match the saved records: three in all, two of them sent.
            waitText(compose, "3")
            compose.onNodeWithText("2").assertExists()

            val logout = text(R.string.logout_text).uppercase()
            compose.onNodeWithText(logout).performScrollTo().performClick()
            // Declining closes the dialog and keeps the session.
            compose.onNodeWithText(text(R.string.no_text).uppercase()).performClick()
            waitNoText(compose, text(R.string.log_out_confirm_text))
            assertNotNull(LocalStorageService.getUserToken())

            compose.onNodeWithText(logout).performScrollTo().performClick()
            compose.onNodeWithText(text(R.string.yes_text).uppercase()).performClick()
            waitText(compose, text(R.string.welcome_text))
            // After confirmation the user's stored data is cleared.
            assertEquals(null, LocalStorageService.getUserToken())
            assertEquals(null, LocalStorageService.getUserId())
            assertEquals(false, LocalStorageService.isUserAdmin())
        }
    }
}
