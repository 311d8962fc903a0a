/*
 * Text content for a button's RowScope slot, showing resend_text in blue2 at 15 sp with 10 dp
 * vertical padding. The string is looked up through LocalContext, so it comes from that context's
 * current resources.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pro.livecode.ext.bh24.R

internal val ResendButtonText: @Composable (RowScope.() -> Unit) = {
    val context = LocalContext.current
    Text(
        text = context.getString(R.string.resend_text),
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
        color = colorResource(R.color.blue2),
        fontSize = 15.sp
    )
}
