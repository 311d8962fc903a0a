package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sets deviceDisconnected when the BLE connection state emits false.
 *
 * Used internally within this package.
 */
internal class DisconnectedStateCollector(
    private val model: DeviceSharedViewModel,
) : FlowCollector<Boolean?> {
    override suspend fun emit(b: Boolean?) {
        // Null and true are ignored, and the flag is never cleared here.
        if (b == false) {
            model._deviceDisconnected.value = true
        }
    }
}
