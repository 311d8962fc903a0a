/*
 * Synchronization destination where back navigates up. Choosing detail info for an entity writes
 * that entity into the shared Ref holder before opening "m1_data_detail", the same order
 * DeviceDataSelectAction uses, because the detail destination reads element when it is shown.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import pro.livecode.ext.bh24.compose.deviceM1.synchronization.SynchronizationScreen
import pro.livecode.ext.bh24.entity.DeviceDataEntity

@Composable
fun AnimatedContentScope.InitSynchronizationDestination(
    navController: NavHostController,
    selectedDeviceDataEntity: Ref.ObjectRef<DeviceDataEntity>,
    backStackEntry: NavBackStackEntry
) {
    SynchronizationScreen(
        onBackClick = { navController.navigateUp() },
        onDetailInfoClick = {
            selectedDeviceDataEntity.element = it
            navController.navigate("m1_data_detail")
        }
    )
}
