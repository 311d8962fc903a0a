/*
 * Wraps composable content in Material 3 with a fixed light colour scheme built from the Color.kt
 * palette and the Roboto type scale from Type.kt. No dark or dynamic scheme is picked, so the look
 * does not follow the system setting.
 */
package pro.livecode.ext.bh24.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// The app has a light scheme only
private val LightColorScheme = lightColorScheme(
    primary = Blue1,
    onPrimary = White1,
    primaryContainer = Blue5,
    onPrimaryContainer = Black1,
    secondary = Blue3,
    onSecondary = White1,
    background = White1,
    onBackground = Black1,
    surface = White1,
    onSurface = Black1,
    surfaceVariant = Gray1,
    onSurfaceVariant = Gray3,
    outline = Gray2,
    error = Red1,
    onError = White1
)

// The app theme wrapping every screen and preview
@Composable
fun BH24Theme(content: @Composable () -> Unit) {
    // Callers read these values through MaterialTheme.colorScheme and MaterialTheme.typography.
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography,
        content = content
    )
}
