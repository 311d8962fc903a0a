/*
 * Wraps a push of the "m1_sync_data" route as a no-argument function value.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

class NavigateToM1SyncData(
        private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("m1_sync_data")
    }
}
