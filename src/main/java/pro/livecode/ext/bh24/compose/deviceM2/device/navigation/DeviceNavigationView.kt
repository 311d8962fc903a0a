/*
 * Hosts the device screens for information, settings and log in one navigation graph, all sharing
 * a single DeviceSharedViewModel, and lays a blocking disconnect dialog over them. Every switch
 * between screens pops the current entry before navigating, so repeated switching does not grow
 * the back stack. The view model's disconnected flag decides whether the overlay shows. When the
 * composable enters composition, the BLE service from the optional shared view model is handed to
 * the device view model. Leaving the graph always ends in the caller's onBackClick.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM2.device.information.DeviceInformationScreen
import pro.livecode.ext.bh24.compose.deviceM2.device.log.DeviceLogScreen
import pro.livecode.ext.bh24.compose.deviceM2.device.settings.DeviceSettingsScreen
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun DeviceNavigationView(viewModel: DeviceSharedViewModel = viewModel(), sharedViewModel: SharedViewModel? = null, onBackClick: () -> Unit = {}) {
    // Collected with lifecycle awareness, so disconnect changes reach the overlay only while this
    // UI is at least started.
    val deviceDisconnected by viewModel.deviceDisconnected.collectAsStateWithLifecycle()
    // Remembered, so recomposition keeps the same back stack instead of restarting at the start
    // destination.
    val navController = rememberNavController()
    val context = LocalContext.current
    // The overlay is emitted after the NavHost inside this Box, so it draws on top of whichever
    // screen is showing.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart,) {
        // Both transitions are None, so switching screens happens instantly, as a tab change
        // would.
        NavHost(
            navController = navController,
            startDestination = "device_information",
            enterTransition = {
                EnterTransition.None
            },
            exitTransition = {
                ExitTransition.None
            }
        ) {
            // Both back and the information action lead to the information screen, so back never
            // leaves the graph from here.
            composable(route = "device_settings") {
                DeviceSettingsScreen(
                    viewModel,
                    onDeviceInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    },
                    onBackClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    },
                    onDeviceLogScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_log")
                    }
                )
            }
            // This is the start destination. Its back action disconnects first and then hands
            // control to the caller, unlike the other screens, whose back returns here.
            composable(route = "device_information") {
                DeviceInformationScreen(
                    viewModel,
                    onBackClick = {
                        viewModel.disconnect()
                        onBackClick()
                    },
                    onSettingsScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_settings")
                    },
                    onDeviceLogScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_log")
                    }
                )
            }
            // As on settings, back means returning to the information screen rather than exiting.
            composable(route = "device_log") {
                DeviceLogScreen(
                    viewModel,
                    onDeviceInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    },
                    onSettingsScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_settings")
                    },
                    onBackClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    }
                )
            }
        }
        // Shown on top of the current screen, which stays composed underneath.
        if (deviceDisconnected) {
            Column(
                modifier = Modifier
                    .background(color = Color.Black.copy(alpha = 0.2f))
                    .fillMaxSize()
                    // Swallow presses so the screens underneath can't be used while the dialog shows
                    .pointerInput(Unit) { detectTapGestures(onPress = { }) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Dismissing calls the caller's onBackClick directly, without calling
                // viewModel.disconnect as the information screen's back does.
                ErrorDialogScreen(context.getString(R.string.device_disconnected_text), { onBackClick() })
            }
        }
    }
    // The constant null key runs this once per entry into composition. Recomposition and a later
    // change of sharedViewModel do not rerun it.
    LaunchedEffect(key1 = null) {
        // With no sharedViewModel, as in the preview, or no service, nothing is set.
        sharedViewModel?.getBleService()?.let {
            viewModel.setBleService(it)
        }
    }
}

@Preview
@Composable
fun DeviceNavigationViewPreview() {
    // Uses every default: a fresh view model, no shared view model and a no-op back, so no BLE
    // service is ever set.
    BH24Theme { DeviceNavigationView() }
}
