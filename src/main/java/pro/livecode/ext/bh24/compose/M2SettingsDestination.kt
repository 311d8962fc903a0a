package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM2.settings.SettingsScreen

class M2SettingsDestination(
        private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        // onChangeLocale pops this entry before navigating, so the stack holds one "m2_settings" rather
        // than one extra copy per reload. Reversing the two calls would pop the new screen
        // instead.
        SettingsScreen(
                onBackClick = {
                    navController.navigateUp()
                },
                onReferencesClick = {
                    navController.navigate("references")
                },
                onChangeLocale = {
                    // Re-open the settings screen so it shows fresh data
                    navController.popBackStack()
                    navController.navigate("m2_settings")
                },
                onChangeDeviceType = {
                    navController.navigate("selectDeviceTypeWithBack")
                }
        )
    }
}
