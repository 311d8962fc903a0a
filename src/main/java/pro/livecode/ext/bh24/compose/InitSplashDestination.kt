/*
 * Splash destination that decides, once the splash has finished showing, whether to move on or to
 * ask for location permissions. If permission is already granted, it saves the current location
 * only when location services are on, then passes the controller to afterSplashScreen. Otherwise
 * it launches the permission request with LOCATION_PERMISSIONS.
 */
package pro.livecode.ext.bh24.compose

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.splash.SplashScreen
import pro.livecode.ext.bh24.service.UtilsService

@Composable
fun AnimatedContentScope.InitSplashDestination(
    isLocationPermissionsGranted: MutableState<Boolean>,
    context: Context,
    locationPermissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    SplashScreen(
        onAfterShow = {
            if (isLocationPermissionsGranted.value) {

                if (UtilsService.isLocationEnabled(context)) {
                    UtilsService.saveUserCurrentLocation(context)
                }

                afterSplashScreen(navController)
            } else {
                // This branch does not navigate; it only starts the launcher.
                locationPermissionsLauncher.launch(LOCATION_PERMISSIONS)
            }
        }
    )
}
