/*
 * Stores another composable lambda that likewise renders MainScreen with no arguments.
 */
package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.runtime.Composable

internal val mainScreenTabletPreviewContent: @Composable () -> Unit = {
    MainScreen()
}
