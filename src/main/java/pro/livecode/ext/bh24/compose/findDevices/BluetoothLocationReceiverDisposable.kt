package pro.livecode.ext.bh24.compose.findDevices

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import pro.livecode.ext.bh24.receiver.BluetoothLocationReceiver

/**
 * When the composable leaves the composition (view cleanup), we unregister the broadcast receiver (Bluetooth - Location)
 * and stop searching.
 */
internal class BluetoothLocationReceiverDisposable(
    private val context: Context,
    private val receiver: BluetoothLocationReceiver,
    private val viewModel: FindDeviceViewModel?,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs first, so if this receiver is not registered it throws and the search is not
        // stopped.
        context.unregisterReceiver(receiver)
        viewModel?.stopSearching()
    }
}
