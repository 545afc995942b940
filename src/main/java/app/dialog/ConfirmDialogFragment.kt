/*
 * Hosts an AlertDialog built around rydialog_confirm inside a DialogFragment, so the fragment
 * manager shows and dismisses it. onCreateDialog copies the four stored texts into the views,
 * wires both buttons, and hands the view to createDialog. createDialog strips the title and
 * background and makes the dialog non-cancelable. onDestroyView empties the view cache.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.R

/**
 * Shows a confirm dialog with the header, body and button texts set through the setters, which
 * must be called before the dialog is created. The buttons only call the listener, which
 * dismisses the dialog; one restored by the system without a listener closes on either button.
 */
class ConfirmDialogFragment(private val listener : DialogCallback? = null) : DialogFragment() {
    private var cachedViews: HashMap<Int, View>? = null
    private var yesText : String? = null
    private var noText : String? = null
    private var body : String? = null
    private var header : String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val activity = activity!!
        val inflater = activity.layoutInflater
        // Inflated with a null root because the AlertDialog supplies the container for the view.
        val view = inflater.inflate(R.layout.rydialog_confirm,null)
        val headerTitle = view.findViewById<TextView>(R.id.tv_dialog_confirm_header)
        val bodyText = view.findViewById<TextView>(R.id.tv_dialog_confirm_body)
        val yesButton = view.findViewById<Button>(R.id.btn_dialog_confirm_yes)
        val noButton = view.findViewById<Button>(R.id.btn_dialog_confirm_no)
        // Texts are read once, at creation, so setter calls made after this do not reach the
        // views. Null texts leave the views empty.
        headerTitle.text = header
        bodyText.text = body
        yesButton.text = yesText
        noButton.text = noText
        // When the listener is null, the elvis branch dismisses the dialog.
        yesButton.setOnClickListener { _ ->
            listener?.onConfirm() ?: dismiss()
        }
        noButton.setOnClickListener { _ ->
            listener?.onCancel() ?: dismiss()
        }
        return createDialog(view)
    }

    private fun createDialog(v: View): Dialog{
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity!!)
        builder.setView(v)
        val dialog: AlertDialog = builder.create()
        // Requested right after create and before the dialog is shown, because window features
        // must be requested before the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        return dialog
    }

    fun clearViews(){
        if(cachedViews !== null){
            cachedViews!!.clear()
        }
    }

    fun setHeader(header : String?){
        this.header = header
    }

    fun setYesText(text : String?){
        this.yesText = text
    }

    fun setNoText(text : String?){
        this.noText = text
    }

    fun setBody(text : String?){
        this.body = text
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied here, along with the view hierarchy.
        clearViews()
    }
}
