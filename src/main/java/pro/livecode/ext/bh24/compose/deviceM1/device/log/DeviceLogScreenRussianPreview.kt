/*
 * Renders the device log screen in the IDE preview under the Russian locale, with a view model
 * built on a bare Application.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel

@Preview(locale = "ru")
@Composable
fun DeviceLogScreenRussianPreview() {
    val app = Application()
    DeviceLogScreen(DeviceSharedViewModel(app))
}
