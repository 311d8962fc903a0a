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
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import pro.livecode.ext.bh24.compose.selectDevice.SelectDeviceScreen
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
        havePermissions.value = permissions.values.all { it }

        // Store user current location in storage
        if (
            havePermissions.value &&
            UtilsService.isLocationEnabled(context)
        ) {
            UtilsService.saveUserCurrentLocation(context)
        }

        // Navigation continues whether or not permission was granted, so the app runs without a
        // saved location.
        initAfterSplashScreen(navigation)
    }
    // Assigned only when a row is opened on "m1_sync_data". "m1_data_detail" and
    // "m1_installation_map" read it, and Kotlin throws UninitializedPropertyAccessException if it
    // is read before any assignment.
    lateinit var selectedDeviceDataEntity: DeviceDataEntity

    NavHost(
        navigation,
        "splash",
        enterTransition = { EnterTransition.None },
        exitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left
            )
        },
        builder = {
            composable("splash") {
                SplashScreen(
                    {
                        // The request is also launched when permission is held but location is
                        // off. The result callback then saves the location only if both conditions
                        // hold.
                        if (!havePermissions.value || !UtilsService.isLocationEnabled(context)) {
                            permissionLauncher.launch(LOCATION_PERMISSIONS)
                        } else {
                            UtilsService.saveUserCurrentLocation(context)
                            initAfterSplashScreen(navigation)
                        }
                    }
                )
            }

            composable("selectDeviceTypeWithBack") {
                // Same chooser as "selectDeviceType", but reached from the main screens, so it
                // shows a back action.
                selectDeviceType(context, navigation, true)
            }
            composable("selectDeviceType") {
                // Reached from initAfterSplashScreen when no device type is stored, so it has no
                // back action.
                selectDeviceType(context, navigation, false)
            }

            composable("auth") {
                AuthM1Screen(
                    { qrCodeResult, onSuccess ->
                        AuthService.login(navigation, qrCodeResult, onSuccess)
                    }
                )
            }

            composable("m1_main") {
                MainM1Screen(
                    onChangeSelectedDeviceType = {
                        navigation.navigate("selectDeviceTypeWithBack", { launchSingleTop = true })
                    },
                    onNavigateReferences = {
                        navigation.navigate("references", { launchSingleTop = true })
                    },
                    onNavigateSync = {
                        navigation.navigate("m1_find_device", { launchSingleTop = true })
                    },
                    onNavigateToProfile = {
                        navigation.navigate("m1_profile", { launchSingleTop = true })
                    },
                    onLogoutSuccess = { navigation.navigate("auth", { launchSingleTop = true }) }
                )
            }
            composable("m2_main") {
                MainM2Screen(
                    onChangeSelectedDeviceType = {
                        navigation.navigate("selectDeviceTypeWithBack", { launchSingleTop = true })
                    },
                    onNavigateReferences = {
                        navigation.navigate("references", { launchSingleTop = true })
                    },
                    onNavigateSync = {
                        navigation.navigate("m2_find_device", { launchSingleTop = true })
                    },
                    onNavigateSettings = {
                        navigation.navigate("m2_settings", { launchSingleTop = true })
                    },
                    onNavigateSupports = {
                        navigation.navigate("support", { launchSingleTop = true })
                    },
                    onNavigateLogs = {}
                )
            }

            composable("support") {
                SupportScreen(
                    onBackScreen = { navigation.navigateUp() }
                )
            }

            composable("m2_settings") {
                SettingsM2Screen(
                    onBackScreen = {
                        navigation.navigate("m2_main", { launchSingleTop = true })
                    }
                )
            }

            composable("m1_settings") {
                SettingsM1Screen(
                    onNavigateBack = {
                        navigation.navigate("m1_main", { launchSingleTop = true })
                    }
                )
            }

            composable("m1_sync_data") {
                SyncDataM1Screen(
                    onBackScreen = { navigation.navigateUp() },
                    onNavigateDataDetail = {
                        selectedDeviceDataEntity = it
                        navigation.navigate("m1_data_detail")
                    }
                )
            }

            composable("m1_data_detail") {
                M1DataDetailScreen(
                    selectedDeviceDataEntity,
                    { navigation.navigateUp() }
                )
            }

            composable("references") {
                ReferencesScreen(
                    onBackScreen = { navigation.navigate("m1_main", { launchSingleTop = true }) }
                )
            }

            composable("m1_profile") {
                val context = LocalContext.current
                ProfileM1Screen(
                    onChangePassword = { firstName, lastName ->
                        ApiService.updateUser(
                            context,
                            firstName,
                            lastName,
                            { user ->
                                UtilsService.setLoggedInUser(user, context)
                                // The returned user is stored locally before leaving, so the
                                // settings screen reads the updated names.
                                navigation.navigate("m1_settings", { launchSingleTop = true })
                            },
                            {}
                        )
                    },
                    onBackScreen = {
                        navigation.navigate("m1_settings", { launchSingleTop = true })
                    }
                )
            }

            composable("m1_installation_map") {
                val context = LocalContext.current
                InstallationMapScreen(
                    selectedDeviceDataEntity,
                    { latitude, longitude, onFailure ->
                        ApiService.updateDeviceInfo(
                            context,
                            selectedDeviceDataEntity.deviceCreationId.toString(),
                            latitude,
                            longitude,
                            {
                                // The device's coordinates changed on the server, so both the
                                // nearby list and the map are refreshed before returning to sync.
                                MainM1ScreenViewModel.refreshNearbyItems()
                                MainM2ScreenViewModel.refreshMap()
                                navigation.navigate(
                                    "m1_sync_data",
                                    { launchSingleTop = true }
                                )
                            },
                            {
                                // Lets the map screen react to a failed update, for example by
                                // staying open.
                                onFailure()
                            }
                        )
                    },
                    { navigation.navigate("m1_profile", { launchSingleTop = true }) },
                    {
                        navigation.navigate("m1_sync_data", { launchSingleTop = true })
                    }
                )
            }
            composable("m1_find_device") {
                FindDeviceScreen(
                    { onUpdateBle ->
                        SyncDataS11Service.prepareFindDeviceTypeMS11(sharedViewModel, MAX_DISTANCE) {
                            if (it.isNotEmpty()) {
                                SyncDataS11Service.setCloseableDevices(it)

                                // onUpdateBle reports success and how many devices were kept, so
                                // the screen can show the count.
                                onUpdateBle(true, it.size)
                            } else {
                                // onUpdateBle's Boolean result decides what happens when nothing
                                // is found. If it returns false, navigation moves on to the
                                // installation map instead of staying on the search screen.
                                if (!onUpdateBle(false, 0)) {
                                    navigation.navigate(
                                        "m1_installation_map",
                                        { launchSingleTop = true }
                                    )
                                }
                            }
                        }
                    },
                    {
                        // Exactly one device found means it is preselected and the sync screen
                        // opens. Zero or several devices lead to the installation map instead,
                        // with no device preselected.
                        if (
                            SyncDataS11Service.bleDevicesFound?.size == 1
                        ) {
                            SyncDataM1ScreenViewModel.selectedDevice.value =
                                SyncDataS11Service.bleDevicesFound
                                    ?.toList()?.first()
                        }

                        navigation.navigate(
                            if (SyncDataS11Service.bleDevicesFound?.size == 1) {
                                "m1_sync_data"
                            } else {
                                "m1_installation_map"
                            },
                            { launchSingleTop = true }
                        )
                    }
                )
            }

            composable("m2_find_device") {
                FindDeviceScreen(
                    { onUpdateBle ->
                        sharedViewModel.setBleDevices(null)
                        SyncDataS22Service.prepareFindDeviceTypeMs22(
                            sharedViewModel,
                            type = MAX_DISTANCE
                        ) {
                            if (it.isNotEmpty()) {
                                SyncDataS22Service.setCloseableDevices(it)
                                onUpdateBle(true, it.size)
                            } else {
                                // Same rule as the M1 search: with no devices and a false result
                                // from onUpdateBle, go to the device screen.
                                if (!onUpdateBle(false, 0)) {
                                    navigation.navigate(
                                        "m2_device",
                                        { launchSingleTop = true }
                                    )
                                }
                            }
                        }
                    },
                    {
                        navigation.navigate(
                            "m2_device",
                            { launchSingleTop = true }
                        )
                    }
                )
            }

            composable("m2_device") {
                M2DeviceScreen(
                    sharedViewModel = sharedViewModel,
                    onBackScreen = { navigation.navigateUp() },
                    onAddNeType = {
                        navigation.navigate(
                            "m2_find_device",
                            { launchSingleTop = true }
                        )
                    }
                )
            }

            composable("m1_device") {
                M1DeviceScreen(
                    sharedViewModel,
                    {
                        navigation.navigate(
                            "m1_find_device",
                            { launchSingleTop = true }
                        )
                    },
                    { navigation.navigateUp() }
                )
            }
        }
    )

    // Get the current user
    LaunchedEffect(Unit) {
        // Move to the next screen if user userToken already existed
        if (LocalStorageService.getUserToken() != null) {
            ApiService.getUser {
                // A subscription in GRACE status ends the session. The user is sent to "auth", the
                // stored token is dropped, and the dialog text gets 30 put in place of the
                // EXPIRED_DAYS placeholder.
                if (SubscriptionStatus.Status.GRACE == it.subscription?.status) {
                    navigation.navigate("auth")
                    LocalStorageService.removeUserToken()
                    CustomDialogHelpers().showAlertDialog(
                        context,
                        context.getString(R.string.plan_expired).replace("EXPIRED_DAYS", "30")
                    )
                } else {
                    // Runs while the splash screen may still be shown, so it can race with
                    // initAfterSplashScreen. launchSingleTop keeps a second navigate to the route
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
        val locationReceiver = UserLocationReceiver { isLocationEnabled ->
            if (havePermissions.value && isLocationEnabled) {
                UtilsService.saveUserCurrentLocation(context)
            }
        }

        // Register receiver to listen update on user location changed
        val filter = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // Keyed on context, so a new context unregisters the old receiver in onDispose and
        // registers a fresh one.
        context.registerReceiver(locationReceiver, filter)

        // Unregister the receiver when the effect leaves the composition
        onDispose {
            // Every registration must be matched by this call; otherwise the receiver outlives the
            // composition.
            context.unregisterReceiver(locationReceiver)
        }
    }
}

@Composable
private fun selectDeviceType(
    context: Context,
    navigation: NavHostController,
    withPopup: Boolean
) {
    SelectDeviceScreen(
        hasPopBack = withPopup,
        onChoice = { deviceType ->
            // Clear user data on user select change device type
            LocalStorageService.clearUserData()

            // Stop the data sync worker
            DeviceDataSyncService.stopWorker(context)

            when (deviceType) {
                // M1 needs a login, so it goes to "auth". M2 opens its main screen directly with
                // no token check.
                DeviceType.M1 -> {
                    LocalStorageService.setSelectedDeviceType(deviceType.toString())
                    navigation.navigate("auth", {
                        // Drops the first-run chooser so back from the next screen does not return
                        // to it.
                        popUpTo("selectDeviceType") {
                            inclusive = true
                        }
                        launchSingleTop = true
                    })
                }

                DeviceType.M2 -> {
                    LocalStorageService.setSelectedDeviceType(deviceType.toString())
                    navigation.navigate("m2_main", {
                        popUpTo("selectDeviceType") {
                            inclusive = true
                        }
                        launchSingleTop = true
                    })
                }

                else -> {}
            }
        },
        onBackScreen = { navigation.navigateUp() }
    )
}

/**
 * Picks the first real screen. Stored M1 goes to main only with a user token, otherwise to "auth".
 * Stored M2 goes to main. No stored type goes to the chooser. Splash is always removed from the
 * back stack.
 */
private fun initAfterSplashScreen(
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
        {
            popUpTo("splash") {
                inclusive = true
            }
            launchSingleTop = true
        }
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
