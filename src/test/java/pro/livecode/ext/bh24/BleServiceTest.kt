/*
 * Checks BleService against a simulated BLE device under Robolectric. After connecting to a stub
 * named as an M2 device, the test checks four things: each sendData call becomes one UTF-8 write
 * with nothing appended, replies and unsolicited notifications arrive one message each, non-ASCII
 * text survives both ways, and a dropped link clears isConnected.
 */
package pro.livecode.ext.bh24

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.service.BleService
import pro.livecode.ext.bh24.stubs.BleDeviceStub

@RunWith(RobolectricTestRunner::class)
class BleServiceTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun eachTextIsOneUtf8WriteAndEachNotificationOneMessageUntilTheLinkDrops() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val stub = BleDeviceStub.install("BH24_ACH_2002").single()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(stub.address)
        val service = BleService(app)
        val received = mutableListOf<String>()
        // The Unconfined collector runs inline on each emission, so received fills as soon as the
        // service emits.
        CoroutineScope(Dispatchers.Unconfined).launch { service.deviceReceivedData.collect { received += it } }

        service.connectToDevice(device, DeviceType.M2)
        // Idling the main looper delivers the queued GATT callbacks that finish the connection.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, service.isConnected.value)

        // Longer than one default packet, not ASCII, no terminator added
        val command = ">SET NAME=Грузовик 12 (тягач), прицеп"
        service.sendData(command)
        // The bytes are compared right after the write call, before any looper idle.
        assertArrayEquals(command.toByteArray(Charsets.UTF_8), shadowOf(shadowOf(device).bluetoothGatts.single()).latestWrittenBytes)
        service.sendData(">I 0")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(command, ">I 0"), stub.written)
        // The stub's info entries, each formatted as ">key=value", must arrive in order as
        // separate messages.
        assertEquals(stub.info.map { (key, value) -> ">$key=$value" }, received)

        // An unrequested notification with Cyrillic text must reach the collector unchanged.
        stub.send(">GS=9;3;0;0;1.2;0 ПЗ")
        assertEquals(">GS=9;3;0;0;1.2;0 ПЗ", received.last())

        stub.dropLink()
        assertEquals(false, service.isConnected.value)
    }
}
