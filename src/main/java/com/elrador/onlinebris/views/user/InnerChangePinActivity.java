/*
 * Sends a PIN change request from a three-field form. onCreate builds the helpers and binds the
 * PIN fields and the submit button. Each submit reads and trims the fields into currentPin, newPin
 * and confirmPin and checks them with validatePins. It then sends the phone, the string from
 * PinCommandSender.changePin and the device id through Retrofit. Every reply shows a dialog and is
 * logged to history, and a status of "00" shows a dialog that calls back onConfirm on this
 * activity. onConfirm reads the newPin field, stores its AesStringCrypto encryption in
 * SessionPrefs and restarts MainActivity.
 */
package com.elrador.onlinebris.views.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.config.PinCommandSender;
import app.data.HistoryRepository;
import app.data.UserRepository;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.banking.BankingBasicRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InnerChangePinActivity extends BaseActivity implements ToolbarActions, AppDialogs.DialogCallback {
    private TextInputEditText currentPinInput, newPinInput, confirmPinInput;
    /**
     * Set on each submit and read later by validatePins and onConfirm.
     */
    private String currentPin, newPin, confirmPin;
    private TextInputLayout tilCurrentPin, tilNewPin, tilConfirmPin;
    private com.rylabs.rylibrary.loading.b_2 loadingDialog;
    private UserRepository session;
    private ApiClient bankingApi;
    private PinCommandSender pinEncrypter;
    private DeviceInfo sessionManager;


    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CommonUtils.hideKeyboard(InnerChangePinActivity.this);
            // requireNonNull throws NullPointerException if a field has no Editable. trim drops
            // surrounding spaces before the length checks.
            currentPin = Objects.requireNonNull(currentPinInput.getText()).toString().trim();
            newPin = Objects.requireNonNull(newPinInput.getText()).toString().trim();
            confirmPin = Objects.requireNonNull(confirmPinInput.getText()).toString().trim();
            if (validatePins()) {
                // The activity itself is the callback, so a success dialog leads to onConfirm.
                changePin(session.getUserPhone(), pinEncrypter.changePin(currentPin, newPin), "Ganti PIN", InnerChangePinActivity .this);
            }
            // Runs whether or not validation passed and before the reply arrives. Only the views
            // are cleared; the string fields keep their values.
            clearInputs();
        }
    }

    private void clearInputs() {
        currentPinInput.setText("");
        newPinInput.setText("");
        confirmPinInput.setText("");
    }

    public void changePin(final String phone, final String pin, final String title, final AppDialogs.DialogCallback callback) {
        loadingDialog.b();
        String deviceId = sessionManager.getDeviceId();
        // The call is asynchronous, and one of these two methods runs when it finishes.
        requestChangePin(new Callback<BankingBasicResponse>() {
            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                loadingDialog.a();
                // No history entry is written on a connection failure.
                AppDialogs.showConnectionFailureDialog(InnerChangePinActivity.this, title);
            }

            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                loadingDialog.a();
                if (response.isSuccessful()) {
                    // The body's data must hold status_api and message. Only "00" gets the dialog
                    // that calls back onConfirm.
                    if (response.body().getData().get("status_api").getAsString().equals("00")) {
                        new AppDialogs(InnerChangePinActivity.this).showInfoCallbackDialog(response.body().getData().get("message").getAsString(), title, callback);
                    } else {
                        AppDialogs.showMessageDialog(InnerChangePinActivity.this, response.body().getData().get("message").getAsString(), title);
                    }
                    // Both success and rejection are logged as the title, a blank line and then
                    // the server message.
                    logTransaction(title + ":\n\n" + response.body().getData().get("message").getAsString(), title);
                } else{
                    // Non-2xx replies go to ErrorResponseHandler and are not logged.
                    showResponseError(response, title);
                }
            }
        }, phone, pin, deviceId);
    }

    private void requestChangePin(Callback<BankingBasicResponse> callback, String phone, String pin, String deviceId) {
        BankingBasicRequest req = new BankingBasicRequest(phone, pin, deviceId);
        bankingApi.getApi().trx(req).enqueue(callback);
    }

    private void showResponseError(Response<BankingBasicResponse> response, String title) {
        ErrorResponseHandler.showBankingErrorDialog(this, response, title);
    }

    private void logTransaction(String message, String title) {
        HistoryRepository historyRepository = new HistoryRepository();
        historyRepository.addHistory(message, title);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onMore() {

    }

    /**
     * Each check runs on its own, so all three error labels refresh in one pass. A length under 6
     * sets an error, and a length of 6 or more clears it.
     */
    public boolean validatePins() {
        boolean valid = true;

        if (currentPin.length() < 6) {
            valid = false;
            tilCurrentPin.setError("Panjang karakter 6 angka");
        } else {
            tilCurrentPin.setError(null);
        }

        if (newPin.length() < 6) {
            valid = false;
            tilNewPin.setError("Panjang karakter 6 angka");
        } else {
            tilNewPin.setError(null);
        }

        if (confirmPin.length() < 6){
            valid =  false;
            tilConfirmPin.setError("Panjang karakter 6 angka");
        } else {
            tilConfirmPin.setError(null);
        }

        // The mismatch dialog is considered only when the new PIN and the confirmation are both
        // exactly 6 characters. It sets no field error.
        if (newPin.length() == 6 && confirmPin.length() == 6) {
            if (!newPin.equals(confirmPin)){
                valid = false;
                String title = "Gagal Ganti PIN";
                String message = "PIN baru dan konfirmasi tidak sama";
                AppDialogs.showInfoDialog(this, message, title);
            }
        }

        return valid;
    }

    // Saves the new PIN locally and returns to the main screen
    @Override
    public void onConfirm(androidx.appcompat.app.AlertDialog dialog) {
        if (dialog != null)
            dialog.dismiss();

        // Any exception is printed, and the activity stays open without navigating.
        try {
            SessionPrefs prefs = new SessionPrefs(InnerChangePinActivity.this);
            // newPin still holds the submitted value, because clearInputs empties only the views.
            prefs.setUserAuth(new AesStringCrypto().encrypt(newPin));
            Bundle bundle = new Bundle();
            // Index 1 is passed under MainActivity's index key, and
            // startActivityClearTaskAndFinish then replaces the task with MainActivity.
            bundle.putInt(MainActivity.Companion.getIndexKey(), 1);
            new ActivityNavigator(InnerChangePinActivity.this).startActivityClearTaskAndFinish(MainActivity.class, bundle);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_inner);
        new SnackbarHelper(this).showInfo("Ganti PIN");

        // These helpers must exist before the button is wired, since a click uses session,
        // pinEncrypter, sessionManager, bankingApi and loadingDialog.
        pinEncrypter = new PinCommandSender();
        sessionManager = new DeviceInfo(this);
        bankingApi = new ApiClient(this);
        loadingDialog = new com.rylabs.rylibrary.loading.b_2(this);
        session = new UserRepository(this);

        currentPinInput = findViewById(R.id.edittext_curr_pin);
        newPinInput = findViewById(R.id.edittext_new_pin);
        confirmPinInput = findViewById(R.id.edittext_confirm_new_pin);
        tilCurrentPin = findViewById(R.id.til_curr_pin);
        tilNewPin = findViewById(R.id.til_new_pin);
        tilConfirmPin = findViewById(R.id.til_confirm_new_pin);
        Button btnSubmitGantiPin = findViewById(R.id.btn_submit_gantipin);
        btnSubmitGantiPin.setOnClickListener(new SubmitClickListener());
    }
}
