/*
 * Shows the account cards passed in at construction in a bottom sheet, each row built by
 * AccountCardSelectAdapter, which reports the picked card to the listener. A preference button
 * opens UserAccountActivity. cardIndex is read only when the view is built, so setCardIndex must
 * be called before the sheet is shown. onCreateDialog attaches a shared show listener that opens
 * the sheet collapsed.
 */
package app.favorite.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AccountCardSelectAdapter
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.UserAccountActivity
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.models.AccountCard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AccountCardSheet(
    private val accounts: ArrayList<AccountCard>, private val listener: AccountCardSelectAdapter.OnCardSelectedListener
): BottomSheetDialogFragment() {
    private var cardList: RecyclerView? = null
    private var adapter: AccountCardSelectAdapter? = null
    private var cardIndex = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_account_card, null)
        val preference = view.findViewById<View>(R.id.btn_account_preference) as TextView
        cardList = view.findViewById<View>(R.id.rv_account_card) as RecyclerView

        // A new adapter is built each time the view is recreated, using the cardIndex held at that
        // moment.
        adapter = AccountCardSelectAdapter(accounts, listener, cardIndex)
        // Declares that adapter changes do not resize the RecyclerView, so it can skip a full
        // relayout on item updates.
        cardList?.setHasFixedSize(true)
        cardList?.layoutManager = LinearLayoutManager(context)
        cardList?.adapter = adapter

        preference.setOnClickListener {
            ActivityNavigator(context).startActivity(UserAccountActivity::class.java)
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so this theme is already set when the BottomSheetDialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * Only takes effect if called before onCreateView.
     */
    fun setCardIndex(mCardIndex: Int) {
        cardIndex = mCardIndex
    }

    // Opens the sheet in its collapsed state.
    private object BSE: DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            // The cast holds because onCreateDialog always returns a BottomSheetDialog.
            val bsd = dialog as BottomSheetDialog
            val bs = bsd.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // design_bottom_sheet is the Material bottom sheet container; the !! throws if it is
            // not in the dialog.
            val behavior = BottomSheetBehavior.from(bs!!)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // BSE keeps no state, so one instance serves every dialog.
        dialog.setOnShowListener(BSE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
