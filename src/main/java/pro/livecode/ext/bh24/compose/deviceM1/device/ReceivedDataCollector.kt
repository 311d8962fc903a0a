package pro.livecode.ext.bh24.compose.deviceM1.device

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import pro.livecode.ext.bh24.service.AppInfoService

/**
 * Handles each incoming BLE message: increments the received log count,
 * parses the data, and logs parse errors in debug builds.
 *
 * Used internally within this package.
 */
internal class ReceivedDataCollector(
    private val scope: CoroutineScope,
    private val model: DeviceSharedViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Messages that arrive after the scope stops are dropped and not counted.
        if (!scope.isActive) return

        // Counted before parsing, so messages that fail to parse still show in the count.
        model.incrementLogCountReceived(value)

        // Parse errors are swallowed so one bad message does not end collection.
        try {
            model.parseReceivedData(value)
        } catch (e: Exception) {
            if (AppInfoService.isDebug()) {
                Log.e(AppInfoService.getApplicationId(), "Error while parsing received data: $value, error: ${e.message}")
            }
        }
    }
}
