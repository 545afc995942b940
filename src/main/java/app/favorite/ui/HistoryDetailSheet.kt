/*
 * Displays a saved transfer history entry as a receipt bottom sheet and lets the user share or
 * delete it. onCreateView parses two JSON strings held on the History object into receipt info and
 * transfer data. It fills the header views and builds the RecyclerView rows according to the title
 * set by the caller, so history and title must be assigned before the view is created. Sharing
 * captures the receipt layout as a PNG named after the history id and offers it through a chooser.
 * Deleting goes through a confirm dialog, then notifies the DoneCallback and closes the sheet.
 */
package app.favorite.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ReceiptDetailAdapter
import app.bottomsheet.AppBottomSheetFragment
import app.config.StoragePaths
import app.data.HistoryRepository
import app.dialog.ConfirmDialogFragment
import app.dialog.DialogCallback
import app.ui.callback.DoneCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.database.pojos.History
import com.elrador.onlinebris.models.ReceiptDetailData
import com.elrador.onlinebris.models.ReceiptInfoData
import com.elrador.onlinebris.models.TransferData
import com.elrador.onlinebris.util.BitmapUtils
import com.elrador.onlinebris.util.permission.PermissionManager
import com.elrador.onlinebris.util.permission.PermissionRequests
import com.google.gson.Gson
import java.io.File

class HistoryDetailSheet(val listener: DoneCallback) : AppBottomSheetFragment() {

   /**
    * Must be set before onCreateView. getDate and getStatus supply the JSON for the receipt and
    * transfer data, and getId names the shared file and the row that is deleted.
    */
   lateinit var history: History
   /**
    * Selects which detail rows are shown. Only the two transfer title resources match; any other
    * title still fills the header but leaves the list empty.
    */
   var title: String = ""
   private lateinit var layReceipt: LinearLayout
   /**
    * Reassigned on each showRemoveDialog call, and its callbacks read this field, so they act on
    * the dialog created most recently.
    */
   private lateinit var removeHistoryItemDialog: ConfirmDialogFragment

   private fun showRemoveDialog() {
      removeHistoryItemDialog = ConfirmDialogFragment(object : DialogCallback {
         override fun onConfirm() {
            removeHistoryItemDialog.dismiss()
            // The delete runs 500 ms after the confirm dialog closes. listener.onDone() is called
            // after the repository delete, then the sheet dismisses itself.
            Handler().postDelayed(object : Runnable {
               override fun run() {
                  HistoryRepository.deleteHistory(history.getId())
                  listener.onDone()
                  dismiss()
               }
            }, 500)
         }

         override fun onCancel() {
            removeHistoryItemDialog.dismiss()
         }
      })
      removeHistoryItemDialog.setBody(getString(R.string.ask_delete_an_history))
      removeHistoryItemDialog.setYesText(getString(R.string.button_confirm_yes_1))
      removeHistoryItemDialog.setNoText(getString(R.string.button_confirm_no_1))
      removeHistoryItemDialog.setHeader("Perhatian!")
      // If the fragment has no activity, the dialog is never shown.
      activity?.supportFragmentManager?.let { removeHistoryItemDialog.show(it, "") }
   }
   /**
    * Runs only when write-storage permission is granted; a denial does nothing.
    */
   private fun shareReceipt() {
      PermissionRequests.requestWriteStorage(activity, object : PermissionManager.PermissionCallback {
         override fun onResult(granted: Boolean) {
            if (granted) {
               val filename = "${history.getId()}.png"
               // On API 28 and below the path is under StoragePaths.appDirectory, and on newer
               // versions it is in the app-specific external files directory. The shared URI is
               // built from finalFile rather than from the save call, so both must point at the
               // same file.
               val finalFile =
                  if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                     File(StoragePaths.appDirectory, filename)
                  else File(activity?.getExternalFilesDir(null)?.absolutePath, filename)

               val bmpReceipt = BitmapUtils.captureView(layReceipt)
               BitmapUtils.saveToExternalStorage(context, bmpReceipt, filename)

               // The authority must match a FileProvider declared in the manifest, or
               // getUriForFile throws. A null context leaves the stream extra null.
               val photoUri = context?.let { FileProvider.getUriForFile(it, "com.elrador.onlinebris.provider", finalFile) }

               var intent = Intent()
               intent.action = Intent.ACTION_SEND
               intent.type = "image/*"
               intent.putExtra(Intent.EXTRA_SUBJECT, "")
               intent.putExtra(Intent.EXTRA_TEXT, "")
               intent.putExtra(Intent.EXTRA_STREAM, photoUri)
               intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

               val chooseIntent =
                  Intent.createChooser(intent, "Bagikan Struk")
               val resInfoList: List<ResolveInfo> =
                  activity?.packageManager?.queryIntentActivities(chooseIntent, PackageManager.MATCH_DEFAULT_ONLY) ?:
                  throw NullPointerException()

               // Grants read and write access on the URI to every activity that resolves the
               // chooser intent.
               for (resolveInfo in resInfoList) {
                  val packageName = resolveInfo.activityInfo.packageName
                  activity?.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
               }

               startActivity(chooseIntent)
            }
         }
      })
   }

   // Keeps the first four and the last two characters of the account number
   private fun maskAccount(account: String): String {
      // For example, "1234567890" becomes "1234XXXX90". The account needs at least four
      // characters; a shorter one throws StringIndexOutOfBoundsException, which the try in
      // onCreateView catches.
      return account.substring(0, 4) + "XXXX" + account.reversed().substring(0, 2).reversed()
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val root = inflater.inflate(R.layout.bottom_sheet_history_detail_new, container)
      val tvSource = root.findViewById<TextView>(R.id.acc_source)
      val tvDateTime = root.findViewById<TextView>(R.id.trx_datetime)
      val tvNoRef = root.findViewById<TextView>(R.id.trx_noref)
      val rvReceipt = root.findViewById<RecyclerView>(R.id.rv_receipt_detail)
      val tvTitle = root.findViewById<TextView>(R.id.tv_receipt_title)
      val tvCategory = root.findViewById<TextView>(R.id.tv_receipt_subtitle)
      val imgShare = root.findViewById<ImageView>(R.id.iv_share)
      val imgDelete = root.findViewById<ImageView>(R.id.iv_delete)
      layReceipt = root.findViewById(R.id.layout_receipt)


      imgShare.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View?) {
            shareReceipt()
         }
      })

      imgDelete.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View?) {
            showRemoveDialog()
         }
      })

      // Any parse failure, a null accSource (turned into NullPointerException) or a masking
      // failure is logged and leaves the views partly filled; the root is still returned.
      try {
         val gson = Gson()
         val receipt = gson.fromJson(history.getDate(), ReceiptInfoData::class.java)
         val trx = gson.fromJson(history.getStatus(), TransferData::class.java)

         var receiptDetail = ArrayList<ReceiptDetailData>()
         // The header and the list are filled only when the receipt carries a source account.
         receipt.accSource?.let {
            tvSource.text = maskAccount(it)
            tvDateTime.text = receipt.trxDatetime
            tvNoRef.text = receipt.trxNoref
            tvTitle.text = "Transfer"
            tvCategory.text = title

            when (title) {
               getString(R.string.txt_title_transfer_sesama_bris) -> receiptDetail = arrayListOf(
                  ReceiptDetailData("Rekening Tujuan", trx.destAcc),
                  ReceiptDetailData("Nama Tujuan", trx.destName),
                  ReceiptDetailData("Nominal", trx.trxAmount),
                  ReceiptDetailData("Berita", trx.trxMemo)
               )
               getString(R.string.txt_title_menu_transfer_antar_bank) -> receiptDetail = arrayListOf(
                  ReceiptDetailData("Bank Tujuan", trx.destBank),
                  ReceiptDetailData("Rekening Tujuan", trx.destAcc),
                  ReceiptDetailData("Nama Tujuan", trx.destName),
                  ReceiptDetailData("Nominal", trx.trxAmount),
                  ReceiptDetailData("Berita", trx.trxMemo)
               )
            }

            // The adapter receives the rows picked by the title match, or an empty list when no
            // title matched.
            rvReceipt.setHasFixedSize(true)
            rvReceipt.layoutManager = LinearLayoutManager(context)
            rvReceipt.adapter = ReceiptDetailAdapter(receiptDetail)
         } ?: throw NullPointerException()
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return root
   }

   /**
    * Passes permission results on to PermissionManager together with the activity.
    */
   override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
      PermissionManager.handleResult(activity, requestCode, permissions, grantResults)
   }
}
