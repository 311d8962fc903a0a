package pro.livecode.ext.bh24.compose.deviceM1.device

import kotlinx.coroutines.flow.update

/**
 * Selects the color option just added and re-checks the required fields.
 *
 * Used internally within this package.
 */
internal class SelectAddedColorOption(
    private val model: DeviceSharedViewModel,
    private val color: String,
) : () -> Unit {
    override operator fun invoke() {
        // The stored colors are sorted by name, so the new one is found by its name rather than by
        // its place before the "add item" entry; if it is missing the selection is kept.
        model._vehicleInformationUiState.update { state ->
            state.copy(colorSelected = state.colorOptions.dropLast(1).find { it.value == color } ?: state.colorSelected)
        }
        // Runs after the update so the check sees the new selection.
        model.checkRequiredFields()
    }
}
