package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import pro.livecode.ext.bh24.R

/**
 * Shows the same R.string.password_text label as PasswordLabel; changing one does not change
 * the other.
 */
internal val PasswordPlaceholder: @Composable () -> Unit = {
    Text(text = LocalContext.current.getString(R.string.password_text))
}
