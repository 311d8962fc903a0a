package pro.livecode.ext.bh24.compose.deviceM1.auth

import androidx.compose.runtime.Composable

/**
 * Makes the same no-argument AuthScreen() call as AuthScreenLambda8 and AuthScreenLambda10.
 */
internal val AuthScreenLambda9: @Composable () -> Unit = {
    AuthScreen()
}
