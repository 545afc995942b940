/*
 * Bottom sheet that shows one stored History entry's type and reference and offers three actions:
 * share an image of the receipt layout, delete the entry, and, for top-up entries only, start an
 * NFC balance update. The `history` field must be assigned before the sheet creates its view,
 * because onCreateView and both actions read it. Deleting runs through a confirm dialog, then the
 * repository, then the presenter's onDone, then dismissal. Sharing first asks for write-storage
 * permission. Permission results that reach this fragment are handed to PermissionManager.
 */
package app.favorite.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import app.account.picker.AppDialogs
import app.bottomsheet.AppBottomSheetFragment
import app.config.BundleKeys
import app.config.StoragePaths
import app.data.HistoryRepository
import app.dialog.ConfirmDialogFragment
import app.dialog.DialogCallback
import app.ui.callback.DoneCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.activity.BrizziInquiryBalanceNFCActivity
import com.elrador.onlinebris.app.ActivityNavigator
import com.elrador.onlinebris.database.pojos.History
import com.elrador.onlinebris.util.BitmapUtils
import com.elrador.onlinebris.util.permission.PermissionManager
import com.elrador.onlinebris.util.permission.PermissionRequests
import java.io.File

class OldHistoryDetailSheet(val presenter : DoneCallback) : AppBottomSheetFragment() {
    /**
     * The receipt container that is captured as a bitmap when sharing. It is assigned in
     * onCreateView, so shareReceipt can only run once the view exists.
     */
    private lateinit var layStruct : RelativeLayout
    private lateinit var removeHistoryItemDialog : ConfirmDialogFragment
    /**
     * Must be assigned before the sheet is shown; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var history : History

    /**
     * Each call builds a new confirm dialog and overwrites the field. The callbacks read the
     * field, so they always dismiss the most recently built dialog.
     */
    private fun showRemoveDialog(){
        removeHistoryItemDialog = ConfirmDialogFragment(object: DialogCallback{
            override fun onConfirm() {
                removeHistoryItemDialog.dismiss()
                // The confirm dialog closes first. 500 ms later the entry is deleted, the
                // presenter is notified and this sheet is dismissed, in that order.
                Handler().postDelayed({
                    HistoryRepository.deleteHistory(history.getId())
                    presenter.onDone()
                    dismiss()
                },500)
            }

            // Cancelling closes only the confirm dialog; the entry and this sheet stay as they
            // are.
            override fun onCancel() {
                removeHistoryItemDialog.dismiss()
            }
        })
        removeHistoryItemDialog.setBody(getString(R.string.ask_delete_an_history))
        removeHistoryItemDialog.setYesText(getString(R.string.button_confirm_yes_1))
        removeHistoryItemDialog.setNoText(getString(R.string.button_confirm_no_1))
        removeHistoryItemDialog.setHeader("Perhatian!")
        // When the sheet is not attached to an activity, the dialog is not shown at all. It is
        // shown with an empty tag.
        activity?.supportFragmentManager?.let { removeHistoryItemDialog.show(it, "") }
    }

    private fun shareReceipt(){
        PermissionRequests.requestWriteStorage(activity, object :
            PermissionManager.PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    // The file name is the history id plus ".png", so an id of 42 gives "42.png".
                    // Sharing the same entry again reuses that name.
                    val fileName = "${history.getId()}.png"
                    BitmapUtils.saveToExternalStorage(context, BitmapUtils.captureView(layStruct), fileName)
                    // The path is rebuilt here rather than returned by saveToExternalStorage. Up
                    // to API 28 it uses StoragePaths.appDirectory; above that it uses the
                    // activity's external files directory, so an API 29 device takes the second
                    // branch.
                    val saveFile = when{
                        Build.VERSION.SDK_INT <= Build.VERSION_CODES.P -> File(StoragePaths.appDirectory, fileName)
                        else -> File(activity?.getExternalFilesDir(null)?.absolutePath, fileName)
                    }
                    // The content URI comes from FileProvider with the app's provider authority;
                    // it is null when the fragment has no context.
                    val uri = context?.let { FileProvider.getUriForFile(it, "com.elrador.onlinebris.provider", saveFile) }

                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "image/*"
                    share.putExtra(Intent.EXTRA_SUBJECT, "")
                    share.putExtra(Intent.EXTRA_TEXT, "")
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    // Assigning flags replaces any earlier flags with only the read grant, which
                    // lets the receiving app open the content URI.
                    share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                    val shareIntent = Intent.createChooser(share, "Bagikan Bukti Transaksi")
                    // Lists the activities that can handle the chooser intent; the !! throws if
                    // the fragment has no activity or package manager.
                    val resInfoList =
                        activity?.packageManager?.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)!!
                    // Grants read and write access on the URI to every resolved package by name,
                    // in addition to the grant carried by the intent flag.
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        activity?.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(shareIntent)
                }
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_history_detail_old,container)
        val tvType = view.findViewById<TextView>(R.id.tv_detail_date_inbox)
        val tvDetail = view.findViewById<TextView>(R.id.tv_detail_message_inbox)
        val shareButton = view.findViewById<ImageView>(R.id.iv_share)
        val deleteButton = view.findViewById<ImageView>(R.id.iv_delete)
        val btnAction = view.findViewById<Button>(R.id.btn_action)
        layStruct = view.findViewById(R.id.layout_struct)
        // The action button is hidden by default and made visible below only for top-up entries.
        btnAction.visibility = View.GONE

        tvType.text = history.getType()
        tvDetail.text = history.getReference()

        shareButton.setOnClickListener { shareReceipt() }
        deleteButton.setOnClickListener { showRemoveDialog() }

        // The description is compared with the top-up menu string ignoring case, so a description
        // that differs only in letter case still shows the button.
        if (history.getDescription().equals(getString(R.string.menu_topup_brizzi),true)){
            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.label_update_brizzi_balance)
            btnAction.setOnClickListener {
                // A null default adapter from NfcManager means the device has no NFC hardware.
                val nfcAdapter = (activity?.getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter
                when {
                    // Without NFC, an info dialog explains the alternatives; DialogDismissCallback
                    // closes it on confirm.
                    nfcAdapter == null -> {
                        val dialogs = AppDialogs(context)
                        dialogs.showInfoCallbackDialog(
                            "NFC tidak tersedia pada perangkat Anda. Update saldo dapat dilakukan melalui ATM BRI, EDC BRI, atau perangkat NFC",
                            "Perhatian!",
                            DialogDismissCallback()
                        )
                    }
                    else -> {
                        // With NFC present, opens the NFC balance inquiry activity and passes the
                        // inquiry key and value as extras.
                        val bundle = Bundle()
                        bundle.putInt(BundleKeys.NFC_INQUIRY_KEY, BundleKeys.NFC_INQUIRY_VALUE)
                        ActivityNavigator(context).startActivityWithExtras(BrizziInquiryBalanceNFCActivity::class.java, bundle)
                    }
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes every permission result delivered to this fragment, together with the host activity,
     * to PermissionManager.handleResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionManager.handleResult(activity, requestCode, permissions, grantResults)
    }
}
