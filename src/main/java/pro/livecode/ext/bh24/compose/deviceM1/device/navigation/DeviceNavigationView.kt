/*
 * Hosts the device section as a navigation graph of four screens that all share one
 * DeviceSharedViewModel, with two modal overlays drawn over it. Vehicle information is the start
 * and home destination; every other screen pops itself before navigating, so the back stack holds
 * the home screen plus at most one other. Disconnect, ignition and dialog flags are collected from
 * the view model and decide whether an error or warning overlay covers the graph. Once the
 * composable enters composition, a BLE service taken from the optional SharedViewModel is handed
 * to the device view model.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.compose.deviceM1.device.diagnostic.DiagnosticInformationScreen
import pro.livecode.ext.bh24.compose.deviceM1.device.information.DeviceInformationScreen
import pro.livecode.ext.bh24.compose.deviceM1.device.log.DeviceLogScreen
import pro.livecode.ext.bh24.compose.deviceM1.device.vehicleInformation.VehicleInformationScreen
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.compose.dialog.WarningDialogScreen
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * viewModel defaults to the instance scoped to the current ViewModelStoreOwner. sharedViewModel
 * may be null, as in the preview, and then no BLE service is set. onBackClick leaves the whole
 * device section, not just one screen.
 */
@Composable
fun DeviceNavigationView(
    viewModel: DeviceSharedViewModel = viewModel(),
    sharedViewModel: SharedViewModel? = null,
    onBackClick: () -> Unit = {}
) {
    // These states are collected only while the lifecycle is at least STARTED, and reading .value
    // below makes the overlays recompose when they change.
    val deviceDisconnected = viewModel.deviceDisconnected.collectAsStateWithLifecycle()
    val ignitionOffDialogShowed = viewModel.isIgnitionOffDialogShowed.collectAsStateWithLifecycle()
    val deviceInformationUiState = viewModel.deviceInformationUiState.collectAsStateWithLifecycle()

    val navController = rememberNavController()
    val context = LocalContext.current

    // The start route is also where every back and vehicle-information callback returns.
    val startRoute = "vehicle_information"
    Box(contentAlignment = Alignment.TopStart) {
        NavHost(
            navController = navController,
            startDestination = startRoute,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None }
        ) {
            // Back on the home screen leaves the device section, so it calls disconnect before the
            // outer onBackClick. The other three destinations are pushed on top of it without
            // popping.
            composable("vehicle_information") {
                VehicleInformationScreen(
                    viewModel = viewModel,
                    onBackClick = {
                        viewModel.disconnect()
                        onBackClick()
                    },
                    onDiagnosticInformationScreenClick = { navController.navigate("diagnostic_information") },
                    onDeviceInformationScreenClick = { navController.navigate("device_information") },
                    onDeviceLogScreenClick = { navController.navigate("device_log") }
                )
            }

            // Each callback pops the current screen before navigating, so sibling screens replace
            // each other instead of stacking. Example: the stack [vehicle_information,
            // device_information] becomes [vehicle_information] after the pop, then
            // [vehicle_information, diagnostic_information] after the navigate. For
            // vehicle_information, launchSingleTop reuses the entry that the pop just exposed
            // instead of adding a second copy.
            composable("device_information") {
                DeviceInformationScreen(
                    viewModel = viewModel,
                    onBackClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDiagnosticInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("diagnostic_information")
                    },
                    onVehicleInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDeviceLogScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_log")
                    }
                )
            }

            // This uses the same pop-then-navigate pattern as device information. Back and the
            // vehicle-information link behave identically.
            composable("diagnostic_information") {
                DiagnosticInformationScreen(
                    viewModel = viewModel,
                    onBackClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDeviceInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    },
                    onVehicleInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDeviceLogScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_log")
                    }
                )
            }

            // This follows the same pattern again. From the log screen, back and the
            // vehicle-information link both end on the single home entry.
            composable("device_log") {
                DeviceLogScreen(
                    viewModel = viewModel,
                    onBackClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDiagnosticInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("diagnostic_information")
                    },
                    onVehicleInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("vehicle_information") { launchSingleTop = true }
                    },
                    onDeviceInformationScreenClick = {
                        navController.popBackStack()
                        navController.navigate("device_information")
                    }
                )
            }
        }

        // The overlay is placed after the NavHost inside the Box, so it draws over whichever
        // screen is current.
        if (deviceDisconnected.value) {
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = .2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The empty onPress handler takes presses over the dimmed area, so taps do
                        // not reach the screen beneath.
                        detectTapGestures(
                            onPress = {  }
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Closing this dialog only calls the outer onBackClick. Unlike back on the home
                // screen, it does not call disconnect.
                ErrorDialogScreen(
                    title = context.getString(R.string.device_disconnected_text),
                    onCloseEvent = { onBackClick() }
                )
            }
        }

        // The warning shows only when ignition is the string "0" and the dismissed flag is false.
        // Once the flag is true, the warning stays hidden even if ignition remains "0". If both
        // conditions hold at once, this overlay is drawn above the disconnect one.
        if (deviceInformationUiState.value.ignition == "0" && !ignitionOffDialogShowed.value) {
            Column(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = .2f))
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onPress = {  }
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Dismissing the warning records the flag in the view model rather than in local
                // state.
                WarningDialogScreen(
                    title = context.getString(R.string.ignition_is_off_text),
                    onCloseEvent = { viewModel.setIgnitionOffDialogShowed(true) }
                )
            }
        }
    }

    // The constant key means this effect runs once on entering composition and not on
    // recompositions. When sharedViewModel or its service is null, nothing is set.
    LaunchedEffect(null) {
        sharedViewModel?.getBleService()?.let {
            viewModel.setBleService(it)
        }
    }
}

/**
 * The preview relies on the defaults, so it has no BLE service and a no-op back action.
 */
@Preview
@Composable
fun DeviceNavigationViewPreview() {
    BH24Theme {
        DeviceNavigationView()
    }
}
