/*
 * Renders DeviceLogScreen for a horizontal preview.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

import android.app.Application
import androidx.compose.runtime.Composable
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel

internal val DeviceLogScreenHorizontalPreviewContent = @Composable {
    // Each time this lambda composes, it builds a new Application and view model without
    // remembering them, so no state carries over.
    DeviceLogScreen(
        DeviceSharedViewModel(
            Application()
        )
    )
}
