/*
 * Runs the record upload against a local ApiStubServer. Three saved records, one with an empty
 * VIN, are resent from the settings screen. The test then checks the on-screen counters and
 * badges, the refusal text, and what the stub received. Because the API address is only set after
 * launch, the worker that starts with the app cannot upload. Every record is still unsent when the
 * test reaches the sync screen.
 */
package pro.livecode.ext.bh24

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pro.livecode.ext.bh24.RecordsFixtures.io
import pro.livecode.ext.bh24.RecordsFixtures.launchM1
import pro.livecode.ext.bh24.RecordsFixtures.openFromMenu
import pro.livecode.ext.bh24.RecordsFixtures.logInAtStub
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.stubs.ApiStubServer

@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each test instance gets a new stub on a free port, and tearDown stops it.
     */
    private val api = ApiStubServer(0).start()

    @After
    fun tearDown() {
        api.stop()
        // Clearing the property keeps later tests from reaching this stopped server.
        System.clearProperty("bh24.api.url")
    }

    @Test
    fun resendUploadsTheUnsentRecordsMarksTheAcceptedAndKeepsTheRefusal() {
        logInAtStub(api)
        val now = System.currentTimeMillis()
        // The stub answers record 2 with 400 "vehicleVin is empty", so that record stays unsent.
        save(record(1, now), record(2, now + 1).copy(vehicleVin = ""), record(3, now + 2))
        // The worker started with the app finds no api and leaves the records as they were
        launchM1(compose).use {
            System.setProperty("bh24.api.url", api.baseUrl)
            openFromMenu(compose, R.string.settings_text)
            compose.onNodeWithText(text(R.string.sync_data_text)).performClick()
            // "3" here means none of the three records has been sent yet.
            waitText(compose, text(R.string.error_not_sent_text) + " 3")

            compose.onNodeWithText(text(R.string.resend_text)).performClick()
            assertEquals(text(R.string.sync_started_text), ShadowToast.getTextOfLatestToast())
            // After the resend, records 1 and 3 are accepted and only record 2 is left.
            waitText(compose, text(R.string.error_not_sent_text) + " 1")
            // The newest row (record 3) now carries the sent badge
            compose.waitUntil(5000) {
                compose.onAllNodes(hasText("Model 3") and hasText(text(R.string.sent_text))).fetchSemanticsNodes().size == 1
            }
            compose.onNodeWithText(text(R.string.not_sent_text)).performClick()
            waitText(compose, "vehicleVin is empty")

            // The stub keeps accepted activations in arrival order. Record 2 never appears because
            // it was refused before it could be stored.
            assertEquals(listOf("SN0001", "SN0003"), api.activations.map { it.deviceId })
            val sent = api.activations[0].request
            assertEquals("installer", api.activations[0].login)
            assertEquals("XTA21099000000001", sent["vehicleVin"])
            assertEquals(listOf("0", "1"), sent["vehicleEnergyCarrierTypes"])
            assertEquals("Model 1", sent["vehicleBrandModelUserCustom"])
            // The statistic reads two sent out of three saved records.
            assertEquals("2/3", io { DbStorageService.getDeviceSentStatistic() })
        }
    }
}
