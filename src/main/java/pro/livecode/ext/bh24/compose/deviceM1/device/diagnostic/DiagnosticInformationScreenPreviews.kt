/*
 * Renders DiagnosticInformationScreen inside BH24Theme as four previews: default size, 320dp wide,
 * 640x360dp landscape and 2560x1600dp. Each one builds the screen the same way and differs only in
 * its preview size.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.diagnostic

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Preview
@Composable
fun DiagnosticInformationScreenPreview() {
    BH24Theme {
        // A new DeviceSharedViewModel is built on a bare Application() for each preview, so the
        // previews share no view-model state.
        DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
    }
}

/**
 * Only the width is fixed at 320dp.
 */
@Preview(widthDp = 320)
@Composable
fun DiagnosticInformationScreenSmallPreview() {
    BH24Theme {
        DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
    }
}

@Preview(device = "spec:width=640dp,height=360dp,orientation=landscape")
@Composable
fun DiagnosticInformationScreenHorizontalPreview() {
    BH24Theme {
        DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
    }
}

@Preview(device = "spec:width=2560dp,height=1600dp")
@Composable
fun DiagnosticInformationScreenTabletPreview() {
    BH24Theme {
        DiagnosticInformationScreen(DeviceSharedViewModel(Application()))
    }
}
