/*
 * Reacts to a Bluetooth on/off change by recording the new state, then either stopping the device
 * scan or, when isBluetoothStatusOk, the search state and foreground flag all allow it, starting a
 * scan for the given device type.
 */
package pro.livecode.ext.bh24.compose.findDevices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import pro.livecode.ext.bh24.enums.DeviceType
import pro.livecode.ext.bh24.state.FindDeviceViewState

internal class BluetoothStateChangeHandler(
    private val isBluetoothEnabled: MutableState<Boolean>,
    private val viewModel: FindDeviceViewModel?,
    private val isAppInForeground: MutableState<Boolean>,
    private val findDeviceType: DeviceType,
    private val isAllPermissionsGranted: MutableState<Boolean>,
    private val isLocationEnabled: MutableState<Boolean>,
    private val uiState: State<FindDeviceViewState>,
    ) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        // This is written before the check below, so isBluetoothStatusOk sees the new value and
        // not the previous one.
        isBluetoothEnabled.value = isEnabled
        // Stop the device scan
        if(!isEnabled) {
            viewModel?.stopSearching()
        }
        else {
            // Bluetooth/Location enabled and all permissions granted, not already searching
            // and the app is in the foreground - then restart the scan
            if(isBluetoothStatusOk(isAllPermissionsGranted, isBluetoothEnabled, isLocationEnabled) && !uiState.value.isSearching
                && isAppInForeground.value) {
                // The isSearching check keeps a running scan from being started a second time.
                viewModel?.startSearching(findDeviceType)
            }
        }
    }
}
