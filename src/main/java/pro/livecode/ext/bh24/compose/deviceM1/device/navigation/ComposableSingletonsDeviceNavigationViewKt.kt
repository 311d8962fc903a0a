package pro.livecode.ext.bh24.compose.deviceM1.device.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda is created once and reused; its key identifies its composition group.
 */
object `ComposableSingletons$DeviceNavigationViewKt` {
    internal val lambda_1 = composableLambdaInstance(
        key = -1194870173,
        tracked = false,
        block = @Composable { DeviceNavigationView() }
    )
}
