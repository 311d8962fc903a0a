/*
 * Back handler object that pops the navigation stack one level each time it is invoked.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController

class DeviceDataBackAction(

    private val navController: NavHostController

) : () -> Unit {

    override fun invoke() {
        navController.navigateUp()
    }

}
