package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * Passed where a press callback is expected, so a press is still accepted but causes no action.
 */
internal class SynchronizationPressGesture(): suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // ne delam nic, chci jen aby v compose nebylo pouzito null misto predavane funkce
    }
}
