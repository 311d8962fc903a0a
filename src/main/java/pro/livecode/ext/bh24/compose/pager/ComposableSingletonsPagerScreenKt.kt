package pro.livecode.ext.bh24.compose.pager

import androidx.compose.runtime.Composable

/**
 * The lambda is created once when the object loads, so every caller gets the same instance rather
 * than a new one per composition.
 */
object `ComposableSingletons$PagerScreenKt` {

    internal val lambda_1: @Composable () -> Unit = {
        PagerScreen(30, 10, 1)
    }
}
