/*
 * Renders the label for a confirm dialog's positive button. It reads the yes_text string resource
 * through the current Context, uppercases it, and uses the same padding and size as the negative
 * button label.
 */
package pro.livecode.ext.bh24.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

/**
 * Kotlin's uppercase() follows locale-independent rules, so the label's casing does not change
 * with the device locale.
 */
internal val ConfirmDialogYesButtonText: @Composable RowScope.() -> Unit = { 
    // Use string resources for button text
    val context = LocalContext.current
    Text(
        context.getString(R.string.yes_text).uppercase(),
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
        fontSize = 14.sp
    )
}
