package pro.livecode.ext.bh24.compose.dialog

import android.app.AlertDialog
import android.content.Context

// Dialogs shown outside compose screens
class CustomDialogHelpers {
    // A plain alert with the message and an OK button
    fun showAlertDialog(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
