/*
 * Shows the pre-login home: the stored user name, a three-column menu grid and a prayer panel
 * redrawn every second while the screen is resumed. onItemSelected maps a tapped title to a screen
 * or a dialog. Of the BankingCallback methods, onSuccessWithMessage stores the passed text, makes
 * sure accounts are held locally, and only then opens DashboardActivity and finishes this screen.
 * The panel rereads the saved location from SessionPrefs on every tick and finds the next prayer
 * among today's and tomorrow's computed times.
 */
package com.elrador.onlinebris.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.account.picker.AppDialogs
import app.data.AccountRepository
import app.data.UserRepository
import app.databinding2.MainActivityBindingBase
import app.favorite.ui.PinLoginSheet
import app.financing.FinancingRepository
import app.menu.items.MenuItems
import app.prefs.SessionPrefs
import app.ui.callback.BankingCallback
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuGridAdapter
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse
import com.elrador.onlinebris.api.models.user.UserAccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.util.LocationPermissionHelper
import com.elrador.onlinebris.util.PrayerCalculator
import com.elrador.onlinebris.util.permission.PermissionManager
import com.elrador.onlinebris.util.permission.PermissionRequests
import com.elrador.onlinebris.views.islamic.ListJuzAmmaActivity
import com.elrador.onlinebris.views.islamic.MasjidNearmeActivity
import com.elrador.onlinebris.views.islamic.PrayerTimesActivity
import com.elrador.onlinebris.views.maps.AGoogleMapsV2
import com.elrador.onlinebris.views.webview.GeneralWebViewActivity
import java.util.Calendar
import java.util.Locale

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

    /**
     * The PIN was right: it is kept (encrypted) for the fingerprint login, and the dashboard opens, once the
     * phone holds the accounts it shows (a first login fetches them as DashboardActivity.loadAccounts does).
     */
    override fun onSuccessWithMessage(response: Response<BankingBasicResponse>, text: String) {
        // The text is saved before the account check, so it stays stored even when the account
        // fetch below fails.
        SessionPrefs(this).setUserAuth(text)
        val accounts = AccountRepository(this)
        if (accounts.getAllAccounts().isNotEmpty()) return openDashboard()
        // The stored phone is both the msisdn path of getAccounts and the owner each saved account
        // is filed under.
        val userId = UserRepository().getUserPhone()
        ApiClient(this).getApi().getAccounts(userId).enqueue(object : Callback<UserAccountResponse> {
            override fun onFailure(call: Call<UserAccountResponse>, t: Throwable) =
                AppDialogs.showConnectionFailureDialog(this@MainActivity, getString(R.string.alert_header_gagal_login))

            override fun onResponse(call: Call<UserAccountResponse>, answer: Response<UserAccountResponse>) {
                // Only a body whose status is the string "200" is read; a null body, another
                // status, or a missing dataAcc or accList saves nothing.
                answer.body()?.takeIf { it.status == "200" }?.dataAcc?.accList?.forEach { accounts.saveAccount(userId, it.alias, it.account) }
                // The repository decides, not the reply: a reply that saved no account gets the
                // same failure dialog as a network error, e.g. status "500" leaves the user here
                // with that dialog.
                if (accounts.getAllAccounts().isEmpty()) onFailure(call, IllegalStateException("no accounts")) else openDashboard()
            }
        })
    }

    private fun openDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        // Finishing removes this screen, so Back from the dashboard does not return to the
        // pre-login home.
        finish()
    }

    /** Each item opens its screen; the map items send their short label as the location type. */
    override fun onItemSelected(position: Int, message: String) {
        // Titles are compared with the current locale's string resources, so a menu title must
        // equal one of them exactly; the branches that return are handled by a dialog, and any
        // other title does nothing.
        val target = when (message) {
            getString(R.string.menu_jadwal_sholat) -> PrayerTimesActivity::class.java
            getString(R.string.menu_title_loc_atm), getString(R.string.menu_title_loc_cabang) -> AGoogleMapsV2::class.java
            getString(R.string.menu_juz_amma) -> ListJuzAmmaActivity::class.java
            getString(R.string.menu_arahkiblat) -> return showQiblat()
            getString(R.string.menu_eform) -> EFormActivity::class.java
            getString(R.string.menu_salam_digital) -> return showFinancing()
            else -> return
        }
        // For example, tapping the ATM title sends the text of menu_loc_atm, while the
        // prayer-times title is sent as it is.
        val menuId = when (message) {
            getString(R.string.menu_title_loc_atm) -> getString(R.string.menu_loc_atm)
            getString(R.string.menu_title_loc_cabang) -> getString(R.string.menu_loc_cabang)
            else -> message
        }
        startActivity(Intent(this, target).putExtra(MenuItems.menuIdKey, menuId))
    }

    /** The financing offers (getPembiayaanUri); the chosen one's page opens in the web view. */
    private fun showFinancing() {
        // FinancingRepository.instance must be set before this item is tapped, because otherwise
        // !! throws NullPointerException; a null or empty list opens no dialog.
        FinancingRepository.instance!!.loadFinancings(this).observe(this) { offers ->
            if (offers.isNullOrEmpty()) return@observe
            AlertDialog.Builder(this)
                .setTitle(R.string.menu_salam_digital)
                .setItems(offers.map { it.title }.toTypedArray()) { _, which ->
                    startActivity(Intent(this, GeneralWebViewActivity::class.java)
                        .putExtra(GeneralWebViewActivity.Keys.EXTRA_URL, offers[which].pageUrl)
                        .putExtra(GeneralWebViewActivity.Keys.EXTRA_TITLE, getString(R.string.menu_salam_digital)))
                }
                .show()
        }
    }

    /** The Qibla bearing stored with the location (no compass screen). */
    private fun showQiblat() {
        // A negative degree stands for no stored location; zero or more fills the
        // qiblat_degree_info format.
        val degree = SessionPrefs(this).getQiblatDegree()
        AlertDialog.Builder(this)
            .setTitle(R.string.menu_arahkiblat)
            .setMessage(if (degree < 0) getString(R.string.qiblat_no_location) else getString(R.string.qiblat_degree_info, degree))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private val ticker = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            showPrayerTime()
            // Each run reposts itself one second later, so the panel keeps refreshing until
            // onPause removes the callback.
            ticker.postDelayed(this, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.activationPrayerTimeText.setOnClickListener {
            PermissionRequests.requestFineLocation(this) { granted ->
                val helper = LocationPermissionHelper(this)
                // Location is fetched only when fine location is granted and
                // checkLocationRequirements passes; both calls get 0.
                if (granted && helper.checkLocationRequirements(this, 0)) helper.fetchLocation(0)
            }
        }
        binding.prayTimeEnabledLayout.setOnClickListener {
            startActivity(Intent(this, MasjidNearmeActivity::class.java)
                .putExtra(MenuItems.menuIdKey, getString(R.string.menu_masjid_terdekat)))
        }
        // Running the task directly draws the panel at once and starts the one-second loop that
        // onPause stops.
        tick.run()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handleResult(this, requestCode, permissions, grantResults)
    }

    override fun onPause() {
        // Removing the pending tick stops the loop, so no redraw runs while the screen is paused;
        // onResume starts it again.
        ticker.removeCallbacks(tick)
        super.onPause()
    }

    /** The prayer panel: the next of the five prayers at the stored location and the time left. */
    private fun showPrayerTime() {
        val location = SessionPrefs(this).getLocationInfo()
        binding.prayTimeDisabledLayout.visibility = if (location == null) View.VISIBLE else View.GONE
        binding.prayTimeEnabledLayout.visibility = if (location == null) View.GONE else View.VISIBLE
        if (location == null) return
        binding.locationAddressText.text = listOfNotNull(location.locality, location.city).filter { it.isNotEmpty() }.joinToString(", ")
        val now = Calendar.getInstance()
        // Today is tried first, then tomorrow, so after today's last prayer the first prayer of
        // tomorrow is shown; if neither day yields a later time, the panel keeps its previous
        // text.
        for (dayOffset in 0..1) {
            val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, dayOffset) }
            // MONTH is passed as Calendar holds it, counted from zero; the offset is in hours at
            // that instant, e.g. 25200000 ms gives 7.0.
            val times = PrayerCalculator().computeTimes(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH],
                location.latitude, location.longitude, day.timeZone.getOffset(day.timeInMillis) / 3600000.0)
            for ((name, index) in PRAYERS) {
                // Times are read as "HH:mm": "04:35" gives [4, 35], and anything that does not
                // yield exactly two numbers skips that prayer.
                val hm = times[index].split(":").mapNotNull { it.toIntOrNull() }
                if (hm.size != 2) continue
                day.set(Calendar.HOUR_OF_DAY, hm[0]); day.set(Calendar.MINUTE, hm[1]); day.set(Calendar.SECOND, 0)
                // PRAYERS lists the names in day order, so the first time strictly after now is
                // the next prayer.
                if (day.after(now)) {
                    // Worked example: 3725 seconds left shows 01:02:05, since 3725/3600 = 1,
                    // 3725/60 % 60 = 2 and 3725 % 60 = 5; Locale.US keeps the digits ASCII.
                    val left = (day.timeInMillis - now.timeInMillis) / 1000
                    binding.nextPrayerText.text = name
                    binding.nextPrayerTimeText.text = times[index]
                    binding.nextPrayerCountText.text = getString(R.string.prayer_countdown,
                        String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60))
                    return
                }
            }
        }
    }

    companion object {
        const val ID_DESTINATION = "id_destination"
        const val TYPE_MODERN = 0
        const val TYPE_ALTERNATE = 2
        private const val MENU_COLUMNS = 3
        /** The five prayers and their places in PrayerCalculator.computeTimes. */
        private val PRAYERS = listOf("Subuh" to 0, "Dzuhur" to 2, "Ashar" to 3, "Maghrib" to 4, "Isya" to 6)

        @JvmStatic
        fun getPageKey(): String = ID_DESTINATION

        @JvmStatic
        fun getStatusKey(): String = ID_DESTINATION

        @JvmStatic
        fun getIndexKey(): String = ID_DESTINATION
    }
}
