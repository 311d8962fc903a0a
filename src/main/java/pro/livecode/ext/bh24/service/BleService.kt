package pro.livecode.ext.bh24.service

import android.bluetooth.BluetoothDevice
import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import pro.livecode.ext.bh24.enums.DeviceType

// The class keeps the Bluetooth LE link to one device
// WIP API skeleton: the Bluetooth issue writes the bodies.
class BleService(private val context: Context) {
    val isConnected: StateFlow<Boolean?> = MutableStateFlow(null)
    val deviceReceivedData: Flow<String> = MutableSharedFlow()

    fun connectToDevice(device: BluetoothDevice, deviceType: DeviceType) {}

    fun sendData(data: String) {}

    fun disconnect() {}
}
