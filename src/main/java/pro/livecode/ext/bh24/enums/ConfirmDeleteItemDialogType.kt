/*
 * Names the two kinds of item that a delete-confirmation dialog can concern.
 */
package pro.livecode.ext.bh24.enums

enum class ConfirmDeleteItemDialogType { MODEL, COLOR }
