/*
 * Callback that pushes m1_device with default options, keeping the current entry beneath it.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

internal class NavigateToM1DeviceAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = "m1_device")
    }
}
