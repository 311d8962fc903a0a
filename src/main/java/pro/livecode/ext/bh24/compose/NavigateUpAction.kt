/*
 * Exposes the controller's up navigation as a plain no-argument function value.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

class NavigateUpAction(
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
