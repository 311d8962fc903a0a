package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.Composable

/**
 * Same body as DeviceItemViewLambda1; both make the identical DeviceItemView call.
 */
internal val DeviceItemViewLambda2: @Composable () -> Unit = {
    DeviceItemView()
}
