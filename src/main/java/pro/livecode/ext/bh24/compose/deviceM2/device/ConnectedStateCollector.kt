/*
 * Sets the model's disconnected flag only on an explicit false; true and null leave the flag
 * unchanged.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectedStateCollector(
    private val model: DeviceSharedViewModel
): FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        if (false == value) {
            model._deviceDisconnected.value = true
        }
    }
}
