/*
 * Preview content that renders DeviceInformationScreen with a new DeviceSharedViewModel built
 * around a freshly constructed Application instance.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

import android.app.Application
import androidx.compose.runtime.Composable
import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel

internal val DeviceInformationScreenHorizontalPreviewContent: @Composable ()->Unit = { DeviceInformationScreen(DeviceSharedViewModel(Application())) }
