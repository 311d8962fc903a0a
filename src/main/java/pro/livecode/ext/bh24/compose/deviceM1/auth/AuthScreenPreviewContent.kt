package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.runtime.Composable

/**
 * Calls AuthScreen() with no arguments, the same call AuthScreenHorizontalPreviewContent and
 * AuthScreenTabletPreviewContent make.
 */
internal val AuthScreenPreviewContent: @Composable () -> Unit = {
    AuthScreen()
}
