package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.util.Locale
import pro.livecode.ext.bh24.R

/**
 * Identical to EnableBluetoothButtonText; both show R.string.enable_text upper-cased with
 * Locale.ROOT.
 */
internal val EnableLocationButtonText: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    val enableText = context.getString(R.string.enable_text).uppercase(Locale.ROOT)
    Text(enableText)
}
