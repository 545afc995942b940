/*
 * Collects an inter-bank transfer form (source account, destination bank, destination account,
 * amount and optional memo), validates it and sends an encrypted inquiry request; on success it
 * opens a confirmation sheet filled from the server's reply. The send button starts
 * validateAndSubmit, which reads the views into the string fields, then submitInquiry encrypts
 * those same fields in place and disables the button. The bank choice comes back through
 * onBankSelected as a "code - name" title that validation later slices. Network callbacks check
 * the nullable binding because the view may be gone before the reply arrives.
 */
package com.elrador.onlinebris.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.account.picker.AccountSelector
import app.account.picker.AppDialogs
import app.account.picker.FavoriteManager
import app.adapter.SupportBankAdapter
import app.ui.callback.RefreshCallback
import app.data.AccountRepository
import app.databinding2.TransferBaseBinding
import app.favorite.ui.BankListSheet
import app.favorite.ui.TransferConfirmSheet
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.ApiCodes
import com.elrador.onlinebris.api.models.BasicResponseObj
import com.elrador.onlinebris.api.models.TransferInterBankInquiryRequest
import com.elrador.onlinebris.models.TransferData
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.AmountFormatter
import com.elrador.onlinebris.util.CommonUtils
import com.elrador.onlinebris.util.MinimumAmountUtils
import com.google.gson.JsonObject
import com.rylabs.rylibrary.loading.LoadingDialog
import com.rylabs.rylibrary.snackbar.SnackbarUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransferInterBankFragment : Fragment(), RefreshCallback, SupportBankAdapter.OnBankSelectedListener {

    private lateinit var loadingDialog: LoadingDialog
    /**
     * Throws if read while _binding is null, that is after onDestroyView, so async code must test
     * _binding first.
     */
    private val binding get() = _binding!!
    private var _binding: TransferBaseBinding? = null

    /**
     * These hold plaintext after validateAndSubmit and ciphertext after submitInquiry; each
     * submission reads them again from the views, so encryption never stacks across attempts.
     */
    private var srcAccount = ""
    private var sourceAlias = ""
    private var destBankCode = ""
    private var destAccount = ""
    private var amount = ""
    private var memo = ""

    private lateinit var bankListSheet: BankListSheet

    private fun showBankListSheet() {
        // A new sheet is built on every open; onBankSelected dismisses whatever this field holds,
        // so it relies on a sheet opened here.
        bankListSheet = BankListSheet(this)
        bankListSheet.setTitle("Pilih Bank Tujuan")
        bankListSheet.setHint("ketik bank tujuan")
        // Nothing is shown when the fragment is not attached to an activity.
        activity?.supportFragmentManager?.let { bankListSheet.show(it, "") }
    }

    private fun submitInquiry() {
        loadingDialog.show()
        // One crypto instance encrypts all six fields in place, so after this point the fields no
        // longer hold readable input.
        val crypto = AesStringCrypto()
        srcAccount = crypto.encrypt(srcAccount)
        sourceAlias = crypto.encrypt(sourceAlias)
        destBankCode = crypto.encrypt(destBankCode)
        destAccount = crypto.encrypt(destAccount)
        amount = crypto.encrypt(amount)
        memo = crypto.encrypt(memo)
        // Stays disabled while the request is in flight so repeated taps cannot send duplicate
        // inquiries; the error paths and onRefresh enable it again.
        binding.sendButton.isEnabled = false

        val inquiryCall =
            ApiClient(context).getApi().trxTransferInterBank(
                "eksternal",
                "inquiry",
                TransferInterBankInquiryRequest(srcAccount,destBankCode,destAccount,amount,sourceAlias,memo)
            )
        inquiryCall.enqueue(object : Callback<BasicResponseObj> {

            override fun onResponse(
                call: Call<BasicResponseObj>,
                response: Response<BasicResponseObj>
            ) {
                // Dismissed before the binding check so the loading dialog never outlives a
                // destroyed view.
                loadingDialog.dismiss()
                if (_binding == null) return

                // Success needs both an HTTP success and the transaction status code; a success
                // without a data object shows nothing and leaves the button disabled.
                if (response.isSuccessful && response.body()?.status == ApiCodes.getTxCode00()) {
                    val resp = response.body()?.data?.asJsonObject
                    if (resp != null) {
                        showTransferConfirmation(resp)
                    }
                } else {
                    // Any server-supplied data object is treated as an error description; only a
                    // missing body or data falls back to the generic failure dialog.
                    val resp = response.body()?.data?.asJsonObject
                    if (resp != null) {
                        showInquiryError(resp)
                    } else {
                        showConnectionFailure()
                    }
                }
            }

            override fun onFailure(call: Call<BasicResponseObj>, throwable: Throwable) {
                loadingDialog.dismiss()
                if (_binding == null) return
                showConnectionFailure()
            }
        })
    }

    private fun showConnectionFailure() {
        binding.sendButton.isEnabled = true
        AppDialogs.showInfoDialog(
            context,
            getString(R.string.text_connection_failure),
            "Failure"
        )
    }

    private fun showInquiryError(respData: JsonObject) {
        // Absent keys give null, which the template prints as "null", e.g. "null (null)".
        val code = respData["apicode"]?.asString
        val desc = respData["desc"]?.asString
        AppDialogs.showInfoDialog(
            context,
            "$desc ($code)",
            "Transaksi Gagal"
        )
        binding.sendButton.isEnabled = true
    }

    private fun showTransferConfirmation(resp: JsonObject) {
        val transferConfirmSheet = TransferConfirmSheet(this@TransferInterBankFragment)

        // All six keys must be present, because reading a missing one yields null and the
        // following asString call throws.
        val transferData = TransferData(
            destName = resp["destname"].asString,
            destAcc = resp["destacc"].asString,
            destBank = resp["destbankname"].asString,
            trxAmount = resp["valtrx"].asString,
            trxMemo = resp["memo"].asString,
            srcAcc = resp["srcacc"].asString
        )

        // Create a Bundle and put the data to pass to the sheet
        val args = Bundle().apply {
            // The sheet receives its data only through these argument keys.
            putParcelable("trx_data", transferData)  // Pass the parcelable data
            putString("trx_title", getString(R.string.txt_title_menu_transfer_antar_bank))
        }

        transferConfirmSheet.arguments = args
        activity?.supportFragmentManager?.let { transferConfirmSheet.show(it, "") }

    }

    fun validateAndSubmit() {
        srcAccount = binding.accountSourceMerge.primaryText.text.toString()
        sourceAlias = binding.accountSourceMerge.secondaryText.text.toString()
        // the bank code is the leading part of the "code - name" title
        destBankCode = binding.destBankMerge.bankTitle.text.toString().trim().substring(0,3)
        destAccount  = binding.accountDestMerge.input.text.toString().trim()
        memo  = binding.memoMerge.input.text.toString()
        amount  = binding.amountMerge.input.text.toString().trim()
        // The amount is normalised from the formatted display text before it is checked and sent.
        amount  = AmountFormatter.trimCommaOfString(amount)

        // The "REK UTAMA" alias is sent as an empty string.
        if (sourceAlias == "REK UTAMA") {
            sourceAlias = ""
        }

        // If the title still shows the placeholder, no bank has been chosen.
        if (binding.destBankMerge.bankTitle.text.toString() == getString(R.string.hint_choose_bank)) {
            view?.let {
                SnackbarUtils.make(it, "Bank Tujuan belum dipilih").show()
            }
            return
        }

        // Account numbers shorter than six characters, e.g. "12345", are rejected.
        if (destAccount.length < 6) {
            view?.let {
                SnackbarUtils.make(it, "Rekening tujuan tidak valid").show()
            }
            return
        }

        if (amount == "") {
            view?.let {
                SnackbarUtils.make(it, "Nominal tidak boleh kosong").show()
            }
            return
        }

        // The minimum is 10000; on failure this method returns without showing a message of its
        // own.
        if(!MinimumAmountUtils.validateMinimumAmount(view,amount,10000)){
            return
        }

        submitInquiry()
    }
    fun setupViews() {
        // The default account is bound first so the selector starts from it.
        binding.accountSourceMerge.account = AccountRepository(context).getDefaultAccount()
        context?.let { AccountSelector(it).bindAccountClick(binding.accountSourceMerge.primaryText, binding.accountSourceMerge.secondaryText, binding.accountSourceMerge.account) }

        // Placeholder text in grey; onBankSelected turns the title black once a bank is picked.
        binding.destBankMerge.bankTitle.setText(getString(R.string.hint_choose_bank))
        context?.let { binding.destBankMerge.bankTitle.setTextColor(ContextCompat.getColor(it, R.color.colorFontGrey)) }
        binding.destBankMerge.bankTitle.setOnClickListener {
            showBankListSheet()
        }

        binding.accountDestMerge.input.setHint("Rekening Tujuan/Rekening VA")
        val favoriteManager = FavoriteManager(context)
        // FavoriteManager gets both the account input and the bank title view, so a favorite can
        // fill both.
        favoriteManager.setAccountInput(binding.accountDestMerge.input)
        favoriteManager.setProductCodeView(binding.destBankMerge.bankTitle)
        favoriteManager.bindFavoriteButton("TRFA",binding.accountDestMerge.button,binding.accountDestMerge.input.text.toString(),"")

        binding.memoMerge.setChecked(false)
        binding.memoMerge.switch_.setOnCheckedChangeListener { _, isChecked ->
            binding.memoMerge.setChecked(isChecked)
        }

        // Formats the amount while the user types, which is why validation normalises it again.
        binding.amountMerge.input.addTextChangedListener(AmountFormatter(binding.amountMerge.input))
        binding.sendButton.setOnClickListener {
            validateAndSubmit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.f_transfer_interbank, container, false)

        // Must be created here, before any submission can call show on this lateinit field.
        loadingDialog = LoadingDialog(activity)

        CommonUtils.hideKeyboard(requireActivity())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    @SuppressLint("SetTextI18n")
    override fun onBankSelected(bankName: String?, bankCode: String?) {
        bankListSheet.dismiss()
        // This "code - name" format is what validateAndSubmit slices to three characters, so bank
        // codes are assumed to be three characters long.
        binding.destBankMerge.bankTitle.setText("$bankCode - $bankName")
        // The two-argument getColor exists only from API 23 (M); older versions use the deprecated
        // single-argument form.
        binding.destBankMerge.bankTitle.setTextColor(
            if (Build.VERSION.SDK_INT >= Build
                    .VERSION_CODES.M
            ) resources.getColor(R.color.colorFontBlack, null) else resources.getColor(R.color.colorFontBlack)
        )
    }

    override fun onRefresh() {
        // Re-enables sending, since submitInquiry leaves the button disabled on the success path.
        binding.sendButton.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so pending network callbacks see null and return instead of touching a destroyed
        // view.
        _binding = null
    }
}
