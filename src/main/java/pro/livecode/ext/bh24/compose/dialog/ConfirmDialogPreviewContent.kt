/*
 * Calls ConfirmDialogScreen with a fixed sample question, so its layout can be seen without real
 * data.
 */
package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.runtime.Composable

internal val ConfirmDialogPreviewContent: @Composable () -> Unit = { 
ConfirmDialogScreen("Вы уверены?")
}
