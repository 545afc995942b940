/*
 * Lets the user confirm identity with a 6-digit PIN or, when enabled in SessionPrefs, a
 * fingerprint. PinPadPresenter drives the keypad and dot indicator and calls back onPinComplete
 * and onSpecialKey. The biometric dialog calls back onSucceeded. Both paths end in checkPin, which
 * shows a loading dialog and sends phone, PIN value and device id to the server. An accepted
 * status hands the response and PIN to the BankingCallback listener; refused statuses and errors
 * show dialogs. onAttach replaces the constructor listener with the host or the target fragment.
 */
package app.favorite.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.account.picker.AppDialogs
import app.biometric.AuthListener
import app.biometric.dialog.BiometricDialogBuilder
import app.bottomsheet.AppBottomSheetFragment
import app.data.UserRepository
import app.pin.PinListener
import app.pin.PinPadPresenter
import app.prefs.SessionPrefs
import app.ui.callback.BankingCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.ApiCodes
import com.elrador.onlinebris.api.ErrorResponseHandler
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.DeviceInfo
import com.elrador.onlinebris.util.MenuGridView
import com.rylabs.rylibrary.loading.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PinLoginSheet(
    private var listener: BankingCallback
) : AppBottomSheetFragment(), PinListener, AuthListener {

    /**
     * These four lateinit fields are assigned in onCreateView; checkPin used before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etInputPin: EditText
    private lateinit var ryloading: LoadingDialog
    private lateinit var apiClientAdapter: ApiClient
    private lateinit var appPref: SessionPrefs

    /**
     * Results arrive through the AuthListener methods of this class; only onSucceeded acts on
     * them.
     */
    private fun startFingerprint() {
        val builder = BiometricDialogBuilder(context)
        builder.setDescription("Sentuh sensor fingerprint untuk masuk ke akun Anda.")
        builder.setNegativeButtonText("Gunakan PIN")
        builder.build().authenticate(this)
    }

    /**
     * pin is either the encrypted typed PIN from onPinComplete or the stored userAuth value from
     * onSucceeded; it is sent as given.
     */
    private fun checkPin(pin: String) {
        ryloading.show()

        val mDeviceId = DeviceInfo(context).deviceId
        val mPhone = UserRepository().userPhone

        val request = BankingCheckPinRequest(mPhone, pin, mDeviceId)

        val call = apiClientAdapter.apiInterface.checkPin(request)
        call.enqueue(object : Callback<BankingBasicResponse?> {
            override fun onFailure(call: Call<BankingBasicResponse?>, t: Throwable) {
                ryloading.dismiss()
                // getString throws once the fragment is detached, so the failure dialog is skipped
                // then.
                if (!isAdded) return
                val string = getString(R.string.alert_header_gagal_login)
                AppDialogs.showConnectionFailureDialog(context, string)
            }

            override fun onResponse(
                call: Call<BankingBasicResponse?>,
                response: Response<BankingBasicResponse?>
            ) {
                ryloading.dismiss()
                if (response.isSuccessful) {
                    // Both fields must be present in data; a missing one makes the !! throw inside
                    // this callback.
                    val mStatusCode = response.body()!!.data.get("status_api")!!.asString
                    val mMessage = response.body()!!.data.get("message")!!.asString

                    // Either status means the login was refused.
                    if (mStatusCode == ApiCodes.getCode01() ||
                        mStatusCode == ApiCodes.getCode03()) {
                        AppDialogs.showInfoDialog(
                            context, mMessage, context?.getString(R.string.alert_header_gagal_login)
                        )
                    } else {
                        // The listener receives the full response plus the same PIN value that was
                        // sent.
                        listener.onSuccessWithMessage(response, pin)
                    }
                } else if (isAdded) {
                    try {
                        val error = ErrorResponseHandler.parseErrorResponse(context, response)

                        AppDialogs.showInfoDialog(context, error.message, getString(R.string.alert_header_gagal_login))
                    } catch (e: Exception) {
                        // Used if the error body cannot be parsed into a message.
                        Toast.makeText(context, getString(R.string.alert_error_undefined), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_login, container, false)
        val keypadGrid = view.findViewById<MenuGridView>(R.id.gv_keypad)
        val indicatorGrid = view.findViewById<MenuGridView>(R.id.gv_pindot)
        val close = view.findViewById<ImageView>(R.id.bs_pincode_ic_close)
        val forgot = view.findViewById<TextView>(R.id.tv_lupa_pin)
        etInputPin = view.findViewById(R.id.et_pin)

        apiClientAdapter = ApiClient(context)
        ActivityNavigator(context)
        appPref = SessionPrefs(context)
        // checkPin uses ryloading and apiClientAdapter, so both must be set here before any PIN
        // or fingerprint check can run.
        ryloading = LoadingDialog(activity)

        val pinPadPresenter = PinPadPresenter(context, this)
        pinPadPresenter.setRating(0.0)
        pinPadPresenter.setPinField(etInputPin)
        pinPadPresenter.setKeypadGrid(keypadGrid)
        pinPadPresenter.setDotGrid(indicatorGrid)
        pinPadPresenter.setForgotLink(forgot)

        // When fingerprint is enabled, the prompt starts at once and the special key gets the
        // fingerprint icon, so the prompt can be reopened through onSpecialKey.
        if (appPref.isFingerprintEnabled()) {
            pinPadPresenter.setSpecialKeyIcon(R.drawable.ic_fingerprint)
            startFingerprint()
        }

        // Called after every setter, so the presenter is configured when it builds the views.
        pinPadPresenter.setupViews()
        close.setOnClickListener {
            M0()
        }

        return view
    }

    /**
     * onAttach runs before onCreateView and overwrites the listener given to the constructor. If
     * the cast fails, the exception is only printed and the constructor listener stays.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The listener is the host activity, or else the parent fragment.
            listener = if (context is BankingCallback) {
                context
            } else {
                targetFragment as BankingCallback
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * The empty AuthListener and PinListener callbacks ignore those events. Only onPinComplete,
     * onSpecialKey and onSucceeded act.
     */
    override fun onAuthStart() { }

    override fun onPinComplete() {
        try {
            // The length is checked before trimming, and only exactly 6 characters starts a check;
            // fewer are ignored.
            if (etInputPin.text.toString().length == 6) {
                val masterCrypto = AesStringCrypto()
                // trim drops leading and trailing characters up to a space, then the PIN is
                // encrypted before it leaves the device.
                val mPin = masterCrypto.encrypt(etInputPin.text.toString().trim { it <= ' ' })
                checkPin(mPin)
            }
        } catch (e: Exception) {
            // Errors from encryption or from starting the request are printed and dropped, so the
            // user sees nothing.
            e.printStackTrace()
        }
    }

    override fun onSpecialKey() {
        startFingerprint()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFailed() { }

    override fun onReset() { }

    override fun onError(errorCode: Int, errString: CharSequence?) { }

    override fun onDismiss() { }

    override fun onHelp(helpCode: Int, helpString: CharSequence?) { }

    override fun showStatus(status: String?) { }

    override fun onCancel() { }

    override fun onRetry() { }

    override fun onSucceeded() {
        // The stored userAuth value goes through the same checkPin path as a typed PIN, with no
        // encryption step here.
        val mCode = appPref.userAuth
        checkPin(mCode)
    }
}
