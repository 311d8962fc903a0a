/*
 * Suspending press handler that ignores its gesture scope and offset and returns Unit immediately.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal object DeviceSettingsScreenPressNoOp2 {
    suspend operator fun invoke(scope: PressGestureScope, it: Offset) = Unit
}
