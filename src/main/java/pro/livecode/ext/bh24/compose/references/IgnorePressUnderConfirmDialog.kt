/*
 * Press-gesture handler that returns at once without using the press offset.
 */
package pro.livecode.ext.bh24.compose.references

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.ignorePressUnderConfirmDialog(offset: Offset) {
}
