/*
 * Declares four design-time previews that each render a device-information preview content
 * composable inside BH24Theme, differing only in target device, font scale and system UI options.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Preview(name = "Portrait / Phone", showBackground = true, showSystemUi = true)
@Composable
fun DeviceInformationScreenPreview() {
  // Each preview wraps its content in BH24Theme, so the layout is drawn under that theme rather
  // than bare defaults.
  BH24Theme {
    DeviceInformationScreenPreviewContent()
  }
}

@Preview(
  name = "Portrait / Small Screen Emulator", device = Devices.AUTOMOTIVE_1024p,
  showBackground = true, showSystemUi = true
)
@Composable
fun DeviceInformationScreenSmallPreview() {
  BH24Theme {
    DeviceInformationScreenSmallPreviewContent()
  }
}

/**
 * Font scale 0.5 draws text at half its normal size on the 1024p automotive device, with no
 * background or system bars.
 */
@Preview(name = "Landscape", device = Devices.AUTOMOTIVE_1024p, fontScale = 0.5f)
@Composable
fun DeviceInformationScreenHorizontalPreview() {
  BH24Theme {
    DeviceInformationScreenHorizontalPreviewContent()
  }
}

/**
 * Only the device is set, so this preview draws no background or system bars.
 */
@Preview(device = Devices.TABLET)
@Composable
fun DeviceInformationScreenTabletPreview() {
  BH24Theme {
    DeviceInformationScreenTabletPreviewContent()
  }
}
