/*
 * Shows MenuItem titles as tags with one selected at a time, starting with the first. A tap
 * reports groupId and the tag title to the listener, stores the tapped position, and calls
 * notifyDataSetChanged so the old and new selection both repaint. setEnabled only decides whether
 * later binds apply selection styling; it does not refresh the rows itself.
 */
package app.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuItem

class MenuTagAdapter(
    private val tags: List<MenuItem>,
    private val listener: GridSelectionListener,
    private val groupId: Int
) : RecyclerView.Adapter<MenuTagAdapter.MenuTagViewHolder>() {

    /**
     * Index of the highlighted tag. It starts at 0, so the first tag shows as selected before any
     * tap.
     */
    private var selectedPosition = 0
    private var enabled = true

    /**
     * Takes effect only on the next bind. While false, binding skips the styling block, so rows
     * keep whatever background and text style their holder already had.
     */
    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: MenuTagViewHolder, position: Int) {
        holder.title.text = tags[position].title

        holder.layout.setOnClickListener {
            // The listener is told before the stored selection changes and the rows redraw.
            listener.onItemSelected(groupId, tags[position].title)
            selectedPosition = position
            notifyDataSetChanged()
        }

        if (enabled) {
            if (selectedPosition == position) {
                holder.layout.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.tag_blue)
                holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorWhite))
                holder.title.setTypeface(null, Typeface.BOLD)
            } else {
                holder.layout.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.rytag_white_bordered)
                holder.title.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorFontHint))
                holder.title.setTypeface(null, Typeface.NORMAL)
            }
        }

        // The first row gets fixed start and end margins, passed as raw pixel values. Other rows
        // restore the margins copied when their holder was made, which undoes the first-row
        // margins on a reused holder.
        if (position == 0) {
            setMargins(holder.itemView, 40, 0, 30, 0)
        } else {
            holder.baseMargins?.let {
                setMargins(holder.itemView, it.marginStart, it.topMargin, it.marginEnd, it.bottomMargin)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuTagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_tag, parent, false)

        return MenuTagViewHolder(inflater)
    }

    inner class MenuTagViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = itemView.findViewById(R.id.tag_title)
        val layout: LinearLayout = itemView.findViewById(R.id.tag_layout)
        /**
         * A copy, so later setMargins calls on the live params do not change the saved values. It
         * is null when the inflated row has no margin params.
         */
        val baseMargins: ViewGroup.MarginLayoutParams? =
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { ViewGroup.MarginLayoutParams(it) }
    }

    /**
     * Sets both the left/right and the start/end margins so the values apply either way the layout
     * resolves them. Views without margin params are left unchanged.
     */
    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(left, top, right, bottom)
            p.marginStart = left
            p.marginEnd = right
            view.requestLayout()
        }
    }
}
