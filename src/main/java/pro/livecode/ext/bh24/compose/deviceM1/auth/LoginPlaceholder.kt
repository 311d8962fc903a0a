package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import pro.livecode.ext.bh24.R

/**
 * Shows the same R.string.login_text label as LoginLabel, split over several lines.
 */
internal val LoginPlaceholder: @Composable () -> Unit = {
    Text(
        text = LocalContext.current.getString(R.string.login_text),
    )
}
