/*
 * Lets the user pick an account from a bottom-sheet list by tapping a name view, then writes the
 * chosen account's name and number into two text views. bindAccountClick attaches a click
 * listener, and each click rebuilds the lists from the repository and opens a new sheet whose
 * callback records the choice. Every listener bound through one selector shares the selected
 * account and the current sheet.
 */
package app.account.picker

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.AccountRepository
import app.data.UserRepository
import app.bottomsheet.ListBottomSheet
import c.g.a.menu.ListSelectionListener
import com.elrador.onlinebris.R
import com.elrador.onlinebris.database.pojos.Account

class AccountSelector(val context: Context) {
    /**
     * Read once at construction, so later changes to the stored phone are not seen.
     */
    private val userId: String =
        UserRepository().userPhone
    private var selectedAccount: Account? = null
    private var dialog: ListBottomSheet? = null

    /**
     * Because selectedAccount is shared, only the first click through any listener of this
     * selector seeds it with that listener's account.
     */
    inner class AccountClickListener(private val account: Account, private val nameView: TextView, private val numberView: TextView) : View.OnClickListener {
        override fun onClick(v: View) {
            // load all accounts with phonenumber
            val alls = AccountRepository().getAccountsByPhone(userId)
            // default to the bound account
            if (selectedAccount == null) {
                selectedAccount = account
            }
            // get user accounts
            val accts = AccountRepository().allAccounts.filter { it.id == userId }
            // set listener and show list dialog
            dialog =
                ListBottomSheet(context, alls, AccountSelectCallback(accts))
            dialog!!.setTitle(context.getString(R.string.hint_prompt_pilih_rekening))
            // indexOf gives -1 when the current selection is not in accts.
            dialog!!.setSelectedIndex(accts.indexOf(selectedAccount))
            dialog!!.show()
        }

        private inner class AccountSelectCallback(private val accounts: List<Account>) :
            ListSelectionListener {
            override fun onItemSelected(which: Int, item: String) {
                // which is used as an index into the phone-filtered list captured when this dialog
                // was built.
                selectedAccount = accounts[which]
                nameView.text = selectedAccount?.name
                numberView.text = selectedAccount?.number
                // Dismisses whichever sheet the field holds now, which is the one opened by the
                // latest click.
                dialog!!.dismiss()
            }
        }
    }

    fun bindAccountClick(nameView: TextView, numberView: TextView, account: Account) {
        nameView.setOnClickListener(AccountClickListener(account, nameView, numberView))
    }
}
