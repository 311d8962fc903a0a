package pro.livecode.ext.bh24.compose.deviceM2.device.log

import android.app.Application
import androidx.compose.runtime.Composable
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel

/**
 * Builds its own DeviceSharedViewModel each run; the instance is not shared with
 * DeviceLogScreenPreviewContent or DeviceLogScreenHorizontalPreviewContent.
 */
internal val DeviceLogScreenTabletPreviewContent = @Composable {
    DeviceLogScreen(
        DeviceSharedViewModel(
            Application()
        )
    )
}
