/*
 * Stores a composable lambda that renders MainScreen without passing it any arguments.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.runtime.Composable

internal val mainScreenPreviewContent: @Composable () -> Unit = {
    MainScreen()
}
