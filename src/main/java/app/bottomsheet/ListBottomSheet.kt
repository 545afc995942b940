/*
 * Shows a vertical list of menu items in a themed bottom-sheet dialog, with an optional title and
 * a highlighted selection. The setters store the title and selected index, and show() applies them
 * while building a new view, dialog and adapter each time. dismiss() closes the latest dialog.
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
import c.g.a.menu.ListSelectionListener
import c.g.a.menu.MenuListAdapter
import c.g.a.menu.MenuItem
import com.google.android.material.bottomsheet.BottomSheetDialog

class ListBottomSheet(private val context: Context,
                      private val items: List<MenuItem>,
                      private val listener: ListSelectionListener)
{
    private var title: String? = null
    private var selectedIndex = 0
    private var dialog: BottomSheetDialog? = null

    fun dismiss()
    {
        if(dialog != null)
            dialog!!.dismiss()
    }

    fun setTitle(title: String)
    {
        this.title = title
    }

    fun setSelectedIndex(index: Int)
    {
        selectedIndex = index
    }

    fun show()
    {
        val view = (context as Activity).layoutInflater.inflate(LayoutRes.rybottom_sheet_list, null)
        val rv = view.findViewById<View>(IdRes.bsf_rv) as RecyclerView
        val tv_title = view.findViewById<View>(IdRes.bso_title) as TextView

        // The title is written only when set; otherwise the layout's own title text stays as
        // inflated.
        title?.apply { tv_title.text = title  }
        dialog = BottomSheetDialog(context, StyleRes.AppBottomSheetDialogTheme)
        dialog!!.setContentView(view)
        dialog!!.show()

        val adapter = MenuListAdapter(context, items, listener)
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        // The selection is applied after the adapter is attached, and the following
        // notifyDataSetChanged rebinds the rows so the selection shows.
        adapter.setSelected(selectedIndex)
        adapter.notifyDataSetChanged()
    }
}
