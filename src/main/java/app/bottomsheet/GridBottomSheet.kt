/*
 * Builds and shows a grid picker of menu items in a themed bottom-sheet dialog. Title, column
 * count and selected index are plain fields set through the setters and read only when show()
 * runs, so they must be set before it. Each show() inflates a fresh view and creates a new dialog.
 */
package app.bottomsheet

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.kit.IdRes
import app.ui.kit.LayoutRes
import app.ui.kit.StyleRes
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuGridAdapter
import c.g.a.menu.MenuItem
import com.google.android.material.bottomsheet.BottomSheetDialog

class GridBottomSheet(private val context: Context,
                      private val items: List<MenuItem>,
                      private val listener: GridSelectionListener)
{
    private var title: String? = null
    /**
     * Three columns unless setColumns is called before show().
     */
    private var columns = 3
    private var selectedIndex = 0
    private var dialog: BottomSheetDialog? = null

    fun show()
    {
        // The cast throws ClassCastException unless context is an Activity; the view is inflated
        // with no parent because the dialog becomes its container.
        val view = (context as Activity).layoutInflater.inflate(LayoutRes.rybottom_sheet_grid_options, null)
        val rv = view.findViewById<RecyclerView>(IdRes.bso_rv_options)
        val title_view = view.findViewById<TextView>(IdRes.bso_title)

        title_view.text = title
        dialog = BottomSheetDialog(context, StyleRes.AppBottomSheetDialogTheme)
        dialog!!.setContentView(view)
        dialog!!.show()

        val adapter = MenuGridAdapter(context, items, listener)
        // The selection, 0 by default, is set on the adapter before the adapter is attached to the
        // list.
        adapter.setSelected(selectedIndex)
        rv.setHasFixedSize(true)
        rv.layoutManager = GridLayoutManager(context, columns)
        rv.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun setColumns(columns: Int)
    {
        this.columns = columns
    }

    fun setTitle(title: String)
    {
        this.title = title
    }

    fun setSelectedIndex(index: Int)
    {
        this.selectedIndex = index
    }
}
