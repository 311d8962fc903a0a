/*
 * One Bluetooth LE scan hit, keeping the raw ScanResult; isConnecting defaults to false.
 */
package pro.livecode.ext.bh24.data

import android.bluetooth.le.ScanResult

data class BleDevice(
    val name: String,
    val address: String,
    val rssi: Int,
    val device: ScanResult,
    val isConnecting: Boolean = false
)
