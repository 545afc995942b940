/*
 * Collects a transfer from the bound form, checks it, and sends an encrypted "internal"/"inquiry"
 * request through the API client. A status equal to ApiCodes.getTxCode00() opens a
 * TransferConfirmSheet with the returned details; any other status, an error body with a data
 * object, or a network failure shows an info dialog instead. setupViews wires the widgets once the
 * view exists, and the send button calls validateAndInquire. That method refills the five string
 * fields from the form and, if they pass, calls sendTransferInquiry, which replaces them with
 * encrypted values before building the request. The binding exists only between onCreateView and
 * onDestroyView, so the network callbacks check it before touching views.
 */
package com.elrador.onlinebris.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.callback.RefreshCallback
import app.data.AccountRepository
import app.databinding2.TransferOnusBaseBinding
import app.favorite.ui.TransferConfirmSheet
import app.account.picker.AccountSelector
import app.account.picker.AppDialogs
import app.account.picker.FavoriteManager
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiCodes
import com.elrador.onlinebris.api.models.BasicResponseObj
import com.elrador.onlinebris.api.models.TransferOnusInquiryRequest
import com.elrador.onlinebris.models.TransferData
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.AmountFormatter
import com.elrador.onlinebris.util.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rylabs.rylibrary.snackbar.SnackbarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransferOnusFragment : Fragment(), RefreshCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws whenever this is null.
     */
    private var binding: TransferOnusBaseBinding? = null

    /**
     * Shared by validateAndInquire, which writes plain form values, and sendTransferInquiry, which
     * overwrites them with encrypted ones. Each press refills them from the form first, so a
     * second send never encrypts already-encrypted text.
     */
    private var srcAccount = ""
    private var destAccount = ""
    private var amount = ""
    private var memo = ""
    private var alias = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.f_transfer_onus, container, false)
        AppDialogs(context)
        CommonUtils.hideKeyboard(requireActivity())
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun sendTransferInquiry() {
        // All request fields are sent encrypted
        val crypt = AesStringCrypto()
        srcAccount = crypt.encrypt(srcAccount)
        destAccount = crypt.encrypt(destAccount)
        amount = crypt.encrypt(amount)
        memo = crypt.encrypt(memo)
        alias = crypt.encrypt(alias)
        // This overlay is hidden again in onResponse or in showConnectionFailure.
        getBinding().progressLayout.rootLayout.visibility = View.VISIBLE
        val req = TransferOnusInquiryRequest(srcAccount, destAccount, amount, memo, alias)
        val call: Call<BasicResponseObj> =
            com.elrador.onlinebris.api.ApiClient(context).api.trxTransferOnus("internal", "inquiry", req)
        call.enqueue(object : Callback<BasicResponseObj?> {
            override fun onResponse(call: Call<BasicResponseObj?>, response: Response<BasicResponseObj?>) {
                // A reply can arrive after onDestroyView has cleared the binding; returning here
                // keeps getBinding from throwing.
                if (binding == null) return
                getBinding().progressLayout.rootLayout.visibility = View.GONE
                if (response.isSuccessful) {
                    val status: String? = response.body()?.status
                    val respData: JsonObject? = response.body()?.data?.asJsonObject
                    when (status) {
                        // A success status whose data is null shows no dialog at all, although the
                        // progress overlay is already hidden.
                        ApiCodes.getTxCode00() -> respData?.let {
                            showTransferDetail(it)
                        }
                        else -> respData?.let {
                            showFailureDialog(it)
                        }
                    }
                } else {
                    // An unsuccessful response has no parsed body; its data object is read from
                    // the error body, and an unreadable one shows nothing.
                    val respData: JsonObject? = runCatching {
                        Gson().fromJson(response.errorBody()?.string(), BasicResponseObj::class.java)?.data?.asJsonObject
                    }.getOrNull()
                    when (null) {
                        null -> respData?.let {
                            showFailureDialog(it)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<BasicResponseObj?>, t: Throwable) {
                // Network and conversion errors end here, with the same guard against a destroyed
                // view as in onResponse.
                if (binding == null) return
                showConnectionFailure()
            }
        })
    }

    /**
     * Required by RefreshCallback; this screen does nothing on refresh.
     */
    override fun onRefresh() {}
    private fun showFailureDialog(jo: JsonObject) {
        // The message is built from the data's "desc" and "apicode" values; a missing key prints
        // as "null", so desc "X" with no apicode gives "X (null)".
        AppDialogs.showInfoDialog(context, "${jo.get("desc")?.asString} (${jo.get("apicode")?.asString})", "Transaksi Gagal")
    }

    fun setupViews() {
        // The source starts as the repository's default account, and its text views are then
        // handed to AccountSelector.
        getBinding().accountSourceMerge.setAccount(AccountRepository(context).getDefaultAccount())
        context?.let { context ->
            AccountSelector(context).bindAccountClick(
                getBinding().accountSourceMerge.primaryText,
                getBinding().accountSourceMerge.secondaryText,
                getBinding().accountSourceMerge.account
            )
        }

        getBinding().accountDestMerge.input.setHint("Rekening NUSABANK/Rekening VA NUSABANK")
        val destAccount: String = getBinding().accountDestMerge.input.text.toString()
        val favManager = FavoriteManager(context)
        favManager.setAccountInput(getBinding().accountDestMerge.input)
        favManager.setProductCodeView(null)
        // The input text passed here is read once, during setup, not when the button is pressed.
        favManager.bindFavoriteButton("TRF", getBinding().accountDestMerge.button, getBinding().accountDestMerge.input.text.toString(), "")

        // The formatter rewrites the field as the user types, which is why validateAndInquire
        // strips the formatting before parsing.
        getBinding().amountMerge.input.addTextChangedListener(AmountFormatter(getBinding().amountMerge.input))

        getBinding().memoMerge.setChecked(false)
        // This only mirrors the switch into memoMerge; validateAndInquire reads the memo input
        // whatever the switch state.
        getBinding().memoMerge.switch_.setOnCheckedChangeListener { buttonView, isChecked ->
            getBinding().memoMerge.setChecked(isChecked)
        }

        // The button is disabled for a second to avoid double submits
        getBinding().sendButton.setOnClickListener { btn ->
            btn.isEnabled = false
            // Handler() binds to the current thread's looper, which is the main thread during view
            // setup.
            Handler().postDelayed({
                btn.isEnabled = true
            }, 1000)
            validateAndInquire()
        }
    }

    fun validateAndInquire() {
        srcAccount = getBinding().accountSourceMerge.primaryText.text.toString()
        destAccount = getBinding().accountDestMerge.input.text.toString().trim()
        amount = getBinding().amountMerge.input.text.toString().trim()
        memo = getBinding().memoMerge.input.text.toString()
        alias = getBinding().accountSourceMerge.secondaryText.text.toString()
        // The alias is read from the source account's secondary text, and the value "REK UTAMA" is
        // sent as an empty alias.
        if (alias == "REK UTAMA") { alias = "" }
        // The destination is trimmed first and checked before the amount, so a 7-character account
        // shows this message even when the amount is valid.
        if (destAccount.length < 8) {
            SnackbarUtils.make(getBinding().root, "Rekening tujuan tidak valid!").show()
            return
        }
        // The amount field is formatted, so it is unformatted before parsing
        if (amount.isNotEmpty() &&
            AmountFormatter.stripFormatting(amount).toBigInteger().let {
                // A parsed 9,999 falls through to the minimum message; 10,000 or more replaces
                // amount with its plain digits. An empty field also shows the minimum message.
                if (it >= 10_000.toBigInteger()) {
                    amount = it.toString()
                    true
                } else false
            }) {
            sendTransferInquiry()
        } else {
            SnackbarUtils.make(getBinding().root, "Minimum Transfer Rp 10.000").show()
        }
    }

    fun showTransferDetail(jo: JsonObject) {
        val dialog = TransferConfirmSheet(this@TransferOnusFragment)
        // Maps the response keys destname, destacc, valtrx, memo and srcacc into TransferData,
        // with the third field left empty.
        val data = TransferData(
            jo["destname"].asString,
            jo["destacc"].asString,
            "",
            jo["valtrx"].asString,
            jo["memo"].asString,
            jo["srcacc"].asString)
        dialog.arguments = Bundle().apply { putParcelable("trx_data", data); putString("trx_title", getString(R.string.txt_title_transfer_sesama_bris)) }
        // The sheet is shown only while the fragment has an activity, and it uses an empty tag.
        activity?.supportFragmentManager?.let { dialog.show(it, "") }
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private fun getBinding() = binding!!

    fun showConnectionFailure() {
        getBinding().progressLayout.rootLayout.visibility = View.GONE
        // The overlay is hidden first so it does not stay over the dialog.
        val execFailText: String? = getString(R.string.text_connection_failure)
        AppDialogs.showInfoDialog(context, execFailText, "Failure")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference after the view is destroyed is what lets the pending callbacks
        // detect this and return early.
        binding = null
    }
}
