/*
 * Back handler that first clears the BLE service in the shared view model, then opens m2_main.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

internal class ClearBleToM2MainAction(
    private val sharedViewModel: SharedViewModel,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        sharedViewModel.clearBleService()
        navController.navigate(route = "m2_main", builder = M2MainNavOptions)
    }
}
