/*
 * Application that initializes Realm on start and owns the one inactivity countdown shared by
 * every BaseActivity. The activity in front registers itself as listener, and the timer's finish
 * calls that listener's refresh.
 */
package com.elrador.onlinebris.app

import android.content.Context
import android.os.CountDownTimer
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.database.RealmSetup
import io.realm.Realm

class BrisOnlineApp : MultiDexApplication() {

    private var sessionTimer: CountDownTimer? = null
    private var sessionListener: Refreshable? = null

    fun setSessionListener(sessionListener: Refreshable?) {
        this.sessionListener = sessionListener
    }

    private fun cancelSessionTimer() {
        if (sessionTimer != null) {
            sessionTimer!!.cancel()
        }
    }

    fun resetSessionTimer() {
        startSessionTimer()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    // Notifies the session listener after two minutes without a reset
    fun startSessionTimer() {
        // Cancelling the running timer first keeps a single countdown alive, so a reset restarts
        // the 120 000 ms window instead of adding a second timer.
        cancelSessionTimer()
        sessionTimer = object : CountDownTimer(120 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                try {
                    // Any exception from the listener is printed and swallowed, so it does not
                    // escape the timer callback.
                    sessionListener!!.refresh()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        sessionTimer?.start()
    }

    override fun onCreate() {
        super.onCreate()
        RealmSetup.initRealm(this)
    }

    override fun onTerminate() {
        Realm.getDefaultInstance().close()
        super.onTerminate()
    }
}
