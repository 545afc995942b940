/*
 * Base screen that ties each activity into the app-wide inactivity timer in BrisOnlineApp.
 * onCreate registers the activity as session listener and starts the timer, onResume registers it
 * again so the visible screen receives the timeout, and each user touch restarts the countdown.
 * When the timer ends, refresh shows a session-ended dialog that leads to MainActivity; if showing
 * that dialog throws, sessionExpired makes the next onResume navigate instead.
 */
package com.elrador.onlinebris.app

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.data.UserRepository
import app.account.picker.AppDialogs
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.MainActivity
import com.elrador.onlinebris.util.RootChecker

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), Refreshable {

    /**
     * Set only when the timeout dialog throws and never cleared, so every later onResume of this
     * activity navigates away.
     */
    private var sessionExpired = false

    override fun refresh() {
        try {
            AppDialogs(this).showInfoCallbackDialog(
                getString(R.string.text_session_end_msg),
                getString(R.string.text_session_end_header),
                object : AppDialogs.DialogCallback {
                    override fun onConfirm(alertDialog: AlertDialog) {
                        navigateTo(MainActivity::class.java)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            sessionExpired = true
        }
    }

    fun navigateTo(nextActivity: Class<*>?) {
        val bundle = Bundle()
        // MainActivity receives 1 under its page key; the task is cleared and this activity
        // finished, so Back cannot return here.
        bundle.putInt(MainActivity.getPageKey(), 1)
        ActivityNavigator(this).startActivityWithExtrasClearTaskAndFinish(nextActivity, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BrisOnlineApp).setSessionListener(this)
        (application as BrisOnlineApp).startSessionTimer()
        val user = UserRepository()
        val presentUser = user.getUserPhone()
        if (presentUser == null) {
            navigateTo(MainActivity::class.java)
        }


    }

    override fun onResume() {
        super.onResume()
        (application as BrisOnlineApp).setSessionListener(this)
        val isRooted: Boolean = RootChecker.isDeviceRooted(this)

        if (isRooted) {
            AppDialogs.showInfoDialog(
                this,
                getString(R.string.alert_rooted_phone_msg),
                getString(R.string.alert_rooted_phone_header)
            )
        }
        if (sessionExpired) {
            navigateTo(MainActivity::class.java)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        (application as BrisOnlineApp).resetSessionTimer()
    }

}
