/*
 * Callable object that collapses the vehicle-type dropdown by reporting expanded = false to the
 * shared view model.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel

internal class CloseTypeOfVehicleDropdown(
    private val viewModel: DeviceSharedViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onTypeOfVehicleExpandedChanged(false)
    }
}
