/*
 * Holds the state for a screen that lists vehicle models and colors and drives one shared add/edit
 * dialog for both. Each list joins built-in enum entries with rows saved through DbStorageService.
 * The dialog handlers only fill dialog fields in the state. The add, update and delete methods
 * first check the current list for a case-insensitive duplicate, then write on an IO coroutine and
 * reload the matching list, which replaces that list in the state flow. The write runs in the
 * background, so a true result means the check passed and the write has started, not that it has
 * finished.
 */
package pro.livecode.ext.bh24.compose.references

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pro.livecode.ext.bh24.R
import pro.livecode.ext.bh24.data.ColorOption
import pro.livecode.ext.bh24.data.VehicleModelOption
import pro.livecode.ext.bh24.entity.ReferenceColorEntity
import pro.livecode.ext.bh24.entity.ReferenceModelEntity
import pro.livecode.ext.bh24.enums.SystemColors
import pro.livecode.ext.bh24.enums.SystemModels
import pro.livecode.ext.bh24.interfaces.OptionData
import pro.livecode.ext.bh24.service.DbStorageService
import pro.livecode.ext.bh24.state.ReferencesViewState

class ReferencesViewModel() : ViewModel() {
    
    /**
     * This is the only mutable state, and every method changes it through update, which applies
     * each copy atomically even when called from several IO coroutines.
     */
    private val _uiState = MutableStateFlow(ReferencesViewState())
    val uiState: StateFlow<ReferencesViewState> = _uiState.asStateFlow()

    /**
     * The two loads run as separate coroutines, so the lists can arrive in either order; until
     * then uiState holds whatever ReferencesViewState() starts with.
     */
    init {
        getColorReferencesData()
        getModelReferencesData()
    }

    // ---------------------- PUBLIC ----------------------------
    fun onAddModelClick(context: Context) {
        // isEditDialogType false marks add mode and true marks edit mode; dialogSource tells the
        // dialog which list the entered text belongs to.
        _uiState.update { it.copy(
            isEditDialogShow = true,
            isEditDialogType = false,
            dialogTitle = context.getString(R.string.add_mark_and_model_text),
            dialogStartValue = "",
            dialogSource = "model",
            dialogSourceValue = null,
        ) }
    }

    fun onEditModelClick(context: Context, model: VehicleModelOption) {
        _uiState.update { it.copy(
            isEditDialogShow = true,
            isEditDialogType = true,
            dialogTitle = context.getString(R.string.edit_mark_and_model_text),
            dialogStartValue = model.value,
            dialogSource = "model",
            dialogSourceValue = model.value,
        ) }
    }

    /**
     * The duplicate check reads the list as it is at call time, so a name whose insert and reload
     * have not finished yet is not found.
     */
    fun addNewModel(modelName: String): Boolean {
        if (checkModelExist(modelName)) {
            return false
        }
        // The scope is created here rather than taken from the ViewModel, so the insert and the
        // reload keep running even after the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            val item = ReferenceModelEntity(
                name = modelName
            )
            DbStorageService.insertReferenceModelItem(item)
            getModelReferencesData()
        }
        return true
    }

    /**
     * The existing list still contains the model being edited, so its own name, in any case, is
     * not counted as a duplicate.
     */
    fun updateModel(model: VehicleModelOption, newValue: String): Boolean {
        // Example: renaming "Lada" to "LADA" skips the check because both lowercase to "lada";
        // renaming it to "Kia" while a "kia" entry exists returns false.
        if (newValue.lowercase() != model.value.lowercase() && checkModelExist(newValue)) {
            return false
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Only database rows carry a non-null id, because built-in models are built with id
            // null, so the model passed in must be a user-defined one.
            DbStorageService.updateReferenceModelItem(model.id!!, newValue)
            getModelReferencesData()
        }
        return true
    }

    fun deleteModel(model: OptionData) {
        CoroutineScope(Dispatchers.IO).launch {
            // The option must be a VehicleModelOption from the database, for the same id reason as
            // in updateModel.
            DbStorageService.removeReferenceModelItem((model as VehicleModelOption).id!!)
            getModelReferencesData()
        }
    }

    fun onAddColorClick(context: Context) {
        _uiState.update { it.copy(
            isEditDialogShow = true,
            isEditDialogType = false,
            dialogTitle = context.getString(R.string.add_color_text),
            dialogStartValue = "",
            dialogSource = "color",
            dialogSourceValue = null,
        ) }
    }

    fun onEditColorClick(context: Context, color: ColorOption) {
        _uiState.update { it.copy(
            isEditDialogShow = true,
            isEditDialogType = true,
            dialogTitle = context.getString(R.string.edit_color_text),
            dialogStartValue = color.value,
            dialogSource = "color",
            dialogSourceValue = color.value,
        ) }
    }

    fun addNewColor(colorName: String): Boolean {
        if (checkColorExist(colorName)) {
            return false
        }
        CoroutineScope(Dispatchers.IO).launch {
            val item = ReferenceColorEntity(
                name = colorName
            )
            DbStorageService.insertReferenceColorItem(item)
            getColorReferencesData()
        }
        return true
    }

    fun updateColor(color: ColorOption, newValue: String): Boolean {
        // As with models, a change only in letter case passes, while a name that matches another
        // color in any case is rejected.
        if (newValue.lowercase() != color.value.lowercase() && checkColorExist(newValue)) {
            return false
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Built-in colors keep their enum id, so for colors a non-null id alone does not show
            // that the entry is user-defined.
            DbStorageService.updateReferenceColorItem(color.id, newValue)
            getColorReferencesData()
        }
        return true
    }

    fun deleteColor(color: OptionData) {
        CoroutineScope(Dispatchers.IO).launch {
            DbStorageService.removeReferenceColorItem((color as ColorOption).id)
            getColorReferencesData()
        }
    }

    /**
     * dialogStartValue and dialogSourceValue are left as they were. Every open handler
     * overwrites them.
     */
    fun closeEditDialog() {
        _uiState.update { it.copy(
            isEditDialogShow = false,
            isEditDialogType = false,
            dialogTitle = "",
            dialogSource = "",
        ) }
    }

    // ---------------------- PRIVATE ----------------------------
    private fun checkModelExist(modelName: String): Boolean {
        // Built-in models are included in the check, so a new model named like a built-in one is
        // rejected.
        return uiState.value.referenceModel.any {
            it.value.lowercase() == modelName.lowercase()
        }
    }

    private fun checkColorExist(colorName: String): Boolean {
        // Built-in colors are listed with a blank value and get their text from resourceId, so a
        // new color name is only ever compared with the names of saved colors.
        return uiState.value.referenceColor.any {
            it.value.lowercase() == colorName.lowercase()
        }
    }

    private fun getColorReferencesData() {
        CoroutineScope(Dispatchers.IO).launch {
            val defaultColors = SystemColors.entries.map { item ->
                ColorOption(
                    id = item.id,
                    value = "",
                    resourceId = item.resourceId,
                    true // built-in entry
                )
            }
            val colors = (DbStorageService.getReferenceColorItems() ?: emptyList()).map { item ->
                ColorOption(
                    id = item.id,
                    value = item.name,
                    resourceId = null,
                    false // user-defined entry
                )
            }

            // Built-in colors always come first, followed by the saved rows in the order storage
            // returns them; a null result leaves only the built-ins.
            _uiState.update { it.copy(referenceColor = defaultColors + colors) }
        }
    }

    private fun getModelReferencesData() {
        CoroutineScope(Dispatchers.IO).launch {
            val defaultModels = SystemModels.entries.map { item ->
                VehicleModelOption(
                    id = null,
                    value = item.value,
                    true // built-in entry
                )
            }
            val models = (DbStorageService.getReferenceModelItems() ?: emptyList()).map { item ->
                VehicleModelOption(
                    id = item.id,
                    value = item.name,
                    false // user-defined entry
                )
            }

            // The list is rebuilt in full on every reload, built-ins first, so deleted rows drop
            // out and new ones appear at the end.
            _uiState.update { it.copy(referenceModel = defaultModels + models) }
        }
    }
}
