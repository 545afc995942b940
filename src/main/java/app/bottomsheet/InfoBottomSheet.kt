/*
 * Shows a one-off information bottom sheet with an icon, title, detail text and a single button,
 * all taken from an InfoContent. show() inflates the layout, binds the content, then wires three
 * exits to InfoListener: cancelling and the close icon call onClose, and the button calls
 * onConfirm. setCancelable only takes effect when called before show().
 */
package app.bottomsheet

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.kit.IdRes
import app.ui.kit.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog

class InfoBottomSheet (context: Context,
                       content: InfoContent,
                       listener: InfoListener)
{
    /**
     * These view references stay null until show() inflates the layout.
     */
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var detail: TextView? = null
    private var okButton: Button? = null
    private var closeButton: ImageView? = null

    private var dialog: BottomSheetDialog? = null
    private val listener: InfoListener
    private val context: Context
    private val content: InfoContent
    private var cancelable = true

    init {
        this.context = context
        this.content = content
        this.listener = listener
    }

    fun dismiss()
    {
        if(dialog != null)
            dialog!!.dismiss()
    }

    fun setCancelable(cancelable: Boolean)
    {
        this.cancelable = cancelable
    }

    fun getListener(): InfoListener
    {
        return listener
    }

    fun show()
    {
        val view = (context as Activity).layoutInflater.inflate(LayoutRes.rybottom_sheet_info, null)

        icon  = view.findViewById(IdRes.bsi_icon)
        title = view.findViewById(IdRes.bsi_title)
        detail= view.findViewById(IdRes.bsi_detail)
        okButton = view.findViewById(IdRes.bsi_btn_ok)
        closeButton = view.findViewById(IdRes.bsi_btn_close)

        // The views were just found in the inflated layout, so each !! fails only if the layout
        // lacks that id.
        icon!!.setImageResource(content.getIconRes())
        title!!.text = content.getTitle()
        detail!!.text= content.getDetail()
        okButton!!.text = content.getButtonText()

        // No style is passed here, so the dialog uses its default theme.
        dialog = BottomSheetDialog(context)
        dialog!!.setContentView(view)
        dialog!!.setCancelable(cancelable)
        // Cancelling, by back press or outside tap while cancelable, reports onClose, the same as
        // the close icon.
        dialog!!.setOnCancelListener { getListener().onClose() }
        dialog!!.show()

        // These handlers only call the listener; they do not dismiss the dialog themselves.
        closeButton!!.setOnClickListener { getListener().onClose() }
        okButton!!.setOnClickListener { getListener().onConfirm() }
    }

    interface InfoListener
    {
        fun onConfirm()
        fun onClose()
    }

    /**
     * Immutable holder of the values show() binds; iconRes is a drawable resource id handed to
     * setImageResource.
     */
    class InfoContent(iconRes: Int, title: String, detail: String, buttonText: String) {
        private val iconRes: Int
        private val title: String
        private val detail: String
        private val buttonText: String

        init {
            this.iconRes = iconRes
            this.title = title
            this.detail = detail
            this.buttonText = buttonText
        }

        fun getIconRes(): Int {
            return iconRes
        }

        fun getTitle(): String {
            return title
        }

        fun getDetail(): String {
            return detail
        }

        fun getButtonText(): String {
            return buttonText
        }
    }
}
