package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.flow.update

/**
 * Selects the second-to-last color option and re-checks the required fields.
 *
 * Used internally within this package.
 */
internal class SelectSecondLastColorOption(
    private val model: DeviceSharedViewModel,
) : () -> Unit {
    override operator fun invoke() {
        // Needs at least two options, or the index is out of range and this throws; with 5 options
        // it picks index 3.
        model._vehicleInformationUiState.update { state ->
            state.copy(selectedColor = state.colorOptions[state.colorOptions.size - 2])
        }
        // Runs after the update so the check sees the new selection.
        model.checkRequiredFields()
    }
}
