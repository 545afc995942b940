/*
 * Binds ItemSummary entries into rycellular_item rows, filling title, price, priceThousands and
 * detail, and reports taps to the listener by position. onBindViewHolder first shows or hides
 * title and price depending on whether title and code are empty. A mode of 0 or 1 then rearranges
 * that layout, and any other mode keeps the first pass as it is.
 */
package app.cellular

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.util.CurrencyFormatter

class ItemSummaryAdapter(private val context: Context, private val items: ArrayList<ItemSummary>, private val listener: OnItemClickListener, private val mode: Int) :
    RecyclerView.Adapter<ItemSummaryAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.cellular_item_title)
        val price: TextView = v.findViewById(R.id.cellular_item_price)
        val priceThousands : TextView = v.findViewById(R.id.cellular_item_price_ribuan)
        val detail: TextView = v.findViewById(R.id.cellular_item_detail)
    }

    // RecyclerView
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null title or code throws here. Visibility is set in both branches so that a recycled
        // holder does not keep the state of the row it showed before.
        if (items[position].title!!.isEmpty()) {
            holder.title.visibility = View.GONE
        } else {
            holder. title. text = items[position].title
            holder.title.visibility = View.VISIBLE
        }

        if (items[position].code!!. isEmpty()) {
            holder. price.visibility = View.GONE
        } else {
            holder.price.text = items[position].code
            holder.price.visibility = View.VISIBLE
        }

        // In mode 0, price is hidden, priceThousands shows "Harga: " plus the formatted total, and
        // detail shows the code unless the code is empty.
        if(mode == 0){
            holder.price.visibility = View.GONE
            holder.title.text = items[position].title
            holder.priceThousands.text = formatPrice(items[position].total!!)
            holder.detail.text = items[position].code
            holder.detail.visibility = View.VISIBLE
            if(items[position].code!!.isEmpty()){
                holder.detail.visibility = View.GONE
            }
        }

        // Mode 1 shows the count split across price and priceThousands, and puts the "Harga: "
        // total into detail.
        if(mode == 1){
            holder.title.visibility = View.GONE
            // The formatted amount is split into its last four characters and the rest
            var strAmount = CurrencyFormatter.formatWithoutSymbol(items[position].count!!,false)
            // The formatted count must be at least four characters long, or substring throws.
            var cent = strAmount.substring(strAmount.length - 4)
            var unit = strAmount.substring(0, strAmount.length - 4)
            holder.price.text = unit.trim()
            holder.price.setTextColor(ContextCompat.getColor(context, R.color.colorFontBlack))
            holder.priceThousands.text = cent.trim()
            holder.detail.text = formatPrice(items[position].total!!)
        }
        // The listener receives the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }
    }

    private fun formatPrice(price: Int): String {
        return "Harga: " + CurrencyFormatter.format(price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSummaryAdapter.ViewHolder {
        // Inflated with the parent for its layout params but not attached, because the
        // RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rycellular_item, parent, false))
    }
}
