/*
 * Builds the home dashboard screen: it loads the locally stored accounts, shows the default
 * account as the selected card, and wires up the service menu, donation tags, financing list,
 * promo headlines and user header. Balances are fetched over the API for the single card in the
 * pager and pushed into AccountCardViewModel, whose LiveData then refreshes the pager adapter.
 * Menu taps, donation sheets, card selection and card taps all come back through the listener
 * callbacks and end in ActivityNavigator launches. QR scan results arrive in onActivityResult and
 * either open a web link or run a merchant inquiry that leads to the payment screen. onCreate must
 * build the API client, router, prefs and loading dialog before onCreateView uses them.
 */
package com.elrador.onlinebris.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AccountCardPagerAdapter
import app.adapter.AccountCardSelectAdapter
import app.core.shared.adapter.HeadlineAdapter
import app.core.shared.adapter.MenuGridAdapter
import app.adapter.MenuTagAdapter
import app.adapter.PembiayaanAdapter
import app.databinding2.HomeBindingBase
import app.data.AccountRepository
import app.data.UserRepository
import app.account.picker.AppDialogs
import app.menu.items.MenuItems
import app.prefs.SessionPrefs
import app.prefs.UserInfoPrefs
import app.favorite.ui.AccountCardSheet
import app.accounts.AccountCardViewModel
import app.accounts.PembiayaanViewModel
import app.bottomsheet.GridBottomSheet
import c.g.a.menu.GridSelectionListener
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.MutationActivity
import com.elrador.onlinebris.activity.PurchaseTopupActivity
import com.elrador.onlinebris.activity.MenuAllActivity
import com.elrador.onlinebris.activity.TransferActivity
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.models.BasicResponseObj
import com.elrador.onlinebris.api.models.InquiryMerchantOttopayRequest
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse
import com.elrador.onlinebris.api.models.banking.BankingPromoResponse
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.database.pojos.Account
import com.elrador.onlinebris.models.AccountCard
import com.elrador.onlinebris.models.Pembiayaan
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.CommonUtils
import com.elrador.onlinebris.util.DeviceInfo
import com.elrador.onlinebris.views.brispay.PaymentQrActivity
import com.elrador.onlinebris.views.deposito.DepositoMainActivity
import com.elrador.onlinebris.views.donation.DonationActivity
import com.elrador.onlinebris.views.donation.DonationLists
import com.elrador.onlinebris.views.menu.views.ListMenuConstruct
import com.elrador.onlinebris.views.promo.PromoActivity
import com.elrador.onlinebris.views.purchase.PurchaseCellularInternet
import com.elrador.onlinebris.views.purchase.PurchaseCellularPulsa
import com.elrador.onlinebris.views.purchase.PurchaseListrikActivity
import com.elrador.onlinebris.views.user.UserProfileActivity
import com.elrador.onlinebris.views.webview.GeneralWebViewActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.rylabs.rylibrary.loading.LoadingDialog
import io.realm.RealmResults
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements three listener interfaces so the menu and tag adapters, the donation grid sheets, the
 * card pager and the card picker sheet can all call back into this fragment.
 */
class FDashboardHome: Fragment(), GridSelectionListener, AccountCardPagerAdapter.AccountCardListener, AccountCardSelectAdapter.OnCardSelectedListener {
    private lateinit var binding: HomeBindingBase
    private lateinit var appPrefLiveData: UserInfoPrefs
    private lateinit var appRouter: ActivityNavigator
    private lateinit var apiClientAdapter: ApiClient
    /**
     * Index of the selected account in the local account list. It is set from the default account
     * in onCreateView and replaced in onCardSelected, and is read with !! by the card list sheet.
     */
    private var selectedIndex: Int? = null

    private lateinit var accountCardViewModel: AccountCardViewModel
    /**
     * Rebuilt to hold exactly one card each time setupAccountCards runs, so the pager only ever
     * starts with the selected account.
     */
    private lateinit var listAccountCard: ArrayList<AccountCard>
    private lateinit var accCardAdapter: AccountCardPagerAdapter
    /**
     * The card shown in the pager. onResume and the card icon click read it with !!, which relies
     * on onCreateView having set it first.
     */
    private var selectedCard: AccountCard? = null

    /**
     * Realm results for every stored account. onDetailsClick turns them into picker cards, and
     * their size decides whether the account count badge is shown.
     */
    private lateinit var listAccountLocally: RealmResults<Account>


    /**
     * Shows the donation categories as a horizontal tag list. Nested scrolling is turned off so
     * the list does not take part in the vertical scrolling of homeScroll.
     */
    private fun setupDonationMenu() {
        val menuList = DonationLists.getDonationCategories()
        val adapter = MenuTagAdapter(menuList, this, 0)
        binding.donationList.overScrollMode = View.OVER_SCROLL_NEVER
        binding.donationList.isNestedScrollingEnabled = false
        binding.donationList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.donationList.adapter = adapter
        adapter.setEnabled(false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Fills the four-column service grid. It is also the single place from which the donation
     * list, the promo request and the financing observer are started, and it is called once from
     * onCreateView.
     */
    private fun setupMenus() {
        val menus = MenuItems.getServiceMenu(requireContext())
        val adapter = MenuGridAdapter(menus, this, 0)
        binding.menuGrid.numColumns = 4
        binding.menuGrid.adapter = adapter
        setupDonationMenu()
        loadPromo()
        observeFinancing()
        // OnOpenDeposito
        binding.depositOpenButton.setOnClickListener {
            appRouter.startActivity(DepositoMainActivity::class.java)
        }
    }

    /**
     * The ViewModel is scoped to this fragment. If there is no context, or loadPembiayaan returns
     * null, nothing is observed and the financing list stays empty.
     */
    private fun observeFinancing() {
        ViewModelProvider(this@FDashboardHome).get(PembiayaanViewModel::class.java).apply {
            this@FDashboardHome.context?.let { ctx ->
                loadPembiayaan(ctx)?.let { pembiayaanLiveData ->
                    pembiayaanLiveData.observe(this@FDashboardHome.viewLifecycleOwner, object:
                        Observer<ArrayList<Pembiayaan>> {
                        override fun onChanged(listPembiayaan: ArrayList<Pembiayaan>?) {
                            // A null emission is ignored. Every non-null list builds a fresh
                            // adapter and layout manager instead of updating the existing ones.
                            listPembiayaan?.let {listPembiayaan ->
                                val adapter = PembiayaanAdapter(listPembiayaan, this@FDashboardHome)
                                val recyclerView = binding.financingList
                                recyclerView.setHasFixedSize(true)
                                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
                                recyclerView.adapter = adapter
                                recyclerView.adapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Both the floating user card and the header show the same name and avatar from the prefs
     * LiveData, and tapping either name or avatar opens the profile.
     */
    private fun setupUserCard() {
        appPrefLiveData.observeUserName(this, binding.userNameCardText)
        appPrefLiveData.observeAvatar(this, binding.userAvatarCard)
        binding.userAvatarCard.setOnClickListener {
            openProfile()
        }
        binding.userNameCardText.setOnClickListener {
            openProfile()
        }
        binding.cardListCardIcon.setOnClickListener {
            // Both values are force-unwrapped, which relies on onCreateView having set
            // selectedCard and selectedIndex before this listener can fire.
            onCardClick(selectedCard!!, selectedIndex!!)
        }

        appPrefLiveData.observeUserName(this, binding.userNameText)
        appPrefLiveData.observeAvatar(this, binding.userAvatar)
        binding.userAvatar.setOnClickListener {
            openProfile()
        }
        binding.userNameText.setOnClickListener {
            openProfile()
        }
    }

    /**
     * Requests the "headline" promo set asynchronously. Only a successful response with at least
     * one item replaces the placeholder via showHeadlines, and a network failure is only logged.
     */
    private fun loadPromo() {
        apiClientAdapter.getApi().getPromo("headline").enqueue(object: Callback<BankingPromoResponse> {
            override fun onFailure(call: Call<BankingPromoResponse>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<BankingPromoResponse>, response: Response<BankingPromoResponse>) {
                if (response.isSuccessful)
                {
                    // An empty list leaves the placeholder image and the promo card visible.
                    if (response.body()!!.data.size > 0)
                    {
                        showHeadlines(response.body()!!.data)
                    }
                }
            }
        })

        binding.allPromoText.setOnClickListener{
            appRouter.startActivity(PromoActivity::class.java)
        }
    }

    /**
     * Passes the localized favourite label under MenuItems.menuIdKey, the same key onItemSelected
     * uses when it forwards menu labels.
     */
    private fun openFavoriteMenu() {
        val data = Bundle().apply {
            MenuItems.menuIdKey.also{
                putString(it,getString(R.string.menu_favorit))
            }
        }
        appRouter.startActivityWithExtras(ListMenuConstruct::class.java, data)
    }

    private fun openPromoScreen() {
        appRouter.startActivity(PromoActivity::class.java)
    }

    /**
     * The name is taken from the text currently shown in the header, and the "phone" extra is
     * filled from UserRepository.getUserName().
     */
    private fun openProfile() {
        val data = Bundle().apply {
            putString("name", binding.userNameText.text.toString())
            putString("phone", UserRepository().getUserName())
        }
        appRouter.startActivityWithExtras(UserProfileActivity::class.java, data)
    }

    /**
     * Slides the floating user card out of view once the page has scrolled far enough and brings
     * it back when the user scrolls up again.
     */
    private fun setupScrollListener() {
        binding.homeScroll.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // This value is compared directly with scrollY, which NestedScrollView reports in
                // pixels.
                val desiredDp = 600
                if (scrollY > desiredDp) {
                    // Moves the card down by its own height plus 50 px so it ends up fully below
                    // its resting place. For example, a card 200 px tall is translated by 250 px.
                    binding.userCard.animate().translationY((binding.userCard.height + 50).toFloat())
                        .setDuration(100)
                } else {
                    binding.userCard.animate().translationY(0f).setDuration(100)
                }
            }
        })
    }

    /**
     * Resets the pager to show only the given card, then starts a balance request for it at
     * position 0, which is the card's only slot.
     */
    private fun setupAccountCards(card: AccountCard) {
        listAccountCard = ArrayList()
        listAccountCard.add(card)

        accCardAdapter = AccountCardPagerAdapter(this@FDashboardHome)
            .apply {
                setCards(listAccountCard)
            }

        binding.accountCardPager.adapter = accCardAdapter
        // accountCardViewModel is assigned a few lines below this call. That still works because
        // Retrofit delivers the callback on the main thread after this method has returned.
        loadBalance(card, 0)

        ViewModelProvider(this@FDashboardHome).get(AccountCardViewModel::class.java)
            .apply {
                accountCardViewModel = this
                // loadCards receives the one-card list, and each emission replaces the pager's
                // cards. This is how updateCardBalance from loadBalance reaches the screen.
                loadCards(listAccountCard)
                    .observe(this@FDashboardHome.viewLifecycleOwner,
                        object: Observer<ArrayList<AccountCard>> {
                            override fun onChanged(cards: ArrayList<AccountCard>) {
                                accCardAdapter.setCards(cards)
                            }
                        })
            }
    }

    /**
     * Called by the card picker sheet. It records the new selection, then calls M0 on the open
     * sheet after a 500 ms delay, and finally rebuilds the pager for the chosen card, which also
     * fetches its balance.
     */
    override fun onCardSelected(idx: Int, card: AccountCard) {
        selectedIndex = idx
        selectedCard = card

        if (accountSheet != null)
            Handler().postDelayed({
                accountSheet?.M0()
            }, 500)
        setupAccountCards(selectedCard!!)
    }

    /**
     * The idx value chooses the route. A value of 0 routes a menu label to a screen, and 1 treats
     * the label as a URL. The values 101 to 106 come from the donation grid sheets, whose
     * setSelectedIndex values match these branches. Every branch that does not return early ends
     * in the single launch at the bottom, with the label stored under menuIdKey.
     */
    override fun onItemSelected(idx: Int, label: String) {
        // idx = 0 from menu
        // idx = 1 general url
        val appLink = Bundle().apply {
            putString(MenuItems.menuIdKey, label)
        }
        val appRoute = when(idx) {
            0 // LISTMENU
            -> {
                // The localized labels are matched against getString values, while the donation
                // categories are matched as fixed text. For example, the transfer label opens
                // TransferActivity, and an unknown label falls through to ListMenuConstruct.
                when (label) {
                    getString(R.string.menu_portofolio) -> ListMenuConstruct::class.java
                    getString(R.string.menu_transfer) -> TransferActivity::class.java
                    getString(R.string.menu_topup_brizzi) -> PurchaseTopupActivity::class.java
                    getString(R.string.menu_topup_linkaja) -> PurchaseTopupActivity::class.java
                    getString(R.string.menu_beli_token_listrik) -> PurchaseListrikActivity::class.java
                    getString(R.string.menu_beli_pulsa) -> PurchaseCellularPulsa::class.java
                    getString(R.string.menu_beli_paket_internet) -> PurchaseCellularInternet::class.java
                    getString(R.string.menu_bayarbeli) -> MenuAllActivity::class.java
                    "Zakat" -> {
                        val dataIntent = DonationLists.getAllInstitutions()
                        GridBottomSheet(
                            requireContext(), dataIntent, this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            // The value 101 pairs with the Zakat branch further down, which adds
                            // the category as the root key.
                            setSelectedIndex(101)
                            setColumns(3)
                            show()
                        }
                        return
                    }
                    "Qurban" -> {
                        val dataIntent = DonationLists.getPopularInstitutions()
                        GridBottomSheet(
                            requireContext(), dataIntent, listener = this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            setSelectedIndex(102)
                            setColumns(2)
                            show()
                        }
                        return
                    }
                    "Waqaf" -> {
                        val dataIntent = DonationLists.getWaqfInstitutions()
                        GridBottomSheet(
                            requireContext(),
                            items = dataIntent,
                            listener = this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            setSelectedIndex(103)
                            setColumns(3)
                            show()
                        }
                        return
                    }
                    "Infaq" -> {
                        val dataIntent = DonationLists.getDonationInstitutions()
                        GridBottomSheet(
                            requireContext(), items = dataIntent,
                            listener = this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            setSelectedIndex(104)
                            setColumns(3)
                            show()
                        }
                        return
                    }
                    "Shodaqoh" -> {
                        val dataIntent = DonationLists.getNationalInstitutions()
                        GridBottomSheet(
                            requireContext(), items = dataIntent,
                            listener = this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            setSelectedIndex(105)
                            setColumns(3)
                            show()
                        }
                        return
                    }
                    "Lain-Lain" -> {
                        val dataIntent = DonationLists.getProgramInstitutions()
                        GridBottomSheet(
                            requireContext(), dataIntent,
                            listener = this@FDashboardHome
                        ).apply {
                            setTitle(label)
                            setSelectedIndex(106)
                            setColumns(2)
                            show()
                        }
                        return
                    }
                    else -> ListMenuConstruct::class.java
                }
            }
            1 // general url
            -> {
                // This appLink shadows the outer bundle. The label is used as the URL, the title
                // is fixed, and the early return skips the shared launch.
                val appLink = Bundle().apply {
                    putString(GeneralWebViewActivity.Keys.EXTRA_URL, label)
                    putString(GeneralWebViewActivity.Keys.EXTRA_TITLE, getString(R.string.menu_salam_digital))
                }
                appRouter.startActivityWithExtras(GeneralWebViewActivity::class.java, appLink)
                return
            }
            // By this point appLink already holds the selected institution label under menuIdKey.
            // The branch adds the category under menuRootKey, so DonationActivity receives both.
            101 // OnSelect from Zakat
             -> {
                appLink.putString(MenuItems.menuRootKey, "Zakat")
                DonationActivity::class.java
            }
            102 // OnSelect from Qurban
            -> {
                appLink.putString(MenuItems.menuRootKey,"Qurban")
                DonationActivity::class.java
            }
            103 // OnSelect from Waqaf
             -> {
                appLink.putString(MenuItems.menuRootKey, "Waqaf")
                DonationActivity::class.java
            }
            104 // OnSelect from Infaq
            -> {
                appLink.putString(MenuItems.menuRootKey, "Infaq")
                DonationActivity::class.java
            }
            105 // OnSelect from Shodaqoh
            -> {
                appLink.putString(MenuItems.menuRootKey, "Shodaqoh")
                DonationActivity::class.java
            }
            106 // OnSelect from Others
            -> {
                appLink.putString(MenuItems.menuRootKey, "")
                DonationActivity::class.java
            }
            else -> {DonationActivity::class.java}
        }
        // The single launch point for every route chosen above, carrying the label bundle and, for
        // donation picks, the root key as well.
        appRouter.startActivityWithExtras(appRoute, appLink)
    }

    /**
     * Swaps the placeholder and promo card for the headline pager. The margin and padding values
     * are in pixels.
     */
    private fun showHeadlines(data: List<BankingPromoResponse.DataPromo>) {
        binding.placeholderImage.visibility = View.GONE
        val pagerAdapter = HeadlineAdapter(context , data)
        binding.headlinePager.pageMargin = 30
        binding.headlinePager.setPadding(60, 10,60, 10)
        binding.headlinePager.adapter = pagerAdapter
        binding.headlinePromoText.visibility = View.GONE
        binding.promoCard.visibility = View.GONE
    }

    /**
     * Sends the account number encrypted with AesStringCrypto. Only an HTTP success whose
     * status_api equals "00" updates the card at the given position.
     */
    private fun loadBalance(card: AccountCard, position: Int) {
        val accNumbers = card.accno
        apiClientAdapter.getApi().getBalance(AesStringCrypto().encrypt(accNumbers)).enqueue(object: Callback<BasicResponseObj> {
            override fun onResponse(call: Call<BasicResponseObj>, response: Response<BasicResponseObj>) {
                if (response.isSuccessful && response.body()!!.getData().get("status_api").asString == "00")
                    // The balance string is passed along with the card, so the ViewModel can tell
                    // which card the figure belongs to.
                    response.body()!!.getData().get("balance_idr").asString?.let {
                        accountCardViewModel.updateCardBalance(position, it, card)
                    }
            }

            // A failed request leaves the card with whatever balance text it was created with, for
            // example "Loading..." from onCreateView.
            override fun onFailure(call: Call<BasicResponseObj>, t: Throwable) {}
        })
    }

    override fun onBalanceClick(card: AccountCard, idx: Int) {

    }

    /**
     * Kept so that onCardSelected can reach the open picker. It stays null until onDetailsClick
     * first runs.
     */
    private var accountSheet: AccountCardSheet? = null
    /**
     * Builds picker cards from every stored account, each with an empty balance, and preselects
     * the current index. If the fragment has no activity, the sheet is built but not shown.
     */
    override fun onDetailsClick() {
        val cardList = ArrayList<AccountCard>()
        for (localAccount in listAccountLocally)
            cardList.add(AccountCard(localAccount.getName(), "", localAccount.getNumber()))

        accountSheet = AccountCardSheet(cardList, this@FDashboardHome).apply {
            setCardIndex(selectedIndex!!)
        }

        activity?.supportFragmentManager?.let {
            accountSheet!!.show(it,"")
        }
    }

    /**
     * Opens the account mutation screen for the tapped card, identified by its alias, with
     * "Rekening" as the menu id.
     */
    override fun onCardClick(card: AccountCard, idx: Int) {
        val appLink = Bundle().apply {
            putString(MenuItems.menuIdKey, "Rekening")
            putString(MutationActivity.ACTIVE_ACC_ALIAS_KEY, card.alias)
        }

        appRouter.startActivityWithExtras(MutationActivity::class.java, appLink)
    }

    /**
     * Created in onCreate, so it must exist before any scan result arrives here.
     */
    private lateinit var ryloading: LoadingDialog
    /**
     * Handles ZXing scan results. A null parse result means the result belongs to another request,
     * and it is ignored. Null contents mean no code was read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                CommonUtils.showLongToast(context, "Gagal membaca QR Code")
            } else {
                // no error just continue
                var merchantId = result.contents!!
                var postData: Call<BankingBasicResponse>? = null
                val data = Bundle()

                ryloading.showLoading()
                // Builds the inquiry request from the user's phone, the device id, the encrypted
                // action name and the encrypted raw scan text.
                val merchantRequest = InquiryMerchantOttopayRequest(
                    UserRepository().getUserPhone(),
                    DeviceInfo(context).getDeviceId(),
                    CommonUtils.encrypt("inquiryMerchant"),
                    CommonUtils.encrypt(merchantId)
                )

                // The raw scan text is parsed as length-prefixed JSON, and an "error" value of
                // "yes" (in any case) marks text that did not parse that way.
                val encrypted = CommonUtils.parseLengthPrefixedJson(merchantId)
                try {
                    // Unparsable text that matches WEB_URL opens in the browser right away. Other
                    // unparsable text leaves postData null, and parsable text creates the inquiry
                    // call without sending it.
                    postData = if (encrypted.optString("error").equals("yes", true)) {
                        if (Patterns.WEB_URL.matcher(merchantId).matches()) {
                            ryloading.hideLoading()
                            if (!merchantId.lowercase().contains("http://") && !merchantId.lowercase().contains("https://")) {
                                merchantId = "http://$merchantId"
                            }
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(merchantId)))
                            return
                        }
                        null
                    } else {
                        apiClientAdapter.getApi().inquiryMerchantQris(merchantRequest)
                    }
                } catch (e: Exception) {
                    ryloading.hideLoading()
                    e.printStackTrace()
                }

                // This URL check runs again after the try block, so any scan that matches WEB_URL
                // opens in the browser whatever the parse result. The inquiry is only enqueued in
                // the final branch.
                if (Patterns.WEB_URL.matcher(merchantId).matches()) {
                    ryloading.hideLoading()
                    if (!merchantId.lowercase().contains("http://") && !merchantId.lowercase().contains("https://")) {
                        merchantId = "http://$merchantId"
                    }
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(merchantId)))
                } else if (encrypted.optString("error").equals("yes", true)) {
                    ryloading.hideLoading()
                    AppDialogs.showInfoDialog(context,
                        "Invalid QR Code", requireContext().getString(R.string.menu_brispay))
                } else {
                    postData!!.enqueue(object: Callback<BankingBasicResponse> {
                        override fun onFailure(call: Call<BankingBasicResponse>, t: Throwable) {
                            ryloading.hideLoading()
                            AppDialogs.showToast(context,
                                getString(R.string.text_connection_failure))
                        }

                        // Hides the loading dialog first, then stops if the fragment has been
                        // detached, because the dialogs and the intent below need a context.
                        override fun onResponse(call: Call<BankingBasicResponse>, response: Response<BankingBasicResponse>) {
                            ryloading.hideLoading()
                            if (context == null) return
                            if (response.isSuccessful) {
                                try {
                                    var statusTask = response.body()!!.getData().get("status_api").asString
                                    // The message element is turned into text and parsed as a
                                    // JSONObject, so a value that is not a JSON object throws
                                    // JSONException and ends in the failure toast.
                                    var message = response.body()!!.getData().get("message").toString()
                                    var jsonData = JSONObject(message)
                                    message = jsonData.getString("responseDescription")
                                    // Two checks must both pass: the outer status_api must equal
                                    // "00" (case-insensitive), and then the inner responseCode
                                    // must equal "00" exactly. Otherwise the responseDescription
                                    // is shown in an info dialog.
                                    if (statusTask.equals("00", true)) {
                                        val responseCode = jsonData.getString("responseCode")
                                        if (responseCode == "00") {
                                            val merchantName = jsonData.getString("merchantName")
                                            val outletAddress =
                                                jsonData.optString("outletAddress", "Address empty")
                                            val orderId = jsonData.optString("orderId", "Order ID empty")
                                            // Read as an Int and stored as a Double, so a
                                            // fractional or missing grossAmount throws and ends in
                                            // the toast. The same happens when currency, tipType
                                            // or tipValue is missing.
                                            val grossAmount = jsonData.getInt("grossAmount")

                                            val merchantPan = jsonData.optString("merchantPan")
                                            val acquirer = jsonData.optString("acquirer")

                                            // The merchantId stored here is the scanned text,
                                            // which the URL branches above never modify on this
                                            // path.
                                            data.putString("merchantId", merchantId)
                                            data.putString("merchantPan", merchantPan)
                                            data.putString("acquirer", acquirer)
                                            data.putString("merchantName", merchantName)
                                            data.putString("outletAddress", outletAddress)
                                            data.putString("orderId", orderId)
                                            data.putString("currency", jsonData.getString("currency"))
                                            data.putDouble("grossAmount", grossAmount.toDouble())
                                            data.putString("tipType", jsonData.getString("tipType"))
                                            data.putString("tipValue", jsonData.getString("tipValue"))
                                            val paymentQrIntent = Intent(context, PaymentQrActivity::class.java)
                                            paymentQrIntent.putExtras(data)
                                            startActivity(paymentQrIntent)
                                        } else {
                                            AppDialogs.showInfoDialog(context,
                                                message, context!!.getString(R.string.menu_brispay))
                                        }
                                    } else {
                                        AppDialogs.showInfoDialog(context,
                                            message, context!!.getString(R.string.menu_brispay))
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    AppDialogs.showToast(context, "Gagal mendapatkan data")
                                }
                            } else {
                                AppDialogs.showToast(context, "Gagal mendapatkan data")
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Creates the API client, router, user prefs and loading dialog that onCreateView and the
     * callbacks use later. requireContext throws if the fragment is not attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiClientAdapter = ApiClient(context)
        appRouter = ActivityNavigator(context)
        SessionPrefs(context)
        appPrefLiveData = UserInfoPrefs(requireContext())
        ryloading = LoadingDialog(activity)
    }

    /**
     * The order matters: accounts and the selected card are prepared first, then menus, the card
     * pager and the user card, because setupUserCard's listener reads selectedCard and
     * selectedIndex.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_2, container, false)
        val accountDao = AccountRepository(context)
        listAccountLocally = accountDao.getAllAccounts()
        selectedIndex = accountDao.getDefaultAccountIndex()
        Log.e("FDashboardHome", listAccountLocally.toString())
        // Uses the default account index as a position in the Realm results, and the !! calls
        // below need that account to exist with a name and a number.
        val acc = listAccountLocally[accountDao.getDefaultAccountIndex()]
        // The card starts with "Loading..." as its balance until loadBalance replaces it.
        selectedCard = AccountCard(acc?.getName()!!, "Loading...", acc?.getNumber()!!)
        setupMenus()
        setupAccountCards(selectedCard!!)
        setupUserCard()

        binding.favoriteIcon.setOnClickListener {
            openFavoriteMenu()
        }

        binding.notifyIcon.setOnClickListener {
            openPromoScreen()
        }

        binding.cardListIcon.setOnClickListener {
            onDetailsClick()
        }
        // The badge only appears when there is more than one account. For example, three accounts
        // show "3", and a single account hides the badge.
        if (listAccountLocally.size > 1) {
            binding.totalAccountText.setText(listAccountLocally.size.toString())
        } else {
            binding.totalAccountText.visibility = View.GONE
        }
        setupScrollListener()
        return binding.root
    }

    /**
     * Refreshes the balance of the selected card at position 0, its only slot in the pager. On
     * first display this is a second request after the one started in onCreateView.
     */
    override fun onResume() {
        super.onResume()
        loadBalance(selectedCard!!, 0)
    }
}
