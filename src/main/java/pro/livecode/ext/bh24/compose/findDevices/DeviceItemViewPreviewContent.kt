/*
 * Wraps a no-argument DeviceItemView call in a stored composable lambda.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.Composable

internal val DeviceItemViewPreviewContent: @Composable () -> Unit = {
    DeviceItemView()
}
