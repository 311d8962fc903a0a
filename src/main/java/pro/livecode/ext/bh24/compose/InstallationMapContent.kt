/*
 * Route body for the installation map: it renders InstallationMapScreen and wires its back and
 * detail-info callbacks to action objects built from the one navigation controller this class
 * holds.
 */
package pro.livecode.ext.bh24.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import pro.livecode.ext.bh24.compose.deviceM1.installationMap.InstallationMapScreen
import pro.livecode.ext.bh24.entity.DeviceDataEntity

/**
 * selectedDeviceDataEntity is a mutable box handed on to DeviceDataSelectAction as the same
 * reference, so whatever is stored in it is seen by every holder of that box.
 */
internal class InstallationMapContent(
    private val navController: NavHostController,
    private val selectedDeviceDataEntity: Ref.ObjectRef<DeviceDataEntity>,
) {
    @Composable
    operator fun invoke(animated: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        InstallationMapScreen(
            onBackClick = DeviceDataBackAction(navController = navController),
            onDetailInfoClick = DeviceDataSelectAction(
                selectedDeviceDataEntity = selectedDeviceDataEntity,
                navController = navController,
            ),
        )
    }
}
