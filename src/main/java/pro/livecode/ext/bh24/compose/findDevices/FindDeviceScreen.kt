/*
 * Renders the Compose screen that lets the user grant Bluetooth permissions, turn on Bluetooth and
 * location, and then pick a found device to connect to. The view model's uiState drives the
 * searching spinner, the timer, the device list, the error dialog and the connection result. Three
 * local flags for permissions, Bluetooth and location choose which single prompt or list is shown.
 * Those flags are updated by the permission launcher and by a broadcast receiver. A search starts
 * from the permission result, from the receiver handlers or when the app returns to the
 * foreground, and only when all three flags are true and no search is running.
 */
package pro.livecode.ext.bh24.compose.findDevices

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.SharedViewModel
import pro.livecode.ext.bh24.compose.dialog.ErrorDialogScreen
import pro.livecode.ext.bh24.compose.handle.HandleAppSwitchEvent
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.receiver.BluetoothLocationReceiver
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.state.FindDeviceViewState
import pro.livecode.ext.bh24.ui.theme.BH24Theme

// Required permissions for Android API 31+ and below
val ALL_BLE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // On API 31 and above only the two runtime Bluetooth permissions are requested; older versions
    // need the legacy Bluetooth pair plus fine location, because scanning there requires location
    // access.
    arrayOf(
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN
    )
} else {
    // For Android API 30 and below
    arrayOf(
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}

/**
 * Used both to seed the permission flag on first composition and to decide at start-up whether the
 * system permission dialog must be launched.
 */
fun haveAllPermissions(context: Context): Boolean {
    // Checks every entry of the version-specific array, so a single denied permission such as
    // BLUETOOTH_SCAN makes the whole result false.
    return ALL_BLE_PERMISSIONS.all { permission ->
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * A composable function that represents the Find Device screen.
 *
 * @param viewModel The view model for the screen.
 * @param sharedViewModel The shared view model for the application.
 * @param isPreview Flag indicating whether the screen is in preview mode.
 * @param findDeviceType The type of device to find. Defaults to DeviceType.M1.
 * @param onBackClick Callback function for when the back button is clicked.
 * @param onDeviceConnected Callback function for when a device is successfully connected.
 */
@Composable
fun FindDeviceScreen(
    viewModel: FindDeviceViewModel? = viewModel(),
    sharedViewModel: SharedViewModel? = null,
    isPreview: Boolean = false,
    findDeviceType: DeviceType = DeviceType.M1,
    onBackClick: () -> Unit = {},
    onDeviceConnected: () -> Unit = {}
) {
    // With no view model, as in the previews, a remembered default FindDeviceViewState stands in
    // so the screen still renders; collectAsStateWithLifecycle only collects while the lifecycle
    // is at least STARTED.
    val uiState = viewModel?.uiState?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(FindDeviceViewState()) }
    // Starts false and is flipped only by the HandleAppSwitchEvent callbacks below; the effect
    // keyed on it is what starts a search on return to the app.
    val isAppInForeground = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // In preview mode Bluetooth and location are treated as on so the list branch can render
    // without touching system services.
    val isBluetoothEnabled = remember { mutableStateOf(isPreview || UtilsService.isBluetoothEnabled(context)) }
    val isLocationEnabled = remember { mutableStateOf(isPreview || UtilsService.isLocationEnabled(context)) }
    // Not forced by isPreview, unlike the two flags above, so the preview still depends on the
    // permission check.
    val isAllPermissionsGranted = remember { mutableStateOf(haveAllPermissions(context)) }
    // The result map has one entry per requested permission; an empty map, as when the request is
    // dismissed, counts as not granted because of the isNotEmpty check.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            isAllPermissionsGranted.value =  permissions.isNotEmpty() && permissions.all { it.value }
            if (isAllPermissionsGranted.value && UtilsService.isLocationEnabled(context)) {
                // The location is saved only when permissions were just granted and location
                // services are already on.
                UtilsService.saveUserCurrentLocation(context)
            }
            if (isBluetoothStatusOk(isAllPermissionsGranted, isBluetoothEnabled, isLocationEnabled)
                && !uiState.value.isSearching) {
                // The isSearching check keeps a second search from starting when the permission
                // result arrives while a scan is already running.
                viewModel?.startSearching(findDeviceType)
            }
        }
    )

    // These callbacks only set the foreground flag; the LaunchedEffect keyed on that flag does the
    // actual work.
    HandleAppSwitchEvent(
        onAppSwitchedTo = { isAppInForeground.value = true },
        onAppSwitchedFrom = { isAppInForeground.value = false }
    )

    // The Box stacks the error overlay, which is declared after the main Column, on top of the
    // whole screen.
    Box(contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.gray1)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top bar holding back navigation, the title and, once everything is ready, the timer
            // and refresh controls.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.blue1))
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Button(
                    onClick = {
                        onBackClick()
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = colorResource(R.color.white1),
                        )
                    }
                )
                Text(
                    text = context.getString(R.string.find_device_text),
                    modifier = Modifier.padding(start = 5.dp),
                    color = colorResource(R.color.white1),
                    fontSize = 20.sp,
                )
                // The timer and refresh button appear only when permissions, Bluetooth and
                // location are all OK, so they never show next to a prompt.
                if (isBluetoothStatusOk(isAllPermissionsGranted, isBluetoothEnabled, isLocationEnabled)) {
                    // The weighted spacer takes the leftover width and pushes the timer and
                    // refresh button to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // padStart pads to at least two characters: a timer of 5 shows as "05", while
                    // 120 stays "120".
                    Text(
                        text = uiState.value.timer.toString().padStart(2, '0'),
                        color = colorResource(R.color.gray3),
                        fontSize = 17.sp
                    )
                    // Disabled while a connection attempt is in progress, so a refresh cannot
                    // interrupt it.
                    Button(
                        onClick = {
                            if (isBluetoothEnabled.value && isLocationEnabled.value) {
                                viewModel?.onRefreshClick()
                            }
                        },
                        enabled = uiState.value.isConnecting.not(),
                        content = {
                            Icon(
                                imageVector = Icons.Filled.Refresh,
                                contentDescription = "Refresh",
                                tint = colorResource(R.color.white1)
                            )
                        }
                    )
                }
            }
            // widthIn caps the content at 600dp before fillMaxWidth applies, so on a wide tablet
            // the column stays 600dp and the parent centers it.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The branches are ordered permissions, then Bluetooth, then location, then the
                // list, so only the first unmet condition is shown. For example, with permissions
                // granted and both Bluetooth and location off, only the Bluetooth prompt appears.
                if (!isAllPermissionsGranted.value) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = context.getString(R.string.bluetooth_permission_denied_text),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Relaunches the same permission request; its result goes through the
                        // launcher callback above, which can also start the search.
                        Button(
                            onClick = { launcher.launch(ALL_BLE_PERMISSIONS) },
                            modifier = Modifier.width(150.dp),
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.blue2),
                                contentColor = Color.White
                            ),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                            content = GrantPermissionsButtonText
                        )
                    }
                } else if (!isBluetoothEnabled.value) {
                    // Show message to ask user to enable Bluetooth
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = context.getString(R.string.bluetooth_disabled_text),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Asks the system to show its enable-Bluetooth prompt; the result is not
                        // read here. The flag changes only when the receiver reports
                        // ACTION_STATE_CHANGED.
                        Button(
                            onClick = {
                                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                                ContextCompat.startActivity(context, enableBtIntent, null)
                            },
                            modifier = Modifier.width(150.dp),
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.blue2),
                                contentColor = Color.White
                            ),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                            content = EnableBluetoothButtonText
                        )
                    }
                } else if (!isLocationEnabled.value) {
                    // Show message to ask user to enable Gps Location
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = context.getString(R.string.location_disabled_text),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Opens the system location settings; the flag is updated by the receiver
                        // on PROVIDERS_CHANGED_ACTION after the user toggles location there.
                        Button(
                            onClick = {
                                val enableGpsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                context.startActivity(enableGpsIntent)
                            },
                            modifier = Modifier.width(150.dp),
                            shape = MaterialTheme.shapes.small,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.blue2),
                                contentColor = Color.White
                            ),
                            contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                            content = EnableLocationButtonText
                        )
                    }
                } else {
                    // If Bluetooth and location are enabled, show the list of devices
                    Text(
                        text = context.getString(R.string.available_devices_text),
                        fontSize = 18.sp,
                    )

                    // Found devices take priority over the searching state, so results show as
                    // soon as the first item arrives, even mid-search.
                    if (uiState.value.items.isNotEmpty()) {
                        uiState.value.items.forEach { item ->
                            Spacer(modifier = Modifier.height(10.dp))
                            // Each row's connect action passes that item's device to the view
                            // model; the row's own isConnecting drives its per-item progress
                            // state.
                            DeviceItemView(
                                name = item.name,
                                rssi = item.rssi,
                                isConnecting = item.isConnecting,
                                onConnectionClick = { viewModel?.connectToDevice(item.device) }
                            )
                        }
                    } else {
                        // The fixed 150dp height keeps the empty-state area the same size whether
                        // it shows the spinner or the no-devices text.
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(150.dp)
                        ) {
                            // An empty list shows the spinner while isSearching is true and the
                            // no-devices text only after the search has ended.
                            if (uiState.value.isSearching) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(vertical = 5.dp)
                                        .height(30.dp)
                                        .width(30.dp),
                                    color = MaterialTheme.colorScheme.secondary,
                                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                                )
                                Text(
                                    text = context.getString(R.string.device_search_text),
                                    fontSize = 16.sp
                                )
                            } else {
                                // If no devices found, show the no devices found text
                                Text(
                                    text = context.getString(R.string.no_devices_found_text),
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }
                }
            }
        }

        // Show the error connection dialog if needed
        if (uiState.value.isShowErrorConnectionDialog) {
            // The translucent layer fills the Box above the content, so the error dialog sits
            // centered over a dimmed screen.
            Column(modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The empty onPress still makes this layer receive presses, so the buttons
                    // underneath cannot be tapped while the dialog is open.
                    detectTapGestures(
                        onPress = {
                            // Disable any touches while the dialog is visible
                        },
                    )
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                    // Closing the dialog only asks the view model to clear
                    // isShowErrorConnectionDialog; the overlay disappears on the next state
                    // emission.
                    ErrorDialogScreen(
                        title = context.getString(R.string.error_connection_text),
                        onCloseEvent = {
                            viewModel?.hideErrorConnectionDialog()
                        }
                    )
            }
        }
    }

    // Handle the device connection
    LaunchedEffect(uiState.value.isConnected) {
        // The effect reruns whenever isConnected changes. It acts only when isConnected is exactly
        // true, it is compared with true so a null value counts as false, and a connection attempt
        // is still marked as in progress.
        if (uiState.value.isConnected == true && uiState.value.isConnecting) {
            viewModel?.enableButtons()
            // If no BLE service is present in the state, the service is not handed over and
            // onDeviceConnected is not called.
            uiState.value.bleService?.let { bleService ->
                sharedViewModel?.setBleService(bleService)
                // Called only after the service has been stored in the shared view model, so the
                // next screen can read it from there.
                onDeviceConnected()
            }
        }
    }

    // Register a BroadcastReceiver to listen for Bluetooth and Location changes
    DisposableEffect(context) {
        // Each handler stores the new flag first and then checks it together with the other two
        // flags.
        val receiver = BluetoothLocationReceiver(
            onBluetoothStateChange = BluetoothStateChangeHandler(
                isBluetoothEnabled = isBluetoothEnabled,
                viewModel = viewModel,
                isAppInForeground = isAppInForeground,
                findDeviceType = findDeviceType,
                isAllPermissionsGranted = isAllPermissionsGranted,
                isLocationEnabled = isLocationEnabled,
                uiState = uiState
            ),
            onLocationStateChange = LocationStateChangeHandler(
                isLocationEnabled = isLocationEnabled,
                viewModel = viewModel,
                isAppInForeground = isAppInForeground,
                findDeviceType = findDeviceType,
                isAllPermissionsGranted = isAllPermissionsGranted,
                isBluetoothEnabled = isBluetoothEnabled,
                uiState = uiState
            )
        )
        // One filter covers both the Bluetooth adapter state change and the location providers
        // change, so a single receiver can route each to its handler.
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // Registering here means later Bluetooth or location changes update the flags and can
        // start a search without recomposition triggering it.
        context.registerReceiver(receiver, intentFilter)
        // Keyed on context. The receiver is unregistered and the search stopped when the screen
        // leaves composition or the context changes, so it is never registered twice.
        BluetoothLocationReceiverDisposable(context, receiver, viewModel)
    }

    // Runs once on first composition; when permissions are already granted nothing is launched
    // here, and the search is left to the foreground effect.
    LaunchedEffect(Unit) {
        if (!haveAllPermissions(context)) {
            launcher.launch(ALL_BLE_PERMISSIONS)
        }
    }

    // Keyed on the foreground flag, so it reruns on every switch; only the switch to true can
    // start a search, and only when all three conditions are met and no search is running.
    LaunchedEffect(isAppInForeground.value) {
        if (isAppInForeground.value
            && isBluetoothStatusOk(isAllPermissionsGranted, isBluetoothEnabled, isLocationEnabled)
            && !uiState.value.isSearching) {
            viewModel?.startSearching(findDeviceType)
        }
    }

    // Passing false leaves this handler disabled, so system back is not intercepted here and
    // onBackClick is reached only through the toolbar button.
    BackHandler(false, onBack = onBackClick)

}

/**
 * Function to handle the bluetooth and location states
 *
 * @param isBluetoothEnabled The state of the bluetooth.
 * @param isLocationEnabled The state of the location.
 * @param isAllPermissionsGranted The state of the permissions.
 * @return The boolean value of the bluetooth and location states.
 */
internal fun isBluetoothStatusOk(
    isAllPermissionsGranted: MutableState<Boolean>,
    isBluetoothEnabled: MutableState<Boolean>,
    isLocationEnabled: MutableState<Boolean>
) = isAllPermissionsGranted.value && isBluetoothEnabled.value && isLocationEnabled.value

/**
 * A null view model makes every view-model call a no-op and uses the default state, so the preview
 * shows a static layout.
 */
@Preview(showBackground = true)
@Composable
fun FindDeviceScreenPreview() {
    BH24Theme {
        FindDeviceScreen(
            viewModel = null,
            isPreview = true,
            sharedViewModel = SharedViewModel()
        )
    }
}

/**
 * The landscape tablet spec shows how the 600dp width cap centers the content on a wide screen.
 */
@Preview(showBackground = true, device = "spec:parent=S7 Tablet,orientation=landscape")
@Composable
fun FindDeviceScreenTabletPreview() {
    BH24Theme {
        FindDeviceScreen(
            viewModel = null,
            isPreview = true,
            sharedViewModel = SharedViewModel()
        )
    }
}
