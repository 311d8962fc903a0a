/*
 * Button label for a RowScope slot that shows the grant_text string in capitals.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.util.Locale
import pro.livecode.ext.bh24.R

/**
 * The string is read through LocalContext each time this runs and upper-cased with Locale.ROOT,
 * independent of device locale.
 */
internal val GrantPermissionsButtonText: @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    val grantText = context.getString(R.string.grant_text).uppercase(Locale.ROOT)
    Text(grantText)
}
