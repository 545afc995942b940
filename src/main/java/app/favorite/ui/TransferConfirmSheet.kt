/*
 * Bottom sheet that shows a transfer's details taken from its arguments and opens ConfirmTrxSheet
 * when the user proceeds. When that sheet reports back through onConfirm with a non-null body, the
 * transfer is saved as history and the receipt screen is opened. The arguments "trx_data" and
 * "trx_title" fill lateinit fields in onCreateView, and onConfirm and getTrxCategory depend on
 * those fields. The dialog reference kept in onCreateDialog drives the overridden dismiss. The
 * refresh callback runs on dismiss, on cancel and when the sheet is swiped hidden.
 */
package app.favorite.ui

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.data.HistoryRepository
import app.databinding2.DetailBinding
import app.ui.callback.ConfirmCallback
import app.ui.callback.RefreshCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.ReceiptActivity
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.models.ReceiptInfoData
import com.elrador.onlinebris.models.TransferData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject

class TransferConfirmSheet(private val refresh: RefreshCallback) : BottomSheetDialogFragment(), ConfirmCallback {
    /**
     * Filled from "trx_title". It is shown as the title, selects the category in getTrxCategory
     * and is stored with the saved history.
     */
    private lateinit var menuId : String
    private lateinit var transferData: TransferData
    /**
     * Set in onCreateView and accessed with !! after that point.
     */
    private var binding: DetailBinding? = null

    /**
     * Assigned in onCreateView's dialog counterpart, onCreateDialog; while it is null, the
     * overridden dismiss does nothing.
     */
    private var sheetDialog : BottomSheetDialog? = null

    /**
     * Serializes the receipt info and the transfer data to JSON with Gson, then stores both
     * strings with the transaction id, description and menuId.
     */
    private fun saveReceipt(trxId: String, receiptInfo: ReceiptInfoData, trxData: TransferData, description : String){
        val jsonHelper = Gson()
        val receiptKey = jsonHelper.toJson(receiptInfo)
        val transfer = jsonHelper.toJson(trxData)
        HistoryRepository().addHistoryDetailed(trxId, description, receiptKey, transfer, menuId)
    }

    /**
     * Closes the stored dialog and then triggers a refresh. If no dialog has been created yet,
     * neither step happens, and super.dismiss is never called.
     */
    override fun dismiss(){
        if(sheetDialog != null){
            sheetDialog!!.dismiss()
            refresh.onRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_trx_inquiry_transfer,container)
        binding = DataBindingUtil.bind(view)

        // Without arguments, menuId and transferData stay uninitialised, so arguments must be set
        // before the sheet is shown.
        arguments?.let { bundle ->
            transferData = bundle.getParcelable("trx_data")!!
            menuId = bundle.getString("trx_title")!!
            binding!!.apply {
                tvItemDetail.text = menuId
                tvInvoiceNumber.text = transferData.destName
                tvDetailDateTransactionDetail.text = transferData.destAcc
                tvNote.text = transferData.trxAmount
                tvBillerName.text = transferData.srcAcc
                tvNoteDetail.text = transferData.trxMemo
                tvDetailMessageTransactionDetail.text = transferData.destBank
                // A null or empty destination bank hides the bank row, its label and the divider.
                if(transferData.destBank.isNullOrEmpty()){
                    tvDetailMessageTransactionDetail.visibility = View.GONE
                    tvTotalBillDetail.visibility = View.GONE
                    viewDivider.visibility = View.GONE
                }
                // An empty memo is shown as "-" instead of blank text.
                if(transferData.trxMemo.isNullOrEmpty()) {
                    tvNoteDetail.text = "-"
                }
            }
        }


        // Opens ConfirmTrxSheet with this sheet as both callback and target fragment, passing the
        // category and the product "transfer".
        binding!!.btnMenuTransactionDetail.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("trx_categ",getTrxCategory())
            bundle.putString("trx_product","transfer")

            val sheet = ConfirmTrxSheet(this)
            sheet.setTargetFragment(this, 0)
            sheet.arguments = bundle
            activity?.supportFragmentManager?.let { sheet.show(it, "") }
        }

        return view
    }

    /**
     * A null body is ignored. Otherwise the history is saved before navigating to the receipt
     * screen, which starts as a new task, clears the top and finishes the current activity.
     */
    override fun onConfirm(body: JsonObject?, paymentAcc: String, trxId: String) {
        if(body != null) {
            val bundle = Bundle()
            val infoData = ReceiptInfoData(transferData.srcAcc, trxId, paymentAcc)
            // For example, a destName of "A" and a trxAmount of "100" give "Transfer ke A sebesar
            // 100".
            val description = "Transfer ke ${transferData.destName} sebesar ${transferData.trxAmount}"

            saveReceipt(trxId, infoData, transferData, description)

            bundle.putString(ReceiptActivity.getProductKey(), "transfer")
            bundle.putString(ReceiptActivity.getCategoryKey(), getTrxCategory())
            bundle.putParcelable(ReceiptActivity.getInfoKey(), infoData)
            bundle.putParcelable(ReceiptActivity.getDetailKey(), transferData)
            ActivityNavigator(context).startActivityNewTaskClearTopAndFinish(
                ReceiptActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Maps menuId to a category by comparing it with two title strings: the same-bank title gives
     * "internal", the inter-bank title gives "eksternal", and any other value gives an empty
     * string. It needs an attached context for getString.
     */
    fun getTrxCategory(): String{
        return when(menuId){
            getString(R.string.txt_title_transfer_sesama_bris) -> "internal"
            getString(R.string.txt_title_menu_transfer_antar_bank) -> "eksternal"
            else -> ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        sheetDialog = dialog
        // Once shown, the sheet is forced to the expanded state so it opens fully instead of at
        // peek height.
        dialog.setOnShowListener { dia ->
            val bottomSheetDialog = dia as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Swiping the sheet hidden goes through the overridden dismiss, so the refresh
                    // callback still runs.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }
        return dialog
    }

    /**
     * Cancelling, for example with back or an outside touch, also triggers the refresh callback.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        refresh.onRefresh()
    }

    override fun onDestroyView() { super.onDestroyView() }
}
