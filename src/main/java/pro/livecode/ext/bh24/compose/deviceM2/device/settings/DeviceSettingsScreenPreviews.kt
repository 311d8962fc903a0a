package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * These previews differ only in device, so a fresh view model and the no-op callbacks isolate
 * layout changes caused by screen size. Each run builds a new DeviceSharedViewModel over a directly
 * constructed Application, not the running app's instance.
 */
@Preview(device = Devices.TABLET, showBackground = true, showSystemUi = true, name = "Tablet")
@Composable
fun DeviceSettingsScreenPreview() {
    // Wrapping in BH24Theme renders the preview with the app theme.
    BH24Theme {
        DeviceSettingsScreen(DeviceSharedViewModel(Application()))
    }
}
@Preview(device = Devices.PIXEL_6, showBackground = true, showSystemUi = true, name = "Mobile")
@Composable
fun DeviceSettingsScreenHorizontalPreview() {
    BH24Theme {
        DeviceSettingsScreen(DeviceSharedViewModel(Application()))
    }
}

@Preview(device = Devices.PIXEL_TABLET, showBackground = true, showSystemUi = true, name = "7 inch table")
@Composable
fun DeviceSettingsScreenTabletPreview() {
    BH24Theme {
        DeviceSettingsScreen(DeviceSharedViewModel(Application()))
    }
}
