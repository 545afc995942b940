/*
 * Runs the payment screen for a scanned QR merchant: it reads merchant, amount and tip data from
 * the intent extras, lets the user enter or confirm the amount and tip, choose a source account,
 * and pay after a PIN prompt. onCreate fills the views and adds watchers that keep the displayed
 * total up to date. The pay button validates the amount, builds the confirmation text and then the
 * request bundle, and passes both to the PIN dialog, which calls back into navigate. navigate
 * encrypts the payload and sends it through sendPayment. A response code of 68 offers checkStatus,
 * which repeats the status query on the user's request up to three times.
 */
package com.elrador.onlinebris.views.brispay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PrefKeys;
import app.data.HistoryRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.NavigationCallback;
import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.brispay.PaymentMerchantOttopayRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.rylabs.rylibrary.loading.LoadingDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentQrActivity  extends BaseActivity
    implements NavigationCallback {
  private LoadingDialog loadingDialog;
  private AppDialogs dialogHelper;
  private UserRepository deviceIdHelper;
  private SessionPrefs preferenceStore;
  /**
   * Reassigned with a new instance by sendPayment, buildSignedPayload and getEncryptedUserName.
   * checkStatus uses whichever instance was assigned last.
   */
  private AesStringCrypto cryptoHelper;

  /**
   * Opened in loadAccounts and closed in onDestroy. The account spinner adapter is backed by
   * results from this instance, so it must stay open while the screen is shown.
   */
  private Realm realm;

  // Views
  private LinearLayout orderDetailLayout;
  private LinearLayout tipLayout;
  private TextView tipLabelView;
  private TextView logoView;
  private TextView nameView;
  private TextView locationView;
  private TextView totalAmountView;
  private TextView orderIdView;
  private TextView acquirerLabelView;
  private TextView acquirerView;
  private TextView merchantPanView;
  private EditText totalInput;
  private EditText tipInput;
  private Spinner accountSpinner;
  private RecyclerView itemsRecycler;
  private TextView pageTitleView;
  private ImageView closeButton;
  private Button payButton;

  // Data
  private OrderItemAdapter itemsAdapter;
  private ArrayAdapter<Account> accountAdapter;
  private ApiClient apiClient;

  private String orderId =null;
  private String merchantName =null;
  /**
   * Read with Bundle.getDouble, which returns 0.0 when the extra is absent. A value of 0 switches
   * the screen to manual amount entry and changes both the validation and the display.
   */
  private Double grossAmount;
  private String outletAddress =null;
  private String merchantId =null;
  private String merchantPan =null;
  private String acquirer =null;
  private String currency =null;
  private String formattedAmount;
  /**
   * Defaults to "00" when the extra is missing. Only the codes "00" to "03" are handled. With any
   * other code no tip is added, because no switch case matches.
   */
  private String tipType=null;
  private String tipValue=null;
  /**
   * Filled only by buildConfirmMessage from the displayed total. The request bundle and every
   * result message read it, so the confirmation text must be built before the bundle.
   */
  private String totalAmount="";
  private int tipAmount;
  /**
   * Sum of the entered amount and the tip. The watchers recompute it on each edit, and it is shown
   * in totalAmountView.
   */
  private int totalWithTip;

  /**
   * Counts checkStatus calls. Nothing in this class resets it, so the three-attempt limit covers
   * the whole life of the screen.
   */
  private int retryCount = 0;

  /**
   * Requests the current status of this order after a payment returned code 68. It reuses
   * apiClient and cryptoHelper, which sendPayment created earlier; it is reachable only from the
   * code-68 dialogs, which appear after a payment response.
   */
  private void checkStatus() {
    try {
      retryCount++;
      // Calls 1 to 3 send a query. On the fourth call no request is made, and the user is told to
      // confirm with the merchant.
      if (retryCount <= 3) {
        // Merchant id and order id are encrypted. The device id is sent as-is, and the last
        // argument is the encrypted user name from getEncryptedUserName().
        DetailRow request =
            new DetailRow(
                cryptoHelper.encrypt(merchantId),
                cryptoHelper.encrypt(orderId),
                new DeviceInfo(PaymentQrActivity.this).getDeviceId(),
                getEncryptedUserName());
        // Shown before enqueueing. Both callbacks dismiss it first, so it closes whether the call
        // succeeds, fails or returns a bad HTTP status.
        loadingDialog.show();
        apiClient
            .getApi()
            .checkStatusQris(request)
            .enqueue(
                new Callback<BankingBasicResponse>() {
                  @Override
                  public void onResponse(
                      Call<BankingBasicResponse> call,
                      Response<BankingBasicResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                      try {
                        response.body().getData().get("status_api").getAsString();
                        // The message element is turned into JSON text and parsed with org.json.
                        // responseCode and responseDescription are required, and a missing key
                        // throws JSONException.
                        String message = response.body().getData().get("message").toString();
                        JSONObject apiResponseMessage = new JSONObject(message);
                        String responseCode = apiResponseMessage.getString("responseCode");
                        String responseDescription = apiResponseMessage.getString("responseDescription");
                        // "00" means paid and requires receiptNumber. The success text uses the
                        // totalAmount field, which was set when the confirmation was shown.
                        if (responseCode.equalsIgnoreCase("00")) {
                          String receiptNumber =
                              apiResponseMessage.getString("receiptNumber");
                          message =
                              "Transaksi Pembayaran QRIS: \n"
                                  + "Merchant : "
                                  + merchantName
                                  + "\nMerchant PAN : "
                                  + merchantPan
                                  + "\nAcquirer : "
                                  + acquirer
                                  + "\n"
                                  + "Jumlah : Rp. "
                                  + totalAmount
                                  + "\n"
                                  + "Receipt Number : "
                                  + receiptNumber
                                  + "\n\nBerhasil";
                          AppDialogs.showInfoDialogWithTrxCallback(
                              PaymentQrActivity.this,
                              message,
                              "Status Transaksi " + getString(R.string.menu_brispay),
                              PaymentQrActivity.this);
                          showNotification(
                              getString(R.string.menu_brispay) + ":\n\n" + message,
                              getString(R.string.menu_brispay));
                        }else if(responseCode.equalsIgnoreCase("68")){
                          // Code 68 shows the description with a "Cek Status" button. Pressing it
                          // closes the dialog and calls this method again, which increments
                          // retryCount, so a chain of 68 replies ends at the fourth call.
                          dialogHelper.showInfoButtonCallbackDialog(
                                  responseDescription,
                                  "Status Transaksi " + getString(R.string.menu_brispay),
                                  "Cek Status", dialog -> {
                                    if (dialog != null) {
                                      dialog.dismiss();
                                    }
                                    checkStatus();
                                  });
                        } else{
                          // Any other code is a failure. The dialog shows only the server
                          // description, while the history entry stores the longer text naming the
                          // merchant.
                          message =
                              "Transaksi Pembayaran di "
                                  + merchantName
                                  + " Gagal ("
                                  + responseDescription
                                  + ").";
                          AppDialogs.showInfoDialogWithTrxCallback(
                              PaymentQrActivity.this,
                              responseDescription,
                              "Status Transaksi " + getString(R.string.menu_brispay),
                              PaymentQrActivity.this);
                          showNotification(
                              getString(R.string.menu_brispay) + ":\n\n" + message,
                              getString(R.string.menu_brispay));
                        }
                      } catch (JSONException e) {
                        // A parse failure is only logged; the loading dialog is already closed and
                        // no result dialog appears.
                        e.printStackTrace();
                      }
                    } else {
                      // A non-2xx HTTP response gets a toast only. No history entry is written and
                      // retryCount is not rolled back.
                      AppDialogs.showToast(
                          PaymentQrActivity.this, "Checks status tidak dapat diproses");
                    }
                  }

                  @Override
                  public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    AppDialogs.showToast(
                        PaymentQrActivity.this, getString(R.string.text_connection_failure));
                  }
                });
      } else {
        // Final message after three attempts. It is shown in the result dialog and also written to
        // history.
        String pesan =
            "Check status pembayaran (order id "
                + orderId
                + ") gagal, mohon konfirmasi pembayaran ke merchant";
        AppDialogs.showInfoDialogWithTrxCallback(
            PaymentQrActivity.this,
            pesan,
            "Check Status Transaksi " + getString(R.string.menu_brispay),
            PaymentQrActivity.this);
        showNotification(
            getString(R.string.menu_brispay) + ":\n\n" + pesan,
            getString(R.string.menu_brispay));
      }
    }catch (Exception ex){
      ex.printStackTrace();
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_paymentqr);
    loadingDialog = new LoadingDialog(this);
    dialogHelper = new AppDialogs(this);
    LinearLayout merchantLayout = findViewById(R.id.ll_merchantname);
    orderDetailLayout = findViewById(R.id.ll_orderdetail);
    LinearLayout paymentLayout = findViewById(R.id.ll_total_paymentdetail);
    LinearLayout totalInputLayout = findViewById(R.id.ll_enter_total_paymentdetail);
    LinearLayout accountLayout = findViewById(R.id.ll_norek_paymentdetail);
    tipLayout = findViewById(R.id.ll_enter_tip);

    CardView merchantCard = findViewById(R.id.cv_merchantname);
    CardView orderDetailCard = findViewById(R.id.cv_orderdetail);
    CardView paymentCard = findViewById(R.id.cv_paymentdetail);

    tipLabelView = findViewById(R.id.tv_label_tip);
    logoView = findViewById(R.id.tv_logo_merchantname);
    nameView = findViewById(R.id.tv_name_merchantname);
    locationView = findViewById(R.id.tv_location_merchantname);
    totalAmountView = findViewById(R.id.tv_total_paymentdetail);
    orderIdView = findViewById(R.id.tv_orderid);
    acquirerLabelView = findViewById(R.id.label_acquirer);
    TextView merchantPanLabel = findViewById(R.id.label_merchant_pan);
    acquirerView = findViewById(R.id.tv_acquirer);
    merchantPanView = findViewById(R.id.tv_merchant_pan);
    totalInput = findViewById(R.id.et_enter_total_paymentdetail);
    tipInput = findViewById(R.id.et_enter_tip);
    accountSpinner = findViewById(R.id.sp_norek_paymentdetail);
    itemsRecycler = findViewById(R.id.rv_content_orderdetail);
    pageTitleView = findViewById(R.id.tv_page_title);
    closeButton = findViewById(R.id.btn_close);
    payButton = findViewById(R.id.btn_pay);

    DecimalFormat df = new DecimalFormat("#,###");

    // All merchant and tip values come from the extras that started the screen. Missing string
    // extras stay null.
    Bundle payload = getIntent().getExtras();
    merchantId = payload.getString("merchantId");
    merchantName = payload.getString("merchantName");
    outletAddress = payload.getString("outletAddress");
    orderId = payload.getString("orderId");
    currency = payload.getString("currency");
    grossAmount = payload.getDouble("grossAmount");
    merchantPan = payload.getString("merchantPan");
    acquirer = payload.getString("acquirer");
    // Rounds the gross amount to whole units for display, for example 15000.0 gives "15000". The
    // tip cases below add to this text before it is formatted.
    String amountText = String.valueOf(Math.round(grossAmount));
    // Ambil data tip dari qris
    tipType =  payload.getString("tipType");
    if(tipType==null) tipType="00";
    tipValue =  payload.getString("tipValue");

    // The AmountFormatter watcher is added before the recalculation watcher, which parses the
    // formatted text back to digits through parseAmount.
    totalInput.addTextChangedListener(new AmountFormatter(totalInput));
    // Recomputes the total on every change to the amount field, including the setText call in
    // fixed-amount mode. For example, with type "03", tipValue "10" and an entry of 25000, the tip
    // is (int)(10.0 * 25000 / 100) = 2500 and the total shown is 27500 after formatting.
    totalInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        int nominal;
        String nominalText = totalInput.getText().toString().trim();
        // An empty field counts as 0. A value past the int range leaves the total as it was.
        try {
          nominal=nominalText.equals("") ? 0 : Integer.parseInt(AmountFormatter.parseAmount(nominalText));
        } catch (NumberFormatException e) {
          return;
        }
        // Both values are reset before each recalculation, so a leftover tip from an earlier edit
        // is never added twice.
        tipAmount=0;
        totalWithTip=0;
        switch (tipType){
          case "00":
            // Tanpa tip
            tipAmount = 0;
            break;
          case "01":
            // Tip Manual, user boleh memasukan nilai tip secara manual
            try {
              // An empty tip field counts as 0. An unparsable tip stops the update and leaves the
              // previous total on screen.
              tipAmount = tipInput.getText().toString().trim().equals("") ? 0 : Integer.parseInt(AmountFormatter.parseAmount(tipInput.getText().toString().trim()));
            } catch (NumberFormatException e) {
              return;
            }
            break;
          case "02":
            // Flat tip, nilai tip mengikuti nilai tip dalam Rp
            tipAmount = Integer.parseInt(tipValue);
            break;
          case "03":
            // Percentage tip, nilai tip adalah persentase tipValue dari total transaksi
            tipAmount =  (int) (Double.parseDouble(tipValue) * nominal / 100);
            Log.d("datatip","nilai tip "+tipAmount);
            // Writing the computed tip into the tip field fires the tip watchers. Their
            // recalculation only acts for type "01", so this does not cause another update.
            tipInput.setText(String.valueOf(tipAmount));
            break;
        }
        totalWithTip=nominal+tipAmount;
        String total = String.valueOf(totalWithTip);
        total = AmountFormatter.formatAmount(total);
        totalAmountView.setText(total);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    tipInput.addTextChangedListener(new AmountFormatter(tipInput));
    tipInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        int nominal,tipValueTemp;
        // Only manual tips change the total from the tip field. For types "02" and "03" the tip is
        // derived in the amount watcher instead.
        if(tipType.equals("01")){
          String nominalText = totalInput.getText().toString().trim();
          try {
            nominal=nominalText.equals("") ? 0 : Integer.parseInt(AmountFormatter.parseAmount(nominalText));
            tipValueTemp = tipInput.getText().toString().trim().equals("") ? 0 : Integer.parseInt(AmountFormatter.parseAmount(tipInput.getText().toString().trim()));
          } catch (NumberFormatException e) {
            return;
          }
          // For example, an amount of 20000 with a typed tip of 3000 gives 23000.
          totalWithTip=nominal+tipValueTemp;
          String total = String.valueOf(totalWithTip);
          total = AmountFormatter.formatAmount(total);
          totalAmountView.setText(total);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    // grossAmount 0: jumlah diisi manual oleh user,
    // selain itu jumlah dikirim merchant dan tidak dapat diubah
    if (grossAmount == 0) {
      // Manual mode: the amount field is editable and focused, and the order-detail section keeps
      // its layout visibility.
      totalInput.setEnabled(true);
      totalInput.requestFocus();
    } else {
      totalInput.setEnabled(false);
      // Fixed mode uses intValue, which truncates, while amountText used Math.round. This setText
      // also fires the amount watcher, but totalAmountView is written again from amountText at the
      // end of onCreate.
      totalInput.setText(String.valueOf(grossAmount.intValue()));
      // Case dari JSONArray itemDetails jika ada detail dari merchant bisa dimunculkan
      JSONArray itemDetailsArray = null;
      if (getIntent().hasExtra("itemDetails")) {
        String itemDetailsString = getIntent().getStringExtra("itemDetails");

        try {
          itemDetailsArray = new JSONArray(itemDetailsString);
        } catch (JSONException e) {
          // Malformed itemDetails JSON is only logged. itemDetailsArray stays null, so the
          // order-detail section stays hidden.
          e.printStackTrace();
        }
      }
      // Hidden first and shown again only when item details parsed, so a merchant without details
      // shows no empty list.
      orderDetailLayout.setVisibility(View.GONE);

      if (itemDetailsArray != null) {
        // Set Order/merchant detail menu (optional), case merchant yang menampilkan data-data ini
        orderDetailLayout.setVisibility(View.VISIBLE);
        itemsAdapter = new OrderItemAdapter(this, itemDetailsArray);
        itemsRecycler.setHasFixedSize(true);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // set the adapter object to the Recyclerview
        itemsRecycler.setAdapter(itemsAdapter);
        itemsAdapter.notifyDataSetChanged();
      }
    }

    // Ini case auto atau manual dilihat dari tipe TIP case pengambilan nilai Tip Manual/ A,B,C
    // 00 = Tanpa tip : kolom tip disembunyikan
    // 01 = Type tip Manual : User isi manual ke dalam kolom Tip
    // 02 = Type Tip Langsung flat (A) : Customer secara otomatis
    // mengisi nilai tip yang langsung terisi (Flat)
    // 03 = Type Tip Prosentase (B) : Customer secara otomatis
    // mengisi nilai tip persentase yang terhitung di dalam kolom Tip
    switch (tipType){
      case "00":
        // Tanpa tip
        tipLayout.setVisibility(View.GONE);
        break;
      case "01":
        // Manual
        tipLayout.setVisibility(View.VISIBLE);
        tipInput.setEnabled(true);
        break;
      case "02":
        // Flat
        tipInput.setEnabled(false);
        tipInput.setText(tipValue);
        // Flat tip is added to the rounded gross amount. For example, 50000 plus tipValue "5000"
        // gives 55000. This case does not change the visibility of the tip row.
        int total = Integer.parseInt(AmountFormatter.parseAmount(amountText)) + Integer.parseInt(tipValue);
        amountText = String.valueOf(total);
        break;
      case "03":
        // Persentase
        BigDecimal multiplier = new BigDecimal(tipValue).divide(new BigDecimal("100"));
        // new BigDecimal(double) keeps the exact binary value, and intValue below truncates. For
        // example, tipValue "2.5" on 40000 gives 0.025 × 40000 = 1000, so the total is 41000.
        BigDecimal tip = multiplier.multiply(new BigDecimal(grossAmount));
        tipInput.setEnabled(false);
        // The label shows the percentage parsed as a double, so "10" is displayed as "Tip 10.0%".
        tipLabelView.setText("Tip "+Double.valueOf(tipValue)+"%");
            String set =String.valueOf(tip.intValue());
            // This fires the tip watchers. Their recalculation only acts for type "01", so the
            // fixed total computed here is not overwritten.
            tipInput.setText(set);
        int total1 = Integer.parseInt(AmountFormatter.parseAmount(amountText)) + tip.intValue();
        amountText = String.valueOf(total1);
        break;
    }
    // Get accounts from Realm and show it on layout
    loadAccounts();

    // The logo is the first character of the merchant name shown in capitals, which requires a
    // non-empty name.
    logoView.setText(merchantName.substring(0, 1));
    logoView.setAllCaps(true);
    nameView.setText(merchantName);
    locationView.setText(outletAddress);
    orderIdView.setText("ORDER ID. " + orderId);
    merchantPanView.setText(merchantPan);
    // An acquirer value of "-" hides both the acquirer label and its value; any other value is
    // shown as is.
    if (acquirer.equals("-")) {
      acquirerLabelView.setVisibility(View.GONE);
      acquirerView.setVisibility(View.GONE);
    } else {
      acquirerView.setText(acquirer);
    }
    // This overwrites whatever the watchers wrote during setup, so the first total shown comes
    // from amountText.
    amountText = AmountFormatter.formatAmount(amountText);
    totalAmountView.setText(amountText);
    pageTitleView.setText(getString(R.string.menu_brispay));

    closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The close button behaves like the system back action.
            onBackPressed();
          }
        });
    setupPayButton();
  }

  /**
   * Chooses the biller code from the merchant id and packs the request fields into a Bundle. The
   * merchant id is parsed with parseLengthPrefixedJson, and the fields it returns decide the code.
   */
  private Bundle buildPaymentBundle() {
    String biller="";
    String merchantBankIdentifier = merchantId;
    JSONObject jsonObject = CommonUtils.parseLengthPrefixedJson(merchantBankIdentifier);
    try {
      // When parsing succeeds, tag 62 decides the code. It becomes OTTOPAY if tag 62 contains RTSM
      // or LIQUIDPAY, or if the merchant id contains OTTOPAY. Otherwise it becomes BRISQR if tag
      // 62 or the merchant id contains BRISUMKM, and JALIN in all other cases. All matches ignore
      // case.
      if(!jsonObject.optString("error").equalsIgnoreCase("yes")) {
        if (jsonObject.has("62")) {
          String tag62Value = jsonObject.getString("62");

          tag62Value.length();
              if ((tag62Value.toUpperCase().contains("RTSM")) ||
                      (tag62Value.toUpperCase().contains("LIQUIDPAY")) ||
                      (merchantId.toUpperCase().contains("OTTOPAY"))) {
                //RTSM
                biller = "OTTOPAY";
              } else {
                if (tag62Value.toUpperCase().contains("BRISUMKM")) {
                  biller = "BRISQR";
                } else if (merchantId.toUpperCase().contains("BRISUMKM")) {
                  biller = "BRISQR";
                } else {
                  biller = "JALIN";
                }
              }
        } else {
          // A parsed merchant id without tag 62 always maps to JALIN.
          biller = "JALIN";
        }
      }else{
      // Memisahkan antara QR RTSM dan BRI QR,
      // menggunakan panjang karakter 16 sebagai acuan
      if (merchantId.toUpperCase().contains("RTSM") ||
              merchantId.toUpperCase().contains("LIQUIDPAY") ||
              merchantId.length()==16 ||
              (merchantId.toUpperCase().contains("OTTOPAY"))) {
        biller = "OTTOPAY";
      } else {
        // In the fallback path, an id with none of the listed keywords, and not 16 characters
        // long, leaves biller as an empty string. Matching "BRIS" alone already covers the longer
        // names.
        if (merchantId.toUpperCase().contains("BRISUMKM") ||
                merchantId.toUpperCase().contains("BRIS") ||
                merchantId.toUpperCase().contains("BRISYARIAH") ||
                merchantId.toUpperCase().contains("BRI SYARIAH")) {
          biller = "BRISQR";
        }
      }
    }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Ciptakan bundle untuk request
    Bundle bundle = new Bundle();
    bundle.putString("cmd", "PAYQR");
    bundle.putString("biller", biller);
    bundle.putString("merchantId", merchantId);
    bundle.putString("orderId", orderId);
    // This relies on buildConfirmMessage having set totalAmount just before, as setupPayButton
    // does.
    bundle.putString("totalAmount", totalAmount);
    bundle.putString("currency", currency);
    // The alias comes from the display text of the selected spinner item, so an account must be
    // selected.
    String alias =
            CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem().toString().trim());
    bundle.putString("alias", alias);
    return bundle;
  }

  private void loadAccounts() {
    // Loads every stored Account into the spinner. With no accounts, no adapter is set and the
    // spinner stays empty.
    realm = Realm.getDefaultInstance();
    RealmResults<Account> results = realm.where(Account.class).findAll();
    Log.d("JUMLAH ACC", String.valueOf(results.size()));
    if (results.size() > 0) {
      accountAdapter =
          new ArrayAdapter<Account>(this, R.layout.spinner_style_qrpayment, results);
      accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
      accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
      // A saved default account setting, stored as a position number, preselects that position; an
      // empty or missing setting leaves the first item selected.
      if (SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]) == null ||
              SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]).isEmpty()) {
        accountSpinner.setAdapter(accountAdapter);
      } else {
        // Set to default account selected
        accountSpinner.setAdapter(accountAdapter);
        accountSpinner.setSelection(Integer.parseInt(SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0])));
      }
      Account firstAccount = results.get(0);
      firstAccount.getId();
    }
  }

  private void setupPayButton() {
    payButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Manual mode takes the typed text. Fixed mode formats the gross amount with grouping
            // and replaces any "." with ",".
            if (grossAmount == 0) {
              formattedAmount = totalInput.getText().toString().trim();
            } else {
              DecimalFormat format = new DecimalFormat("#,###");
              formattedAmount = String.valueOf(format.format(grossAmount)).replace(".", ",");
            }
            String infoMessage = "";
            // confirm just with pin input
            if (grossAmount == 0) {
              // An empty entry or exactly "0" is rejected. The cap applies to the displayed total
              // including tip, read as plain digits. Merchant-fixed amounts are not capped here.
              if (totalInput.getText().toString().length() == 0 || totalInput.getText().toString().equals("0")) {
                MinimumAmountUtils.showInfoDialog(PaymentQrActivity.this, "Jumlah pembayaran tidak boleh kosong.", getString(R.string.dialog_header_txt_alert));
              } else if (Integer.parseInt(AmountFormatter.parseAmount(totalAmountView.getText().toString())) > 2000000) {
                MinimumAmountUtils.showInfoDialog(PaymentQrActivity.this, "Jumlah pembayaran maksimal Rp 2,000,000.", getString(R.string.dialog_header_txt_alert));
              } else {
                // buildConfirmMessage runs before buildPaymentBundle because arguments are
                // evaluated in order after the assignment. That sets totalAmount before the bundle
                // reads it.
                infoMessage = buildConfirmMessage(grossAmount, merchantName);
                AppDialogs.showTrxPinDialogWithBundle(
                    PaymentQrActivity.this,
                    infoMessage,
                    getString(R.string.menu_brispay) + " " + merchantName,
                    PaymentQrActivity.this,buildPaymentBundle());
              }
            } else {
                // Untuk pada kondisi merchant jika mengirimkan data gross amount.
                infoMessage = buildConfirmMessage(grossAmount, merchantName);
                // Fixed merchant amounts skip both the empty check and the upper limit.
                AppDialogs.showTrxPinDialogWithBundle(
                        PaymentQrActivity.this,
                        infoMessage,
                        getString(R.string.menu_brispay) + " " + merchantName,
                        PaymentQrActivity.this,buildPaymentBundle());
            }
          }
        });
  }

  /**
   * The Double parameter is not read. The amount comes from the displayed total with any "Rp. "
   * prefix removed, and it is stored in totalAmount as a side effect.
   */
  private String buildConfirmMessage(Double totalAmount, String merchantName) {
    this.totalAmount = totalAmountView.getText().toString().trim().replace("Rp. ","");
    return "Anda akan melakukan pembayaran di "
        + merchantName
        + " sebesar "
        + "Rp. "
        + this.totalAmount
        + ". Jika benar masukkan PIN anda.";
  }

  /**
   * Builds and sends the payment request. Its pin argument is the encrypted string from
   * buildSignedPayload, not the raw PIN, and each call creates a new ApiClient that checkStatus
   * later reuses.
   */
  private void sendPayment(Callback<BankingBasicResponse> callback, String pin, Bundle payload) {
    apiClient = new ApiClient(this);
    PaymentMerchantOttopayRequest details = null;
    try {
      cryptoHelper = new AesStringCrypto();
      preferenceStore = new SessionPrefs(this);
      String cmd = cryptoHelper.encrypt("payment");
      // The field named biller carries the encrypted merchant id. The alias field carries the
      // account name from session preferences, not the alias in the bundle.
      String biller = cryptoHelper.encrypt(payload.getString("merchantId"));
      String alias = cryptoHelper.encrypt(preferenceStore.getAccountName());
      String encryptedOrderId = cryptoHelper.encrypt(payload.getString("orderId"));
      String currency = cryptoHelper.encrypt(payload.getString("currency"));
      // The field named mpan carries the encrypted amount, reduced to plain digits by parseAmount,
      // for example "27,500" becomes "27500" if the formatter uses commas.
      String mpan = cryptoHelper.encrypt(AmountFormatter.parseAmount(payload.getString("totalAmount")));
      String tiptype = cryptoHelper.encrypt(tipType);
      // The tip is sent as the current tip field text, with whatever formatting AmountFormatter
      // applied.
      String tipinput = cryptoHelper.encrypt(tipInput.getText().toString().trim());
      // Concatenating with "" turns a null value into the text "null".
      details = new PaymentMerchantOttopayRequest(
              "" + getEncryptedUserName(),
              "" + pin,
              "" + new DeviceInfo(this).getDeviceId(),
              "" + cmd,
              "" + biller,
              "" +alias,
              "" + encryptedOrderId,
              "" + currency,
              "" + mpan,
              "" + tiptype,
              "" + tipinput
      );
      payload.getString("merchantId");
      // Any exception while encrypting or building the request is logged, and no request is
      // enqueued.
      apiClient
              .getApi()
              .paymentMerchantQris(details)
              .enqueue(callback);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Joins cmd, biller, order id, amount digits, PIN and alias with single spaces, trims the result
   * and encrypts it. If encryption throws, an empty string is returned.
   */
  private String buildSignedPayload(String pin, Bundle payload) {
    String signature = "";
    String cmd = payload.getString("cmd");
    String biller = payload.getString("biller");
    String payloadOrderId = payload.getString("orderId");
    String amount = payload.getString("totalAmount");
    String selectedAccount = payload.getString("alias");
    try {
      cryptoHelper = new AesStringCrypto();
      signature =
          cryptoHelper.encrypt(
              (cmd
                      + " "
                      + biller
                      + " "
                      + payloadOrderId
                      + " "
                      + AmountFormatter.parseAmount(amount)
                      + " "
                      + pin
                      + " "
                      + selectedAccount)
                  .trim());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return signature;
  }

  /**
   * Records the message under the given channel label through HistoryRepository; nothing is
   * displayed by this method.
   */
  private void showNotification(String message, String channel) {
    new HistoryRepository().addHistory(message, channel);
  }

  /**
   * Reads the stored user name and returns it encrypted. It also replaces the cryptoHelper and
   * deviceIdHelper fields.
   */
  public String getEncryptedUserName() {
    String username 		= "";
    try {
      cryptoHelper 		= new AesStringCrypto();
      deviceIdHelper 			= new UserRepository();
      username 			= deviceIdHelper.getUserName();
      username 			= cryptoHelper.encrypt(username);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return username;

  }

  /**
   * Callback from the PIN dialog flow: its first argument is treated as the PIN and the bundle is
   * the one from buildPaymentBundle. The loading dialog is shown before sendPayment and dismissed
   * in both network callbacks.
   */
  @Override
  public void navigate(String msisdn, Bundle bundle) {
    loadingDialog.show();
    sendPayment(
        new Callback<BankingBasicResponse>() {
          @Override
          public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
            loadingDialog.dismiss();
            if (response.isSuccessful()) {
              try {
                response.body().getData().get("status_api").getAsString();
                String responseValue =response.body().getData().get("message").toString();
                JSONObject TIERespond = new JSONObject(responseValue);
                String respResponseCode = TIERespond.getString("responseCode");
                String respDescription = TIERespond.getString("responseDescription");
                String message="";
                // Same handling as checkStatus for "00", "68" and other codes. In addition, "97"
                // and "98" only show the description in a plain info dialog, with no history entry
                // and no transaction callback.
                if (respResponseCode.equalsIgnoreCase("00")) {
                  String receiptNumber = TIERespond.getString("receiptNumber");
                  message = "Transaksi Pembayaran QRIS: \n"+
                                  "Merchant : " + merchantName + "\n"+
                                  "Merchant PAN : " + merchantPan + "\n"+
                                  "Acquirer : " + acquirer + "\n"+
                                  "Jumlah : Rp. " + totalAmount + "\n"+
                                  "Receipt Number : " + receiptNumber +"\n\n"+
                                  "Berhasil";
                  AppDialogs.showInfoDialogWithTrxCallback(
                          PaymentQrActivity.this,
                          message,
                          "Status Transaksi " + getString(R.string.menu_brispay),
                          PaymentQrActivity.this);
                  showNotification(
                          getString(R.string.menu_brispay) + ":\n\n" + message,
                          getString(R.string.menu_brispay));
                }else
                if (respResponseCode.equalsIgnoreCase("97")
                        || respResponseCode.equalsIgnoreCase("98")) {
                  AppDialogs.showInfoDialog(
                      PaymentQrActivity.this,
                      respDescription,
                      "Status Transaksi " + PaymentQrActivity.this.getString(R.string.menu_brispay));
                }else if(respResponseCode.equalsIgnoreCase("68")){
                  // Starts the status polling with the same button flow as in checkStatus; each
                  // press uses one of its three attempts.
                  dialogHelper.showInfoButtonCallbackDialog(
                          respDescription,
                          "Status Transaksi " + getString(R.string.menu_brispay),
                          "Cek Status", dialog -> {
                            if (dialog != null) {
                              dialog.dismiss();
                            }
                            checkStatus();
                          });
                } else {
                  message =
                          "Transaksi Pembayaran di "
                                  + merchantName
                                  + " Gagal ("
                                  + respDescription
                                  + ").";
                  AppDialogs.showInfoDialogWithTrxCallback(
                          PaymentQrActivity.this,
                          respDescription,
                          "Status Transaksi " + getString(R.string.menu_brispay),
                          PaymentQrActivity.this);
                  showNotification(
                          getString(R.string.menu_brispay) + ":\n\n" + message,
                          getString(R.string.menu_brispay));
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            } else {
              // An HTTP error status shows a toast only and writes nothing to history.
              AppDialogs.showToast(PaymentQrActivity.this, "Transaksi tidak dapat diproses");
            }
          }

          @Override
          public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
            loadingDialog.dismiss();
            AppDialogs.showToast(
                PaymentQrActivity.this, getString(R.string.text_connection_failure));
          }
        },
        buildSignedPayload(msisdn, bundle),
        bundle);
  }

  /**
   * true triggers a back press; false does nothing.
   */
  @Override
  public void setLoading(boolean isLoading) {
    if (isLoading) onBackPressed();
  }

  @Override
  public void onDone() {}

  /**
   * Calls the base back handling directly, bypassing any override, then finishes the screen.
   */
  @Override
  public void onCancel() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // realm is set only when loadAccounts ran, hence the null check before closing.
    if (realm != null) {
      realm.close();
    }
  }
}
