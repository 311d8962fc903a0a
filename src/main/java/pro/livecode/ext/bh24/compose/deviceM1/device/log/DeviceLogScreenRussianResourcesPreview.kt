/*
 * Renders the device log screen in the IDE preview under the ru locale, so Russian string
 * resources are picked up.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device.log

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.compose.deviceM1.device.DeviceSharedViewModel

@Preview(locale = "ru")
@Composable
fun DeviceLogScreenRussianResourcesPreview() {
    val app = Application()
    DeviceLogScreen(DeviceSharedViewModel(app))
}
