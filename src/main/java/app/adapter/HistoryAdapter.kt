/*
 * Shows a list of History records as rows in a RecyclerView and reports a tapped row to the caller
 * by its position. onCreateViewHolder inflates the row layout, and the view holder looks up its
 * views once and saves their original text colors. onBindViewHolder fills the texts, picks an icon
 * through bindTitleIcon and setIconForTitle, and styles the row by its amount. Holders are reused
 * across records, so every bind sets each style property in both branches and no look carries over
 * from an earlier record.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import com.elrador.onlinebris.database.pojos.History

/**
 * The list is read by index on every bind and never copied, and nothing in this class calls a
 * notify method, so whoever changes the list must tell the adapter.
 */
class HistoryAdapter(
    private val items: List<History>,
    private val listener: HistoryItemListener
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Receives the adapter position captured at bind time, not the History record itself.
     */
    interface HistoryItemListener {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.trxType.text = items[position].getDescription()
        holder.dateTime.text = items[position].getType()
        // Newlines become spaces so a multi-line reference shows on one line; a null reference
        // leaves the detail view empty.
        holder.detail.text = items[position].getReference()?.replace("\n", " ")
        // The month heading is hidden on every row this adapter binds.
        holder.categoryByMonth.visibility = View.GONE

        // This call must come after the detail text is set, because with a null description
        // bindTitleIcon reads the title back out of holder.detail.
        bindTitleIcon(items[position].getDescription(), holder, holder.itemView.context)

        // This is an exact string match, so "0.00" or a null amount takes the else branch. Amount
        // "0" rows are bold and use the layout's own colors; all others use normal weight and the
        // hint color.
        if (items[position].getAmount() == "0") {
            holder.trxType.setTypeface(Typeface.DEFAULT_BOLD)
            holder.trxType.setTextColor(holder.defaultTrxTypeColors)
            holder.detail.setTypeface(Typeface.DEFAULT_BOLD)
            holder.detail.setTextColor(holder.defaultDetailColors)
        } else {
            holder.trxType.setTypeface(Typeface.DEFAULT)
            holder.trxType.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorFontHint))
            holder.detail.setTypeface(Typeface.DEFAULT)
            holder.detail.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorFontHint))
        }

        // The lambda keeps this bind's position, so the listener gets the index as of the last
        // bind of this holder.
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
    }

    /**
     * Uses the description as the title when present; otherwise it derives one from the displayed
     * detail text. Either way the icon is chosen by setIconForTitle.
     */
    private fun bindTitleIcon(title: String?, holder: HistoryViewHolder, context: Context) {
        // Shadows the parameter so the title can be reassigned below.
        var title = title
        if (title == null) {
            // Without a title, take it from the detail text before the colon
            var detail = holder.detail.text.toString()
            // Detail text with no colon leaves the title empty, which matches no menu name and
            // gets the default inbox icon.
            title = ""
            if (detail.contains(":")) {
                // Only the text before the first colon is used, so "A: B: C" gives "A".
                val splitIndex = detail.indexOf(":")
                title = detail.substring(0, splitIndex)
                // Keeps the text from "Pembayaran" onward, so "Trx Pembayaran PDAM: 123" gives
                // "Pembayaran PDAM".
                if (title.contains("Pembayaran")) {
                    val pembayaranIndex = title.indexOf("Pembayaran")
                    title = title.substring(pembayaranIndex).trim()
                }
            }
            setIconForTitle(title, holder, context)
        } else {
            setIconForTitle(title, holder, context)
        }
    }

    /**
     * The title must equal a resource string exactly, case included, resolved from the context on
     * each bind. Branches are checked in order and the first match wins. Electricity bill and
     * token purchase share one icon, and any other title gets the inbox icon.
     */
    private fun setIconForTitle(title: String, holder: HistoryViewHolder, context: Context) {
        when (title) {
            context.getString(R.string.txt_title_transfer_sesama_bris),
            context.getString(R.string.txt_title_menu_transfer_antar_bank) -> holder.icon.setImageResource(R.drawable.ico_transfer)
            context.getString(R.string.menu_bayar_listrik) -> holder.icon.setImageResource(R.drawable.ico_listrik)
            context.getString(R.string.menu_bayar_telponhp) -> holder.icon.setImageResource(R.drawable.ico_phone)
            context.getString(R.string.menu_bayar_internet) -> holder.icon.setImageResource(R.drawable.ico_internet)
            context.getString(R.string.menu_bayar_tvberbayar) -> holder.icon.setImageResource(R.drawable.ico_tv)
            context.getString(R.string.menu_bayar_institusi) -> holder.icon.setImageResource(R.drawable.ico_institution)
            context.getString(R.string.menu_bayar_pendidikan) -> holder.icon.setImageResource(R.drawable.ico_education)
            context.getString(R.string.menu_bayar_tiket) -> holder.icon.setImageResource(R.drawable.ico_tiket)
            context.getString(R.string.menu_bayar_asuransi) -> holder.icon.setImageResource(R.drawable.ico_insurance)
            context.getString(R.string.menu_bayar_pdam) -> holder.icon.setImageResource(R.drawable.ico_pdam)
            context.getString(R.string.menu_bayar_esamsat) -> holder.icon.setImageResource(R.drawable.ico_esamsat)
            context.getString(R.string.menu_beli_token_listrik) -> holder.icon.setImageResource(R.drawable.ico_listrik)
            context.getString(R.string.menu_beli_pulsa) -> holder.icon.setImageResource(R.drawable.ico_paket_pulsa)
            context.getString(R.string.menu_beli_paket_internet) -> holder.icon.setImageResource(R.drawable.ico_paket_internet)
            context.getString(R.string.menu_topup_gpay) -> holder.icon.setImageResource(R.drawable.ico_gpay)
            context.getString(R.string.menu_topup_brizzi) -> holder.icon.setImageResource(R.drawable.ico_brizzi)
            context.getString(R.string.menu_topup_linkaja) -> holder.icon.setImageResource(R.drawable.ico_linkaja)
            context.getString(R.string.menu_gantipin) -> holder.icon.setImageResource(R.drawable.ico_changepin)
            context.getString(R.string.menu_donasi) -> holder.icon.setImageResource(R.drawable.ico_menu_donasi)
            context.getString(R.string.menu_brispay) -> holder.icon.setImageResource(R.drawable.ico_qrpay)
            else -> holder.icon.setImageResource(R.drawable.ico_inbox)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are built.
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_history_trx, parent, false)
        return HistoryViewHolder(inflater)
    }

    inner class HistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val dateTime: TextView = itemView.findViewById(R.id.tv_datetime)
        val detail: TextView = itemView.findViewById(R.id.tv_detail)
        val icon: ImageView = itemView.findViewById(R.id.iv_category)
        val categoryByMonth: TextView = itemView.findViewById(R.id.tv_category_by_month)
        val trxType: TextView = itemView.findViewById(R.id.tv_trx_type)
        /**
         * Captured when the holder is created, before any bind recolors the views, so the bold
         * branch can restore the layout's original colors on a reused holder.
         */
        val defaultTrxTypeColors = trxType.textColors
        val defaultDetailColors = detail.textColors

    }
}
