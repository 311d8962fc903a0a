package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.runtime.Composable

/**
 * Same body as mainScreenPreviewContent and mainScreenTabletPreviewContent; MainScreen gets
 * default arguments.
 */
internal val mainScreenHorizontalPreviewContent: @Composable () -> Unit = {
    MainScreen()
}
