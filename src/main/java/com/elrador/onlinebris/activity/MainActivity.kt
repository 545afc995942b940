package com.elrador.onlinebris.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.data.UserRepository
import app.databinding2.MainActivityBindingBase
import app.favorite.ui.PinLoginSheet
import app.menu.items.MenuItems
import app.prefs.SessionPrefs
import app.ui.callback.BankingCallback
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuGridAdapter
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse
import retrofit2.Response

/**
 * The screen before login: the stored user's name and the main menu. Other screens open it with
 * an int under ID_DESTINATION (its page, status or index key). The plus button opens the
 * registration, "Masuk" the PIN login sheet, whose success opens the dashboard.
 */
class MainActivity : AppCompatActivity(), GridSelectionListener, BankingCallback {

    private lateinit var binding: MainActivityBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBindingBase.inflate(layoutInflater)
        setContentView(binding.root)

        binding.userNameText.text = UserRepository().getUserName()
        binding.menuRecycler.layoutManager = GridLayoutManager(this, MENU_COLUMNS)
        binding.menuRecycler.adapter = MenuGridAdapter(this, MenuItems.getMainMenu(this), this)
        binding.signupButton.setOnClickListener {
            startActivity(Intent(this, RegistrationActivity::class.java))
        }
        binding.accountOptionText.setOnClickListener {
            PinLoginSheet(this).show(supportFragmentManager, PinLoginSheet::class.java.simpleName)
        }
    }

    override fun onSuccess(response: Response<BankingBasicResponse>) {
    }

    /** The PIN was right: it is kept (encrypted) for the fingerprint login, and the dashboard opens. */
    override fun onSuccessWithMessage(response: Response<BankingBasicResponse>, text: String) {
        SessionPrefs(this).setUserAuth(text)
        startActivity(Intent().setClassName(this, DASHBOARD))
        finish()
    }

    override fun onItemSelected(position: Int, message: String) {
    }

    companion object {
        const val ID_DESTINATION = "id_destination"
        const val TYPE_MODERN = 0
        const val TYPE_ALTERNATE = 2
        private const val MENU_COLUMNS = 3
        /** By name: the dashboard is built in another branch. */
        private const val DASHBOARD = "com.elrador.onlinebris.activity.DashboardActivity"

        @JvmStatic
        fun getPageKey(): String = ID_DESTINATION

        @JvmStatic
        fun getStatusKey(): String = ID_DESTINATION

        @JvmStatic
        fun getIndexKey(): String = ID_DESTINATION
    }
}
