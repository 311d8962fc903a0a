/*
 * Supplies Android Studio previews of VehicleInformationScreen at a fixed square size, on a Nexus
 * 10 device and on the default device, in car and normal UI modes. Each preview builds its own
 * DeviceSharedViewModel, so no state is shared between renders.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.vehicleInformation

import android.app.Application
import android.content.res.Configuration.UI_MODE_TYPE_CAR
import android.content.res.Configuration.UI_MODE_TYPE_NORMAL
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.ui.theme.BH24Theme

// Preview composables that render the screen inside the app theme.

@Preview(heightDp = 600, widthDp = 600)
@Composable
fun VehicleInformationScreenPreview() {
    // Renders on a bare 600 by 600 dp canvas, without system bars.
    BH24Theme {
        VehicleInformationScreen(
            viewModel = DeviceSharedViewModel(Application())
        )
    }
}

/**
 * The stacked annotations give three renders of one function: car mode, car mode with a
 * background, and normal mode, for side-by-side comparison.
 */
@Preview(device = Devices.NEXUS_10, showSystemUi = true, uiMode = UI_MODE_TYPE_CAR)
@Preview(device = Devices.NEXUS_10, showSystemUi = true, uiMode = UI_MODE_TYPE_CAR, showBackground = true)
@Preview(device = Devices.NEXUS_10, showSystemUi = true, uiMode = UI_MODE_TYPE_NORMAL)
@Composable
fun VehicleInformationScreenHorizontalPreview() {
    BH24Theme {
        VehicleInformationScreen(
            viewModel = DeviceSharedViewModel(Application())
        )
    }
}


/**
 * No device is set, so these three renders use the preview tool's default device.
 */
@Preview(showSystemUi = true, uiMode = UI_MODE_TYPE_CAR)
@Preview(showSystemUi = true, uiMode = UI_MODE_TYPE_CAR, showBackground = true)
@Preview(showSystemUi = true, uiMode = UI_MODE_TYPE_NORMAL)
@Composable
fun VehicleInformationScreenTabletPreview() {
    BH24Theme {
        VehicleInformationScreen(
            viewModel = DeviceSharedViewModel(Application())
        )
    }
}
