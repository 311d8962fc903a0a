package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.ui.theme.BH24Theme

/**
 * These previews differ only in device, so the default VehicleInfo and no-op callbacks isolate
 * layout changes caused by screen size.
 */
@Preview(device = Devices.TABLET, showBackground = true, showSystemUi = true, name = "Tablet")
@Composable
fun VehicleInformationScreenPreview() {
    // Wrapping in BH24Theme renders the preview with the app theme.
    BH24Theme {
        VehicleInformationScreen(
            VehicleInfo(),
            {}, {}) {}
    }
}
@Preview(device = Devices.PIXEL_6, showBackground = true, showSystemUi = true, name = "Mobile")
@Composable
fun VehicleInformationScreenHorizontalPreview() {
    BH24Theme {
        VehicleInformationScreen(
            VehicleInfo(),
            {}, {}) {}
    }
}

@Preview(device = Devices.PIXEL_TABLET, showBackground = true, showSystemUi = true, name = "7 inch table")
@Composable
fun VehicleInformationScreenTabletPreview() {
    BH24Theme {
        VehicleInformationScreen(
            VehicleInfo(),
            {}, {}) {}
    }
}
