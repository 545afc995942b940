package com.elrador.onlinebris.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ReceiptDetailAdapter
import app.databinding2.ReceiptDialogBindingBase
import com.elrador.onlinebris.R
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.app.BaseActivity
import com.elrador.onlinebris.models.ReceiptDetailData
import com.elrador.onlinebris.models.ReceiptInfoData
import com.elrador.onlinebris.models.TransferData
import com.bumptech.glide.Glide
import java.util.Locale

class ReceiptActivity : BaseActivity() {

    private var binding: ReceiptDialogBindingBase? = null
    /**
     * Throws when read before onCreate sets the binding or after onDestroy clears it.
     */
    private fun getBinding(): ReceiptDialogBindingBase = binding ?: throw NullPointerException()
    private var extras: Bundle? = null

    /**
     * Callers building the intent must use these keys; they are the same ones this activity reads
     * from its extras.
     */
    companion object ExtraKeys {
        fun getProductKey(): String = productKey
        fun getCategoryKey(): String = categoryKey
        fun getInfoKey(): String = infoKey
        fun getDetailKey(): String = detailKey

        private var productKey = "trx_product"
        private var categoryKey = "trx_categ"
        private var infoKey = "receipt_info"
        private var detailKey = "receipt_detail"
    }

    private fun showTransferReceipt() {
        val productName = extras?.getString(productKey)
        val categoryName = extras?.getString(categoryKey)
        val trxInfo = extras?.getParcelable<ReceiptInfoData>(infoKey)
        val trxDetail = extras?.getParcelable<TransferData>(detailKey)
        var trxTransfer = mutableListOf<ReceiptDetailData>()

        // Set TRX Category Info
        if (categoryName != null)
            // A null or unrecognised category leaves the subtitle at its layout default and the
            // detail list empty, so no rows are shown.
            when(categoryName){
                "internal" -> {
                    getBinding().receiptSheet.subtitleText.text = getString(R.string.txt_title_transfer_sesama_bris)

                    // Rows appear in list order. Values are null when the detail parcelable is
                    // absent.
                    trxTransfer = mutableListOf(ReceiptDetailData("Rekening Tujuan", trxDetail?.destAcc),
                        ReceiptDetailData("Nama Tujuan", trxDetail?.destName),
                        ReceiptDetailData("Nominal", trxDetail?.trxAmount),
                        ReceiptDetailData("Berita", trxDetail?.trxMemo))

                }
                "eksternal" -> {
                    getBinding().receiptSheet.subtitleText.text = getString(R.string.txt_title_menu_transfer_antar_bank)

                    trxTransfer = mutableListOf(ReceiptDetailData("Bank Tujuan", trxDetail?.destBank),
                        ReceiptDetailData("Rekening Tujuan", trxDetail?.destAcc),
                        ReceiptDetailData("Nama Tujuan", trxDetail?.destName),
                        ReceiptDetailData("Nominal", trxDetail?.trxAmount),
                        ReceiptDetailData("Berita", trxDetail?.trxMemo))

                }
            }


        //Set TRX Product Name
        getBinding().receiptSheet.titleText.text = "$productName SUKSES".uppercase(Locale.ROOT)

        //Set TRX Detail
        getBinding().receiptSheet.accountSource.text =  trxInfo?.accSource
        getBinding().receiptSheet.trxDatetime.text =  trxInfo?.trxDatetime
        getBinding().receiptSheet.trxNoref.text =  trxInfo?.trxNoref

        //Set TRX Body
        val myAdapter = ReceiptDetailAdapter(trxTransfer)
        getBinding().receiptSheet.receiptDetailList.setHasFixedSize(true)
        getBinding().receiptSheet.receiptDetailList.layoutManager = LinearLayoutManager(applicationContext)
        getBinding().receiptSheet.receiptDetailList.adapter = myAdapter
        (getBinding().receiptSheet.receiptDetailList.adapter as ReceiptDetailAdapter).notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any getBinding() call, including the one in showTransferReceipt below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_receipt_container)

        extras = intent.extras
        // Only the "transfer" product fills the receipt. Any other value, or no extras, leaves the
        // fields at their layout defaults.
        when(extras?.getString(productKey)){
            "transfer" -> { showTransferReceipt() }
            else -> { }
        }

        getBinding().closeButton.setOnClickListener { onBackPressed() }

        getBinding().receiptSheet.finishButton.setOnClickListener {
            ActivityNavigator(this).startActivityClearTop(DashboardActivity::class.java)
        }

        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(R.raw.sakura_fall).into(getBinding().receiptAnimation)
    }

    override fun onDestroy() {
        super.onDestroy();
        // Drops the view references. getBinding() throws from here on.
        binding = null
    }
}
