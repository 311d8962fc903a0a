package pro.livecode.ext.bh24.compose.deviceM1.main

import androidx.compose.runtime.Composable

/**
 * Same body as mainScreenPreview1 and mainScreenPreview3; MainScreen gets default arguments.
 */
internal val mainScreenPreview2: @Composable () -> Unit = {
    MainScreen()
}
