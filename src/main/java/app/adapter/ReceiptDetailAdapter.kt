/*
 * Shows receipt label and value pairs in list order, one row each. The divider is shown under
 * every row except the last, so the list ends without a trailing line.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import com.elrador.onlinebris.models.ReceiptDetailData

class ReceiptDetailAdapter(listReceiptDetail: List<ReceiptDetailData>): RecyclerView.Adapter<ReceiptDetailAdapter.ReceiptDetailViewHolder>() {

    /**
     * Kept by reference and read on each bind; the adapter never changes it.
     */
    private val receipts = listReceiptDetail

    override fun getItemCount(): Int = receipts.size

    override fun onBindViewHolder(holder: ReceiptDetailViewHolder, position: Int) {
        holder.label.text = receipts[position].receiptLabel
        holder.value.text = receipts[position].receiptValue
        // With a single item that row is the last and has no divider. Both branches set visibility
        // because a reused holder may have been the last row before.
        if (position == receipts.size - 1) {
            holder.bottomLine.visibility = View.GONE
        } else {
            holder.bottomLine.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptDetailViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_receipt_detail, parent, false)
        return ReceiptDetailViewHolder(inflater)
    }

    inner class ReceiptDetailViewHolder(v: View): RecyclerView.ViewHolder(v) {

        val label: TextView = itemView.findViewById(R.id.receipt_label)
        val value: TextView = itemView.findViewById(R.id.receipt_value)
        val bottomLine: View = itemView.findViewById(R.id.receipt_bottom_line)

    }

}
