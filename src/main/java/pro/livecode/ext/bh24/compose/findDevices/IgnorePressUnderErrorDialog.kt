package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

// Press handler that ignores the press
internal suspend fun PressGestureScope.ignorePressUnderErrorDialog(currentPosition: Offset) {
}
