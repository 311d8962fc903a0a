package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.Composable

/**
 * Same body as DeviceItemViewPreviewContent; both make the identical DeviceItemView call.
 */
internal val DeviceItemViewSmallPreviewContent: @Composable () -> Unit = {
    DeviceItemView()
}
