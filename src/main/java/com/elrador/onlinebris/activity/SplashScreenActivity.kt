/*
 * Shows the splash screen with two logo layers spinning in opposite directions. When the window
 * first gains focus and 3 seconds have passed, it asks the server for the app version. A non-empty
 * comparison result opens the update dialog, and the UpdateListener callbacks either open the
 * store or carry on. Every other outcome, including failures, runs the session check. Stored users
 * who pass the local check are validated by device id and then sent to the alternate main screen;
 * everyone else goes to the modern one.
 */
package com.elrador.onlinebris.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.account.picker.AppDialogs
import app.data.AccountRepository
import app.data.UserRepository
import app.databinding2.SplashScreenBinding
import app.update.ui.UpdateDialogFragment
import app.update.ui.UpdateListener
import app.version.AppVersion
import com.google.gson.Gson
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.models.BasicResponseArr
import com.elrador.onlinebris.api.models.BasicResponseObj
import com.elrador.onlinebris.api.models.DeviceKey
import com.elrador.onlinebris.api.models.ErrorResponse
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.DeviceInfo
import com.elrador.onlinebris.util.RootChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class SplashScreenActivity : AppCompatActivity(), UpdateListener {

    /**
     * Delay in milliseconds between the first focus gain and the version request.
     */
    private val delayMillis= 3000
    /**
     * Set before posting and never reset, so focus regained after dialogs or the store does not
     * start a second version check.
     */
    private var versionCheckPosted = false
    private lateinit var binding: SplashScreenBinding
    /**
     * Assigned in onCreate, so any navigation before that would throw for an uninitialized
     * lateinit.
     */
    private lateinit var appRouter: ActivityNavigator

    /**
     * Start logo spin animations and display to the user.
     *
     * */
    private fun startSpinAnimations() {
        val rotateClockwise = AnimationUtils.loadAnimation(applicationContext,R.anim.ryanim_rotate_clockwise)
        val rotateAntiClockwise = AnimationUtils.loadAnimation(applicationContext,R.anim.ryanim_rotate_anti_clockwise)
        binding.ivLogoSplashscreenLayer2.startAnimation(rotateClockwise)
        binding.ivLogoSplashscreenLayer3.startAnimation(rotateAntiClockwise)
    }

    private fun checkAppVersion() {
        // Uses a client with a 30-second timeout; the result arrives asynchronously in the
        // callback below.
        val api = ApiClient(this,30, TimeUnit.SECONDS).getApi()
        api.getAppVersion("android")
            .enqueue(object: Callback<BasicResponseObj>{
                override fun onFailure(call: Call<BasicResponseObj>, e: Throwable) {
                    // A network failure skips the update prompt rather than blocking the user.
                    checkSessionAndRoute()
                }

                override fun onResponse(call: Call<BasicResponseObj>, response: Response<BasicResponseObj>) {
                    if (response.isSuccessful){
                        try {
                            // A null body or missing key throws, and the catch treats it as no
                            // update; trim drops every leading and trailing char up to space, so "
                            // 2.1.0\n" becomes "2.1.0".
                            val version = response.body()!!.data["versions"].asString.trim { it <= ' ' }
                            val type = AppVersion.compareVersion(applicationContext,version)
                            // An empty comparison result means no prompt; any other value is
                            // passed on as update_type.
                            if (type.isNotEmpty()){
                                val auxDataPack= Bundle()
                                auxDataPack.putString("update_type",type)
                                // This is the server's version string, not the installed one.
                                auxDataPack.putString("curr_vesion",version)
                                showUpdateDialog(auxDataPack)
                            }else checkSessionAndRoute()
                        }catch (e: Exception){checkSessionAndRoute()}
                    }else checkSessionAndRoute()
                }
            })
    }

    private fun openMainScreen() {
        val auxDataPack = Bundle()
        // The modern destination is used for users who are not validated online.
        auxDataPack.putInt(MainActivity.ID_DESTINATION, MainActivity.TYPE_MODERN)
        appRouter.navigateTo(MainActivity::class.java,auxDataPack)
    }

    private fun openMainScreenAlt() {
        val auxDataPack = Bundle()
        auxDataPack.putInt(MainActivity.ID_DESTINATION, MainActivity.TYPE_ALTERNATE)
        appRouter.navigateTo(MainActivity::class.java,auxDataPack)
    }

    private fun checkSessionAndRoute() {
        val repository = UserRepository()
        val accountRepository = AccountRepository(this)
        val deviceId = DeviceInfo(this).getDeviceId()
        val encrypter = AesStringCrypto()

        // Counts as registered only with a non-empty name and phone and at least one stored
        // account; for example, an empty name goes straight to openMainScreen with no network
        // call.
        val registered = repository.getUserName().isNotEmpty() && repository.getUserPhone().isNotEmpty() &&
            accountRepository.getAllAccounts().size > 0

        // Only a registered user whose stored phone id matches this device is validated online
        val validUser = registered && deviceId.isNotEmpty() &&
                encrypter.encrypt(repository.getUserName()) == repository.getUserPhone()

        // The stored phone value is sent as the msisdn together with this device's id.
        if (validUser) validateDevice(repository.getUserPhone(),deviceId)
        else openMainScreen()
    }

    private fun showUpdateDialog(dataPack: Bundle) {
        val dialog = UpdateDialogFragment().apply {
            arguments = dataPack
        }
        // The dialog reports back through onAccepted or onDenied.
        dialog.show(supportFragmentManager,"")
    }

    private fun showError(error: ErrorResponse?) {
        // A null error reaches the dialog as a null message through the safe call.
        AppDialogs.showDuplicateDeviceDialog(this, error?.getMessage())
    }

    private fun validateDevice(msisdn: String, deviceId: String) {
        val api = ApiClient(this,30, TimeUnit.SECONDS).getApi()
        val call = api.validateDevice(DeviceKey(msisdn, deviceId))
        call.enqueue(object: Callback<BasicResponseArr> {
            override fun onFailure(call: Call<BasicResponseArr>, t: Throwable) {
                // A connection failure does not block the user: a toast shows, then the alternate
                // main screen opens 2 seconds later.
                Toast.makeText(this@SplashScreenActivity, getString(R.string.text_connection_failure), Toast.LENGTH_SHORT).show()
                Handler().postDelayed(object: Runnable {
                    override fun run() {
                        openMainScreenAlt()
                    }
                },2000)
            }

            override fun onResponse(call: Call<BasicResponseArr>, response: Response<BasicResponseArr>) {
                if (!response.isSuccessful){
                    val jsonHelper = Gson()
                    var errorDto: ErrorResponse? = null
                    val loader = jsonHelper.getAdapter(ErrorResponse::class.java)
                    try {
                        // An IOException while parsing leaves errorDto null, so a 403 still shows
                        // the dialog, but without a message.
                        errorDto = loader.fromJson(response.errorBody()!!.string())
                    }catch (ioEx: IOException){ioEx.printStackTrace()}

                    // Only HTTP 403 stops routing; any other error code, such as 500, falls
                    // through to the alternate main screen just as success does.
                    if (response.code()==403) { showError(errorDto)
                        return
                    }
                }

                openMainScreenAlt()
            }

        })
    }


    /**
     * Declining the update continues exactly as if no update were needed.
     */
    override fun onDenied() {
        checkSessionAndRoute()
    }

    override fun onAccepted() {
        val appPackageName = packageName
        try {
            // Tries the market URI first and falls back to the web store URI when no app can
            // handle it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_market) + appPackageName)))
        }catch (_: ActivityNotFoundException){
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.uri_playstore) + appPackageName)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before startSpinAnimations or anything else that reads it.
        binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appRouter = ActivityNavigator(this)
        // Appends the version name after the layout's existing text, separated by a space.
        binding.appVersion.append(" ${AppVersion.getVersionName(this)}")

        // A rooted device gets an info dialog instead of the spin animations.
        if (RootChecker.isDeviceRooted(this)) {
            AppDialogs.showInfoDialog(this, getString(R.string.alert_rooted_phone_msg),
                getString(R.string.alert_rooted_phone_header))
        }
        else {
            // The animations run only on API 24 and above.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) startSpinAnimations()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the first focus gain posts the delayed version check.
        if (!hasFocus || versionCheckPosted) return
        versionCheckPosted = true

        Handler().apply {
            postDelayed(object: Runnable {
                override fun run() {
                    checkAppVersion()
                }
            },delayMillis.toLong())
        }

        super.onWindowFocusChanged(hasFocus)
    }
}
