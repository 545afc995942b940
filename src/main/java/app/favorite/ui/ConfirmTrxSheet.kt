/*
 * Shows a PIN pad bottom sheet that confirms a pending transaction by sending the encrypted PIN
 * with the product and category taken from the fragment arguments. PinPadPresenter drives the
 * keypad and dot grids and calls back into onPinComplete through PinListener. The server reply
 * decides the outcome: status "Tx00" passes the response data, reference and timestamp to the
 * ConfirmCallback and closes the sheet, error payloads go to showError, and transport failures go
 * to a connection failure dialog. onAttach may replace the constructor's listener with the host
 * activity or parent fragment.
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
import androidx.appcompat.app.AlertDialog
import app.account.picker.AppDialogs
import app.bottomsheet.AppBottomSheetFragment
import app.pin.PinListener
import app.pin.PinPadPresenter
import app.ui.callback.ConfirmCallback
import com.elrador.onlinebris.R
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.models.BasicResponseObj
import com.elrador.onlinebris.api.models.ConfirmTrxRequest
import com.elrador.onlinebris.util.AesStringCrypto
import com.elrador.onlinebris.util.MenuGridView
import com.google.gson.JsonObject
import com.rylabs.rylibrary.loading.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfirmTrxSheet(private var listener: ConfirmCallback) :
    AppBottomSheetFragment(), PinListener {
   /**
    * Created in onCreateView and shown while the confirm request is in flight; both Retrofit
    * callbacks dismiss it before any dialog appears.
    */
   private lateinit var ryloading: LoadingDialog
   /**
    * Read from the "trx_categ" and "trx_product" arguments in onCreateView, null when absent, and
    * passed unchanged to trxConfirm.
    */
   private var transactionCategory: String? = null
   private var transactionProduct: String? = null
   /**
    * The PIN field handed to the presenter; onPinComplete reads its length and clears it before
    * sending.
    */
   private lateinit var pinInput: EditText
   private fun showConnectionFailure() {
      AppDialogs.showInfoDialog(context, getString(R.string.text_connection_failure),
         getString(R.string.status_trx_failure))
   }

   /**
    * The message is built as "desc (apicode)", so desc "Declined" with apicode "12" reads
    * "Declined (12)", and a missing field prints as "null". For apicode "97" the dialog only
    * informs and the sheet stays open; for any other code the sheet closes when the user confirms
    * the dialog.
    */
   private fun showError(json: JsonObject) {
      val apicode = json["apicode"]?.asString
      val desc = json["desc"]?.asString

      when (apicode) {
         "97" -> {
            AppDialogs.showInfoDialog(context, "$desc ($apicode)",
               getString(R.string.status_trx_failed))
         }
         else -> AppDialogs(context).showInfoCallbackDialog("$desc ($apicode)",
            getString(R.string.status_trx_failed), object : AppDialogs.DialogCallback {
               override fun onConfirm(dialog: AlertDialog?) {
                  dismiss()
               }
            })
      }
   }
   /**
    * Closes the underlying dialog directly; with no dialog attached it throws NullPointerException
    * instead of doing nothing.
    */
   override fun dismiss() {
      dialog?.dismiss() ?: throw NullPointerException()
   }
   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val root = inflater.inflate(R.layout.bottom_sheet_confirm, container, false)

      val gridKeypad = root.findViewById<MenuGridView>(R.id.gv_keypad)
      val gridPindot = root.findViewById<MenuGridView>(R.id.gv_pindot)
      val imgClose = root.findViewById<ImageView>(R.id.bs_pincode_ic_close)
      val tvForgetPin = root.findViewById<TextView>(R.id.tv_lupa_pin)
      pinInput = root.findViewById(R.id.et_pin)

      ryloading = LoadingDialog(activity)
      // The forgot-PIN link is hidden here but is still handed to the presenter below.
      tvForgetPin.visibility = View.GONE
      transactionProduct = arguments?.getString("trx_product")
      transactionCategory = arguments?.getString("trx_categ")

      // setupViews is called last, after the rating and every view have been handed to the
      // presenter.
      val presenter = PinPadPresenter(context, this, 102).apply {
         setRating(0.0)
         setPinField(pinInput)
         setKeypadGrid(gridKeypad)
         setDotGrid(gridPindot)
         setForgotLink(tvForgetPin)
         setupViews()
      }

      imgClose.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View?) {
            dismiss()
         }
      })
      return root
   }

   override fun onSpecialKey() {
      // No action needed here
   }

   /**
    * The host activity takes precedence over the parent fragment as listener. Without either, or
    * when a ClassCastException is logged, the listener given to the constructor stays in place.
    */
   override fun onAttach(context: Context) {
      super.onAttach(context)
      try {
         listener =
            if (context is ConfirmCallback) context else (parentFragment ?: return) as ConfirmCallback
      } catch (e: ClassCastException) {
         e.printStackTrace()
      }
   }

   /**
    * Nothing happens unless the field holds exactly six characters, so a shorter entry sends no
    * request. The field is cleared right after encryption, so the plain PIN is not left in the
    * view while the request runs.
    */
   override fun onPinComplete() {
      if (pinInput.length() == 6) {
         ryloading.show()
         val password = pinInput.text.toString().trim()
         val encryptedPin = AesStringCrypto().encrypt(password)
         pinInput.setText("")
         val body = ConfirmTrxRequest("", encryptedPin)
         ApiClient(context).api.trxConfirm(transactionProduct, transactionCategory, body)
            .enqueue(object : Callback<BasicResponseObj> {
               override fun onFailure(call: Call<BasicResponseObj?>, t: Throwable) {
                  ryloading.dismiss()
                  showConnectionFailure()
               }

               override fun onResponse(call: Call<BasicResponseObj?>, response: Response<BasicResponseObj?>) {
                  ryloading.dismiss()
                  // On a successful HTTP reply, any status other than "Tx00" shows the error
                  // carried in data. If data is not a JsonObject, no dialog appears and the sheet
                  // stays open with an empty PIN field.
                  if (response.isSuccessful) {
                     val status = response.body()?.status
                     val json = response.body()?.data as? JsonObject
                     if (status == "Tx00") {
                        listener.onConfirm(
                           json,
                           json?.get("noreff")?.asString,
                           json?.get("timestamp")?.asString)
                        dismiss()
                     } else json?.let { showError(it) }
                  } else {
                     // For an unsuccessful reply, the connection failure dialog is the fallback
                     // whenever no JSON data object is available.
                     val json = response.body()?.data as? JsonObject
                     if (json != null) showError(json) else showConnectionFailure()
                  }
               }
            })
      }
   }
}
