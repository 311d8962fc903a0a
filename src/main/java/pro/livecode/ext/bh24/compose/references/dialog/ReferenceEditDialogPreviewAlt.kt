/*
 * A second design-time preview that passes exactly the same arguments as
 * ReferenceEditDialogPreview.
 */
package pro.livecode.ext.bh24.compose.references.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ReferenceEditDialogPreviewAlt() {
    ReferenceEditDialogScreen(
        isEdit = false,
        title = "Заголовок",
        value = ""
    )
}
