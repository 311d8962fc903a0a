/*
 * Route body for the device search, fixed to M2 devices; FindDeviceScreen reports back presses and
 * connections through the two actions passed here.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.findDevices.FindDeviceScreen
import pro.livecode.ext.bh24.enums.DeviceType

internal class M2FindDeviceContent(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(animated: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FindDeviceScreen(
            sharedViewModel = sharedViewModel,
            findDeviceType = DeviceType.M2,
            onBackClick = M2NavigateUpAction(navController = navController),
            onDeviceConnected = NavigateToM2DeviceAction(navController = navController),
        )
    }
}
