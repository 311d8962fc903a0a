package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.runtime.Composable

/**
 * Makes the same no-argument AuthScreen() call as AuthScreenPreviewContent and
 * AuthScreenTabletPreviewContent.
 */
internal val AuthScreenHorizontalPreviewContent: @Composable () -> Unit = {
    AuthScreen()
}
