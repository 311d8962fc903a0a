/*
 * Shows the login text, read from the app's string resources through the current Android context.
 */
package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import pro.livecode.ext.bh24.R

internal val LoginLabel: @Composable () -> Unit = {
    Text(text = LocalContext.current.getString(R.string.login_text))
}
