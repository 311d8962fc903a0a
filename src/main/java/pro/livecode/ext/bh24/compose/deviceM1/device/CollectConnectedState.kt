package pro.livecode.ext.bh24.compose.deviceM1.device

import pro.livecode.ext.bh24.service.BleService

/**
 * Suspends until isConnected completes or the calling coroutine is cancelled.
 */
internal suspend fun collectConnectedState(
    service: BleService,
    model: DeviceSharedViewModel,
) {
    // Flags the device as disconnected once the connection state turns false
    service.isConnected.collect(DisconnectedStateCollector(model))
}
