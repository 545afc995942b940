/*
 * Shows the details of one card, parsed from the "mData" JSON text given by the card list: masked
 * number, expiry, status, and withdrawal and transfer limits in rupiah. "Show number" and
 * "block/unblock" first open a PIN dialog that gets this activity as its MessageCallback. The
 * entered PIN comes back through setMessage into checkPin, which checks it with the server and
 * then uses pendingAction to run showMaskedCardNumber or blockCard. blockCard reuses the encrypted
 * PIN and updates cardStatusCode and the status views from the response. A card with status "B"
 * gets a toast from the block and change-PIN buttons instead of their action.
 */
package com.elrador.onlinebris.views.cardmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.data.UserRepository;
import app.prefs.SessionPrefs;
import com.google.gson.JsonObject;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.user.CardBlockirRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.snackbar.ErrorSnackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardManagementDetailActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

    private RelativeLayout container;
    private TextView cardStatusText, cardNumberText, expiryDateText, nameText, accountNumberText, cashLimitText, transferLimitText;
    private RelativeLayout showNumberButton, blockCardButton, changePinButton, progressBar;

    /**
     * Built with the activity at instance creation, before onCreate runs.
     */
    private ApiClient apiService = new ApiClient(this);

    private CardView cardView;
    private ConstraintLayout cardLayout;
    private LinearLayout blockedLayout;
    private TextView blockedText, blockButtonText, cardTypeText;

    /**
     * cardStatusCode starts from the JSON and is replaced by the server's answer after a
     * successful status change, so later button checks and the next blockCard see the new status.
     */
    private String cardType, cardName, cardStatusCode, cardNumber;
    private String expiryDate, accountNumber, limitWd, limitTrf;
    /**
     * Shown both as the banner text for status "B" and as the toast when block or change-PIN is
     * tapped on such a card.
     */
    private String statusName, blockedMessage = "Kartu anda terblokir otomatis oleh sistem karena salah pin 3x, silahkan tunggu keesokan harinya.";
    /**
     * Set in onClick when the PIN dialog opens. checkPin's callback reads them to choose the
     * follow-up action and the dialog title.
     */
    private String pendingAction, pendingTitle;
    private String mDataString;

    private JSONObject mainDataObject = null;

    private SessionPrefs userSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist_detail);

        container = findViewById(R.id.container_card_detail);

        cardView = findViewById(R.id.cv_cardlist);
        cardLayout = findViewById(R.id.ll_cardview);
        blockedLayout = findViewById(R.id.ll_notifblocked);
        blockedText = findViewById(R.id.tv_notifblocked);
        blockButtonText = findViewById(R.id.tv_blockcard);
        cardTypeText = findViewById(R.id.tv_cardtype);
        cardStatusText = findViewById(R.id.tv_cardstatus);
        cardNumberText = findViewById(R.id.tv_cardnumber);
        expiryDateText = findViewById(R.id.tv_expireddate);
        nameText = findViewById(R.id.tv_nama);
        accountNumberText = findViewById(R.id.tv_nomorrekening);
        cashLimitText = findViewById(R.id.tv_limittariktunai);
        transferLimitText = findViewById(R.id.tv_limittransfer);
        showNumberButton = findViewById(R.id.btn_shownumber);
        blockCardButton = findViewById(R.id.btn_blockcard);
        changePinButton = findViewById(R.id.btn_changepin);
        progressBar = findViewById(R.id.progressbar_loading);

        cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));

        userSession = new SessionPrefs(this);

        mDataString = getIntent().getStringExtra("mData");
        try {
            // Any missing key throws JSONException and skips the rest of this block, leaving the
            // remaining fields null and their views unset. For example, a missing "accno" also
            // leaves both limit texts empty.
            mainDataObject = new JSONObject(mDataString);
            cardType = mainDataObject.getString("cardtype").trim();
            cardStatusCode = mainDataObject.getString("status").trim();
            cardNumber = mainDataObject.getString("cardno").trim();
            expiryDate = mainDataObject.getString("expdate").trim();
            accountNumber = mainDataObject.getString("accno").trim();

            limitWd = mainDataObject.getString("limitwd").trim();
            limitTrf = mainDataObject.getString("limittrf").trim();
            // Both limits must be numeric strings such as "5000000". Double.valueOf rejects
            // anything else with NumberFormatException, which the JSONException catch below does
            // not handle.
            Double doubleLimitWd = Double.valueOf(limitWd);
            Double doubleLimitTrf = Double.valueOf(limitTrf);

            // The pattern comes from the default locale's currency format, but the symbols are
            // replaced. With a US-style symbol-first, two-decimal pattern, 5000000 becomes "Rp.
            // 5.000.000,00". One formatter serves both limits.
            DecimalFormat decimalWd = (DecimalFormat) DecimalFormat.getCurrencyInstance();
            DecimalFormatSymbols formatSymbolsWd = new DecimalFormatSymbols();
            formatSymbolsWd.setCurrencySymbol("Rp. ");
            formatSymbolsWd.setMonetaryDecimalSeparator(',');
            formatSymbolsWd.setGroupingSeparator('.');
            decimalWd.setDecimalFormatSymbols(formatSymbolsWd);

            limitWd = decimalWd.format(doubleLimitWd);
            limitTrf = decimalWd.format(doubleLimitTrf);

            //  Status Kartu
            switch (cardStatusCode) {
                // The button label set in each case is also used later as the PIN dialog title and
                // in the result dialogs. Only "B" shows the blocked banner, and "B" and "D" both
                // offer "Buka Blokir".
                case "A":
                    statusName = "Aktif";
                    cardStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    blockButtonText.setText("Blokir Kartu");
                    break;
                case "B":
                    blockedLayout.setVisibility(View.VISIBLE);
                    blockedText.setText(blockedMessage);
                    statusName = "Terblokir";
                    cardStatusText.setTextColor(getResources().getColor(R.color.colorFontRed));
                    blockButtonText.setText("Buka Blokir");
                    break;
                case "D":
                    statusName = "Diblokir";
                    cardStatusText.setTextColor(getResources().getColor(R.color.colorButtonOrange));
                    blockButtonText.setText("Buka Blokir");
                    break;
                default:
                    statusName = "Undefined";
                    cardStatusText.setTextColor(getResources().getColor(R.color.colorBackgroundGreyBlue));
                    blockButtonText.setText("Blokir Kartu");
                    break;
            }

            //  Set to view UI
            CardTypeMapper mapper = new CardTypeMapper();
            // The name is shown and also picks the background. Any code other than "01" or "02"
            // shows as Silver.
            cardName = mapper.getCardName(cardType);
            cardTypeText.setText(cardName);
            cardStatusText.setText(statusName);
            cardNumberText.setText(CommonUtils.formatCardNumber(cardNumber, "xxxx-xxxx-xxxx-####"));
            cardLayout.setBackgroundResource(mapper.getCardDrawable(cardName));
            // expdate needs at least 7 characters, or substring throws. Characters 5-6 give the
            // month and 2-3 the year, so "2027-08-31" shows "08 / 27".
            expiryDateText.setText(expiryDate.substring(5, 7) + " / " + expiryDate.substring(2, 4));
            // The holder name comes from the stored session, not from the card JSON.
            nameText.setText(userSession.getAccountName());
            accountNumberText.setText(accountNumber);
            cashLimitText.setText(limitWd);
            transferLimitText.setText(limitTrf);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SnackbarHelper sh = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });

        sh.showInfo("Detail Kartu");

        // The listeners are registered even when parsing failed above, since they sit outside the
        // try.
        showNumberButton.setOnClickListener(this);
        blockCardButton.setOnClickListener(this);
        changePinButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shownumber:
                // pendingAction and pendingTitle are set after showPinDialog returns. This only
                // works if the PIN arrives later through setMessage and not during that call.
                AppDialogs.showPinDialog(this, "Masukkan PIN BRIS Online", "Tampilkan Nomor Kartu", this);
                pendingAction = "shownumber";
                pendingTitle = "Tampilkan Nomor Kartu";
                break;
            case R.id.btn_blockcard:
                // Only "B", checked case-insensitively, blocks the action, so a "D" card can still
                // reach blockCard and be reactivated.
                if (!cardStatusCode.equalsIgnoreCase("B")) {
                    AppDialogs.showPinDialog(this, "Masukkan PIN BRIS Online", blockButtonText.getText().toString(), this);
                    pendingAction = "blockcard";
                    pendingTitle = blockButtonText.getText().toString();
                    break;
                } else {
                    AppDialogs.showToast(this, blockedMessage);
                    break;
                }
            case R.id.btn_changepin:
                if (!cardStatusCode.equalsIgnoreCase("B")) {
                    // The change-PIN screen gets the plain account and card numbers. Encryption,
                    // if any, happens there.
                    Intent i = new Intent(CardManagementDetailActivity.this, CardChangePinActivity.class);
                    i.putExtra("accNo", accountNumber);
                    i.putExtra("cardNumber", cardNumber);
                    startActivity(i);
                    break;
                } else {
                    AppDialogs.showToast(this, blockedMessage);
                    break;
                }
        }
    }

    /**
     * Of the MessageCallback methods, only setMessage does work here. setCancelable, show and
     * dismiss are left empty.
     */
    @Override
    public void setCancelable(boolean bool) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void setMessage(String message) {
        // The dialog's message is treated as the PIN typed by the user.
        checkPin(message);
    }

    private void checkPin(String pin) {
        // The spinner stays visible after a "00" answer until the follow-up step hides it, either
        // in showMaskedCardNumber or in blockCard's callbacks.
        progressBar.setVisibility(View.VISIBLE);
        try {
            AesStringCrypto ssc = new AesStringCrypto();
            // The encrypted PIN is kept and passed on to blockCard, so the block request carries
            // the same value that was just verified.
            String pinEnc = ssc.encrypt(pin);
            UserRepository ur = new UserRepository();
            BankingCheckPinRequest checkPinRequest = new BankingCheckPinRequest(ur.getUserPhone(), pinEnc, new DeviceInfo(this).getDeviceId());
            apiService.getApi().checkPin(checkPinRequest).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // "00" in the body's "status_api" means the PIN was accepted. Any
                            // other code shows the server's "message" text, titled with
                            // pendingTitle.
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                if (pendingAction.equalsIgnoreCase("shownumber")) {
                                    showMaskedCardNumber();
                                } else if (pendingAction.equalsIgnoreCase("blockcard")) {
                                    blockCard(pinEnc);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                AppDialogs.showInfoDialog(CardManagementDetailActivity.this, response.body().getData().get("message").getAsString(), pendingTitle);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ErrorSnackbar snackbar = new ErrorSnackbar();
                            snackbar.show(CardManagementDetailActivity.this, container);
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    ErrorSnackbar snackbar = new ErrorSnackbar();
                    snackbar.show(CardManagementDetailActivity.this, container);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void showMaskedCardNumber() {
        // Replaces the masked text with the full grouped pattern. If the activity is recreated,
        // onCreate shows the masked form again.
        String unmaskedNumber = CommonUtils.formatCardNumber(cardNumber, "#### #### #### ####");
        cardNumberText.setText(unmaskedNumber);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Requests a status change for the card. It sends a target code derived from the current
     * status, the encrypted account and card numbers, and the PIN already encrypted in checkPin.
     */
    private void blockCard(String pinEnc) {
        try {
            // Status code sent with the request, derived from the current card status
            String transType;
            // The target code is chosen from the current status and then encrypted: "A" sends "D",
            // "D" sends "A", "B" sends "B", and any other status sends "undefined".
            switch (cardStatusCode) {
                case "A":
                    transType = new AesStringCrypto().encrypt("D");
                    break;
                case "B":
                    transType = new AesStringCrypto().encrypt("B");
                    break;
                case "D":
                    transType = new AesStringCrypto().encrypt("A");
                    break;
                default:
                    transType = new AesStringCrypto().encrypt("undefined");
                    break;
            }
            UserRepository ur = new UserRepository();
            // The arguments go in this order: phone, encrypted account number, encrypted card
            // number, encrypted PIN, encrypted target code, device id.
            CardBlockirRequest blockirRequest = new CardBlockirRequest(
                    ur.getUserPhone(),
                    new AesStringCrypto().encrypt(accountNumber),
                    new AesStringCrypto().encrypt(cardNumber),
                    pinEnc,
                    transType,
                    new DeviceInfo(this).getDeviceId());

            apiService.getApi().cardBlockir(blockirRequest).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    try {
                        // The spinner is hidden first, so every branch below, including a thrown
                        // exception, leaves it hidden.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                // On success, "message" is a JSON object holding the new "status",
                                // unlike the error branch where it is plain text.
                                JsonObject msg = response.body().getData().get("message").getAsJsonObject();
                                // This dialog is built before the switch below relabels the
                                // button, so it names the action just done, such as "Blokir Kartu
                                // Berhasil".
                                AppDialogs.showInfoDialog(CardManagementDetailActivity.this, blockButtonText.getText().toString() + " Berhasil", blockButtonText.getText().toString());

                                // The server's status replaces the local one, so the next tap
                                // chooses its target code and guard from it. This switch does not
                                // show the blocked banner for "B".
                                cardStatusCode = msg.get("status").getAsString();
                                switch (cardStatusCode) {
                                    case "A":
                                        cardStatusText.setText("Aktif");
                                        cardStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        blockButtonText.setText("Blokir Kartu");
                                        break;
                                    case "B":
                                        cardStatusText.setText("Terblokir");
                                        cardStatusText.setTextColor(getResources().getColor(R.color.colorFontRed));
                                        blockButtonText.setText("Buka Blokir");
                                        break;
                                    case "D":
                                        cardStatusText.setText("Diblokir");
                                        cardStatusText.setTextColor(getResources().getColor(R.color.colorButtonOrange));
                                        blockButtonText.setText("Buka Blokir");
                                        break;
                                    default:
                                        cardStatusText.setText("Undefined");
                                        cardStatusText.setTextColor(getResources().getColor(R.color.colorBackgroundGreyBlue));
                                        blockButtonText.setText("Blokir Kartu");
                                        break;
                                }
                            } else {
                                // Here "message" is read as a string and shown under the current
                                // button label.
                                AppDialogs.showInfoDialog(CardManagementDetailActivity.this, response.body().getData().get("message").getAsString(), blockButtonText.getText().toString());
                            }
                        } else {
                            ErrorSnackbar snackbar = new ErrorSnackbar();
                            snackbar.show(CardManagementDetailActivity.this, container);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    ErrorSnackbar snackbar = new ErrorSnackbar();
                    snackbar.show(CardManagementDetailActivity.this, container);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
