/*
 * Profile destination that wires the ProfileScreen callbacks: back navigates up one level, and
 * logout navigates to the "auth" route after every earlier entry is discarded.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.deviceM1.profile.ProfileScreen

@Composable
fun AnimatedContentScope.InitProfileDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    ProfileScreen(
        onBackClick = {
            navController.navigateUp()
        },
        onLogoutClick = {
            // Clear the whole back stack so the user cannot return after logging out
            navController.navigate("auth") {
                popUpTo(0) { inclusive = true }
                // Single-top stops a second copy of auth from being stacked when auth is already
                // the top entry.
                launchSingleTop = true
            }
        }
    )
}
