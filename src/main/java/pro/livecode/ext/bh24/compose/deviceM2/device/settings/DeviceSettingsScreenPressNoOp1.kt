package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

// No-op press handlers for the tap gesture detection in DeviceSettingsScreen.
internal object DeviceSettingsScreenPressNoOp1 {
    /**
     * Ignores both the press scope and the offset; taps cause no action.
     */
    suspend operator fun invoke(scope: PressGestureScope, it: Offset) = Unit
}
