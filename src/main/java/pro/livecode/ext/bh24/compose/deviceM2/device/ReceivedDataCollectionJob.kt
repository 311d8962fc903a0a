/*
 * Collects the service's received strings until cancelled. It passes the caller's scope to the
 * collector, which skips values once that scope is no longer active.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device

import kotlinx.coroutines.CoroutineScope
import pro.livecode.ext.bh24.service.BleService

internal class ReceivedDataCollectionJob(
    private val service: BleService,
    private val model: DeviceSharedViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.deviceReceivedData.collect(
            ReceivedDataCollector(scope, model)
        )
    }
}
