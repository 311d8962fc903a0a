/*
 * Shows a splash screen that draws nothing of its own and calls onAfterShow once, from a
 * LaunchedEffect, when it first enters the composition. The previews wrap it in BH24Theme across
 * phone, tablet, landscape and night settings.
 */
package pro.livecode.ext.bh24.compose.splash

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.tooling.preview.Devices.PHONE
import androidx.compose.ui.tooling.preview.Devices.TABLET
import androidx.compose.ui.tooling.preview.Preview
import pro.livecode.ext.bh24.ui.theme.BH24Theme

@Composable
fun SplashScreen(onAfterShow: () -> Unit = {}) {

    BoxWithConstraints {
    }
    // Keying on Unit runs the callback once per entry into the composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        onAfterShow()
    }
}

@Preview
@Composable
fun SplashScreenPreview() = BH24Theme {
    SplashScreen {}
}

@Preview(
    device = PHONE,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
/**
 * At 480 dpi three pixels make one dp, so this frame is about 213 by 160 dp, a small landscape
 * screen.
 */
@Preview(
    device = "spec:width=640px,height=480px,dpi=480",
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun SplashScreenHorizontalPreview() = BH24Theme {
    SplashScreen {}
}

@Preview(
    device = TABLET,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showSystemUi = true
)
@Composable
fun SplashScreenTabletPreview() = BH24Theme {
    SplashScreen {}
}
