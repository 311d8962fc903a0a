package pro.livecode.ext.bh24.compose.deviceM2.device.navigationBar

import androidx.compose.runtime.Composable

// Shared composable lambdas of NavigationBarScreen.kt
object `ComposableSingletons$NavigationBarScreenKt` {
  // Navigation bar with all defaults
  internal val lambda_1: @Composable () -> Unit = {
    NavigationBarScreen()
  }
}
