package pro.livecode.ext.bh24.compose.deviceM2.device.navigation

import androidx.compose.runtime.Composable

// Shared composable lambdas of DeviceNavigationView.kt
object `ComposableSingletons$DeviceNavigationViewKt` {
  // Navigation view with all defaults
  internal val lambda_1: @Composable () -> Unit = {
    DeviceNavigationView()
  }
}
