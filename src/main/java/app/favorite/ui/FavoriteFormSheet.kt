/*
 * Shows a bottom-sheet form that adds or edits one favorite (a label, a detail number and, for the
 * TRFA category, a bank code), saves it through FavoriteRepository and then sends the category's
 * favorites to the server. onCreateView finds the views and then calls bindArguments, which reads
 * the fragment arguments, fills the fields, starts the bank-list download for TRFA and wires the
 * submit button. The submit button runs confirmAndSubmit, which calls validateInput, asks for
 * confirmation, saves locally, waits one second and then posts the sync request before notifying
 * FavoriteSaveListener. The savedLocally flag is shared by validation and submit, so retrying an
 * add after a failed sync neither inserts the row again nor trips the limit and duplicate checks.
 */
package app.favorite.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.ApiInterface
import com.elrador.onlinebris.api.models.BasicResponseArr
import com.elrador.onlinebris.api.models.support.SupportBankResponse
import com.elrador.onlinebris.api.models.user.UserFavoriteRequest
import com.elrador.onlinebris.util.CommonUtils
import com.elrador.onlinebris.util.GenericArrayAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rylabs.rylibrary.loading.LoadingDialog

import app.account.picker.AppDialogs
import app.data.FavoriteRepository
import app.data.UserRepository
import app.menu.items.MenuItems

import java.util.Arrays

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements TextWatcher only so that onTextChanged can clear the label error while the user
 * types.
 */
class FavoriteFormSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment(),
    TextWatcher {
    private var titleView: TextView? = null
    private var labelInput: EditText? = null
    private var detailInput: EditText? = null
    private var bankCodeInput: AutoCompleteTextView? = null
    private var submitButton: Button? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Comes from the MenuItems.menuIdKey argument; it is shown as the title and picks the detail
     * hint in updateDetailHint.
     */
    private var productName: String? = null
    private var favoriteId: String? = null
    private var label: String? = null
    private var detail: String? = null
    /**
     * Decides the detail hint, whether the bank-code row is shown (TRFA) and which category is
     * counted, checked and synced.
     */
    private var category: String? = null
    /**
     * Starts as the argument value; validateInput replaces it with the bank field text for TRFA
     * and with "" when it is "TRF", and it is saved in that form.
     */
    private var productCode: String? = null
    private var favoriteRepository: FavoriteRepository? = null
    private lateinit var bankCodeLayout: ConstraintLayout
    private var saveListener: FavoriteSaveListener? = null
    /**
     * Stays null for categories other than TRFA; bindArguments sets an empty list before the
     * download, so validateInput rejects every bank code until the server data arrives.
     */
    private var bankList: List<SupportBankResponse.DataBankList>? = null
    /**
     * Set after the first local insert and never reset, so later submits from the same sheet only
     * resend the sync.
     */
    private var savedLocally = false

    /**
     * With no listener set, a save still completes, but nothing outside the sheet is told.
     */
    fun setFavoriteSaveListener(listener: FavoriteSaveListener) {
        saveListener = listener
    }

    /**
     * Fetches the bank list asynchronously; a failure is only printed, which leaves bankList
     * empty, so every bank code keeps failing validation.
     */
    private fun loadBankList() {
        val api: ApiInterface = ApiClient(context).apiInterface
        api.bankList.enqueue(object : Callback<SupportBankResponse> {

            override fun onFailure(call: Call<SupportBankResponse>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<SupportBankResponse>,
                response: Response<SupportBankResponse>
            ) {
                if (response.isSuccessful) {
                    // If the body has no data list, no adapter or listeners are installed.
                    bankList = response.body()!!.data
                    if (bankList != null) {
                        // Entries shown as "<code> - <name>"
                        val carrier = Array(bankList!!.size) {
                            "${bankList!![it].code} - ${bankList!![it].name}"
                        }
                        val customAdapter = GenericArrayAdapter(
                            context, android.R.layout.simple_list_item_1,
                            carrier
                        )
                        bankCodeInput?.setAdapter(customAdapter)
                        // On losing focus, the field is marked invalid unless its text equals one
                        // whole "<code> - <name>" entry, so a bare code without the name is
                        // flagged.
                        bankCodeInput?.onFocusChangeListener =
                            View.OnFocusChangeListener { v, hasFocus ->
                                val code_bank_preview = bankCodeInput?.text.toString() + ""
                                val list: List<String> = Arrays.asList(*carrier)
                                val iSBankExists = list.contains(code_bank_preview)
                                if (!hasFocus) {
                                    if (!iSBankExists) {
                                        bankCodeInput?.error = "Kode Bank Tidak Valid!"
                                    } else {
                                        bankCodeInput?.error = null
                                    }
                                }
                            }
                        // Returning false lets the normal touch handling, such as placing the
                        // cursor, go on after the dropdown opens.
                        bankCodeInput?.setOnTouchListener { _, _ ->
                            bankCodeInput?.showDropDown()
                            bankCodeInput?.requestFocus()
                            false
                        }
                    }
                }
            }
        })
    }

    private fun confirmAndSubmit() {
        // All validation errors are shown by validateInput; any error stops here before the
        // confirmation dialog.
        if (validateInput() > 0) return

        val confirmationDialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        confirmationDialog.setCancelable(false)
        // The button text, "Tambah" or "Update" from onCreateView, is put into the question.
        confirmationDialog.setMessage("Apakah Anda Yakin Untuk " + submitButton!!.text + " Data ?")
        confirmationDialog.setPositiveButton(getString(R.string.button_confirm_yes_1), DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            loadingDialog?.show()
            // This check is on productCode, not category: only a code that is literally TRFA is
            // replaced by the trimmed bank text.
            if (productCode.equals("TRFA", ignoreCase = true)) {
                productCode = bankCodeInput?.text.toString().trim()
            }

            // A null or empty id inserts a new favorite once; any other id updates that one.
            if (favoriteId.isNullOrEmpty()) {
                if (!savedLocally) {
                    favoriteRepository!!.insertFavorite(
                        labelInput?.text.toString().trim(),
                        detailInput?.text.toString().trim(),
                        category,
                        productCode!!,
                        false,
                        "00:00"
                    )
                    // Marks the add as done, so a retry after a failed sync skips this insert.
                    savedLocally = true
                }
            } else {
                // Update takes the category before the detail
                favoriteRepository!!.updateFavorite(
                    favoriteId,
                    labelInput?.text.toString().trim(),
                    category + "",
                    detailInput?.text.toString().trim(),
                    productCode!!
                )
            }

            // Sync the category's favorites to the server after the local save
            Handler().postDelayed({
                // Runs after the one-second delay, so the payload is built from the category's
                // favorites after the local insert or update has been called.
                val userRepository = UserRepository()
                val insertFav = UserFavoriteRequest(
                    userRepository.userPhone,
                    category,
                    CommonUtils.getFavDataString(category)
                )
                ApiClient(context).apiInterface.setFavorites(insertFav)
                    .enqueue(object : Callback<BasicResponseArr?> {
                        override fun onResponse(
                            call: Call<BasicResponseArr?>,
                            response: Response<BasicResponseArr?>
                        ) {
                            // The loading dialog is closed in every outcome, including onFailure
                            // below.
                            loadingDialog?.dismiss()
                            if (response.isSuccessful) {
                                if (saveListener != null) saveListener?.onFavoriteSaved()
                                Toast.makeText(
                                    context,
                                    submitButton!!.text.toString() + " Data favorit Berhasil",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // The sheet closes only on a successful sync; otherwise it stays
                                // open, and submitting again resends the sync without another
                                // insert.
                                dismiss()
                            } else {
                                // Only an unsuccessful HTTP response reaches onFavoriteSaveFailed;
                                // a network failure in onFailure shows a dialog without calling
                                // the listener.
                                if (saveListener != null) saveListener?.onFavoriteSaveFailed()
                                AppDialogs.showInfoDialog(
                                    context,
                                    "Gagal menyimpan pembaruan",
                                    "Gagal " + submitButton!!.text
                                )
                            }
                        }

                        override fun onFailure(call: Call<BasicResponseArr?>, t: Throwable) {
                            loadingDialog?.dismiss()
                            AppDialogs.showInfoDialog(
                                context,
                                getString(R.string.text_connection_failure),
                                "Failure"
                            )
                        }
                    })
            }, 1000)

        })
        // Declining closes the dialog without saving or changing any state.
        confirmationDialog.setNegativeButton("Tidak") { dialog, _ -> dialog.cancel() }
        val confirmDialogCancelSales = confirmationDialog.create()
        confirmDialogCancelSales.show()
    }

    /**
     * Sets the detail hint from the category and, for BELI and BAYAR, from where productName sits
     * in a resource array; for example, BAYAR with productName equal to entry 1 of
     * product_pembayaran_all gives "No Registrasi". Any other category leaves the layout's hint
     * unchanged. The hint also becomes the start of the empty-detail error in validateInput.
     */
    private fun updateDetailHint() {
        val pembelianParameterArrayId =
            resources.getStringArray(R.array.product_pembelian_all)
        val pembayaranParameterArrayId =
            resources.getStringArray(R.array.product_pembayaran_all)
        when {
            category.equals("TRF", ignoreCase = true) || category.equals(
                "TRFA",
                ignoreCase = true
            ) -> detailInput!!.hint = ("Nomor Rekening")
            category.equals("BELI", ignoreCase = true) -> {
                when {
                    productName.equals(pembelianParameterArrayId[0], ignoreCase = true) -> {
                        detailInput!!.hint = ("No ID Pelanggan / No Meter")
                    }
                    else -> {
                        detailInput!!.hint = ("No.HP")
                    }
                }
            }
            category.equals("BAYAR", ignoreCase = true) -> {
                when {
                    // The checks read the array in order and stop at the first match, so the array
                    // needs an entry at every index reached before a match; with no match, all
                    // indices 0 to 13 are read.
                    productName.equals(pembayaranParameterArrayId[0], ignoreCase = true) -> {
                        detailInput!!.hint = ("No ID Pelanggan")
                    }
                    productName.equals(pembayaranParameterArrayId[1], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Registrasi")
                    }
                    productName.equals(pembayaranParameterArrayId[2], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Telp")
                    }
                    productName.equals(pembayaranParameterArrayId[3], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Telp")
                    }
                    productName.equals(pembayaranParameterArrayId[4], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Hp")
                    }
                    productName.equals(pembayaranParameterArrayId[5], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Hp")
                    }
                    productName.equals(pembayaranParameterArrayId[6], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Hp")
                    }
                    productName.equals(pembayaranParameterArrayId[7], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Hp")
                    }
                    productName.equals(pembayaranParameterArrayId[8], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Pelanggan")
                    }
                    productName.equals(pembayaranParameterArrayId[9], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Pelanggan")
                    }
                    productName.equals(pembayaranParameterArrayId[10], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Pelanggan")
                    }
                    productName.equals(pembayaranParameterArrayId[11], ignoreCase = true) -> {
                        detailInput!!.hint = ("No Pelanggan")
                    }
                    productName.equals(pembayaranParameterArrayId[12], ignoreCase = true) -> {
                        detailInput!!.hint = ("No ID")
                    }
                    productName.equals(pembayaranParameterArrayId[13], ignoreCase = true) -> {
                        detailInput!!.hint = ("Kode Bayar")
                    }
                    else -> {
                        detailInput!!.hint = ("No ID")
                    }
                }
            }
        }
    }

    /**
     * Must run after onCreateView has found the views, because it dereferences them with !!;
     * requireArguments throws if the fragment has no arguments.
     */
    private fun bindArguments() {
        productName = requireArguments().getString(MenuItems.menuIdKey)
        favoriteId = requireArguments().getString("fav_id")
        category = requireArguments().getString("fav_cat")
        detail = requireArguments().getString("fav_detail")
        label = requireArguments().getString("fav_label")
        productCode = requireArguments().getString("fav_kodeproduk")

        // Both branches set the same title; only an edit, which has an id, pre-fills the label.
        if (favoriteId != null) {
            titleView!!.text = productName
            labelInput!!.setText(label)
        } else {
            titleView!!.text = productName
        }

        detailInput!!.setText(detail)

        if (category.equals("TRFA", ignoreCase = true)) {
            bankList = ArrayList()
            loadBankList()
            bankCodeLayout.visibility = View.VISIBLE
            // The comparison is case-sensitive: a product code equal to the transfer menu title
            // leaves the bank field empty, and any other code is shown as it is.
            bankCodeInput!!.setText(if (productCode.equals(
                    getString(R.string.txt_title_menu_transfer_antar_bank),
                    ignoreCase = false
                )
            ) "" else productCode)
        }

        // Registered here, after setText has filled the label, so that pre-filling does not
        // trigger the watcher.
        labelInput!!.addTextChangedListener(this)
        submitButton!!.setOnClickListener {
            confirmAndSubmit()
        }

        updateDetailHint()
    }

    // Returns the number of validation errors; zero means the input can be saved.
    private fun validateInput(): Int {
        // Copies the current field text into the fields, so the values checked are what the user
        // typed, not the arguments.
        label = labelInput!!.text.toString()
        detail = detailInput!!.text.toString()
        var isSuccess = 0

        // Unlike elsewhere, this is a case-sensitive comparison with "TRFA".
        if (category == "TRFA") {
            productCode = bankCodeInput!!.text.toString()
            // True when bankList is null or no entry matches exactly; for example, "<code> -
            // <name>" passes only if that exact string was built from the downloaded list.
            if (bankList?.none { "${it.code} - ${it.name}" == productCode } != false) {
                bankCodeInput!!.error = "Kode Bank Tidak Valid!"
                isSuccess++
            }
        }

        // Clears a "TRF" code before the duplicate check, so the check and the later save both use
        // "".
        if (productCode == "TRF") productCode = ""

        // Each check adds one and all of them run, so every failing field shows its error at once.
        if (label!!.length < 2) {
            labelInput!!.error = "Minimal 2 karakter"
            isSuccess++
        }

        if (detail!!.isEmpty()) {
            // The message uses the current hint, for example "Nomor Rekening Kosong" for a
            // transfer.
            detailInput!!.error = detailInput!!.hint.toString() + " " + "Kosong"
            isSuccess++
        }

        // The limit of 100 per category is checked only when adding a favorite not yet saved
        // locally.
        if (favoriteId.isNullOrEmpty() && !savedLocally && favoriteRepository!!.countByCategory(category!!) >= 100) {
            Toast.makeText(
                context,
                "Maaf Anda hanya bisa memiliki 100 favorit tiap kategorinya",
                Toast.LENGTH_SHORT
            ).show()
            isSuccess++
        }

        // The duplicate check on label, category and product code runs only when adding a favorite
        // not yet saved locally; an update may keep its own label.
        if (favoriteId == null && !savedLocally) {
            if (favoriteRepository!!.existsFavorite(label!!, category!!, productCode!!)) {
                Toast.makeText(context, "Nama favorit telah ada", Toast.LENGTH_SHORT).show()
                isSuccess++
            }
        }
        return isSuccess
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are found before bindArguments runs, because it reads and fills them.
        val v: View = inflater.inflate(R.layout.bottom_sheet_favorite_insert, container, false)
        titleView = v.findViewById(R.id.title_insert_favourite)
        labelInput = v.findViewById(R.id.edittext_i_label_fav)
        detailInput = v.findViewById(R.id.edittext_i_detail_fav)
        bankCodeInput = v.findViewById(R.id.edit_kode_bank_fav)
        submitButton = v.findViewById(R.id.btn_ok_insert_fav)
        bankCodeLayout = v.findViewById(R.id.layout_fav_kode_bank)
        // Hidden by default; bindArguments shows it only for the TRFA category.
        bankCodeLayout.visibility = View.GONE
        favoriteRepository = FavoriteRepository()
        loadingDialog = LoadingDialog(activity)
        bindArguments()

        val iv_title_bar_dialog_btn_close: ImageView? =
            v.findViewById(R.id.iv_tb_dialog_btn_close)
        val tv_tb_Dialog_Title: TextView = v.findViewById(R.id.tv_tb_dialog_title)
        iv_title_bar_dialog_btn_close!!.setOnClickListener { dismiss() }
        // A null id means add mode; the button text chosen here is reused in the confirmation
        // message and in the toasts and dialogs after the sync.
        if (favoriteId == null) {
            tv_tb_Dialog_Title.setText("Tambah Favorit")
            submitButton?.setText("Tambah")
        } else {
            tv_tb_Dialog_Title.setText("Update Favorit")
            submitButton?.setText("Update")
        }
        return v
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Only clears the label error once the focused label has at least 2 characters; errors are set
     * only by validateInput.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (labelInput!!.hasFocus()) {
            if (labelInput!!.text.length >= 2) {
                labelInput!!.error = null
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}

    /**
     * Builds the default bottom-sheet dialog and adds a show listener that expands it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Open the sheet fully expanded
        dialog.setOnShowListener(DialogInterface.OnShowListener { innerDialog: DialogInterface? ->
            val d = innerDialog as BottomSheetDialog
            // Looks up the Material bottom-sheet container inside the shown dialog so that its
            // behavior can be reached.
            val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            // Expanding on show keeps the whole form, including the submit button, visible instead
            // of the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        })
        return dialog
    }

    /**
     * Callback for the sync result: onFavoriteSaved follows a successful response before the sheet
     * closes, and onFavoriteSaveFailed follows an unsuccessful response.
     */
    interface FavoriteSaveListener {
        fun onFavoriteSaved()
        fun onFavoriteSaveFailed()
    }

    companion object
}
