/*
 * Draws the Material 3 arrow from the shared typeOfVehicleExpanded flag; reading State.value here
 * recomposes it whenever that state changes.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import pro.livecode.ext.bh24.state.VehicleInformationViewState

// Dropdown trailing arrow that reads the vehicle-info expansion state.
internal class TypeOfVehicleTrailingIcon(
    private val sharedUiState: State<VehicleInformationViewState>,
) {
    /**
     * The opt-in is needed because ExposedDropdownMenuDefaults is marked experimental in Material
     * 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = sharedUiState.value.typeOfVehicleExpanded)
    }
}
