/*
 * Builds one pager page per account card, showing its number and alias with the balance behind a
 * tap-to-show toggle, and forwards taps to an AccountCardListener. instantiateItem inflates each
 * page, stores that page's views in the shared fields and collects its loading indicator. setCards
 * swaps the list and asks the pager to rebuild at once. 800 ms later it calls b() on every
 * collected indicator and refreshes the texts of the page built last. Each new page overwrites the
 * view fields and builtPosition, so that delayed refresh reaches only the most recently
 * instantiated page.
 */
package app.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.prefs.SessionPrefs
import com.elrador.onlinebris.R
import com.elrador.onlinebris.models.AccountCard
import com.rylabs.rylibrary.loading.LoadingIndicator

class AccountCardPagerAdapter( private val listener : AccountCardListener) : PagerAdapter() {

    /**
     * Starts empty, so the pager shows no pages until setCards is called.
     */
    private var cards: List<AccountCard> = listOf()

    /**
     * These view fields point at the page instantiateItem built last, and each new page overwrites
     * them.
     */
    private var balanceText : TextView? = null
    private var accnoText : TextView? = null
    private var aliasText : TextView? = null

    /**
     * Filled only by the delayed block in setCards. Until then it is null.
     */
    private var balanceValue:String? = null

    private var loadingIndicator : LoadingIndicator? = null
    /**
     * Holds the indicator of every page built since the delayed block in setCards last ran. That
     * block calls b() on each one and then empties the list.
     */
    private val loadingIndicators = mutableListOf<LoadingIndicator>()
    /**
     * Position of the page built last. setCards reads it to choose which card refreshes the shared
     * views.
     */
    private var builtPosition = 0

    override fun getCount(): Int = cards.size


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(container.context)
        val layout = layoutInflater.inflate(R.layout.item_account_card, container, false)

        accnoText = layout.findViewById(R.id.tv_account_card_accno)
        aliasText = layout.findViewById(R.id.tv_account_card_alias)
        balanceText = layout.findViewById(R.id.tv_account_card_balance)
        loadingIndicator = layout.findViewById(R.id.loadingIndicator)
        builtPosition = position

        val eyeIcon : ImageView = layout.findViewById(R.id.iv_balance_visibility)
        // Local copies keep this page's own balance view and visibility state inside its click
        // lambda. Toggling one page therefore never touches the page that the fields point at now.
        val pageBalanceText = balanceText
        var pageBalanceVisible = false

        loadingIndicator?.a()
        loadingIndicator?.let { loadingIndicators.add(it) }

        balanceText?.text= "Tap To Show"
        accnoText?.text =cards[position].accno
        aliasText?.text =cards[position].alias

        balanceText?.setOnClickListener {
            listener.onBalanceClick(cards[position], position)
        }

        layout.setOnClickListener{
            listener.onCardClick(cards[position], position)
        }

        aliasText?.setOnClickListener {
            listener.onDetailsClick()
        }

        accnoText?.setOnClickListener {
            listener.onDetailsClick()
        }

        // replaces the balance click listener above: toggles showing the balance
        balanceText?.setOnClickListener {
            // The balance shown is the balance of this page's card.
            val context = container.context
            // On the first tap pageBalanceVisible is false, so the card's balance appears with
            // ico_eye_show. The second tap restores the placeholder and ico_eye_hide.
            val drawable : Int = if (pageBalanceVisible)
            {
                pageBalanceText?.text= "Tap To Show"
                pageBalanceVisible = false
                R.drawable.ico_eye_hide
            }
            else
            {
                pageBalanceText?.text= cards[position].balance
                pageBalanceVisible = true
                R.drawable.ico_eye_show
            }
            eyeIcon.setImageDrawable(ContextCompat.getDrawable(context, drawable))
        }
        // With the Saldo setting on, the card opens showing the balance, as a tap shows it.
        if (SessionPrefs(container.context).getFlagViewSaldo() == "1") balanceText?.performClick()


        // The layout is added at child index 0. The pager matches it back to this item through
        // isViewFromObject, which compares it with the returned layout.
        container.addView(layout, 0)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the layout returned by instantiateItem, so it is removed as a View.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    fun setCards(cards: List<AccountCard>) {
        this.cards = cards

        val handler = Handler()
        // The block runs on the looper of the thread that called setCards, 800 ms after
        // notifyDataSetChanged below has already run.
        handler.postDelayed({

            loadingIndicators.forEach { it.b() }
            loadingIndicators.clear()

            if (balanceText != null)
            {
                // For example, with builtPosition 2 and a new list of two cards, getOrNull(2) is
                // null, so the first card fills the shared views.
                val card = cards.getOrNull(builtPosition) ?: cards[0]
                balanceValue = card.balance
                // The text is replaced only while the page shows a balance rather than the Tap To
                // Show placeholder, so a hidden balance stays hidden.
                if (balanceText?.text.toString() != "Tap To Show") balanceText?.text = balanceValue
                accnoText?.text = card.accno
                aliasText?.text = card.alias
            }

        }, 800)

        notifyDataSetChanged()
    }

    interface AccountCardListener {
        fun onCardClick(card : AccountCard, position: Int)
        fun onBalanceClick(card : AccountCard, position: Int)
        fun onDetailsClick()
    }
}
