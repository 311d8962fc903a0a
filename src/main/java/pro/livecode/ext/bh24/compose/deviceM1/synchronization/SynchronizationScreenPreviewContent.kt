/*
 * Lambda that renders SynchronizationScreen without passing any arguments.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.runtime.Composable

internal val SynchronizationScreenPreviewContent: @Composable (() -> Unit) = {
    SynchronizationScreen()
}
