/*
 * References destination that shows ReferencesScreen and navigates up one level when its back
 * button is pressed; backStackEntry is accepted but unused.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.references.ReferencesScreen

@Composable
fun AnimatedContentScope.InitReferencesDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    ReferencesScreen(
        onBackClick = { navController.navigateUp() }
    )
}
