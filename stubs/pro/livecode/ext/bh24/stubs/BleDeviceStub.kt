/*
 * Stand-in for the BH24 M1/M2 Bluetooth LE terminals, for tests and the start launcher. It is not
 * the device: it runs only inside the Robolectric sandbox, over Robolectric's Bluetooth shadows.
 *
 * install(...) turns the adapter on and advertises the named devices (scan results with RSSI,
 * repeated every second while a scan runs). A connection from the app gets one service with a
 * characteristic to write and one that notifies (CCC descriptor 0x2902); the device answers only
 * once notifications are enabled. Each write is one text command, each notification one reply:
 *   ">D 15"                     -> ">SF=" + Base64(configuration frame)
 *   ">D 0"                      -> ">DR=" + diagnostics
 *   ">I 0"                      -> one ">KEY=value" line per entry of info
 *   password + "*CONF*" + Base64(frame) -> records merged into the configuration, ">SR=1"
 *                                  (">SR=0" on a bad password, signature, length or CRC)
 *   anything else               -> the lines in replies[text], if any
 * Frame: 0x01, uint16 LE length of the records, records (tag uint16 LE, length u8, value),
 * CRC-16/CCITT-FALSE of all that, big-endian. M1 and M2 records share this layout.
 * Replies are posted to the main looper, so they arrive once the test lets it run.
 */
package pro.livecode.ext.bh24.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

class BleDeviceStub(val name: String, val rssi: Int = -60) {
    val isM2 = name.startsWith("BH24_ACH_", ignoreCase = true)
    val address = name.hashCode().let { h -> "24:0A:%02X:%02X:%02X:%02X".format(h ushr 24 and 255, h ushr 16 and 255, h ushr 8 and 255, h and 255) }

    /** When true, a connection attempt fails (GATT error 133). */
    var refuseConnection = false
    var password = "123456"

    /** Every text the app wrote, in order. */
    val written = mutableListOf<String>()

    /** Configuration records by tag (785 VIN, 786 vehicle type, 787 energy bits; M2 also 515 APN …). */
    val config = linkedMapOf(785 to text("XTA210930Y1234567"), 786 to u16(2), 787 to u16(1))

    /** Answers to ">I 0", sent as ">KEY=value" in this order. */
    val info = linkedMapOf(
        "UHW" to if (isM2) "2.1" else "1.2",
        "DN" to name.substringAfterLast('_'),
        "SID1" to "8970101234567890123",
        "MN" to "861234567890123",
        "USW" to "1.0.7",
        "TW" to "1718000000;3600",
        "PB" to "12.6;4.1;95",
        "IG" to "1",
        "GS" to "9;3;0;0;1.2;1",
        "GK" to "55.7558;37.6173",
    )

    /** The ">DR=" answer: reported bits;error bits. */
    var diagnostics = "3;2"

    /** Extra answers for other texts. */
    val replies = mutableMapOf<String, List<String>>()

    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private var notifying = false
    private val notifyCharacteristic = BluetoothGattCharacteristic(
        UUID.nameUUIDFromBytes("bh24-stub-notify".toByteArray()),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    init {
        if (isM2) {
            config += mapOf(
                1028 to u16(101), 516 to text("10.0.0.1:20100"), 515 to text("internet,,"),
                610 to u16(30), 611 to u16(300), 613 to u16(15), 612 to u16(5),
                1047 to byteArrayOf(5), 1048 to byteArrayOf(7)
            )
            info["ML"] = "18;0"
            info["DS2"] = "3147344"
        } else {
            info["PI"] = "3"
        }
    }

    /** Sends one text to the app, as the device would. */
    fun send(text: String) {
        val gatt = gatt ?: return
        if (!notifying) return
        val bytes = text.toByteArray(Charsets.UTF_8)
        @Suppress("DEPRECATION")
        notifyCharacteristic.value = bytes
        app?.onCharacteristicChanged(gatt, notifyCharacteristic, bytes)
    }

    /** The device goes out of range: the app sees the link drop. */
    fun dropLink() {
        gatt?.let { Shadow.extract<ShadowBluetoothGatt>(it).notifyDisconnection(address) }
    }

    /** The frame of the current configuration, as ">SF=" carries it. */
    fun frame(): ByteArray {
        val records = ByteArrayOutputStream()
        config.forEach { (tag, value) ->
            records.write(byteArrayOf(tag.toByte(), (tag shr 8).toByte(), value.size.toByte()))
            records.write(value)
        }
        val body = byteArrayOf(1) + u16(records.size()) + records.toByteArray()
        val crc = crc16(body)
        return body + byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

    private fun answer(command: String): List<String> {
        val conf = "$password*CONF*"
        return when {
            command == ">D 15" -> listOf(">SF=" + Base64.getEncoder().encodeToString(frame()))
            command == ">D 0" -> listOf(">DR=$diagnostics")
            command == ">I 0" -> info.map { (key, value) -> ">$key=$value" }
            command.contains("*CONF*") -> listOf(">SR=" + if (command.startsWith(conf) && write(command.substring(conf.length))) "1" else "0")
            else -> replies[command].orEmpty()
        }
    }

    // Checks the frame and merges its records into the configuration
    private fun write(base64: String): Boolean {
        val bytes = runCatching { Base64.getDecoder().decode(base64) }.getOrNull() ?: return false
        if (bytes.size < 5 || bytes[0].toInt() != 1) return false
        val length = (bytes[1].toInt() and 255) or (bytes[2].toInt() and 255 shl 8)
        if (bytes.size != 3 + length + 2) return false
        val crc = (bytes[bytes.size - 2].toInt() and 255 shl 8) or (bytes[bytes.size - 1].toInt() and 255)
        if (crc != crc16(bytes.copyOf(3 + length))) return false
        var i = 3
        while (i + 3 <= 3 + length) {
            val tag = (bytes[i].toInt() and 255) or (bytes[i + 1].toInt() and 255 shl 8)
            val size = bytes[i + 2].toInt() and 255
            if (i + 3 + size > 3 + length) return false
            config[tag] = bytes.copyOfRange(i + 3, i + 3 + size)
            i += 3 + size
        }
        return true
    }

    // Called when the app calls connectGatt on this device
    private fun accept(gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val app = shadow.gattCallback
        if (refuseConnection) {
            post { app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED) }
            return
        }
        this.gatt = gatt
        this.app = app
        notifying = false
        val writeCharacteristic = BluetoothGattCharacteristic(
            UUID.nameUUIDFromBytes("bh24-stub-write".toByteArray()),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val service = BluetoothGattService(UUID.nameUUIDFromBytes("bh24-stub".toByteArray()), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(writeCharacteristic)
        service.addCharacteristic(notifyCharacteristic)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notifyCharacteristic)
        // Sees what the app does on the link, then passes it on to the app
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    notifying = false
                    this@BleDeviceStub.gatt = null
                }
                app.onConnectionStateChange(gatt, status, newState)
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                @Suppress("DEPRECATION")
                notifying = descriptor.uuid == CCC && descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                app.onDescriptorWrite(gatt, descriptor, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION")
                val command = String(characteristic.value, Charsets.UTF_8)
                written += command
                app.onCharacteristicWrite(gatt, characteristic, status)
                answer(command).forEach { line -> post { send(line) } }
            }
        })
        post { shadow.notifyConnection(address) }
    }

    companion object {
        private val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** Turns Bluetooth on and advertises devices with these names. Call inside the sandbox. */
        @JvmStatic
        fun install(vararg names: String): List<BleDeviceStub> = install(names.map { BleDeviceStub(it) })

        /** Turns Bluetooth on and advertises these devices. Call inside the sandbox. */
        @JvmStatic
        fun install(devices: List<BleDeviceStub>): List<BleDeviceStub> {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            Shadow.extract<ShadowBluetoothAdapter>(adapter).setEnabled(true)
            val scanner = Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
            val results = devices.map { stub ->
                val device: BluetoothDevice = adapter.getRemoteDevice(stub.address)
                val shadowDevice = Shadow.extract<ShadowBluetoothDevice>(device)
                shadowDevice.setName(stub.name)
                shadowDevice.setGattConnectionInterceptor { gatt -> stub.accept(gatt) }
                ScanResult(device, null, stub.rssi, SystemClock.elapsedRealtimeNanos())
            }
            // Delivered when a scan starts, and again every second while one runs
            results.forEach { scanner.addScanResult(it) }
            advertise(scanner, results)
            return devices
        }

        private fun advertise(scanner: ShadowBluetoothLeScanner, results: List<ScanResult>) {
            scanner.scanCallbacks.forEach { callback ->
                results.forEach { callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
            }
            Handler(Looper.getMainLooper()).postDelayed({ advertise(scanner, results) }, 1000)
        }

        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }

        private fun text(value: String) = value.toByteArray(Charsets.UTF_8)

        private fun u16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())

        // CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF, no reflection, no final XOR
        private fun crc16(bytes: ByteArray): Int {
            var crc = 0xFFFF
            for (b in bytes) {
                crc = crc xor (b.toInt() and 255 shl 8)
                repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
                crc = crc and 0xFFFF
            }
            return crc
        }
    }
}
