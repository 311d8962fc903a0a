/*
 * Feeds each received message to a collector that counts it and then parses it into the view
 * model.
 */
package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.CoroutineScope

import pro.livecode.ext.bh24.service.BleService

internal suspend fun collectReceivedData(
    scope: CoroutineScope,
    service: BleService,
    model: DeviceSharedViewModel,
) {
    service.deviceReceivedData.collect(ReceivedDataCollector(scope, model))
}
