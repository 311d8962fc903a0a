/*
 * Drives a Bluetooth LE device-search screen by merging scanner results, a 60-second countdown and
 * one connection attempt into a single immutable state flow that the UI observes. The init
 * collector copies every device list the scanner emits into the state's items. startSearching
 * records the device type, clears the list, restarts the countdown and starts scanning, and the
 * countdown calls stopSearching when it runs out. connectToDevice creates a BleService, flags the
 * chosen item as connecting and watches that service's connection flow, either storing the service
 * or resetting the flags and showing an error dialog.
 */
package pro.livecode.ext.bh24.compose.findDevices

import android.app.Application
import android.bluetooth.le.ScanResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.service.BleScanner
import pro.livecode.ext.bh24.service.BleService
import pro.livecode.ext.bh24.state.FindDeviceViewState

class FindDeviceViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val _uiState: MutableStateFlow<FindDeviceViewState> = MutableStateFlow(FindDeviceViewState())
    val uiState: StateFlow<FindDeviceViewState> = _uiState.asStateFlow()

    private val bleScanner = BleScanner(application)
    private var timerJob: Job? = null

    /**
     * Used by onRefreshClick, so a refresh before any startSearching call scans for M1.
     */
    private var deviceType: DeviceType = DeviceType.M1

    private val job = SupervisorJob()
    /**
     * Adding a fresh SupervisorJob replaces viewModelScope's job in the context, so these
     * coroutines are not children of viewModelScope and stop only when onCleared cancels job.
     */
    private val scope = CoroutineScope(viewModelScope.coroutineContext + job)

    init {
        scope.launch {
            // Clearing the scanner list also reaches the UI through this collector, since
            // clearDevicesList never touches the state itself.
            bleScanner.bleDevices.collect { devices ->
                _uiState.update { currentState ->
                    currentState.copy(
                        items = devices
                    )
                }
            }
        }
    }

    /**
     * Clears the devices list, restarts scanning if the timer has finished and restarts the timer.
     */
    fun onRefreshClick() {
        clearDevicesList()
        // A job counts as completed after it finishes or after it has been cancelled, as
        // stopSearching does, so scanning restarts in both cases. With no timer yet (null),
        // scanning is not restarted here, yet the countdown below still runs and ends with
        // stopSearching.
        if (timerJob?.isCompleted == true) {
            _uiState.update { currentState ->
                currentState.copy(
                    isSearching = true,
                    isConnected = false
                )
            }
            bleScanner.startScanning(deviceType)
        }
        // Runs even while scanning continues, resetting the countdown to 60 and extending the scan
        // window.
        timer()
    }

    /**
     * Starts the BLE scanning process.
     */
    fun startSearching(deviceType: DeviceType) {
        this.deviceType = deviceType
        clearDevicesList()
        timer()
        _uiState.update { currentState ->
            currentState.copy(
                isSearching = true,
                isConnected = false
            )
        }
        bleScanner.startScanning(deviceType)
    }

    /**
     * Stops the BLE scanning process.
     */
    fun stopSearching() {
        timerJob?.cancel()
        _uiState.update { currentState ->
            currentState.copy(
                isSearching = false
            )
        }
        bleScanner.stopScanning()
    }

    /**
     * Connects to the given device, marks it as connected and watches the connection state.
     */
    fun connectToDevice(device: ScanResult) {
        disableButtons()
        val bleWatchService = BleService(
            context = getApplication<Application>()
        )

        scope.launch {
            bleWatchService.isConnected.collect { isConnected ->
                _uiState.update { currentState ->
                    currentState.copy(
                        isConnected = isConnected,
                        bleService = if (isConnected == true) bleWatchService else null
                    )
                }
                if (isConnected == true) {
                    // This cancels only this collector; the device-list collector and later
                    // connect collectors keep running on scope. The timer keeps counting.
                    cancel()
                }
                if (isConnected == false) {
                    _uiState.update { currentState ->
                        currentState.copy(
                            items = currentState.items.map { it.copy(isConnecting = false) }
                        )
                    }
                    enableButtons()
                    showErrorConnectionDialog()
                    // On failure the connection is closed and the per-item and screen-level
                    // connecting flags are cleared, letting the user try again.
                    bleWatchService.disconnect()
                }
            }
        }

        // Items are matched by Bluetooth address, so only the chosen device shows as connecting.
        _uiState.update { currentState ->
            currentState.copy(
                items = currentState.items.map { item ->
                    if (item.device.device.address == device.device.address) {
                        item.copy(isConnecting = true)
                    } else {
                        item
                    }
                }
            )
        }

        bleWatchService.connectToDevice(device.device, deviceType = deviceType)
    }

    /**
     * Called when the ViewModel is cleared. Cancels the timer and the scanning scope job.
     */
    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
        // Stops the device-list collector and any connection collectors still running.
        job.cancel()
    }

    fun hideErrorConnectionDialog() {
        _uiState.update { currentState ->
            currentState.copy(
                isShowErrorConnectionDialog = false
            )
        }
    }

    /**
     * Enables the buttons.
     */
    fun enableButtons() {
        // Clears only the screen-level flag, not the per-item isConnecting flags.
        _uiState.update { currentState ->
            currentState.copy(
                isConnecting = false
            )
        }
    }

    /**
     * Starts a timer to stop scanning after a certain period.
     */
    private fun timer() {
        timerJob?.cancel()

        // Launched on viewModelScope, not scope, so cancelling job does not stop it, while
        // clearing the ViewModel does.
        timerJob = viewModelScope.launch {
            _uiState.update { currentState ->
                currentState.copy(
                    timer = 60
                )
            }
            val totalTicks = 60

            // With 60 ticks one second apart, timer counts 59 down to 0, and scanning stops
            // about 60 seconds after the last call.
            for (i in totalTicks downTo 1) {
                delay(1000L)
                _uiState.update { currentState ->
                    currentState.copy(
                        timer = i - 1
                    )
                }
            }

            // stopSearching cancels timerJob, which is this coroutine; as this is the last step
            // nothing is skipped, and afterwards the job counts as completed for onRefreshClick's
            // check.
            stopSearching()
        }
    }

    private fun showErrorConnectionDialog() {
        _uiState.update { currentState ->
            currentState.copy(
                isShowErrorConnectionDialog = true
            )
        }
    }

    /**
     * Disables the buttons.
     */
    private fun disableButtons() {
        _uiState.update { currentState ->
            currentState.copy(
                isConnecting = true
            )
        }
    }

    /**
     * Clears the BLE devices list.
     */
    private fun clearDevicesList() {
        bleScanner.clearDevices()
    }
}
