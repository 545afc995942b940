/*
 * Builds the user dashboard screen and routes taps on its menu to other activities. onCreate
 * creates the navigator, account repository and preferences. onCreateView inflates the data-bound
 * layout and binds the name, avatar and phone views. onViewCreated builds the menu list and hands
 * it to a RecyclerView adapter, with this fragment as its selection listener. onItemSelected maps
 * the chosen menu id back to an activity and launches it. The lateinit fields are only usable
 * because onCreate runs before both view callbacks.
 */
package com.elrador.onlinebris.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MenuAdapter
import app.biometric.BiometricUtils
import app.data.AccountRepository
import app.data.UserRepository
import app.databinding2.ProfileBindingBase
import app.menu.items.MenuItems
import app.prefs.UserInfoPrefs
import app.version.AppVersion
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuItem
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.UserAccountActivity
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.views.cardmanagement.CardManagementActivity
import com.elrador.onlinebris.views.eregistration.ERegistrationMain
import com.elrador.onlinebris.views.help.HelpActivity
import com.elrador.onlinebris.views.setting.SettingActivity
import com.elrador.onlinebris.views.user.UserProfileActivity
import java.util.ArrayList

/**
 * Serves as the GridSelectionListener of its own MenuAdapter, so a menu tap comes back to
 * onItemSelected.
 */
class FDashboardUser : Fragment(), GridSelectionListener {
    private lateinit var binding: ProfileBindingBase
    private lateinit var navigator: ActivityNavigator
    private lateinit var accountRepository: AccountRepository
    private lateinit var userInfoPrefs: UserInfoPrefs

    /**
     * Picks the first label when the repository holds more than one account; with zero or one
     * account it returns the second.
     */
    private fun getAccountStatus(): String {
        val user = accountRepository.getAllAccounts()
        if (user.size > 1)
            return "Aktif"
        else
            return "Belum Teregister"
    }

    private fun getSettingSubtitle(): String{
        return when{
            // The && evaluates left to right, so the API-level check runs before the fingerprint
            // query, and the fingerprint label is added only when both are true.
            BiometricUtils.isMarshmallowOrLater()&&BiometricUtils.hasEnrolledFingerprints(context)-> "Profil, Ubah PIN, Saldo, Fingerprint"
            else ->  "Profil, Ubah PIN, Saldo"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attach leaves adding the returned root to the fragment machinery.
        val view = DataBindingUtil.inflate<ProfileBindingBase>(inflater,R.layout.fragment_user, container, false)
        binding = view
        // userInfoPrefs is already set here because onCreate runs before onCreateView.
        userInfoPrefs.observeUserName(this, binding.userNameText)
        userInfoPrefs.observeAvatar(this, binding.userAvatar)
        binding.userPhoneText.text = UserRepository().getUserName()
        return view.root
    }

    override fun onItemSelected(position: Int, menuId: String) {
        val data = Bundle()
        data.putString(MenuItems.menuIdKey, menuId)

        // Menu ids are compared with the same string resources used as item titles in
        // onViewCreated, so each title is also its id. This branch starts its activity without the
        // bundle built above.
        if (menuId == getString(R.string.menu_multi_account)){
            navigator.startActivity(UserAccountActivity::class.java)
        }
        else {
            val activity: Class<*>? = when {
                menuId == getString(R.string.menu_eregistration) -> ERegistrationMain::class.java
                menuId == getString(R.string.menu_card_management) -> CardManagementActivity::class.java
                menuId == getString(R.string.menu_setting) -> SettingActivity::class.java
                menuId == getString(R.string.menu_help) -> HelpActivity::class.java
                else -> null
            }

            if (activity != null) {
                navigator.startActivityWithExtras(activity, data)
            } else {
                // Ids that match no branch start nothing.
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val menuList = ArrayList<MenuItem>()

        // The multi-account row is added only when there is more than one account, so the list has
        // four or five rows.
        if (accountRepository.getAllAccounts().size>1){
            menuList.add(MenuItem(0, context!!.getString(R.string.menu_multi_account),
                false, getAccountStatus()))
        }

        menuList.add(MenuItem(0, context!!.getString(R.string.menu_eregistration),
            false, "e-Statement, Notifikasi Transaksi, Multi Rekening"))

        menuList.add(MenuItem(0, context!!.getString(R.string.menu_card_management),
            false, "Info, Blokir, Ubah PIN ATM"))

        menuList.add(MenuItem(0, context!!.getString(R.string.menu_setting),
            false, getSettingSubtitle()))

        menuList.add(MenuItem(0, context!!.getString(R.string.menu_help),
            false, "Media BRIS dan F.A.Q"))

        // Passing this fragment as the listener connects row taps to onItemSelected.
        val adapter = MenuAdapter(context,menuList,this@FDashboardUser)

        with(binding.menuRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FDashboardUser.context)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            setAdapter(adapter)
        }
        adapter.notifyDataSetChanged()

        binding.editProfileIcon.setOnClickListener {
            val data = Bundle()
            // The profile screen gets whatever text the two views show at click time, including
            // values the observers have written since.
            data.putString("name", binding.userNameText.text.toString())
            data.putString("phone", binding.userPhoneText.text.toString())
            navigator.startActivityWithExtras(UserProfileActivity::class.java,data)
        }

        // context!! throws if the fragment has no context; here the view has just been created.
        binding.appVersionText.text = "versi " + AppVersion.getVersionName(context!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fragment.onCreate runs after the fragment is attached, so context is set when these are
        // built.
        navigator = ActivityNavigator(context)
        accountRepository = AccountRepository()
        userInfoPrefs = UserInfoPrefs(context!!)
    }
}
