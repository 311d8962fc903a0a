package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.flow.update

/**
 * Selects the vehicle model option just added and re-checks the required fields.
 *
 * Used internally within this package.
 */
internal class SelectAddedVehicleModelOption(
    private val model: DeviceSharedViewModel,
    private val vehicleModel: String,
) : () -> Unit {
    override operator fun invoke() {
        // The stored models are sorted by name, so the new one is found by its name rather than by
        // its place before the "add item" entry; if it is missing the selection is kept.
        model._vehicleInformationUiState.update { state ->
            state.copy(vehicleModelSelected = state.vehicleModelOptions.dropLast(1).find { it.value == vehicleModel } ?: state.vehicleModelSelected)
        }
        // Runs after the update so the check sees the newly selected model.
        model.checkRequiredFields()
    }
}
