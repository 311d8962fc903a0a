/*
 * Renders the OK button label for the success dialog. It uses the same ok_text resource,
 * uppercasing, padding and font size as the error and warning dialogs.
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
 * Each call reads LocalContext, so the string resolves against the current configuration's
 * resources when the composable runs.
 */
internal val SuccessDialogOkButtonText: @Composable RowScope.() -> Unit = { 
    // Use string resources for button text
    val context = LocalContext.current
    Text(
        context.getString(R.string.ok_text).uppercase(),
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
        fontSize = 14.sp
    )
}
