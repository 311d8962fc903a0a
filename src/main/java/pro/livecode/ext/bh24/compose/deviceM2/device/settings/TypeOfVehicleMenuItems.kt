/*
 * Renders one dropdown menu item for each vehicle-type option in the shared vehicle-information
 * state, labelling it with the option's string resource. A click first stores that option as the
 * selection in the view model, then collapses the menu.
 */
package pro.livecode.ext.bh24.compose.deviceM2.device.settings

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import pro.livecode.ext.bh24.compose.deviceM2.device.DeviceSharedViewModel
import pro.livecode.ext.bh24.data.TypeOfVehicleOption
import pro.livecode.ext.bh24.state.VehicleInformationViewState

internal class TypeOfVehicleMenuItems(
    private val sharedUiState: State<VehicleInformationViewState>,
    private val context: Context,
    private val viewModel: DeviceSharedViewModel,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each entry is destructured into its key and resource id and rebuilt as a
        // TypeOfVehicleOption on click; an empty option list renders no items.
        sharedUiState.value.typeOfVehicleOptions.forEach { (key, resId) ->
            DropdownMenuItem(
                text = { Text(context.getString(resId)) },
                onClick = {
                    viewModel.onTypeOfVehicleSelectedChanged(TypeOfVehicleOption(key, resId))
                    viewModel.onTypeOfVehicleExpandedChanged(false)
                },
            )
        }
    }
}
