/*
 * Shows a platform AlertDialog with a message and two buttons whose labels live in companion
 * fields. Each button dismisses the dialog and then calls the matching DialogCallback method.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context

class ConfirmDialogs {
    companion object{
        var yesLabel = "YA"
        var noLabel = "TIDAK"

        // Non-empty labels replace the stored defaults for this and later dialogs
        @JvmStatic
        fun show(context: Context,
                 message : String ,
                 yesType : String,
                 noType : String,
                 callback : DialogCallback
        ){
            val dialog = AlertDialog.Builder(context)
            if(yesType.isNotEmpty()){
                yesLabel = yesType
            }
            if(noType.isNotEmpty()){
                noLabel = noType
            }
            dialog.setMessage(message)
            // Labels are read after the update above, so this call already uses any new ones. A
            // cancel by back press or outside touch calls neither callback.
            dialog.setPositiveButton(yesLabel) {dialogInterface, _ ->
                dialogInterface.dismiss()
                callback.onConfirm()
            }
            dialog.setNegativeButton(noLabel) {dialogInterface, _ ->
                dialogInterface.dismiss()
                callback.onCancel()
            }
            val alert = dialog.create()
            alert.show()
        }
    }
}
