/*
 * Route body for the M1 device screen: it shows the M1 DeviceNavigationView, backed by the shared
 * view model.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM1.device.navigation.DeviceNavigationView

internal class M1DeviceContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(animated: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DeviceNavigationView(
            sharedViewModel = sharedViewModel,
            onBackClick = ClearBleToM1MainAction(
                sharedViewModel = sharedViewModel,
                navController = navController,
            )
        )
    }
}
