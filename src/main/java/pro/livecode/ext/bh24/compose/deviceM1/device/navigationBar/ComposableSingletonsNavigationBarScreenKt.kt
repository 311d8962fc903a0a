package pro.livecode.ext.bh24.compose.deviceM1.device.navigationBar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$NavigationBarScreenKt` {
    /**
     * Draws the bar with a fixed count of 10, independent of any state.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = -114904750,
        tracked = false,
        block = @Composable { NavigationBarScreen(count = 10) }
    )
}
