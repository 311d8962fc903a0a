/*
 * Renders the authentication screen as a navigation destination and turns its two callbacks into
 * route changes on the injected controller, so the screen itself never touches navigation.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM1.auth.AuthScreen

class AuthDestination(
        private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        AuthScreen(
                onSuccessfulAuth = {
                    navController.navigate("m1_main") {
                        // Popping up to 0 inclusively clears the whole back stack, so back from
                        // the main screen cannot return to sign-in.
                        popUpTo(0) {
                            inclusive = true
                        }
                        // Avoids stacking a second main screen if the success callback fires
                        // twice.
                        launchSingleTop = true
                    }
                },
                onChangeDeviceType = {
                    navController.navigate("selectDeviceTypeWithBack")
                }
        )
    }
}
