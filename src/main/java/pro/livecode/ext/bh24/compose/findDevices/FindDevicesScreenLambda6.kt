package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.Composable

/**
 * Calls FindDeviceScreen with a null permissionState and blePermissionEnabled set to true.
 */
internal val FindDevicesScreenLambda6: @Composable () -> Unit = {
    FindDeviceScreen(permissionState = null, blePermissionEnabled = true)
}
