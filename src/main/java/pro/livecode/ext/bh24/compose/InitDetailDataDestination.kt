/*
 * Detail destination that shows the entity last stored in the shared Ref holder, so callers must
 * write element before they navigate to "m1_data_detail". The select action and the
 * synchronization destination both do this. Back navigates up, and backStackEntry is accepted but
 * never read.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import pro.livecode.ext.bh24.compose.deviceM1.detailData.DetailDataScreen
import pro.livecode.ext.bh24.entity.DeviceDataEntity

@Composable
fun AnimatedContentScope.InitDetailDataDestination(
    selectedDeviceDataEntity: Ref.ObjectRef<DeviceDataEntity>,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    DetailDataScreen(
        deviceDataEntity = selectedDeviceDataEntity.element,
        onBackClick = { navController.navigateUp() },
    )
}
