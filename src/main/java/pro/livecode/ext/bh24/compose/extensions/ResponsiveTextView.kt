package pro.livecode.ext.bh24.compose.extensions

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * One line of text whose font shrinks step by step until the text fits the width it is given.
 * The text is drawn only once it fits, so the larger sizes never flash on screen.
 */
@Composable
fun ResponsiveTextView(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle
) {
    // The style is merged into the theme's, so a style without a font size still has one to shrink
    val baseStyle = LocalTextStyle.current.merge(textStyle)
    var style by remember(text, baseStyle) { mutableStateOf(baseStyle) }
    var isReadyToDraw by remember(text, baseStyle) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { if (isReadyToDraw) drawContent() },
        style = style,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && style.fontSize.value > 6f) {
                style = style.copy(fontSize = (style.fontSize.value * 0.9f).sp)
            } else {
                isReadyToDraw = true
            }
        }
    )
}
