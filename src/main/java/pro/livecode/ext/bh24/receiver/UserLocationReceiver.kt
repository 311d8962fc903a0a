/*
 * Turns location-provider change broadcasts into a callback: each broadcast rereads whether
 * location is enabled, and the callback fires only when that value differs from the previously
 * reported one.
 */
package pro.livecode.ext.bh24.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import pro.livecode.ext.bh24.service.UtilsService

// The broadcast receiver tracking user location status
class UserLocationReceiver(private val onLocationChanged: (isEnabled: Boolean) -> Unit) :
    BroadcastReceiver() {
    /**
     * Starts null, so the first provider broadcast always invokes the callback, whatever the
     * status.
     */
    private var lastLocationStatus: Boolean? = null

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                val newLocationStatus = UtilsService.isLocationEnabled(context)
                if (lastLocationStatus != newLocationStatus) {
                    lastLocationStatus = newLocationStatus
                    onLocationChanged(newLocationStatus)
                }
            }
        }
    }
}
