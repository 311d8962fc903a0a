package pro.livecode.ext.bh24.service

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import pro.livecode.ext.bh24.data.BleDevice
import pro.livecode.ext.bh24.enums.DeviceType

// The class provides interactions with BLE devices
class BleScanner(context: Context) {
    // Init vars
    val bleDevices = MutableStateFlow(emptyList<BleDevice>())
    /**
     * Set to true in startScanning and reset by stopScanning or onScanFailed. It blocks a second
     * startScan with the same callback.
     */
    val isScanning = MutableStateFlow(false)
    private var bluetooth: BluetoothManager? =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    private var deviceType: DeviceType = DeviceType.M1

    /**
     * Only logs here. A missing manager is checked again in startScanning and stopScanning.
     */
    init {
        // Checking was bluetooth supported
        if (bluetooth == null && AppInfoService.isDebug()) {
            Log.e(AppInfoService.getApplicationId(), "bluetooth is not supported")
        }
    }

    // Object of BLE scanner main logic
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.let {
                // Check does device already exists
                val existingDevice = bleDevices.value.find { device ->
                    device.address == it.device.address
                }
                // Results repeat for every advertisement, so devices are keyed by address. The
                // first name and rssi seen are kept and never refreshed.
                if (existingDevice != null) {
                    return
                }

                // Devices without a name become "" and are dropped by the prefix checks below.
                val deviceName = it.device.name ?: ""
                // Check device name and add device to list or not
                when (deviceType) {
                    DeviceType.M1 -> {
                        // Names with BH24_ACH_ also start with BH24_, so they are excluded first.
                        // For example, "BH24_ACH_01" matches only M2 and "bh24_01" matches only
                        // M1, because the checks ignore case.
                        if (deviceName.startsWith("BH24_ACH_", true)) {
                            return
                        }
                        if (!deviceName.startsWith("BH24_", true)) {
                            return
                        }
                    }

                    DeviceType.M2 -> {
                        if (!deviceName.startsWith("BH24_ACH_", true)) {
                            return
                        }
                    }

                    else -> {
                        // Any other device type adds nothing to the list.
                        return
                    }
                }

                bleDevices.update { devices ->
                    devices + BleDevice(deviceName.trim(), it.device.address, it.rssi, it)
                }
            }
        }

        // Failed scan callback
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Reset so that startScanning can start a new scan after a failure.
            isScanning.value = false
            Log.e(AppInfoService.getApplicationId(), "scan failed with error code $errorCode")
        }
    }

    // Getter for BLE scanner by BLE manager
    private fun getScanner(): BluetoothLeScanner? {
        val adapter = bluetooth?.adapter
        return adapter?.bluetoothLeScanner
    }

    // Function for starting scanner
    fun startScanning(deviceType: DeviceType) {
        // Checking was bluetooth supported
        if (bluetooth == null) {
            if (AppInfoService.isDebug()) {
                Log.e(AppInfoService.getApplicationId(), "bluetooth is not supported")
            }
            return
        }

        // Already scanning
        if (isScanning.value) {
            return
        }

        // Sets connected device type
        this.deviceType = deviceType

        // Сreating scan settings and filters
        val settings: ScanSettings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

        // Сreating filter for devices
        val filter: ScanFilter = ScanFilter.Builder().build()

        // Setting filter in a filter list
        val filters: MutableList<ScanFilter> = ArrayList()
        // An empty ScanFilter matches every device. Filtering by name happens in onScanResult.
        filters.add(filter)

        // Update scanning state; with the adapter off there is no LE scanner and no scan starts
        isScanning.value = getScanner() != null

        // Start scanning
        getScanner()?.startScan(filters, settings, scanCallback)
    }

    // Function for stopping scanner
    fun stopScanning() {
        // Checking was bluetooth supported
        if (bluetooth == null) {
            if (AppInfoService.isDebug()) {
                Log.e(AppInfoService.getApplicationId(), "bluetooth is not supported")
            }
            return
        }

        // Update scanning state
        isScanning.value = false

        // Stop scanning
        getScanner()?.stopScan(scanCallback)
    }

    // Function for clearing devices
    fun clearDevices() {
        // If a scan is still running, devices that keep advertising are added again, because the
        // duplicate check uses this list.
        bleDevices.update { emptyList() }
    }
}
