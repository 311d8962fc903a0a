/*
 * Wraps a push of the "references" route as a no-argument function value.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

class NavigateToReferences(
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("references")
    }
}
