/*
 * Holds one entry and a shared mutable text state. Invoking it copies the entry's response into
 * that state.
 */
package pro.livecode.ext.bh24.compose.deviceM1.synchronization

import androidx.compose.runtime.MutableState
import pro.livecode.ext.bh24.entity.DeviceDataEntity

internal class ShowResponseAction(
    private val item: DeviceDataEntity,
    private val errorText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // A null response sets the text to an empty string.
        errorText.value = item.response ?: ""
    }
}
