/*
 * Reads a card over NFC, including its balance, and on success passes the data on to
 * BrizziUpdateBalanceNFCActivity. readIntentAndStart builds the views, then takes token, secret
 * key and username from the intent extras or fetches them with loadCredentials; either way it ends
 * in startNfcReader, which creates nfcManager. With foreground dispatch enabled, a tapped tag
 * arrives in onNewIntent as a single-top intent, where two SDK calls report back as type 1 and
 * type 0. Those callbacks fill shared result and error fields, and delayed checks read both slots,
 * then navigate or show an error with a try-again button.
 */
package com.elrador.onlinebris.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import app.account.picker.SnackbarHelper;
import app.config.BundleKeys;
import app.data.UserRepository;
import app.toolbar.ToolbarActions;

import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.rylabs.rylibrary.loading.LoadingDialog;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import id.co.bri.sdk.c_2;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrizziInquiryBalanceNFCActivity extends BaseActivity {

    private ViewGroup rootView;
    private ProgressBar progressBar;
    private TextSwitcher infoTextSwitcher;
    private ImageButton tryAgainButton;

    /**
     * Created only in startNfcReader; onNewIntent uses it without a null check, and onResume skips
     * dispatch setup while it is null.
     */
    private id.co.bri.sdk.a_2 nfcManager;
    private String token;
    private String secretKey;
    private String username;
    /**
     * Defaults to MODE_INQUIRY, may be replaced by the extras, and is overwritten by
     * startNfcReader; the result bundles carry it only when it equals MODE_INQUIRY.
     */
    private int inquiryMode = BundleKeys.MODE_INQUIRY;

    private LoadingDialog loadingDialog;
    private ApiClient apiClient;

    /**
     * One slot per pass of a tap: callbacks with type 1 fill updateCardResult and type 0 fill
     * inquiryCardResult. The delayed check reads both slots and clears what it forwarded.
     */
    id.co.bri.sdk.b_2 inquiryCardResult = null;
    id.co.bri.sdk.b_2 updateCardResult = null;

    /**
     * Error slots are filled the same way by onCardErrorResult; its delayed handler reads them and
     * then clears both.
     */
    id.co.bri.sdk.g.a_2 inquiryCardError = null;
    id.co.bri.sdk.g.a_2 updateCardError = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brizzi_instruction_nfc);

        apiClient   = new ApiClient(this);
        loadingDialog = new LoadingDialog(this);

        readIntentAndStart( );
    }

    private void initViews( ) {
        rootView            = findViewById(android.R.id.content);
        infoTextSwitcher    = findViewById(R.id.emoney_info_text);
        progressBar         = findViewById(R.id.emoney_progressbar);
        tryAgainButton      = findViewById(R.id.emoney_tryagain_button);

        progressBar.setVisibility(View.GONE);

        // Only resets the screen and does not touch nfcManager, so the next attempt starts when
        // the card is tapped again.
        tryAgainButton.setOnClickListener(v -> {
            tryAgainButton.setVisibility(View.GONE);
            infoTextSwitcher.setText(getString(R.string.brizzi_tap_instruction));
        });
    }

    private void loadCredentials( ) {
        loadingDialog.show();
        apiClient.getApi().getBrizziCredentials().enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                loadingDialog.dismiss();
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                loadingDialog.dismiss();

                // Only an HTTP success with status "Tx00" starts the reader. Any other reply closes
                // the dialog and shows the failure message.
                if (response.isSuccessful() && response.body().getStatus().equals("Tx00") ) {
                    // The reply is expected to carry data.credentials with string fields token,
                    // secret_key and username.
                    JsonObject credentials = response.body().getData().get("credentials").getAsJsonObject();

                    token       = credentials.get("token").getAsString();
                    secretKey   = credentials.get("secret_key").getAsString();
                    username    = credentials.get("username").getAsString();

                    // This path keeps inquiryMode as set by the extras (MODE_INQUIRY by default),
                    // unlike the extras path in readIntentAndStart.
                    startNfcReader(token, secretKey, inquiryMode);
                } else {
                    SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
                }
            }
        });
    }

    private void setupTextSwitcher( ) {
        // The switcher asks this factory for the views it alternates between, so the size, colour
        // and font set here apply to every message.
        infoTextSwitcher.setFactory(() -> {
            TextView tv = new TextView(BrizziInquiryBalanceNFCActivity.this);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setTextSize(24);
            tv.setTextColor(getResources().getColor(R.color.colorFontDeepGrey));
            tv.setTypeface(Typeface.SANS_SERIF);
            return tv;
        });

        Animation in = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right);

        in.setDuration(900);
        out.setDuration(900);

        infoTextSwitcher.setInAnimation(in);
        infoTextSwitcher.setOutAnimation(out);
        // setCurrentText shows the instruction without animation; later setText calls slide the
        // new text in over 900 ms.
        infoTextSwitcher.setCurrentText(getString(R.string.brizzi_tap_instruction));
    }

    private void setupToolbar( ) {
        SnackbarHelper snackHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onMore() {

            }

            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        snackHelper.showInfo("Cek Saldo");
    }


    /**
     * Passes the token and secret key to nfcManager, then this activity, and stores the mode. Only
     * in MODE_INQUIRY does it enable foreground dispatch itself; otherwise onResume enables it,
     * which happens right after onCreate on the extras path and at the next resume when
     * credentials arrive later.
     */
    private void startNfcReader(String token, String secretKey, int inquiryMode) {
        nfcManager = id.co.bri.sdk.a_2.b();
        nfcManager.a(token, secretKey);
        nfcManager.a(this);

        this.inquiryMode = inquiryMode;

        if (inquiryMode == BundleKeys.MODE_INQUIRY) {
            Intent filterIntent = new Intent(this, BrizziInquiryBalanceNFCActivity.class);
            // SINGLE_TOP makes the tag intent come back to this running instance through
            // onNewIntent instead of starting a new one.
            filterIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcManager.a(this);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, filterIntent, 0);
            IntentFilter[] filter = new IntentFilter[0];
            nfcManager.a().enableForegroundDispatch(this, pendingIntent, filter, null);
        }
    }

    /**
     * Called once per tap in onNewIntent, and its id goes only to the first SDK call, whose
     * results arrive as type 1.
     */
    public String generateRequestId() {
        String cifCode = new UserRepository().getUserName();
        // The id is the last five characters of the user name (all of a shorter one) followed by
        // epoch milliseconds, so "1234567" at 1000 ms gives "345671000" and two taps within one
        // second get two ids.
        String identity = cifCode.substring(Math.max(0, cifCode.length() - 5));
        return identity + new Date().getTime();
    }

    public void showProgress( ) {
        progressBar.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
    }

    public void readIntentAndStart( ) {
        setupToolbar();
        initViews();
        setupTextSwitcher();

        tryAgainButton.setVisibility(View.GONE);
        infoTextSwitcher.setText(getString(R.string.brizzi_tap_instruction));

        Bundle extras = getIntent().getExtras();
        // Bundle.getString gives null for absent keys, so a missing extra leaves that field null
        // and sends the flow to loadCredentials.
        if (extras != null) {
            token           = extras.getString(BundleKeys.KEY_TOKEN);
            secretKey       = extras.getString(BundleKeys.KEY_SECRET_KEY);
            username        = extras.getString(BundleKeys.KEY_USERNAME);
            inquiryMode     = extras.getInt(BundleKeys.KEY_INQUIRY_MODE, BundleKeys.MODE_INQUIRY);
        }

        // Fetch credentials unless all of them came with the intent
        if (token == null || secretKey == null || username == null) {
            loadCredentials();
        } else {
            // This path passes MODE_UPDATE, not the mode read from the extras; that stored value
            // decides whether the result bundle carries KEY_INQUIRY_MODE.
            startNfcReader(token, secretKey, BundleKeys.MODE_UPDATE);
        }
    }

    /**
     * Both callbacks of one tap land here; each stores its data and posts its own check, and the
     * 1500 ms delay gives the other pass time to store its data before the slots are read.
     */
    public void onCardInquiryResult(id.co.bri.sdk.b_2 cardData, int transactionType) {

        if( transactionType == 1) {
            updateCardResult = cardData;
        }

        if(transactionType == 0) {
            inquiryCardResult = cardData;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Both passes succeeded: card details come from the update pass, and the added
                // balance is the difference of the two balances parsed as long, so update "150000"
                // and inquiry "100000" give "50000"; a non-numeric balance throws
                // NumberFormatException.
                if ((updateCardResult != null) && (inquiryCardResult != null)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleKeys.KEY_CARD_NUMBER, updateCardResult.c());
                    bundle.putString(BundleKeys.KEY_BALANCE, updateCardResult.b());
                    bundle.putString(BundleKeys.KEY_EXPIRY, updateCardResult.e());
                    bundle.putString(BundleKeys.KEY_CARD_TYPE, updateCardResult.a());
                    bundle.putString(BundleKeys.KEY_LAST_TRX, updateCardResult.f());
                    bundle.putString(BundleKeys.KEY_STATUS, updateCardResult.d());
                    // The update pass wrote the pending top-up; the inquiry pass read the card before it.
                    bundle.putString(BundleKeys.KEY_ADDED_BALANCE, String.valueOf(Long.parseLong(updateCardResult.b()) - Long.parseLong(inquiryCardResult.b())));
                    bundle.putString(BundleKeys.KEY_TOKEN, token);
                    bundle.putString(BundleKeys.KEY_SECRET_KEY, secretKey);
                    bundle.putString(BundleKeys.KEY_USERNAME, username);
                    if (inquiryMode == BundleKeys.MODE_INQUIRY){
                        bundle.putInt(BundleKeys.KEY_INQUIRY_MODE, inquiryMode);
                    }

                    //Reset
                    inquiryCardResult   = null;
                    // Cleared so that the second posted check of this tap finds nothing and does
                    // not navigate again.
                    updateCardResult    = null;

                    ActivityNavigator activityNavigator = new ActivityNavigator(BrizziInquiryBalanceNFCActivity.this);
                    activityNavigator.startActivityNewTaskClearTopAndFinish(BrizziUpdateBalanceNFCActivity.class, bundle);

                } else if ((inquiryCardResult != null) && (updateCardResult == null)){
                    Log.e("Delay","inquiry");
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleKeys.KEY_CARD_NUMBER, inquiryCardResult.c());
                    bundle.putString(BundleKeys.KEY_BALANCE, inquiryCardResult.b());
                    bundle.putString(BundleKeys.KEY_EXPIRY, inquiryCardResult.e());
                    bundle.putString(BundleKeys.KEY_LAST_TRX, inquiryCardResult.f());
                    bundle.putString(BundleKeys.KEY_STATUS, inquiryCardResult.d());
                    bundle.putString(BundleKeys.KEY_TOKEN, token);
                    bundle.putString(BundleKeys.KEY_SECRET_KEY, secretKey);
                    bundle.putString(BundleKeys.KEY_USERNAME, username);
                    if (inquiryMode == BundleKeys.MODE_INQUIRY){
                        bundle.putInt(BundleKeys.KEY_INQUIRY_MODE, inquiryMode);
                    }

                    //Reset
                    inquiryCardResult   = null;

                    ActivityNavigator activityNavigator = new ActivityNavigator(BrizziInquiryBalanceNFCActivity.this);
                    activityNavigator.startActivityNewTaskClearTopAndFinish( BrizziUpdateBalanceNFCActivity.class, bundle);
                }
            }
        }, 1500);
    }

    /**
     * Mirrors onCardInquiryResult with a 2000 ms delay. Each posted handler shows the failure text
     * and the try-again button; an update error takes precedence, and an inquiry error is reported
     * only when no update error is stored.
     */
    public void onCardErrorResult(id.co.bri.sdk.g.a_2 error, int transactionType) {

        if( transactionType == 1) {
            updateCardError = error;
        }

        if(transactionType == 0) {
            inquiryCardError = error;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                infoTextSwitcher.setText("Gagal baca kartu");

                if(updateCardError != null) {
                    // Only code "10" on the update pass starts a reversal: a listener is passed to
                    // nfcManager, and the string given to its a(String) is sent to
                    // reversalTopupBrizzi. Other update codes get no snackbar, only the failure
                    // text.
                    if (updateCardError.a().equals("10") ) {
                        nfcManager.a(BrizziInquiryBalanceNFCActivity.this);
                        nfcManager.a(new id.co.bri.sdk.d_2() {
                            @Override
                            public void a(String s) {
                                apiClient.getApi().reversalTopupBrizzi(s).enqueue(new Callback<BasicResponseObj>() {
                                    @Override
                                    public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                                        Toast.makeText(BrizziInquiryBalanceNFCActivity.this, "Reversal Gagal", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                                        // Success needs HTTP success, a body and status "Tx00";
                                        // every other reply, like a network failure, shows the
                                        // failure toast.
                                        if (response.isSuccessful() && response.body() != null && "Tx00".equals(response.body().getStatus())) {
                                            Toast.makeText(BrizziInquiryBalanceNFCActivity.this, "Reversal Berhasil", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(BrizziInquiryBalanceNFCActivity.this, "Reversal Gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void a(id.co.bri.sdk.g.a_2 reversalError) {

                            }
                        });
                    }
                } else if(inquiryCardError != null) {
                    // Codes "03" and "21" map to fixed string resources; any other code shows the
                    // error message with its code appended, as in "msg (code:99)".
                    switch (inquiryCardError.a()) {
                        case "03":
                            SnackbarUtils.make(rootView,
                                    getString(R.string.brizzi_card_read_failed)).show();
                            break;
                        case "21":
                            SnackbarUtils.make(rootView,
                                    getString(R.string.brizzi_cant_read_spec)).show();
                            break;
                        default:
                            SnackbarUtils.make(rootView,
                                    inquiryCardError.getMessage() + " (code:" + inquiryCardError.a() + ")").show();
                            break;
                    }
                }

                // Both slots are cleared after each handler, so the second handler of the same tap
                // finds none and only repeats the text and the button.
                updateCardError     = null;
                inquiryCardError    = null;

                tryAgainButton.setVisibility(View.VISIBLE);
                Animation rotate = AnimationUtils.loadAnimation(BrizziInquiryBalanceNFCActivity.this, R.anim.rotate_clockwise);
                tryAgainButton.setAnimation(rotate);
            }
        }, 2000);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the tag intent from now on.
        setIntent(intent);

        showProgress();
        infoTextSwitcher.setText("Mohon jangan lepaskan kartu hingga proses selesai");

        // Runs two SDK calls on the same tag intent, each preceded by nfcManager.a(username): the
        // first takes a request id from generateRequestId and reports as type 1, and the second
        // has none and reports as type 0.
        nfcManager.a(username);
        nfcManager.a(intent, generateRequestId(), new c_2() {
            @Override
            public void a(id.co.bri.sdk.b_2 cardData) {
                onCardInquiryResult(cardData, 1);
            }

            @Override
            public void a(id.co.bri.sdk.g.a_2 error) {
                onCardErrorResult(error, 1);
            }
        });

        nfcManager.a(username);
        nfcManager.a(intent, new c_2() {
            @Override
            public void a(id.co.bri.sdk.b_2 cardData) {
                onCardInquiryResult(cardData, 0);
            }

            @Override
            public void a(id.co.bri.sdk.g.a_2 error) {
                onCardErrorResult(error, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until startNfcReader has run; after that, dispatch is re-enabled on every resume
        // with the same single-top PendingIntent as in startNfcReader.
        if (nfcManager != null) {
            Intent filterIntent = new Intent(this, BrizziInquiryBalanceNFCActivity.class);
            filterIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcManager.a(this);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, filterIntent, 0);
            IntentFilter[] filter = new IntentFilter[0];
            nfcManager.a().enableForegroundDispatch(this, pendingIntent, filter, null);
        }
    }

}
