/*
 * Holds a copied list of account cards and exposes it as LiveData, which updateCardBalance reposts
 * after replacing one card.
 */
package app.accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrador.onlinebris.models.AccountCard

class AccountCardViewModel : ViewModel() {
    private var cards : ArrayList<AccountCard>? = null
    private var liveCards: MutableLiveData<ArrayList<AccountCard>>? = null

    private fun postCards(list: ArrayList<AccountCard>) {
        cards = ArrayList()
        list.forEach { cards?.add(AccountCard(it.accno, it.balance, it.alias)) }
        liveCards?.postValue(cards)
    }

    fun loadCards(list: ArrayList<AccountCard>): MutableLiveData<ArrayList<AccountCard>> {
        // Only the first call builds the LiveData and copies its list; a later call, even with a
        // different list, returns the same LiveData unchanged.
        if(liveCards == null) {
            liveCards = MutableLiveData()
            postCards(list)
        }
        return liveCards!!
    }

    fun updateCardBalance(index: Int, balance: String, data: AccountCard) {
        // Before loadCards runs, cards is null and this does nothing; an index outside the list
        // throws IndexOutOfBoundsException.
        cards?.set(index, AccountCard(data.accno, balance, data.alias))
        liveCards?.postValue(cards)
    }
}
