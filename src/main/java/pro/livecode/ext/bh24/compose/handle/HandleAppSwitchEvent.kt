package pro.livecode.ext.bh24.compose.handle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun HandleAppSwitchEvent(
    onAppSwitchedTo: () -> Unit,
    onAppSwitchedFrom: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that add and remove use one instance; it keeps the callbacks from the first
    // composition.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                onAppSwitchedTo()
            }
            if (event == Lifecycle.Event.ON_STOP) {
                onAppSwitchedFrom()
            }
        }
    }

    // When the owner changes, the observer is removed from the old lifecycle before it is added to
    // the new one.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
