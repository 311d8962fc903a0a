/*
 * Callback that goes up one level with navigateUp, packaged as a reusable function object.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

internal class M1NavigateUpAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
