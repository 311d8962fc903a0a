package pro.livecode.ext.bh24.compose.deviceM1.device.information

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.state.DeviceInformationViewState
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun DeviceInformationScreenPreview() {
    BH24Theme {
        DeviceInformationScreen(previewDeviceInformationViewState)
    }
}

/**
 * Only the width is fixed, so this checks a very narrow screen while the height follows the
 * content.
 */
@Preview(
    name = "Small",
    widthDp = 100,
)
@Composable
fun DeviceInformationScreenSmallPreview() {
    BH24Theme {
        DeviceInformationScreen(previewDeviceInformationViewState)
    }
}

/**
 * Landscape size, 720 by 480 dp.
 */
@Preview(
    name = "Horizontal",
    widthDp = 720,
    heightDp = 480,
)
@Composable
fun DeviceInformationScreenHorizontalPreview() {
    BH24Theme {
        DeviceInformationScreen(previewDeviceInformationViewState)
    }
}

@Preview(
    name = "Tablet",
    widthDp = 1280,
    heightDp = 800,
)
@Composable
fun DeviceInformationScreenTabletPreview() {
    BH24Theme {
        DeviceInformationScreen(previewDeviceInformationViewState)
    }
}

/**
 * One shared state feeds every preview, so they differ only in size; all four flags are true so
 * every indicator is drawn.
 */
private val previewDeviceInformationViewState = DeviceInformationViewState(
    deviceName = "BeamerHead24",
    versionNumberApp = "5.33.0",
    versionNumberSDK = "2.1.0",
    wifi = true,
    bluetooth = true,
    battery = true,
    brightness = true,
)
