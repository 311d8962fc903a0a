package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.Composable

/**
 * Same arguments as FindDevicesScreenLambda6, so both make the same FindDeviceScreen call.
 */
internal val FindDevicesScreenLambda7: @Composable () -> Unit = {
    FindDeviceScreen(permissionState = null, blePermissionEnabled = true)
}
