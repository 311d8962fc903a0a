/*
 * Renders DeviceLogScreen for the default preview.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.log

import android.app.Application
import androidx.compose.runtime.Composable
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel

internal val DeviceLogScreenPreviewContent = @Composable {
    // The Application and view model are built inline and not remembered, so each composition
    // starts fresh.
    DeviceLogScreen(
        DeviceSharedViewModel(
            Application()
        )
    )
}
