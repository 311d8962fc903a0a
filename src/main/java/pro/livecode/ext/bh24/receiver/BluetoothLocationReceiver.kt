/*
 * Listens for Bluetooth adapter and location provider broadcasts and passes each on/off change to
 * its callback. Bluetooth is reported on every ON or OFF broadcast. Location is reported only when
 * it differs from the last status seen.
 */
package pro.livecode.ext.bh24.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import pro.livecode.ext.bh24.service.UtilsService

// The broadcast receiver tracking bluetooth adapter and user location status
class BluetoothLocationReceiver(
    private val onBluetoothStateChange: (isEnabled: Boolean) -> Unit,
    private val onLocationStateChange: (isEnabled: Boolean) -> Unit
) : BroadcastReceiver() {
    /**
     * Null until the first providers broadcast, so that first status is always passed on.
     */
    private var lastLocationStatus: Boolean? = null

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // The turning on/off states in between are not reported
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    // A missing extra reads as ERROR, which matches neither branch.
                    BluetoothAdapter.STATE_ON -> onBluetoothStateChange(true)
                    BluetoothAdapter.STATE_OFF -> onBluetoothStateChange(false)
                }
            }

            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                // The broadcast carries no on/off value, so the status is read again, and repeats
                // of the same status are dropped.
                val newLocationStatus = UtilsService.isLocationEnabled(context)
                if (lastLocationStatus != newLocationStatus) {
                    lastLocationStatus = newLocationStatus
                    onLocationStateChange(newLocationStatus)
                }
            }
        }
    }
}
