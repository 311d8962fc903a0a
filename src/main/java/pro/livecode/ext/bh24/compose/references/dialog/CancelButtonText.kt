/*
 * Draws the localized cancel label, upper-cased, as button content for a Row, with the width held
 * to at most 90 dp.
 */
package pro.livecode.ext.bh24.compose.references.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.compose.extensions.ResponsiveTextView

@Composable
fun RowScope.CancelButtonText() {
    // The context comes from the composition, so getString resolves against the current
    // configuration's resources.
    val localContext = LocalContext.current
    // widthIn(max = 90.dp) before fillMaxWidth lets the text fill the row's space only up to 90
    // dp. uppercase() is locale-invariant, and Color.Unspecified sets no color in this style.
    ResponsiveTextView(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 10.dp)
            .widthIn(max = 90.dp)
            .fillMaxWidth(),
        text = localContext.getString(R.string.cancel_text).uppercase(),
        textStyle = TextStyle(
            color = Color.Unspecified,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    )
}
