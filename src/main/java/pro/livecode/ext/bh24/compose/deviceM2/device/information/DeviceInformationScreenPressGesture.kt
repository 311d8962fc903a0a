/*
 * Suspending press handler for PressGestureScope that ignores the pressed Offset and returns
 * immediately.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.information

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal val DeviceInformationScreenPressGesture: suspend PressGestureScope.(Offset) -> Unit = {it: Offset -> }
