package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.flow.update

/**
 * Selects the second-to-last vehicle model option and re-checks the required fields.
 *
 * Used internally within this package.
 */
internal class SelectSecondLastVehicleModelOption(
    private val model: DeviceSharedViewModel,
) : () -> Unit {
    override operator fun invoke() {
        // Needs at least two options, or the index is out of range and this throws; with 4 options
        // it picks index 2.
        model._vehicleInformationUiState.update { state ->
            state.copy(selectedVehicleModel = state.vehicleModelOptions[state.vehicleModelOptions.size - 2])
        }
        // Runs after the update so the check sees the newly selected model.
        model.checkRequiredFields()
    }
}
