/*
 * Lets the user change a card PIN in two network steps. onClick reads both PIN fields, and
 * isPinValid checks them. A PIN input dialog then reports the entered PIN back through setMessage,
 * which starts verifyCurrentPin. The check request carries that PIN encrypted, and only a
 * status_api of "00" leads to changePin. changePin sends the stored account and card numbers, the
 * already-encrypted current PIN and the new PIN. newPin and the two extras are fields filled
 * earlier by onClick and onCreate, so they must be set before the dialog runs. loadingLayout stays
 * visible across both requests until one of them ends.
 */
package com.elrador.onlinebris.views.cardmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.user.CardChangePinRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.snackbar.ConnectionErrorSnackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardChangePinActivity extends BaseActivity implements View.OnClickListener, MessageCallback {
    private EditText newPinInput, confirmPinInput;
    private Button submitButton;
    private RelativeLayout loadingLayout;
    private RelativeLayout containerLayout;
    private String newPin, confirmPin, accountNumber, cardNumber;

    /**
     * One client shared by the check request and the change request.
     */
    private ApiClient apiManager = new ApiClient(this);

    /**
     * Length is checked before equality, so "12345" against "123456" shows the format message
     * rather than the mismatch one. Both values must be at least six characters after the trim in
     * onClick, and the comparison ignores letter case.
     */
    private boolean isPinValid() {
        if (newPin.length() >= 6 && confirmPin.length() >= 6) {
            if (newPin.equalsIgnoreCase(confirmPin)){
                return true;
            } else {
                AppDialogs.showMessage(this, "PIN baru dan konfirmasi tidak sama");
                return false;
            }
        } else {
            AppDialogs.showMessage(this, "Format PIN Kartu tidak valid");
            return false;
        }
    }

    private void verifyCurrentPin(String pin) {
        loadingLayout.setVisibility(View.VISIBLE);

        try {
            // Encrypted once here and handed unchanged to changePin, so the second request carries
            // the same encrypted current PIN without encrypting it again.
            final String currentPin = new AesStringCrypto().encrypt(pin);
            BankingCheckPinRequest params = new BankingCheckPinRequest(new UserRepository().getUserPhone() ,currentPin, new DeviceInfo(this).getDeviceId());

            apiManager.getApi().checkPin(params).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            // "00" in the JSON data means the current PIN was accepted. Any other
                            // code shows the server's message under the "Ubah PIN Kartu" title. A
                            // missing key or body throws and lands in the catch below, which only
                            // hides the loader.
                            if (response.body().getData().get("status_api").getAsString().equals("00"))
                                CardChangePinActivity.this.changePin(currentPin);
                            else {
                                // Hidden here only because changePin is not reached on this path;
                                // on the success path the loader stays up until changePin's
                                // callbacks end.
                                loadingLayout.setVisibility(View.GONE);
                                AppDialogs.showMessage(CardChangePinActivity.this, response.body().getData().get("message").getAsString(), "Ubah PIN Kartu");
                            }
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            new ConnectionErrorSnackbar().show(CardChangePinActivity.this, containerLayout);
                        }
                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    loadingLayout.setVisibility(View.GONE);
                    new ConnectionErrorSnackbar().show(CardChangePinActivity.this, containerLayout);
                }
            });
        } catch (Exception e) {
            loadingLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void changePin(String currentPin) {
        try {
            // The account and card numbers come from the intent extras read in onCreate, and each
            // is encrypted per request. currentPin is passed as is because it was encrypted in
            // verifyCurrentPin.
            CardChangePinRequest params = new CardChangePinRequest(new UserRepository().getUserPhone(),
                    new AesStringCrypto().encrypt(accountNumber),
                    new AesStringCrypto().encrypt(cardNumber),
                    currentPin,
                    new AesStringCrypto().encrypt(newPin),
                    new DeviceInfo(this).getDeviceId());

            apiManager.getApi().cardChangePin(params).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    try {
                        // Hidden first so the loader stops on both the success and the refusal
                        // branch below.
                        loadingLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                // This activity is passed as the callback, so its setCancelable
                                // override is what can close the screen through onBackPressed.
                                AppDialogs.showResult(CardChangePinActivity.this,
                                        response.body().getData().get("message").getAsString(),
                                        "Ubah PIN Kartu",
                                        CardChangePinActivity.this
                                );
                            }else
                                AppDialogs.showMessage(CardChangePinActivity.this, response.body().getData().get("message").getAsString(), "Ubah PIN Kartu");
                        } else {
                            new ConnectionErrorSnackbar().show(CardChangePinActivity.this, containerLayout);
                        }

                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    loadingLayout.setVisibility(View.GONE);
                    new ConnectionErrorSnackbar().show(CardChangePinActivity.this, containerLayout);
                }
            });
        } catch (Exception e) {
            loadingLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * The MessageCallback methods act as a result channel: setCancelable leaves the screen
     * whatever the flag, setMessage carries the PIN typed into the dialog, and show and dismiss do
     * nothing.
     */
    @Override
    public void setCancelable(boolean b) {
        onBackPressed();
    }

    @Override
    public void setMessage(String message) {
        // The string here is the PIN entered in the dialog opened by onClick, not a display
        // message.
        verifyCurrentPin(message);
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onClick(View v) {
        // Read before the switch so that isPinValid and the later changePin see the values as they
        // were when the button was pressed. Trimming means surrounding spaces do not count toward
        // the six characters.
        newPin = newPinInput.getText().toString().trim();
        confirmPin = confirmPinInput.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_submit_gantipin:
                if (isPinValid()) {
                    // The flow continues only when the dialog calls setMessage on this activity.
                    AppDialogs.showPinInput(this, "Masukkan PIN ExampleBank", "Ubah PIN Kartu", this);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_change_pin);

        newPinInput = findViewById(R.id.edittext_new_pin);
        confirmPinInput = findViewById(R.id.edittext_confirm_new_pin);
        submitButton = findViewById(R.id.btn_submit_gantipin);
        loadingLayout = findViewById(R.id.progressbar_loading);
        containerLayout = findViewById(R.id.container_card_changepin);

        Intent intent = getIntent();
        // Read once here and used only when building the change request.
        accountNumber = intent.getStringExtra("accNo");
        cardNumber = intent.getStringExtra("cardNumber");

        submitButton.setOnClickListener(this);

        SnackbarHelper helper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                CardChangePinActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {}
        });
        helper.showInfo("Ubah PIN Kartu");
    }
}
