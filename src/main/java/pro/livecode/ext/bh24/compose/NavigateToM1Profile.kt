/*
 * Wraps a push of the "m1_profile" route as a no-argument function value.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

class NavigateToM1Profile(
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("m1_profile")
    }
}
