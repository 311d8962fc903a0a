/*
 * Suspending press handler taking scope and offset as plain parameters, ignoring both.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal object DeviceSettingsScreenPressNoOp3 {
    suspend operator fun invoke(scope: PressGestureScope, it: Offset) = Unit
}
