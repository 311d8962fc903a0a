/*
 * Calls SuccessDialogScreen with a fixed sample title, so its layout can be seen without real
 * data.
 */
package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.runtime.Composable

internal val SuccessDialogPreviewContent: @Composable () -> Unit = { 
SuccessDialogScreen("Заголовок")
}
