/*
 * Counts each received string on the shared model and then parses it, but only while the given
 * scope is still active.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import pro.livecode.ext.bh24.service.AppInfoService

internal class ReceivedDataCollector(
    private val scope: CoroutineScope,
    private val model: DeviceSharedViewModel
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (scope.isActive) {
            model.incrementLogCountReceived(value)

            // A parse failure is caught so that one bad message does not end the collection of
            // later ones; it is logged only in debug builds.
            try {
                model.parseReceivedData(data = value)
            }
            catch (e: Exception) {
                if (AppInfoService.isDebug()) {
                    Log.e(AppInfoService.getApplicationId(), "Error while parsing received data: $value, error: ${e.message}")
                }
            }
        }
    }
}
