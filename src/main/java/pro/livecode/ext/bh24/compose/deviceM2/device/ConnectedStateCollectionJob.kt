/*
 * Collects the service's connection flow until cancelled and hands each value to a
 * ConnectedStateCollector for the shared model.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device

import kotlinx.coroutines.CoroutineScope
import pro.livecode.ext.bh24.service.BleService

internal class ConnectedStateCollectionJob(
    private val service: BleService,
    private val model: DeviceSharedViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.isConnected.collect(
            ConnectedStateCollector(model)
        )
    }
}
