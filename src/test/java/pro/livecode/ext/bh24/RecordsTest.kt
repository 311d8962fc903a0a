/*
 * Robolectric tests of saved activation records: paging and date filtering in DbStorageService and
 * InstallationMapViewModel, the pager's page window, and the installation map and sync data
 * screens. Each test first saves records through RecordsFixtures.save. It then either queries
 * storage through io, which runs the blocking calls on the IO dispatcher, or launches the app as a
 * logged-in M1 user with launchM1 and drives Compose nodes found by their text. Screen checks use
 * waitText and waitNoText instead of plain asserts wherever a load runs off the main thread and
 * its result arrives later.
 */
package pro.livecode.ext.bh24

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import pro.livecode.ext.bh24.RecordsFixtures.app
import pro.livecode.ext.bh24.RecordsFixtures.io
import pro.livecode.ext.bh24.RecordsFixtures.launchM1
import pro.livecode.ext.bh24.RecordsFixtures.openFromMenu
import pro.livecode.ext.bh24.RecordsFixtures.record
import pro.livecode.ext.bh24.RecordsFixtures.save
import pro.livecode.ext.bh24.RecordsFixtures.text
import pro.livecode.ext.bh24.RecordsFixtures.waitNoText
import pro.livecode.ext.bh24.RecordsFixtures.waitText
import pro.livecode.ext.bh24.compose.deviceM1.installationMap.InstallationMapViewModel
import pro.livecode.ext.bh24.compose.pager.PagerScreen
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.service.LocalStorageService

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    /**
     * An empty rule launches no activity of its own; each test starts MainActivity itself, through
     * launchM1 or ActivityScenario, and the rule finds whatever Compose hierarchy that activity
     * shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Record times are built from these units: gaps of a minute set the newest-first order, and a
     * day spans a date range.
     */
    private val minute = TimeUnit.MINUTES.toMillis(1)
    private val day = TimeUnit.DAYS.toMillis(1)

    // Record n is saved n minutes after the start, so a higher n is newer
    private fun saveNumbered(count: Int, start: Long = System.currentTimeMillis()) =
        save(*(1..count).map { record(it, start + it * minute) }.toTypedArray())

    /**
     * The !! makes a null page fail the test at once instead of comparing unequal; vehicleModel is
     * "Model n", so the lists read as record numbers.
     */
    private fun models(items: List<pro.livecode.ext.bh24.entity.DeviceDataEntity>?) = items!!.map { it.vehicleModel }

    /**
     * With 25 records and pages of ten, page 1 holds 25 to 16, page 2 holds 15 to 6, page 3 holds
     * 5 to 1, and page 4 is empty, whether or not a date range covering all of them is given.
     */
    @Test
    fun pagesCountFromOneHoldTenAndListTheNewestFirstWithAndWithoutADateRange() {
        // A fixed start keeps start to start + day wide enough for all 25 records, the last being
        // saved 25 minutes in.
        val start = 1_700_000_000_000
        saveNumbered(25, start)
        val newest = (25 downTo 16).map { "Model $it" }
        io {
            assertEquals(newest, models(DbStorageService.getDevicesData(1)))
            assertEquals((5 downTo 1).map { "Model $it" }, models(DbStorageService.getDevicesData(3)))
            assertEquals(newest, models(DbStorageService.getDevicesDataByDate(start, start + day, 1)))
            assertEquals((5 downTo 1).map { "Model $it" }, models(DbStorageService.getDevicesDataByDate(start, start + day, 3)))
            assertEquals(emptyList<String>(), models(DbStorageService.getDevicesDataByDate(start, start + day, 4)))
            assertEquals(25, DbStorageService.getTotalInstalledDevicesCount())
            // Storage takes these bounds as exact instants with both ends included: records 2, 3
            // and 4 sit at start + 2, 3 and 4 minutes, so the count is 3.
            assertEquals(3, DbStorageService.getTotalInstalledDevicesCountByDate(start + 2 * minute, start + 4 * minute))
            // The statistic reads sent/total, and none of the 25 records is marked sent.
            assertEquals("0/25", DbStorageService.getDeviceSentStatistic())
        }
    }

    /**
     * Unlike the storage calls above, the view model stretches a range's end to the close of its
     * day.
     */
    @Test
    fun aDateRangeTakesItsLastDayWhole() {
        val dayStart = 1_700_006_400_000 // 00:00 UTC
        // Record 1 lies a minute before the day, record 2 at 15:00 within it, and record 3 a
        // minute into the next day.
        save(
            record(1, dayStart - minute),
            record(2, dayStart + 15 * 60 * minute),
            record(3, dayStart + day + minute),
        )
        // The view model loads everything unfiltered when it is built, so the test waits for that
        // load to finish; otherwise it could land after the filtered request and overwrite it.
        val model = InstallationMapViewModel()
        compose.waitUntil(5000) { model.uiState.value.items.size == 3 } // its own first load
        // Start and end on the same day give only Model 2: the day is taken whole, while Model 3,
        // a minute past its end, stays out.
        model.getDevicesByData(dayStart, dayStart, 1)
        compose.waitUntil(5000) { models(model.uiState.value.items) == listOf("Model 2") }
        // The total is fetched after the page, so a check made only on the items could still see
        // the old total of 3.
        compose.waitUntil(5000) { model.uiState.value.totalItemsCount == 1 } // fetched after the page
        // Starting a day earlier brings in Model 1 from one minute before dayStart, listed after
        // the newer Model 2.
        model.getDevicesByData(dayStart - day, dayStart, 1)
        compose.waitUntil(5000) { models(model.uiState.value.items) == listOf("Model 2", "Model 1") }
    }

    @Test
    fun aRangePickedAndThenCancelledLeavesTheInstallationMapUnfiltered() {
        // The app's clock is Robolectric's
        val monthStart = LocalDate.ofInstant(Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()), ZoneOffset.UTC).withDayOfMonth(1)
        // Model 1 falls at noon UTC on the month's 1st and Model 2 on the 3rd, so a range ending
        // on the 2nd would hide Model 2.
        val noon = monthStart.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
        save(record(1, noon), record(2, noon + 2 * day))
        launchM1(compose).use {
            openFromMenu(compose, R.string.installation_map_text)
            waitText(compose, "Model 2")
            compose.onAllNodes(hasClickAction())[1].performClick() // the header's calendar button
            // The picker starts the range on the 1st; the 2nd ends it, leaving Model 2 out
            val second = monthStart.plusDays(1).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
            // The day is found by its US-English long date anywhere within a node's text, and the
            // first such node is clicked.
            compose.onAllNodesWithText(second, substring = true)[0].performClick()
            compose.onNodeWithText(text(R.string.cancel_text)).performClick()
            Thread.sleep(500) // the reload on close runs on the IO dispatcher
            // With both models listed, the cancelled range was never applied; had it been, Model 2
            // would be missing.
            waitText(compose, "Model 1")
            compose.onNodeWithText("Model 2").assertExists()
        }
    }

    /**
     * The pager is composed directly with a total of 0, which is then raised to 100 as if the
     * count had loaded late.
     */
    @Test
    fun thePagerWindowFollowsATotalThatArrivesAfterThePage() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val total = mutableIntStateOf(0)
            scenario.onActivity { it.setContent { PagerScreen(totalCount = total.intValue, limit = 10, currentPageNumber = 5) } }
            // The first composition, with no pages, has to happen before the total changes;
            // otherwise the test would only ever see 100.
            compose.waitForIdle()
            // 100 items at 10 per page make 10 pages, and the window around page 5 must then show
            // 4, 5 and 6 but not 3.
            total.intValue = 100
            listOf("4", "5", "6").forEach { waitText(compose, it) }
            compose.onNodeWithText("3").assertDoesNotExist()
        }
    }

    @Test
    fun installationMapPagesTicksSharesSavesAndOpensARecord() {
        // Twelve records at ten per page: page 1 holds Model 12 to Model 3, and page 2 holds Model
        // 2 and Model 1.
        saveNumbered(12)
        launchM1(compose).use { scenario ->
            openFromMenu(compose, R.string.installation_map_text)
            waitText(compose, "Model 12")
            compose.onNodeWithText("Model 2").assertDoesNotExist()
            // Clicks the page number 2 in the pager, which is the only node whose whole text is
            // "2".
            compose.onNodeWithText("2").performClick()
            waitText(compose, "Model 1")
            compose.onNodeWithText("Model 12").assertDoesNotExist()

            // Nothing ticked: a warning instead of a file
            compose.onNodeWithText(text(R.string.send_text).uppercase()).performClick()
            waitText(compose, text(R.string.select_at_least_one_item_text))
            compose.onNodeWithText(text(R.string.ok_text).uppercase()).performClick()

            compose.onAllNodes(isToggleable() and isEnabled())[1].performClick() // Model 1
            compose.onNodeWithText(text(R.string.send_text).uppercase()).performClick()
            // Sharing wraps an ACTION_SEND_MULTIPLE intent in a chooser; it carries one content
            // URI from the app's FileProvider, whose file is read back from the cache directory.
            scenario.onActivity {
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
                val uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
                assertEquals(1, uris.size)
                assertEquals("${app.packageName}.provider", uris[0].authority)
                // The provider serves the cache directory (xml/file_paths)
                val csv = java.io.File(it.cacheDir, uris[0].lastPathSegment!!).readText()
                // Record 1's VIN is "XTA2109900000%04d" with 1, and its empty body number leaves
                // ";;" between the VIN and the model in the semicolon-separated row.
                assertEquals(true, csv.contains("XTA21099000000001;;Model 1;"))
            }
            // The shadow resolver numbers the new Downloads entry; its stream is the test's
            val file = ByteArrayOutputStream()
            scenario.onActivity {
                // Numbering the insert 1 makes its URI the one the stream is registered for, so
                // the saved bytes end up in file.
                shadowOf(it.contentResolver).setNextDatabaseIdForInserts(1)
                shadowOf(it.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), file)
            }
            compose.onNodeWithText(text(R.string.save_text).uppercase()).performClick()
            assertEquals(text(R.string.file_successfully_saved_to_downloads_text), ShadowToast.getTextOfLatestToast())
            assertEquals(true, file.toString().contains("XTA21099000000001;;Model 1;"))
            scenario.onActivity {
                // Exactly one MediaStore row is inserted; its name starts with bh24_ and the
                // record's model, and it is placed in Downloads.
                val saved = shadowOf(it.contentResolver).insertStatements.single().contentValues
                assertEquals(true, saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("bh24_Model 1_"))
                assertEquals(Environment.DIRECTORY_DOWNLOADS, saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            }

            // The second row's information button is Model 1's, as the details checked below
            // confirm.
            compose.onAllNodesWithContentDescription(text(R.string.information_text))[1].performClick()
            waitText(compose, text(R.string.record_details_text))
            compose.onNodeWithText("XTA21099000000001").assertExists()
            compose.onNodeWithText("Model 1").assertExists()
            compose.onAllNodes(hasClickAction())[0].performClick() // the header's back button
            waitText(compose, text(R.string.installation_map_text))
            // The details title must also disappear, because the map's title appearing alone would
            // not prove the details screen was closed.
            waitNoText(compose, text(R.string.record_details_text))
        }
    }

    @Test
    fun syncDataShowsBadgesTheRefusalAndOpensARecordThatOutlivesRecreation() {
        val now = System.currentTimeMillis()
        // Record 1 is sent, while record 2 is unsent and carries a server response, which gives
        // one of each badge.
        save(record(1, now, isSent = true), record(2, now + minute, response = "VIN rejected"))
        launchM1(compose).use {
            openFromMenu(compose, R.string.settings_text)
            compose.onNodeWithText(text(R.string.sync_data_text)).performClick()
            waitText(compose, "Model 2")
            compose.onNodeWithText(text(R.string.sent_text)).assertExists()
            // The error badge carries a count, 1 here for the single record that has a response.
            compose.onNodeWithText(text(R.string.error_not_sent_text) + " 1").assertExists()

            // Tapping the not-sent badge shows the stored response in a dialog, which OK closes.
            compose.onNodeWithText(text(R.string.not_sent_text)).performClick()
            waitText(compose, "VIN rejected")
            compose.onNodeWithText(text(R.string.ok_text).uppercase()).performClick()
            waitNoText(compose, "VIN rejected")

            compose.onNodeWithText("Model 1").performClick()
            waitText(compose, text(R.string.record_details_text))
            compose.onNodeWithText("XTA21099000000001").assertExists()
            // The opened record is kept across the activity being recreated, its rows once (without
            // a token, so the session check at start stays out of it)
            LocalStorageService.removeUserToken()
            // After recreation the same record's VIN must appear again, which shows the opened
            // record survived the activity being rebuilt.
            it.recreate()
            waitText(compose, "XTA21099000000001")
            compose.onNodeWithText("XTA21099000000001").assertExists()
        }
    }
}
