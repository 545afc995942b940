/*
 * Lists favourite items vertically in a themed bottom-sheet dialog, passing clicks to the
 * FavoriteListener through a FavoriteAdapter. show() inflates the shared list layout, creates and
 * shows a new dialog, then attaches the adapter. dismiss() closes the dialog from the latest
 * show() and does nothing before show() has run.
 */
package app.bottomsheet

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.kit.IdRes
import app.ui.kit.LayoutRes
import app.ui.kit.StyleRes
import c.g.a.favorite.FavoriteAdapter
import c.g.a.favorite.FavoriteItem
import c.g.a.favorite.FavoriteListener
import com.google.android.material.bottomsheet.BottomSheetDialog

class SimpleListBottomSheet (private val context: Context,
                             private val items: List<FavoriteItem>,
                             private val listener: FavoriteListener)
{
    private var title: String? = null
    private var dialog: BottomSheetDialog? = null

    fun dismiss()
    {
        if(dialog != null)
            dialog!!.dismiss()
    }

    fun show()
    {
        val view = (context as Activity).layoutInflater.inflate(LayoutRes.rybottom_sheet_list, null)
        // The cast throws if the bsf_rv view is missing or is not a RecyclerView.
        val rv   = view.findViewById<View>(IdRes.bsf_rv) as RecyclerView

        if(title != null)
        {
            val tv_title = (context as Activity).findViewById<TextView>(IdRes.bso_title)
            tv_title.text = title
        }

        dialog = BottomSheetDialog(context, StyleRes.AppBottomSheetDialogTheme)
        dialog!!.setContentView(view)
        dialog!!.show()
        // The adapter is created after the dialog is shown and is attached with a vertical
        // LinearLayoutManager.
        val adapter = FavoriteAdapter(context, items, listener, 1)
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
