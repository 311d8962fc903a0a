/*
 * Exercises login, the token check the app runs at launch and the M1 menu against an
 * ApiStubServer. A fresh server is started for each test, and its baseUrl reaches the app through
 * the bh24.api.url system property. logIn launches MainActivity, enters credentials and waits for
 * the menu, leaving tokens in LocalStorageService for later launches within the same test. The
 * stale-token and plan tests build on that session by changing the server's state before
 * relaunching. waitFor polls real time for up to five seconds because HTTP replies come from other
 * threads before they reach the main looper.
 */
package pro.livecode.ext.bh24

import android.Manifest
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors
import pro.livecode.ext.bh24.interfaces.api.UserApi
import pro.livecode.ext.bh24.service.AppInfoService
import pro.livecode.ext.bh24.service.HttpClient
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.stubs.ApiStubServer

// Login (job 5), the session check at start (job 4) and the M1 menu (job 6) against the API stand-in
@RunWith(RobolectricTestRunner::class)
class M1LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * lateinit because setUp starts a new server for each test and tearDown stops it.
     */
    private lateinit var api: ApiStubServer

    private fun text(id: Int) = app.getString(id)

    @Before
    fun setUp() {
        api = ApiStubServer(0).start()
        // The app reads its API address from this property, so it is set before any activity
        // launches.
        System.setProperty("bh24.api.url", api.baseUrl)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocalStorageService.loadSettings(app)
        LocalStorageService.setSelectedDeviceType("M1")
    }

    @After
    fun tearDown() {
        api.stop()
        System.clearProperty("bh24.api.url")
    }

    // Waits for the app's answers: the HTTP callbacks come to the main looper
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) {
        // Each poll first lets Compose settle, so callbacks posted to the main looper have run
        // before the condition is read.
        compose.waitForIdle()
        condition()
    }

    private fun waitForText(id: Int) = waitFor {
        compose.onAllNodesWithText(text(id)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun enter(login: String, password: String) = RecordsFixtures.enter(compose, login, password)

    // Logs in from the login screen; then runs the checks on the menu it opens
    private fun logIn(login: String, password: String, onMenu: () -> Unit = {}) =
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(R.string.welcome_text)
            enter(login, password)
            waitForText(R.string.main_menu_text)
            onMenu()
        }

    /**
     * The four M1 menu tiles; the first two are also used by the layout checks.
     */
    private val tiles = listOf(
        R.string.activation_and_diagnostics_text, R.string.installation_map_text,
        R.string.support_text, R.string.settings_text
    )

    /**
     * Top edge in root coordinates: tiles on one row share a value, and stacked tiles differ.
     */
    private fun top(id: Int) = compose.onNodeWithText(text(id)).getUnclippedBoundsInRoot().top

    @Test
    fun logInStoresTokensUserIdAndAdminFlagAndOpensTheMenu() {
        logIn("admin", "admin-2024") {
            tiles.forEach { compose.onNodeWithText(text(it)).assertExists() }
            // Phone: one tile under the other
            assertTrue(top(R.string.installation_map_text) > top(R.string.activation_and_diagnostics_text))
        }
        // Checked after the scenario has closed, so the stored session outlives the activity.
        assertNotNull(LocalStorageService.getUserToken())
        assertNotNull(LocalStorageService.getRefreshToken())
        assertEquals("0d9b3f64-2c7a-4b1e-8f3d-5e2a6c7b8d90", LocalStorageService.getUserId())
        assertEquals(true, LocalStorageService.isUserAdmin())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun theTabletMenuShowsTheTilesTwoInARow() = logIn("installer", "install-2024") {
        tiles.forEach { compose.onNodeWithText(text(it)).assertExists() }
        assertEquals(top(R.string.activation_and_diagnostics_text), top(R.string.installation_map_text))
    }

    @Test
    fun loginNeedsThreeAndSixCharactersAndShowsARefusal() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(R.string.welcome_text)
            compose.onNodeWithText(AppInfoService.getAppVersion()).assertExists()
            // Both inputs are one character under their minimums: two for login and five for
            // password.
            enter("ab", "12345")
            compose.onNodeWithText(text(R.string.login_input_error_text)).assertExists()
            compose.onNodeWithText(text(R.string.password_input_error_text)).assertExists()
            // Exactly at the minimums, so both errors clear and the request goes out.
            enter("abc", "123456")
            compose.onNodeWithText(text(R.string.login_input_error_text)).assertDoesNotExist()
            compose.onNodeWithText(text(R.string.password_input_error_text)).assertDoesNotExist()
            // Good lengths reach the server, which does not know this user
            waitForText(R.string.login_error_text)
            // A refused login stores no token.
            assertNull(LocalStorageService.getUserToken())
            compose.onNodeWithText(text(R.string.change_device_type_text)).performScrollTo().performClick()
            waitForText(R.string.select_device_type_text)
        }
    }

    @Test
    fun aStaleTokenIsRenewedAtStartAndAPaidPlanKeepsTheMenu() {
        // The first launch only creates the session; the server's state is changed before the
        // second launch.
        logIn("installer", "install-2024")
        val oldToken = LocalStorageService.getUserToken()
        val oldRefreshToken = LocalStorageService.getRefreshToken()
        api.setSubscriptionStatus("installer", "ACTIVE")
        api.expireAccessTokens()
        ActivityScenario.launch(MainActivity::class.java).use {
            // A token that differs from the old one shows the refresh ran during startup.
            waitFor { LocalStorageService.getUserToken().let { it != null && it != oldToken } }
            // The renewed call answers ACTIVE: no alert, the menu stays, the new tokens are kept
            repeat(10) {
                Thread.sleep(50)
                compose.waitForIdle()
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
            compose.onNodeWithText(text(R.string.main_menu_text)).assertExists()
            assertNotNull(LocalStorageService.getUserToken())
            // The refresh token is replaced as well.
            assertNotEquals(oldRefreshToken, LocalStorageService.getRefreshToken())
        }
    }

    @Test
    fun twoCallsThatMeetAStaleTokenTogetherBothSucceedAndKeepTheSession() {
        logIn("installer", "install-2024")
        api.expireAccessTokens()
        // As the session check and the sync worker at start: both calls get 401 at the same moment
        val calls = List(2) { HttpClient.getHttpClient(true).create(UserApi::class.java).getProfile() }
        // The barrier releases both threads together, so the two requests meet the expired token
        // at once; each still has to come back 200.
        val start = CyclicBarrier(2)
        val codes = calls.map { call -> Executors.newSingleThreadExecutor().submit<Int> { start.await(); call.execute().code() } }
        // get() blocks until each call has finished, and the codes stay in the order the calls
        // were built.
        assertEquals(listOf(200, 200), codes.map { it.get() })
        assertNotNull(LocalStorageService.getUserToken())
        assertNotNull(LocalStorageService.getRefreshToken())
    }

    @Test
    fun anUnpaidPlanAtStartDropsTheTokenAndShowsThePlanExpiredAlert() {
        // Unlike the renewal test, no ACTIVE status is set before the relaunch, and the alert
        // shows 30 in place of EXPIRED_DAYS.
        logIn("installer", "install-2024")
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals(
                text(R.string.plan_expired).replace("EXPIRED_DAYS", "30"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
            )
            waitForText(R.string.welcome_text)
            assertNull(LocalStorageService.getUserToken())
            // The session has ended: back leaves the app instead of returning to the M1 menu
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText(text(R.string.main_menu_text)).assertDoesNotExist()
            // isFinishing is true when back closed the activity instead of navigating within it.
            it.onActivity { activity -> assertTrue(activity.isFinishing) }
        }
    }

    @Test
    fun aRefusedTokenAtStartClearsTheUserDataAndOpensLogin() {
        // Tokens the server does not know, plus a user id and admin flag that all have to be wiped
        // when the check is refused.
        LocalStorageService.setUserToken("unknown-access-token")
        LocalStorageService.setRefreshToken("unknown-refresh-token")
        LocalStorageService.setUserId("someone")
        LocalStorageService.setIsUserAdmin(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(R.string.welcome_text)
            assertNull(LocalStorageService.getUserToken())
            assertNull(LocalStorageService.getRefreshToken())
            assertNull(LocalStorageService.getUserId())
            assertEquals(false, LocalStorageService.isUserAdmin())
        }
    }
}
