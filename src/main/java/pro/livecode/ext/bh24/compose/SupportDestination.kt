/*
 * Shows the support screen as a destination whose only action leaves it.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pro.livecode.ext.bh24.compose.support.SupportScreen

class SupportDestination(
        private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry
    ) {
        SupportScreen(
                {
                    // Returns to whichever screen opened support, since both main screens push
                    // this route.
                    navController.navigateUp()
                }
        )
    }
}
