/*
 * Route body for the M2 device screen: it shows the M2 DeviceNavigationView, backed by the shared
 * view model.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM2.device.navigation.DeviceNavigationView

internal class M2DeviceContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(animated: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DeviceNavigationView(
            sharedViewModel = sharedViewModel,
            onBackClick = ClearBleToM2MainAction(
                sharedViewModel = sharedViewModel,
                navController = navController,
            ),
        )
    }
}
