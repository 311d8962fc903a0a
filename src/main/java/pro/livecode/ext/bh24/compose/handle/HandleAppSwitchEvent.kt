/*
 * Calls one callback when the current lifecycle owner reaches ON_START and another on ON_STOP,
 * through an observer added while the composable is in the composition and removed on disposal.
 */
package pro.livecode.ext.bh24.compose.handle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun HandleAppSwitchEvent(
    onAppSwitchedTo: () -> Unit,
    onAppSwitchedFrom: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that add and remove use one instance; it calls the latest callbacks.
    val currentOnAppSwitchedTo by rememberUpdatedState(onAppSwitchedTo)
    val currentOnAppSwitchedFrom by rememberUpdatedState(onAppSwitchedFrom)
    val observer = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                currentOnAppSwitchedTo()
            }
            if (event == Lifecycle.Event.ON_STOP) {
                currentOnAppSwitchedFrom()
            }
        }
    }

    // This is keyed on the owner: if the owner changes, the observer is removed from the old
    // lifecycle and added to the new one.
    DisposableEffect(lifecycleOwner) {
        // A lifecycle already started replays ON_START to a new observer, so onAppSwitchedTo can
        // run right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
