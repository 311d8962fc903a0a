/*
 * Holds immutable screen state for color and vehicle model reference lists plus the fields of an
 * edit dialog.
 */
package pro.livecode.ext.bh24.state

import pro.livecode.ext.bh24.data.ColorOption
import pro.livecode.ext.bh24.data.VehicleModelOption

/**
 * Defaults give empty lists and a hidden dialog.
 */
data class ReferencesViewState(
    val referenceColor: List<ColorOption> = emptyList(),
    val referenceModel: List<VehicleModelOption> = emptyList(),
    val isEditDialogShow: Boolean = false,
    val isEditDialogType: Boolean = false,
    val dialogTitle: String = "",
    val dialogStartValue: String = "",
    val dialogSource: String = "",
    val dialogSourceValue: String? = null
)
