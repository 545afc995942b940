/*
 * Shows a grid of ItemSummary entries in a themed bottom-sheet dialog, two columns unless
 * setColumns changes it. The setters only store values that show() reads, so call them first. The
 * listener and selected index go straight into the adapter, and dismiss() closes the last dialog
 * shown.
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
import app.cellular.ItemSummaryAdapter
import app.cellular.ItemSummary
import com.google.android.material.bottomsheet.BottomSheetDialog

class GridBottomSheetWithItems(context: Context,
                               items: ArrayList<ItemSummary>,
                               listener: ItemSummaryAdapter.OnItemClickListener) {
    private var title: String? = null
    private var selectedIndex = 0
    /**
     * Declared without an initializer, so the init block must assign it; it starts at 2.
     */
    private var columns: Int

    private val context: Context
    private val items: ArrayList<ItemSummary>
    private val listener: ItemSummaryAdapter.OnItemClickListener

    private var dialog: BottomSheetDialog? = null

    init {
        columns = 2
        this.context = context
        this.items = items
        this.listener = listener
    }

    fun dismiss()
    {
        // Guards calls made before show(), when no dialog exists yet.
        if(dialog != null)
            dialog!!.dismiss()
    }

    fun setTitle(title: String)
    {
        this.title = title
    }

    fun setColumns(columns: Int)
    {
        this.columns = columns
    }

    fun show()
    {
        val view = (context as Activity).layoutInflater.inflate(LayoutRes.rybottom_sheet_grid_options, null)
        val rv = view.findViewById<RecyclerView>(IdRes.bso_rv_options)
        val tv_title = view.findViewById<TextView>(IdRes.bso_title)

        tv_title.text = title
        dialog = BottomSheetDialog(context, StyleRes.AppBottomSheetDialogTheme)
        dialog!!.setContentView(view)
        dialog!!.show()

        // The selected index is passed at construction, so a later setSelectedIndex affects only
        // the next show().
        val adapter = ItemSummaryAdapter(context, items, listener, selectedIndex)
        rv.setHasFixedSize(true)
        rv.layoutManager = GridLayoutManager(context, columns)
        rv.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int)
    {
        this.selectedIndex = index
    }
}
