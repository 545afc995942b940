/*
 * Shows a BRIZZI card's balance and refreshes it when the card is read over NFC. On create, it
 * shows the card number, balance and last update taken from the launch extras, gives the card keys
 * to the shared BrizziSdk instance, and reveals the views after a 500 ms delay together with a
 * pending-balance message. Each resume enables NFC foreground dispatch with a single-top pending
 * intent back to this activity, so a tapped card arrives in onNewIntent, which asks the SDK to
 * update the balance. Success refreshes the views, error code "10" starts a reversal that is
 * reported to the server, and other errors show their message. The top-up button either asks for a
 * PIN first (BRIZZI top-up type) or opens the purchase screen directly.
 */
package com.elrador.onlinebris.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.config.BundleKeys;
import app.constants.RequestCodes;
import app.data.UserRepository;
import app.menu.items.MenuItems;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;
import app.util.CurrencyFormatter;
import app.util.DateConverter;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.views.setting.AuthBiometricActivity;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import id.co.bri.sdk.BalanceCallback;
import id.co.bri.sdk.BrizziSdk;
import id.co.bri.sdk.CardBalance;
import id.co.bri.sdk.ReversalCallback;
import id.co.bri.sdk.error.BrizziException;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrizziUpdateBalanceNFCActivity extends BaseActivity {
    /**
     * Shared SDK instance, assigned only in loadBalance; onResume and onNewIntent use it without a
     * null check, so loadBalance must run inside onCreate before either of them.
     */
    private BrizziSdk sdk;

    private ProgressBar circularProgressBar;
    /**
     * Launch extras holding the account, balance, last update, card keys, card id and pending or
     * added balance; every later step reads from here.
     */
    private Bundle args;
    private TextView txtbalance, txtcardnumber, textViewLastupdate;
    private Button buttonTopup;
    private String idcard, idcardtoken;
    private ViewGroup rootLayout;

    private void initlayout() {
        rootLayout = findViewById(android.R.id.content);
        circularProgressBar = findViewById(R.id.emoney_loading_balance);
        txtcardnumber = findViewById(R.id.emoney_card_cardnumber);
        txtbalance = findViewById(R.id.emoney_card_balance);
        textViewLastupdate = findViewById(R.id.emoney_card_lasttrx);
        buttonTopup = findViewById(R.id.emoney_card_topup_button);
        // The listener reads args only when clicked, so it does not matter that args is assigned
        // after initlayout in onCreate.
        buttonTopup.setOnClickListener(view -> startTopup());
    }

    private void startTopup() {
        // The BRIZZI type goes through the PIN screen with request code 0, which onActivityResult
        // matches; any other type opens the purchase screen at once with the same account.
        if (args.getInt(BundleKeys.KEY_TOPUP_TYPE) == BundleKeys.TYPE_BRIZZI) {
            Intent i = new Intent(this, AuthBiometricActivity.class);
            i.putExtra(BundleKeys.KEY_TOPUP_TYPE, BundleKeys.TYPE_BRIZZI);
            i.putExtra(MenuItems.menuIdKey, "Masukkan PIN Untuk Melanjutkan");
            i.putExtra(RequestCodes.requestCodeKey, RequestCodes.generalAQuickCheck);
            startActivityForResult(i, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(MenuItems.menuIdKey, getString(R.string.menu_topup_brizzi));
            bundle.putString(BundleKeys.KEY_ACCOUNT, args.getString(BundleKeys.KEY_ACCOUNT));
            new ActivityNavigator(BrizziUpdateBalanceNFCActivity.this).open(PurchaseTopupActivity.class, bundle);
        }
    }

    private void showTopupDialog() {
        SnackbarHelper helper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        helper.showInfo("Topup BRIZZI");
    }

    private void showBalance(String balance) {
        // Integer.parseInt throws NumberFormatException on null or non-digit text, whether the
        // value comes from the extras or from the card.
        txtbalance.setText(CurrencyFormatter.format(Integer.parseInt(balance)));
    }

    private void showCardNumber(String cardNumber) {
        txtcardnumber.setText(cardNumber);
    }

    private void showPendingBalance(String pendingBalance) {
        // Only the exact string "0" counts as nothing pending; any other value is parsed,
        // formatted and shown with a prompt to tap the card again.
        if (pendingBalance.equals("0")) {
            SnackbarUtils.make(rootLayout, "Tidak ada saldo pending").show();
        } else {
            SnackbarUtils.make(rootLayout, "Saldo pending " + CurrencyFormatter.format(Integer.parseInt(pendingBalance)) + ". Tab kartu anda lagi.").show();
        }
    }

    /**
     * The result is passed as the transaction id to sdk.updateBalance on each card tap.
     */
    public String generateTrxId() {
        UserRepository ur = new UserRepository();
        String name = ur.getUserName();
        // Builds the id from the last five characters of the user name (all of a shorter one)
        // plus the Unix time in milliseconds, so two taps within one second get two ids. For
        // example, "abcdefg" at millisecond 100 gives "cdefg100".
        return name.substring(Math.max(0, name.length() - 5)) + new Date().getTime();
    }

    public void resetState() {

    }

    public void loadBalance() {
        // The spinner covers the balance and card number while they are filled from the extras;
        // the delayed task below swaps them back.
        circularProgressBar.setVisibility(View.VISIBLE);
        txtbalance.setVisibility(View.GONE);
        txtcardnumber.setVisibility(View.GONE);

        showCardNumber(args.getString(BundleKeys.KEY_ACCOUNT));
        showBalance(args.getString(BundleKeys.KEY_BALANCE));
        showLastUpdate(args.getString(BundleKeys.KEY_LAST_UPDATE));

        idcard = args.getString(BundleKeys.KEY_CARD_KEY);
        idcardtoken = args.getString(BundleKeys.KEY_CARD_TOKEN);

        sdk = BrizziSdk.getInstance();
        // The card keys must be on the SDK before any tap reaches updateBalance in onNewIntent.
        sdk.setCardKeys(idcard, idcardtoken);
        sdk.setActivity(this);

        new Handler().postDelayed(() -> {
            circularProgressBar.setVisibility(View.GONE);
            txtbalance.setVisibility(View.VISIBLE);
            txtcardnumber.setVisibility(View.VISIBLE);
            Log.e("ACTIVED_BALANCE", "" + args.getString(BundleKeys.KEY_ADDED_BALANCE));
            // An added-balance extra takes precedence over the pending-balance message; a missing
            // pending extra defaults to "0", which shows "Tidak ada saldo pending".
            if (args.getString(BundleKeys.KEY_ADDED_BALANCE) != null) {
                SnackbarUtils.make(rootLayout, "Saldo pending " + CurrencyFormatter.format(Integer.parseInt(args.getString(BundleKeys.KEY_ADDED_BALANCE))) + " berhasil di tambahkan").show();
            } else {
                showPendingBalance(args.getString(BundleKeys.KEY_PENDING_BALANCE, "0"));
            }
        }, 500);
    }

    public void handleReadError(BrizziException error) {

        // Code "10" starts the reversal flow for the last top-up
        if(error.getCode().equals("10")) {
            // Binds the SDK to this activity again before asking it for the reversal.
            sdk.setActivity(BrizziUpdateBalanceNFCActivity.this);
            sdk.requestReversal(new ReversalCallback() {
                @Override
                public void onError(BrizziException response) {

                }

                @Override
                public void onReversal(String trx_Id) {
                    // Sends the transaction id returned by the SDK to the server to reverse that
                    // top-up; a network failure and any unsuccessful reply both show "Reversal
                    // Gagal".
                    new ApiClient(BrizziUpdateBalanceNFCActivity.this).getApi().reversalTopupBrizzi(trx_Id).enqueue(new Callback<BasicResponseObj>() {
                        @Override
                        public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                            Toast.makeText(BrizziUpdateBalanceNFCActivity.this, "Reversal Gagal", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                            // Success needs an HTTP success, a non-null body and status "Tx00";
                            // putting the literal first keeps a null status from throwing.
                            if (response.isSuccessful() && response.body() != null && "Tx00".equals(response.body().getStatus())) {
                                Toast.makeText(BrizziUpdateBalanceNFCActivity.this, "Reversal Berhasil", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BrizziUpdateBalanceNFCActivity.this, "Reversal Gagal", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });


        } else {
            // Any other error code brings the views back after the same 500 ms delay, while the
            // error message shows straight away.
            new Handler().postDelayed(() -> {
                circularProgressBar.setVisibility(View.GONE);
                txtbalance.setVisibility(View.VISIBLE);
                txtcardnumber.setVisibility(View.VISIBLE);
            }, 500);

            SnackbarUtils.make(rootLayout, error.getMessage()).show();
        }

    }

    public void onBalanceRead(CardBalance balanceResponse) {
        // Values read from the card replace the ones from the extras, and the pending balance is
        // reported afresh after each tap.
        new Handler().postDelayed(() -> {
            circularProgressBar.setVisibility(View.GONE);
            txtbalance.setVisibility(View.VISIBLE);
            txtcardnumber.setVisibility(View.VISIBLE);
            showBalance(balanceResponse.getBalance());
            showCardNumber(balanceResponse.getCardNumber());
            showLastUpdate(balanceResponse.getLastUpdate());
            showPendingBalance(balanceResponse.getPendingBalance());
        }, 500);
    }

    public void showLastUpdate(String dateFromCard) {
        DateConverter dc = new DateConverter();
        // The card date is read as two-digit year, then day, then month, and shown as day, short
        // month name and four-digit year.
        String finalDate = dc.convertDate(dateFromCard, "yyddMM", "dd MMM yyyy");
        textViewLastupdate.setText("Terakhir update: " + finalDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the one startTopup uses for the PIN check; only RESULT_OK
            // continues to the purchase screen with the same account.
            case (0):
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, getString(R.string.menu_topup_brizzi));
                    bundle.putString(BundleKeys.KEY_ACCOUNT, args.getString(BundleKeys.KEY_ACCOUNT));
                    new ActivityNavigator(BrizziUpdateBalanceNFCActivity.this).openAfterResult(PurchaseTopupActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brizzi_show_balance_nfc);
        // The views must exist before loadBalance writes to them, and args must be set before
        // loadBalance reads it.
        initlayout();
        showTopupDialog();
        args = getIntent().getExtras();
        loadBalance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetState();
        // The card id from the extras is set again on each tap; the new intent is passed rather
        // than getIntent() because it is the one carrying the tapped card.
        sdk.setCardId(args.getString(BundleKeys.KEY_CARD_ID));
        sdk.updateBalance(intent, generateTrxId(), new BalanceCallback() {
            @Override
            public void onSuccess(CardBalance balanceResponse) {
                onBalanceRead(balanceResponse);
            }

            @Override
            public void onError(BrizziException error) {
                handleReadError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Using a single-top intent aimed at this class makes a dispatched card reuse this
        // instance and arrive in onNewIntent instead of starting a new activity.
        final Intent i = new Intent(this, BrizziUpdateBalanceNFCActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sdk.setActivity(BrizziUpdateBalanceNFCActivity.this);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        final IntentFilter[] filter = new IntentFilter[]{};

        // Re-enabled on every resume because foreground dispatch only applies while this activity
        // is in the foreground.
        sdk.getNfcAdapter().enableForegroundDispatch(this, pendingIntent, filter, null);
    }
}
