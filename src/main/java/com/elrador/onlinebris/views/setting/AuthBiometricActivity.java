/*
 * Asks for the user's six-digit PIN, encrypts it and sends it to the server's PIN check along with
 * the stored phone number and device id. A valid PIN either ends the screen at once with RESULT_OK
 * (quick-check callers) or opens a fingerprint prompt whose success ends it with RESULT_OK and a
 * "result" message. Pressing back returns RESULT_CANCELED instead. The pin pad presenter drives
 * input and calls back onPinComplete. onCreate must bind the views and read the intent extras
 * before setupHeader and setupPinPad run, because both use them.
 */
package com.elrador.onlinebris.views.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.biometric.AuthListener;
import app.biometric.dialog.BiometricDialogBuilder;
import app.config.BundleKeys;
import app.constants.RequestCodes;
import app.data.UserRepository;
import app.pin.PinListener;
import app.pin.PinPadPresenter;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.MenuGridView;
import com.rylabs.rylibrary.snackbar.ErrorSnackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthBiometricActivity extends BaseActivity implements PinListener, AuthListener {

    /**
     * Read from the launching intent in onCreate; setupHeader and checkPin both dereference it, so
     * the caller must always pass extras.
     */
    private Bundle extras = null;
    private UserRepository userInfo;

    private EditText pinEditText;
    private MenuGridView keypadGrid, pinDotGrid;
    private RelativeLayout progressLayout;
    private ImageView bannerImage;
    private RelativeLayout mainContainer;
    private TextView forgotPinText;
    private ApiClient apiManager;

    /**
     * Sends RESULT_CANCELED with an empty intent; SettingActivity answers that result by switching
     * the fingerprint option back off.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_biometric);

        mainContainer = findViewById(R.id.paincode_main_container);

        bannerImage = findViewById(R.id.banner_pincode);

        keypadGrid = findViewById(R.id.gv_keypad);
        pinDotGrid = findViewById(R.id.gv_pindot);

        pinEditText = findViewById(R.id.et_pin);
        TextView infoPin = findViewById(R.id.tv_pin_alert);
        forgotPinText = findViewById(R.id.tv_lupa_pin);
        progressLayout = findViewById(R.id.progress_reactivation);
        apiManager = new ApiClient(this);
        userInfo = new UserRepository(this);

        // Has to be assigned before setupHeader, which reads the toolbar title from menuIdKey.
        extras = getIntent().getExtras();
        setupHeader();
        setupPinPad();
    }

    private void setupHeader() {
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                AuthBiometricActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {

            }
        }).showInfo(extras.getString(BundleKeys.menuIdKey));
    }

    private void setupPinPad() {
        // setupViews is called only after every view has been handed to the presenter.
        PinPadPresenter pinPadPresenter = new PinPadPresenter(AuthBiometricActivity.this, this, 102);
        pinPadPresenter.setRating(0.0);
        pinPadPresenter.updateHint(bannerImage,1);
        pinPadPresenter.setPinField(pinEditText);
        pinPadPresenter.setKeypadGrid(keypadGrid);
        pinPadPresenter.setDotGrid(pinDotGrid);
        pinPadPresenter.setForgotLink(forgotPinText);
        pinPadPresenter.setupViews();
    }

    @Override
    public void onAuthStart() {
    }

    public void onUnavailable() {
    }

    /**
     * Runs when the biometric prompt opened in checkPin succeeds; SettingActivity shows the
     * "result" extra as a toast and stores the fingerprint flag as on.
     */
    @Override
    public void onSucceeded() {
        Intent intent = new Intent();
        intent.putExtra("result", "Fingerprint Aktif");
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError(int errorCode, CharSequence errString) {

    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpString) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSpecialKey() {

    }

    @Override
    public void onPinComplete() {
        try {
            // Input of any other length is ignored. If encryption throws, the exception is only
            // logged, so no request is sent and the progress overlay never appears.
            if (pinEditText.getText().toString().length() == 6) {
                checkPin(new AesStringCrypto().encrypt(pinEditText.getText().toString().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPin(String pin) {
        // The overlay stays visible until a callback arrives; both onResponse and onFailure hide
        // it first.
        progressLayout.setVisibility(View.VISIBLE);
        BankingCheckPinRequest request = new BankingCheckPinRequest(userInfo.getUserPhone(),pin,new DeviceInfo(this).getDeviceId());
        apiManager.getApi().checkPin(request).enqueue(new Callback<BankingBasicResponse>() {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                progressLayout.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    // "00" marks a valid PIN
                    if (response.body().getData().get("status_api").getAsString().equals("00")){
                        // Only callers whose request code equals generalAQuickCheck finish here
                        // without a fingerprint step. Any other value goes on to the enrolment
                        // prompt, which reports back through onSucceeded.
                        if (extras.getInt(RequestCodes.requestCodeKey)==RequestCodes.generalAQuickCheck){
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            BiometricDialogBuilder dialogBuilder = new BiometricDialogBuilder(AuthBiometricActivity.this);
                            dialogBuilder.setDescription("Sentuh sensor fingerprint untuk mengaktifkan fitur login cepat.");
                            dialogBuilder.setNegativeButtonText("Kembali");
                            dialogBuilder.build().authenticate(AuthBiometricActivity.this);
                        }
                    }else {
                        // A non-"00" status is shown as the server's own message in an alert, and
                        // the screen stays open for another attempt.
                        AppDialogs.showAlert(AuthBiometricActivity.this,response.body().getData().get("message").getAsString(),
                                "Perhatian!");
                    }
                }else {
                    // HTTP-level errors are handled by the shared banking error dialog instead of
                    // reading the body.
                    ErrorResponseHandler.showBankingErrorDialog(AuthBiometricActivity.this,response,"Authentication Failure");
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                // Network failures are shown as a snackbar on the main container.
                progressLayout.setVisibility(View.GONE);
                ErrorSnackbar snackBar = new ErrorSnackbar();
                snackBar.show(AuthBiometricActivity.this,mainContainer);
            }
        });
    }
}
