package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.runtime.Composable

/**
 * Same body as SynchronizationScreenLambda3, calling SynchronizationScreen with no arguments.
 */
internal val SynchronizationScreenLambda4: @Composable (() -> Unit) = {
    SynchronizationScreen()
}
