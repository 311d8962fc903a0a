/*
 * Immutable holder of styled log text, received and sent counts, a watch-mode flag and input text.
 */
package pro.livecode.ext.bh24.state

import androidx.compose.ui.text.AnnotatedString

data class DeviceLogViewState(
    val log: AnnotatedString = AnnotatedString(""),
    val received: Int = 0,
    val sent: Int = 0,
    val isWatchMode: Boolean = true,
    val inputText: String = ""
)
