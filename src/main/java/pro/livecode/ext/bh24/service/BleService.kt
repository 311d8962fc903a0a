package pro.livecode.ext.bh24.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.util.Log
import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import pro.livecode.ext.bh24.enums.DeviceType

// The class keeps the Bluetooth LE link to one device
/**
 * Text both ways, UTF-8: each written string is one characteristic write, and each notification
 * is one received message, passed on whole as the parsers read it (">DN=123"). No UUIDs are known,
 * so the service holding a writable and a notifying characteristic is used. A large MTU is asked
 * for so that long messages (">SF=" frames, CONF writes) fit in one packet.
 */
@SuppressLint("MissingPermission")
class BleService(private val context: Context) {
    // Null until known, true when the link is ready, false when it failed or dropped
    private val _isConnected = MutableStateFlow<Boolean?>(null)
    val isConnected: StateFlow<Boolean?> = _isConnected.asStateFlow()

    // Messages from the device, one per notification. Without a collector they are dropped.
    private val _deviceReceivedData = MutableSharedFlow<String>(extraBufferCapacity = 64)
    val deviceReceivedData: Flow<String> = _deviceReceivedData.asSharedFlow()

    @Volatile
    private var gatt: BluetoothGatt? = null
    @Volatile
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    // GATT runs one operation at a time: writes wait here until the previous one is done
    private val writeQueue = ArrayDeque<ByteArray>()
    private var isWriting = false

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // The services are discovered once the MTU is settled (or could not be asked for)
                if (!gatt.requestMtu(MTU)) {
                    gatt.discoverServices()
                }
            } else {
                // A failed connection or a dropped link
                gatt.close()
                closeLink()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            gatt.discoverServices()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // The service that holds both a characteristic to write and one that notifies
            val service = gatt.services.firstOrNull { service ->
                service.characteristics.any { canWrite(it) } && service.characteristics.any { canNotify(it) }
            }
            val notifyCharacteristic = service?.characteristics?.first { canNotify(it) }
            val descriptor = notifyCharacteristic?.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
            if (status != BluetoothGatt.GATT_SUCCESS || descriptor == null ||
                !gatt.setCharacteristicNotification(notifyCharacteristic, true)
            ) {
                log("no usable characteristics")
                disconnect()
                return
            }
            writeCharacteristic = service!!.characteristics.first { canWrite(it) }

            // The device sends nothing until its client configuration descriptor is set
            val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt.writeDescriptor(descriptor, value)
            } else {
                @Suppress("DEPRECATION")
                descriptor.value = value
                @Suppress("DEPRECATION")
                gatt.writeDescriptor(descriptor)
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                _isConnected.value = true
            } else {
                log("notifications not enabled: $status")
                disconnect()
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                log("write failed: $status")
            }
            synchronized(writeQueue) { isWriting = false }
            writeNext()
        }

        // Android 13 and above
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            _deviceReceivedData.tryEmit(String(value, Charsets.UTF_8))
        }

        // Below Android 13
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            _deviceReceivedData.tryEmit(String(characteristic.value ?: return, Charsets.UTF_8))
        }
    }

    /**
     * The link is the same for both device types.
     */
    fun connectToDevice(device: BluetoothDevice, deviceType: DeviceType) {
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        if (gatt == null) {
            closeLink()
        }
    }

    fun sendData(data: String) {
        if (writeCharacteristic == null) {
            log("not connected, not sent: $data")
            return
        }
        synchronized(writeQueue) { writeQueue.addLast(data.toByteArray(Charsets.UTF_8)) }
        writeNext()
    }

    fun disconnect() {
        gatt?.let {
            it.disconnect()
            it.close()
        }
        closeLink()
    }

    private fun writeNext() {
        val bytes = synchronized(writeQueue) {
            if (isWriting) return
            writeQueue.removeFirstOrNull()?.also { isWriting = true }
        } ?: return
        val gatt = gatt
        val characteristic = writeCharacteristic
        if (gatt == null || characteristic == null) {
            synchronized(writeQueue) { isWriting = false }
            return
        }
        // A write with response may be longer than one packet; without response it must fit in one
        val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        }
        val isStarted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, bytes, writeType) == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            characteristic.value = bytes
            characteristic.writeType = writeType
            @Suppress("DEPRECATION")
            gatt.writeCharacteristic(characteristic)
        }
        if (!isStarted) {
            log("write not started")
            synchronized(writeQueue) { isWriting = false }
        }
    }

    private fun closeLink() {
        gatt = null
        writeCharacteristic = null
        synchronized(writeQueue) {
            writeQueue.clear()
            isWriting = false
        }
        _isConnected.value = false
    }

    private fun canWrite(characteristic: BluetoothGattCharacteristic) =
        characteristic.properties and
                (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0

    private fun canNotify(characteristic: BluetoothGattCharacteristic) =
        characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0

    private fun log(message: String) {
        if (AppInfoService.isDebug()) {
            Log.e(AppInfoService.getApplicationId(), "ble: $message")
        }
    }

    companion object {
        // The largest ATT MTU; the device answers with what it supports
        private const val MTU = 517
        // Client characteristic configuration descriptor (0x2902)
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
