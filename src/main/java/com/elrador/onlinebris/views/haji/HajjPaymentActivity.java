/*
 * Collects a porsi number and a source account, sends an encrypted hajj inquiry, and on a
 * successful reply opens HajiVerifyFragment with the inquiry result. It reuses the general payment
 * layout, hiding the product, type, amount and placeholder sections and the favorite button, and
 * it limits the billing-code field to 10 characters. Input is checked in order: an account must be
 * selected first, then the trimmed number must be at least 9 characters long. Errors from any
 * level of the reply go through one showError dialog titled with the menu_pelunasan_haji string.
 */
package com.elrador.onlinebris.views.haji;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.picker.AccountSpinnerHelper;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.data.UserRepository;
import app.toolbar.ToolbarActions;

import com.google.gson.JsonElement;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.payment.HajiInquiryRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HajjPaymentActivity extends BaseActivity {

    private Spinner accountSpinner;
    private TextInputLayout billingCodeLayout;
    private EditText billingCodeEditText;
    private ImageButton favoriteButton;

    /**
     * Set to "haji" just before the verify fragment is shown, and passed as its tag, which turns
     * on the detail rows.
     */
    private String paymentType = "";
    private Button okButton;
    /**
     * Created once in onCreate before setupViews; every inquiry reuses it.
     */
    private ApiClient apiService;
    private RelativeLayout loadingLayout;


    private void setupViews() {

        ConstraintLayout spinnerProductLayout = findViewById(R.id.lay_spinner_product);
        ConstraintLayout spinnerTypeLayout = findViewById(R.id.spinner_type_layout);
        LinearLayout spinnerFakeLayout = findViewById(R.id.spinner_fake_layout);
        LinearLayout editTextAmountLayout = findViewById(R.id.edittext_amount_layout);

        spinnerProductLayout.setVisibility(View.GONE);
        spinnerTypeLayout.setVisibility(View.GONE);
        spinnerFakeLayout.setVisibility(View.GONE);
        editTextAmountLayout.setVisibility(View.GONE);

        accountSpinner = findViewById(R.id.spinner_account_spinner);
        billingCodeLayout = findViewById(R.id.payment_billingcode_til);
        billingCodeEditText = findViewById(R.id.payment_billingcode_edittext);
        favoriteButton = findViewById(R.id.payment_favorite_button);
        okButton = findViewById(R.id.btn_ok_payment);
        loadingLayout = findViewById(R.id.progressbar_loading);

        billingCodeLayout.setHint("Ketik Nomor Porsi");
        // Together with the length check in the click handler, only 9 or 10 characters pass.
        // "123456789" is accepted; "12345678" gets an error.
        billingCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        favoriteButton.setVisibility(View.GONE);

        okButton.setOnClickListener(new InquiryClickListener());

    }

    private void setupToolbar() {
        // The toolbar's back action calls onBackPressed, and its more action does nothing.
        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        snackbarHelper.showInfo(getString(R.string.menu_pelunasan_haji));
    }

    private void setupAccountSpinner() {
        // Fills the spinner whose selected text is later passed to
        // AccountSpinnerHelper.extractCode and to the verify fragment.
        new AccountSpinnerHelper(this).populate(accountSpinner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_payment_general);

        apiService = new ApiClient(this);

        setupViews();
        setupToolbar();
        setupAccountSpinner();


    }

    private class InquiryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // A null selection is caught before any request is built.
                if (accountSpinner.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(
                            HajjPaymentActivity.this,
                            getString(R.string.dialog_msg_validation_no_norek_selected),
                            getString(R.string.dialog_header_txt_alert));
                } else {

                    // Length is measured after trim, so surrounding spaces don't count toward the
                    // 9-character minimum.
                    if (billingCodeEditText.getText().toString().trim().length() < 9) {

                        billingCodeLayout.setError("Nomor porsi tidak valid");
                    } else {

                        loadingLayout.setVisibility(View.VISIBLE);

                        HajiInquiryRequest request = new HajiInquiryRequest();

                        request.setDevice_id(new DeviceInfo(HajjPaymentActivity.this).getDeviceId());
                        request.setMsisdn(new UserRepository(HajjPaymentActivity.this).getUserPhone());
                        // Porsi number and account code are each encrypted with a new
                        // AesStringCrypto. Any crypto exception thrown here goes to the outer
                        // catch, which hides the overlay again.
                        request.setPorsino(new AesStringCrypto().encrypt(billingCodeEditText.getText().toString().trim()));
                        // Only the code extracted from the spinner text is sent. The fragment
                        // instead receives the full spinner text and cleans it itself.
                        request.setAccno(new AesStringCrypto().encrypt(AccountSpinnerHelper.extractCode(accountSpinner.getSelectedItem().toString())));

                        apiService.getApi()
                                .inquiryHaji(request)
                                .enqueue(new Callback<BankingBasicResponse>() {
                                    @Override
                                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                                        loadingLayout.setVisibility(View.GONE);
                                        try {
                                            String errorMessage;
                                            if (response.isSuccessful()) {
                                                if (response.body().getStatus().equals("200")) {
                                                    // Same three-level check as in the verify fragment:
                                                    // HTTP success, body status "200", then status_api
                                                    // "00".
                                                    if (response.body().getData().get("status_api").getAsString().equals("00")) {

                                                        // The message object is turned into a JSON string
                                                        // for the bundle, and HajiVerifyFragment parses it
                                                        // again with JSONObject.
                                                        JsonElement message = response.body().getData().get("message").getAsJsonObject();

                                                        //Kirim ke dialog
                                                        paymentType = "haji";
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("inq_results", message.toString());
                                                        bundle.putString("account", accountSpinner.getSelectedItem().toString());

                                                        HajiVerifyFragment hajiVerifyFragment = new HajiVerifyFragment();
                                                        hajiVerifyFragment.setArguments(bundle);
                                                        hajiVerifyFragment.show(getSupportFragmentManager(), paymentType);

                                                    } else {
                                                        errorMessage = response.body().getData().get("message").getAsString();
                                                        showError(errorMessage);
                                                    }
                                                } else {
                                                    errorMessage = response.body().getMessage();
                                                    showError(errorMessage);
                                                }
                                            } else {
                                                // HTTP errors show the code and reason phrase, for
                                                // example "500 Internal Server Error".
                                                errorMessage = response.code() + " " + response.message();
                                                showError(errorMessage);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // Every error path uses the same info dialog with the menu
                                    // title.
                                    public void showError(String errorMessage) {
                                        AppDialogs.showInfoDialog(
                                                HajjPaymentActivity.this,
                                                errorMessage,
                                                getString(R.string.menu_pelunasan_haji)
                                        );
                                    }

                                    @Override
                                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                                        // A network failure hides the overlay and shows an error dialog.
                                        loadingLayout.setVisibility(View.GONE);
                                        t.printStackTrace();
                                        showError(getString(R.string.text_connection_failure));
                                    }
                                });

                    }

                }

            } catch (Exception e) {
                // Hides the overlay when building the request throws after the overlay was shown.
                loadingLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

}
