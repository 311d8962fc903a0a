/*
 * Hosts the second device type's main screen as a destination and maps each of its actions to a
 * route push on the shared controller.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class MainM2Destination(
        private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        // The three lambdas bind by position, so their order decides which action reaches find
        // device, support or settings.
        pro.livecode.ext.bh24.compose.deviceM2.main.MainScreen(
                {
                    navController.navigate("m2_find_device")
                },
                {
                    navController.navigate("support")
                },
                {
                    navController.navigate("m2_settings")
                }
        )
    }
}
