package com.elrador.onlinebris.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.account.picker.AppDialogs
import app.account.picker.SnackbarHelper
import app.card.DashSeparatorWatcher
import app.databinding2.RegistrationBindingBase
import app.toolbar.ToolbarActions
import app.version.EmailValidator
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.ErrorResponseHandler
import com.elrador.onlinebris.api.models.BasicResponseArr
import com.elrador.onlinebris.api.models.banking.registration.BankingRegistrationRequest
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.CommonUtils
import com.elrador.onlinebris.util.MinimumAmountUtils
import com.rylabs.rylibrary.loading.LoadingDialog
import com.rylabs.rylibrary.snackbar.SnackbarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity for the online banking registration form.
 */
class RegistrationActivity : AppCompatActivity() {

    private lateinit var ryloading: LoadingDialog
    private lateinit var binding: RegistrationBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView, so its root can be set as the content
        // view.
        binding = RegistrationBindingBase.inflate(layoutInflater)
        ryloading = LoadingDialog(this)
        setContentView(binding.root)

        setupToolbar()

        // The watcher formats the card field as it is typed. Its text can hold dashes, which is
        // why it is passed through stripDashes before validation and encryption.
        binding.xCardNumberEditText.addTextChangedListener(DashSeparatorWatcher())

        // Validate the form and submit the registration
        binding.submitButton.setOnClickListener {
            CommonUtils.hideKeyboard(this)
            // Nothing is sent unless every check passes.
            if(isFormValid()){ submitRegistration() }
        }
    }

    private fun submitRegistration() {

        ryloading.show()

        val masterCrypto = AesStringCrypto()

        // Turns the local form into the 62 prefix, e.g. "081234567890" becomes "6281234567890".
        // substring(1) relies on isFormValid having required a leading "08".
        val msisdn = masterCrypto.encrypt("62" + binding.phoneNumberEditText.text.toString().substring(1))
        // Reads the confirmation field, which isFormValid has checked equals the PIN field.
        val xcardpin = masterCrypto.encrypt(binding.xCardPinConfirmEditText.text.toString())
        val xd = masterCrypto.encrypt(binding.accountNumberEditText.text.toString())
        val xc = masterCrypto.encrypt(DashSeparatorWatcher().stripDashes(binding.xCardNumberEditText.text.toString()))
        val idc = masterCrypto.encrypt(binding.idCardEditText.text.toString())
        val xe = masterCrypto.encrypt(binding.emailEditText.text.toString())
        // Arguments are positional: phone, account, card, PIN, ID, email. Reordering them sends
        // values in the wrong fields.
        val registrationRequest = BankingRegistrationRequest(msisdn, xd, xc, xcardpin, idc, xe)

        ApiClient(this).api.setRegisterBrisol(registrationRequest)
            .enqueue(object : Callback<BasicResponseArr> {
                override fun onFailure(call: Call<BasicResponseArr>, t: Throwable) {
                    ryloading.dismiss()
                    SnackbarUtils.make(binding.root, getString(R.string.text_connection_failure)).show()
                }

                override fun onResponse(call: Call<BasicResponseArr>, response: Response<BasicResponseArr>) {
                    // Dismissed on both the success and the error path, as well as in onFailure.
                    ryloading.dismiss()

                    if (response.isSuccessful) {
                        // A successful response with no body shows nothing.
                        response.body()?.let {
                            val okMessage = it.message
                            val title = getString(R.string.header_register_new)
                            // The dialog receives the encrypted PIN and phone number, not the
                            // plain text.
                            AppDialogs.showInfoDialogWithButton(this@RegistrationActivity,
                                okMessage, title, xcardpin, msisdn)
                        }
                    } else {
                        ErrorResponseHandler.showErrorSnackbar(binding.root, response)
                    }
                }
            })
    }

    /**
     * Checks run in order and stop at the first failure, so only one alert is shown. Length checks
     * are minimums only: the account needs at least 10 characters, and the card and ID at least
     * 16.
     */
    private fun isFormValid(): Boolean {
        // Check empty form
        if (binding.phoneNumberEditText.text.toString().isEmpty() || binding.accountNumberEditText.text.toString().isEmpty() ||
            binding.xCardNumberEditText.text.toString().isEmpty() || binding.xCardPinEditText.text.toString().isEmpty() ||
            binding.xCardPinConfirmEditText.text.toString().isEmpty() || binding.idCardEditText.text.toString().isEmpty() ||
            binding.emailEditText.text.toString().isEmpty()) {
            showAlert(getString(R.string.validate_all_form_empty))
            return false
        }
        // Check if first number is 08xx
        else if (!binding.phoneNumberEditText.text.toString().startsWith("08")) {
            showAlert(getString(R.string.validate_ph_number))
            return false
        }
        // Check account number length
        else if (binding.accountNumberEditText.text.toString().length < 10) {
            showAlert(getString(R.string.validate_xa_number))
            return false
        }
        // Check card number length
        else if (DashSeparatorWatcher().stripDashes(binding.xCardNumberEditText.text.toString()).trim().length < 16) {
            showAlert(getString(R.string.validate_xc_number))
            return false
        }
        // Check if PIN matches its confirmation
        else if (binding.xCardPinEditText.text.toString() != binding.xCardPinConfirmEditText.text.toString()) {
            showAlert(getString(R.string.validate_xp_number))
            return false
        }
        // Check ID card number length
        else if (binding.idCardEditText.text.toString().length < 16) {
            showAlert(getString(R.string.validate_idc_number))
            return false
        }
        // Check email validity
        else if (!EmailValidator.isValid(binding.emailEditText.text.toString())) {
            showAlert(getString(R.string.validate_email))
            return false
        }
        return true
    }

    private fun setupToolbar() {
        // Shows the toolbar title. Back closes the screen and the more action does nothing.
        SnackbarHelper(this, object : ToolbarActions {
            override fun onMore() {}
            override fun onBack() { onBackPressed() }
        }).showInfo(getString(R.string.header_register_new))
    }

    private fun showAlert(message: String) {
        MinimumAmountUtils.showInfoDialog(this, message, getString(R.string.dialog_header_txt_alert))
    }

}
