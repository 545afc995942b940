/*
 * Shows a searchable list of bank names and reports the name and code of the tapped bank to an
 * OnBankSelectedListener. getFilter narrows allBanks by a case-insensitive substring of the name.
 * The result is published into filteredBanks and the list is rebuilt from it. allBanks stays the
 * source for every new search.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.models.support.SupportBankResponse

class SupportBankAdapter(private val allBanks: List<SupportBankResponse.DataBankList>?, private val listener: OnBankSelectedListener) : RecyclerView.Adapter<SupportBankAdapter.BankViewHolder>(), Filterable {

    /**
     * Starts as the full list, and each published filter result replaces it. Item count and
     * binding read only this list.
     */
    private var filteredBanks = allBanks

    interface OnBankSelectedListener {
        fun onBankSelected(name: String?, code: String?)
    }

    inner class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.tv_item_simple_title)
        val subtitleText: TextView = view.findViewById(R.id.tv_item_simple_subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lv_item_simple, parent, false)
        return BankViewHolder(view)
    }

    override fun getItemCount() = filteredBanks!!.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = filteredBanks?.get(position)
        holder.titleText.text = bank?.name
        // Rows reuse a title-and-subtitle layout with the subtitle hidden, because a bank shows
        // only its name.
        holder.subtitleText.visibility = View.GONE

        // Name and code come from the bank bound here. Rebinding the holder sets a new listener
        // for its new bank.
        holder.itemView.setOnClickListener {
            listener.onBankSelected(bank?.name, bank?.code)
        }
    }


    override fun getFilter(): Filter {
        return object : Filter() {

            @Override
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val charString = constraint.toString()
                // An empty query restores the whole list. Otherwise, both sides are compared in
                // lower case, so the query "Ba" keeps a bank named "Central BANK". A null allBanks
                // gives an empty list.
                val result = if (charString.isEmpty()) {
                    allBanks
                } else {
                    allBanks?.filter { bank -> bank.name.lowercase().contains(charString.lowercase()) } ?: arrayListOf()
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            @Override
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                filteredBanks = results.values as ArrayList<SupportBankResponse.DataBankList>
                notifyDataSetChanged()
            }
        }
    }
}
