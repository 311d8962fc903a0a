/*
 * Keeps the edit dialog's view state in a private MutableStateFlow and exposes it as a read-only
 * StateFlow for the UI to collect. Both mutators swap in a new state through update, which retries
 * the copy if another write happens first.
 */
package pro.livecode.ext.bh24.compose.references.dialog

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import pro.livecode.ext.bh24.state.ReferenceEditDialogViewState

class ReferenceEditDialogViewModel : ViewModel() {

    /**
     * Starts from the state's default constructor values.
     */
    private val _uiState = MutableStateFlow(ReferenceEditDialogViewState())
    val uiState: StateFlow<ReferenceEditDialogViewState> = _uiState.asStateFlow()

    /**
     * copy(text) sets the state's first constructor property by position, the same property that
     * setTextValue sets.
     */
    fun onTextChange(text: String) {
        _uiState.update { viewState ->
            viewState.copy(text)
        }
    }

    fun setTextValue(value: String) {
        _uiState.update { viewState ->
            viewState.copy(value)
        }
    }

}
