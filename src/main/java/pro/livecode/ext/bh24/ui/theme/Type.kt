/*
 * Builds the app's text styles in two steps. First comes a Roboto family from four bundled font
 * resources: regular, bold, italic and bold italic. Then comes a Material 3 type scale that copies
 * every default style and changes only its font family. Sizes, weights, line heights and letter
 * spacing therefore stay at the Material defaults, and Theme.kt hands the result to MaterialTheme.
 */
package pro.livecode.ext.bh24.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import pro.livecode.ext.bh24.R

// The Roboto font family from res/font
val Roboto = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_bold, FontWeight.Bold),
    Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.roboto_bold_italic, FontWeight.Bold, FontStyle.Italic)
)

/**
 * A default instance used only as the source of the fifteen baseline styles below. Each style is
 * copied from it with fontFamily swapped, so a change to the defaults here would reach every style
 * at once.
 */
private val defaultTypography = Typography()

// The Material 3 type scale with every style set in Roboto
val Typography = Typography(
    displayLarge = defaultTypography.displayLarge.copy(fontFamily = Roboto),
    displayMedium = defaultTypography.displayMedium.copy(fontFamily = Roboto),
    displaySmall = defaultTypography.displaySmall.copy(fontFamily = Roboto),
    headlineLarge = defaultTypography.headlineLarge.copy(fontFamily = Roboto),
    headlineMedium = defaultTypography.headlineMedium.copy(fontFamily = Roboto),
    headlineSmall = defaultTypography.headlineSmall.copy(fontFamily = Roboto),
    titleLarge = defaultTypography.titleLarge.copy(fontFamily = Roboto),
    titleMedium = defaultTypography.titleMedium.copy(fontFamily = Roboto),
    titleSmall = defaultTypography.titleSmall.copy(fontFamily = Roboto),
    bodyLarge = defaultTypography.bodyLarge.copy(fontFamily = Roboto),
    bodyMedium = defaultTypography.bodyMedium.copy(fontFamily = Roboto),
    bodySmall = defaultTypography.bodySmall.copy(fontFamily = Roboto),
    labelLarge = defaultTypography.labelLarge.copy(fontFamily = Roboto),
    labelMedium = defaultTypography.labelMedium.copy(fontFamily = Roboto),
    labelSmall = defaultTypography.labelSmall.copy(fontFamily = Roboto)
)
