package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.runtime.Composable

/**
 * Same body as SynchronizationScreenPreviewContent, calling SynchronizationScreen with no arguments.
 */
internal val SynchronizationScreenTabletPreviewContent: @Composable (() -> Unit) = {
    SynchronizationScreen()
}
