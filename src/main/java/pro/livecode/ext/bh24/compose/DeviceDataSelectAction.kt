/*
 * Selection handler that stores the chosen entity in the shared Ref holder and then opens the
 * "m1_data_detail" route. The store must come before the navigate call, because the detail
 * destination reads that holder when it is shown.
 */
package pro.livecode.ext.bh24.compose

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import pro.livecode.ext.bh24.entity.DeviceDataEntity

class DeviceDataSelectAction(

    private val selectedDeviceDataEntity: Ref.ObjectRef<DeviceDataEntity>,

    private val navController: NavHostController

) : (DeviceDataEntity) -> Unit {

    override fun invoke(deviceDataEntity: DeviceDataEntity) {

        selectedDeviceDataEntity.element = deviceDataEntity

        navController.navigate(
            route = "m1_data_detail"
        )

    }

}
