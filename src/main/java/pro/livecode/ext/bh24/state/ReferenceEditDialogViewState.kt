/*
 * Holds the dialog's edited text as one immutable value, empty by default.
 */
package pro.livecode.ext.bh24.state

data class ReferenceEditDialogViewState(
    val text: String = ""
) {
}
