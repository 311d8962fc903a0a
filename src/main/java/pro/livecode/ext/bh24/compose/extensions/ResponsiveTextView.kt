package pro.livecode.ext.bh24.compose.extensions

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.isSpecified

/**
 * One line of text whose font shrinks until the text fits the width it is given.
 */
@Composable
fun ResponsiveTextView(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current
) {
    var fittedStyle by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        style = fittedStyle,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { layout ->
            if (layout.didOverflowWidth && fittedStyle.fontSize.isSpecified) {
                fittedStyle = fittedStyle.copy(fontSize = fittedStyle.fontSize * 0.9f)
            }
        }
    )
}
