/*
 * Hosts the first device type's main screen as a navigation destination and forwards each of its
 * actions to a fixed route push on the shared controller, leaving the screen unaware of routes.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM1.main.MainScreen

class MainM1Destination(
        private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        // The four lambdas bind by position to MainScreen's parameters, so their order here
        // decides which action opens which route.
        MainScreen(
                {
                    navController.navigate("m1_find_device")
                },
                {
                    navController.navigate("m1_installation_map")
                },
                {
                    navController.navigate("support")
                },
                {
                    navController.navigate("m1_settings")
                }
        )
    }
}
