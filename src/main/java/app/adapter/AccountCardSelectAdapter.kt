/*
 * Lists account cards with a radio button each and keeps at most one row checked. A tap on a row
 * or its radio button moves selectedPosition, which the inner view holders write directly. Every
 * row is then rebound, and the position and card go to the OnCardSelectedListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import com.elrador.onlinebris.models.AccountCard

/**
 * selectedPosition is the starting selection. A value outside the list's index range leaves every
 * radio button unchecked.
 */
class AccountCardSelectAdapter(private val accounts: ArrayList<AccountCard>, private val listener: OnCardSelectedListener, private var selectedPosition: Int) : RecyclerView.Adapter<AccountCardSelectAdapter.AccountCardViewHolder>() {

    inner class AccountCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val accnoText: TextView = view.findViewById(R.id.tv_card_accno)
        val aliasText: TextView = view.findViewById(R.id.tv_card_alias)
        val balanceText: TextView = view.findViewById(R.id.tv_card_balance)
        val radioButton: RadioButton = view.findViewById(R.id.radio_btn_card)

        /**
         * The row and its radio button share this handler, so both select the same way.
         */
        private val clickHandler : () -> Unit = handler@{
            val position = adapterPosition
            // NO_POSITION means the holder is no longer tied to an item, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) return@handler
            selectedPosition = position
            // Rebinding all rows clears the previous check. With selectedPosition 2, a tap on row
            // 0 makes onBindViewHolder uncheck row 2 and check row 0.
            notifyDataSetChanged()
            listener.onCardSelected(selectedPosition, accounts[selectedPosition])
        }

        init {
            radioButton.setOnClickListener {
                clickHandler()
            }
            view.setOnClickListener {
                clickHandler()
            }
        }
    }

    interface OnCardSelectedListener {
        fun onCardSelected(position: Int, card: AccountCard)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountCardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_card_bottom_sheet, parent, false)

        return AccountCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountCardViewHolder, position: Int) {
        holder.accnoText.text = accounts[position].accno
        holder.aliasText.text = accounts[position].alias
        holder.balanceText.text = accounts[position].balance
        holder.radioButton.isChecked = position == selectedPosition
    }

    override fun getItemCount() = accounts.size
}
