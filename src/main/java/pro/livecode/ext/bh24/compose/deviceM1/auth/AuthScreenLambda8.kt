package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.runtime.Composable

/**
 * Calls AuthScreen() with no arguments, the same call AuthScreenLambda9 and AuthScreenLambda10
 * make.
 */
internal val AuthScreenLambda8: @Composable () -> Unit = {
    AuthScreen()
}
