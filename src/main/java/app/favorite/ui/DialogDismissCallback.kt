/*
 * Dismisses the given info dialog on confirm; a null dialog is ignored.
 */
package app.favorite.ui

import androidx.appcompat.app.AlertDialog
import app.account.picker.AppDialogs

class DialogDismissCallback : AppDialogs.InfoDialogCallback {
    override fun onConfirm(dialog: AlertDialog?) {
        dialog?.dismiss()
    }

}
