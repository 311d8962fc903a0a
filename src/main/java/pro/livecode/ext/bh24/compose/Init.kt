package pro.livecode.ext.bh24.compose

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.animation.EnterTransition
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlin.jvm.internal.Ref
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.dialog.CustomDialogHelpers
import pro.livecode.ext.bh24.compose.selectDevice.SelectDeviceScreen
import pro.livecode.ext.bh24.data.SubscriptionStatus
import pro.livecode.ext.bh24.entity.DeviceDataEntity
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.receiver.UserLocationReceiver
import pro.livecode.ext.bh24.service.ApiService
import pro.livecode.ext.bh24.service.DeviceDataSyncService
import pro.livecode.ext.bh24.service.LocalStorageService
import pro.livecode.ext.bh24.service.UtilsService
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * Only fine location is requested. haveLocationPermissions is true only when every entry in this
 * array is granted.
 */
val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun haveLocationPermissions(context: Context): Boolean =
    LOCATION_PERMISSIONS.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

@Composable
fun Init(sharedViewModel: SharedViewModel = viewModel()) {
    val navigation = rememberNavController()
    val context = LocalContext.current
    // Seeded once from the current grant state. After that it changes only in the permission
    // result callback.
    val havePermissions = remember { mutableStateOf(haveLocationPermissions(context)) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        havePermissions.value = permissions.isNotEmpty() && permissions.values.all { it }

        // Store user current location in storage
        if (
            havePermissions.value &&
            UtilsService.isLocationEnabled(context)
        ) {
            UtilsService.saveUserCurrentLocation(context)
        }

        // Navigation continues whether or not permission was granted, so the app runs without a
        // saved location.
        afterSplashScreen(navigation)
    }
    // Assigned when a row is opened on "m1_sync_data" or "m1_installation_map" and read by
    // "m1_data_detail". Kept in the saved state, so the opened record survives the activity
    // being recreated.
    val selectedDeviceDataEntity = rememberSaveable { Ref.ObjectRef<DeviceDataEntity>() }

    NavHost(
        navigation,
        "splash",
        enterTransition = { EnterTransition.None },
        exitTransition = NavExitTransition,
        builder = {
            composable("splash") {
                InitSplashDestination(havePermissions, context, permissionLauncher, navigation, it)
            }

            composable("selectDeviceTypeWithBack") { SelectDeviceTypeWithBackContent(context, navigation)(this, it) }
            composable("selectDeviceType") { SelectDeviceTypeContent(context, navigation)(this, it) }

            composable("auth") { AuthDestination(navigation)(this, it) }

            composable("m1_main") { MainM1Destination(navigation)(this, it) }

            composable("m2_main") { MainM2Destination(navigation)(this, it) }
            composable("m2_device") { M2DeviceContent(sharedViewModel, navigation)(this, it) }

            composable("m1_device") { M1DeviceContent(sharedViewModel, navigation)(this, it) }

            composable("m1_settings") { M1SettingsContent(navigation, it) }
            composable("m2_settings") { M2SettingsDestination(navigation)(this, it) }
            composable("references") { InitReferencesDestination(navigation, it) }
            composable("m1_profile") { InitProfileDestination(navigation, it) }
            composable("m1_sync_data") { InitSynchronizationDestination(navigation, selectedDeviceDataEntity, it) }
            composable("m1_installation_map") { InstallationMapContent(navigation, selectedDeviceDataEntity)(this, it) }
            composable("m1_data_detail") { InitDetailDataDestination(selectedDeviceDataEntity, navigation, it) }
            composable("support") { SupportDestination(navigation)(this, it) }

            composable("m1_find_device") { M1FindDeviceContent(sharedViewModel, navigation)(this, it) }
            composable("m2_find_device") { M2FindDeviceContent(sharedViewModel, navigation)(this, it) }
        }
    )

    // Get the current user
    LaunchedEffect(Unit) {
        // Move to the next screen if user userToken already existed
        if (LocalStorageService.getUserToken() != null) {
            ApiService.getUser {
                // A subscription in GRACE status ends the session. The user is sent to "auth" with
                // the whole back stack cleared, the stored token is dropped, and the dialog text
                // gets 30 put in place of the EXPIRED_DAYS placeholder.
                if (SubscriptionStatus.Status.GRACE == it?.body()?.subscription?.status) {
                    navigation.navigate("auth", AfterSplashScreenOptions)
                    LocalStorageService.removeUserToken()
                    CustomDialogHelpers().showAlertDialog(
                        context,
                        context.getString(R.string.plan_expired).replace("EXPIRED_DAYS", "30")
                    )
                } else if (it?.code() == 401) {
                    UserProfileResponseHandler(context, navigation)(it)
                } else {
                    // Runs while the splash screen may still be shown, so it can race with
                    // afterSplashScreen. launchSingleTop keeps a second navigate to the route
                    // already on top from stacking a copy.
                    navigation.navigate(
                        when (LocalStorageService.getSelectedDeviceType()) {
                            // Only a stored M2 type leads to "m2_main"; any other value, including
                            // none, leads to "m1_main".
                            DeviceType.M2.toString() -> "m2_main"
                            else -> "m1_main"
                        },
                        {
                            // Removing "splash" inclusively means back from the main screen leaves
                            // the app instead of returning to the splash screen.
                            popUpTo("splash") {
                                inclusive = true
                            }
                            launchSingleTop = true
                        }
                    )
                }
            }
        }
    }

    // Listen for location provider changes
    DisposableEffect(context) {
        // The location is saved again when the location provider is switched on, but only if
        // permission is still held.
        val locationReceiver = UserLocationReceiver(LocationChangeHandler(havePermissions, context))

        // Register receiver to listen update on user location changed
        val filter = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // Keyed on context, so a new context unregisters the old receiver in onDispose and
        // registers a fresh one.
        context.registerReceiver(locationReceiver, filter)

        // Unregister the receiver when the effect leaves the composition
        UserLocationReceiverDisposable(context, locationReceiver)
    }
}

@Composable
internal fun selectDeviceType(
    context: Context,
    navController: NavHostController,
    backStackAvailable: Boolean
) {
    SelectDeviceScreen(
        withBackButton = backStackAvailable,
        onDeviceSelect = { deviceType ->
            // Clear user data on user select change device type
            LocalStorageService.clearUserData()

            // Stop the data sync worker
            DeviceDataSyncService.stopWorker(context)

            when (deviceType) {
                // M1 needs a login, so it goes to "auth". M2 opens its main screen directly with
                // no token check.
                DeviceType.M1 -> {
                    LocalStorageService.setSelectedDeviceType(deviceType.toString())
                    // Drops the chooser and all before it, so back from the next screen does not
                    // return to it.
                    navController.navigate("auth", M1SelectedNavOptions)
                }

                DeviceType.M2 -> {
                    LocalStorageService.setSelectedDeviceType(deviceType.toString())
                    navController.navigate("m2_main", M2SelectedNavOptions)
                }

                else -> {}
            }
        },
        onBackClick = { navController.navigateUp() }
    )
}

/**
 * Picks the first real screen. Stored M1 goes to main only with a user token, otherwise to "auth".
 * Stored M2 goes to main. No stored type goes to the chooser. Splash is always removed from the
 * back stack.
 */
internal fun afterSplashScreen(
    navigation: NavHostController
) {
    val deviceType = LocalStorageService.getSelectedDeviceType()

    navigation.navigate(
        when {
            (deviceType == DeviceType.M1.toString()) -> {
                if (LocalStorageService.getUserToken() != null) {
                    "m1_main"
                } else {
                    "auth"
                }
            }

            (deviceType == DeviceType.M2.toString()) -> "m2_main"
            else -> "selectDeviceType"
        },
        AfterSplashScreenOptions
    )
}

@Preview(showBackground = true)
@Composable
fun InitPreview() {
    // Init() with no arguments gets its SharedViewModel from viewModel(), so the preview needs no
    // setup.
    BH24Theme {
        Init()
    }
}
