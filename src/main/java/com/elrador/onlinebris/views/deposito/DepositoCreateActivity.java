/*
 * Collects the inputs for opening a deposito and asks the server for the resulting nisbah terms
 * before moving to the confirmation screen. On start, loadInquiry fetches the allowed tenors and
 * principal rules into principalInfo and the tenor spinner. Each account selection calls
 * loadBalance, which sets balance and investorName; the amount watcher and the submit handler both
 * read these. Submit validates the inputs and sends an encrypted nisbah request. Its Tx00 response
 * fields are copied into a Bundle under the keys DepositoCreatePreviewActivity reads.
 */
package com.elrador.onlinebris.views.deposito;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.picker.AccountSpinnerHelper;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.prefs.SessionPrefs;
import app.ui.error.PageErrorView;
import app.toolbar.ToolbarActions;
import app.util.CurrencyFormatter;
import app.version.EmailValidator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.investment.DepositoNisbahRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.snackbar.SnackbarPresenter;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the async callbacks, which run on the main thread, and
 * the UI listeners, so no locking is involved.
 */
public class DepositoCreateActivity extends BaseActivity {

    private ApiClient apiClient;
    private AccountSpinnerHelper accountHelper;

    private ViewGroup rootView;

    private Spinner accountSpinner;
    private Spinner tenorSpinner;
    private SwitchCompat aroSwitch;
    private SwitchCompat zakatSwitch;
    private Button submitButton;

    private ScrollView contentScroll;
    private SwipeRefreshLayout refreshLayout;
    private TextView infoText;
    private TextView balanceText;
    private TextInputLayout principalLayout;
    private TextInputEditText principalInput;
    private TextView principalRangeText;
    private TextInputEditText emailInput;

    /**
     * Set from the "name" field of a successful balance response and forwarded as "investor"; it
     * stays empty until a balance loads.
     */
    private String investorName = "";
    /**
     * Null until an inquiry returns Tx00; the submit handler reads "min" and "max" from it, so a
     * submit before the inquiry succeeds would dereference null.
     */
    private JsonObject principalInfo;
    /**
     * Whole-currency balance parsed from balance_idr. It starts at 0, so before any balance loads
     * every positive amount counts as exceeding the balance. It keeps its last value when a later
     * balance call fails.
     */
    private long balance = 0;

    private SessionPrefs session;
    private PageErrorView loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposito_create);

        // Views must be bound before setupViews attaches listeners to them.
        bindViews();
        setupToolbar();
        apiClient = new ApiClient(this);
        accountHelper = new AccountSpinnerHelper(this);
        session = new SessionPrefs(this);
        loader = new PageErrorView(this);
        // Runs last because it calls loadInquiry and reads the session email, which need
        // apiClient, loader and session to exist already.
        setupViews();
    }

    private void bindViews() {
        rootView = findViewById(android.R.id.content);

        accountSpinner = findViewById(R.id.spinner_account_spinner);
        tenorSpinner = findViewById(R.id.spinner_tenor);
        aroSwitch = findViewById(R.id.switch_aro);
        zakatSwitch = findViewById(R.id.switch_zakat);
        submitButton = findViewById(R.id.btn_ok);

        contentScroll = findViewById(R.id.sv_create_deposito);
        refreshLayout = findViewById(R.id.sr_create_deposito);
        infoText = findViewById(R.id.tv_create_deposito_info);
        balanceText = findViewById(R.id.tv_balance);

        principalLayout = findViewById(R.id.til_jumlah_onus);
        principalInput = findViewById(R.id.deposito_create_principal);
        principalRangeText = findViewById(R.id.tv_principal_range);
        emailInput = findViewById(R.id.deposito_create_email_notifikasi);
        // This formatter is added before the balance watcher in setupViews, so it is registered
        // first on the same field.
        principalInput.addTextChangedListener(new AmountFormatter(principalInput));
    }

    private void setupViews() {
        principalLayout.setHint("Jumlah Nominal");
        // Live balance check: red text and the "Saldo tidak mencukupi" error while the amount
        // exceeds balance. The submit handler relies on the error-enabled flag this watcher sets.
        principalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits whose change begins at the first character skip the check and leave the
                // current error state as it is.
                if (start < 1) return;

                try {
                    // For example, with balance 1000000, typing up to "1.500.000" unformats to
                    // 1500000, which is over the balance, so the error is shown. Parse exceptions,
                    // such as text too long for an int, are only printed, and the previous error
                    // state stays.
                    String theString = AmountFormatter.unformat(s.toString());

                    if (Integer.parseInt(theString) > balance) {
                        principalLayout.setError("Saldo tidak mencukupi");
                        principalInput.setTextColor(ContextCompat.getColor(DepositoCreateActivity.this, R.color.colorFontRed));
                    } else {
                        // Turning the error off, not only clearing the text, is what lets the
                        // submit handler's isErrorEnabled check pass again.
                        principalLayout.setErrorEnabled(false);
                        principalLayout.setError(null);
                        principalInput.setTextColor(ContextCompat.getColor(DepositoCreateActivity.this, R.color.colorFontBlack));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefilled from the session; the user may edit it, and submit validates the trimmed text.
        emailInput.setText(session.getUserEmail());

        setupAccountSpinner();
        // The inquiry starts here; the account spinner's first selection triggers a separate
        // balance call, so the two requests run independently.
        loadInquiry();
        setupAroSwitch();
        setupZakatSwitch();
        setupRefresh();

        submitButton.setOnClickListener(new SubmitClickListener());
    }

    private void setupToolbar() {
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                DepositoCreateActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {
                // No action required
            }
        }).showInfo("Buka Deposito");
    }

    @SuppressLint("SetTextI18n")
    private void setPrincipalRange(int min, int max) {
        // Shown as "min ~ max" under the amount field, only when the principal is not fixed.
        String range = CurrencyFormatter.format(min) + " ~ " + CurrencyFormatter.format(max);
        principalRangeText.setText(range);
    }

    /**
     * Builds the tenor spinner from the server's tenor codes, turning "M" into " bulan", so "12M"
     * shows as "12 bulan". getTenor reverses this mapping when the request is built.
     */
    private void setTokenTenorItems(JsonArray listTenor) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listTenor.size(); i++) {
            list.add(listTenor.get(i).getAsString().replace("M", " bulan"));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_style, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // Wrapped with a placeholder layout; submit treats a null selected item as no tenor
        // chosen.
        tenorSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                arrayAdapter,
                R.layout.spinner_jangka_waktu_nothing_selected,
                this));
    }

    /**
     * Each account selection reloads the balance for that account. The spinner text is reduced by
     * AccountSpinnerHelper.extractName before it is passed to loadBalance.
     */
    private void setupAccountSpinner() {
        accountHelper.populate(accountSpinner);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                loadBalance(AccountSpinnerHelper.extractName(accountSpinner.getSelectedItem().toString()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    private void setupAroSwitch() {
        // Only labels change here; the checked state itself is read in submitNisbahRequest as the
        // ARO flag.
        aroSwitch.setOnCheckedChangeListener((swipeButton, isChecked) -> {
            if (isChecked) {
                aroSwitch.setText(getString(R.string.text_sw_aro));
                infoText.setText(getString(R.string.text_info_aro));
            } else {
                aroSwitch.setText(getString(R.string.text_sw_non_aro));
                infoText.setText(getString(R.string.text_info_non_aro));
            }
        });
    }

    private void setupZakatSwitch() {
        // The checked state maps to the zakat percentage in getZakat.
        zakatSwitch.setOnCheckedChangeListener((swipeButton, isChecked) -> {
            if (isChecked) {
                zakatSwitch.setText(getString(R.string.text_sw_zakat));
            } else {
                zakatSwitch.setText(getString(R.string.text_sw_non_zakat));
            }
        });
    }

    private String formatBalance(String accountBalance) {
        return "Saldo saat ini : " + accountBalance;
    }

    private void setupRefresh() {
        // Pull-to-refresh reruns the full inquiry; both inquiry callbacks stop the refresh
        // spinner.
        refreshLayout.setOnRefreshListener(this::loadInquiry);
    }

    /**
     * Fetches the deposito parameters, showing a blocking progress dialog until either callback
     * dismisses it. A transport failure hides the form and shows the server-error page; a non-Tx00
     * status keeps the form's current visibility and shows the server message.
     */
    private void loadInquiry() {
        principalRangeText.setText("");
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, "Loading . . .");
        Call<BasicResponseObj> requestInquiry = apiClient.getApi().inqueryParams();
        requestInquiry.enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                contentScroll.setVisibility(View.GONE);
                loader.showServerError();
                new SnackbarPresenter().show(DepositoCreateActivity.this, rootView);
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("Tx00")) {
                        contentScroll.setVisibility(View.VISIBLE);
                        JsonArray listTenor = response.body().getData().getAsJsonArray("list_tenor");
                        principalInfo = response.body().getData().get("principal").getAsJsonObject();
                        // Fixed principal: the amount is filled with fixed_amount and the field is
                        // locked. Setting the text also runs both text watchers on the field. The
                        // submit handler still compares this amount with min and max.
                        if (principalInfo.get("is_fixed").getAsBoolean()) {
                            principalRangeText.setVisibility(View.GONE);
                            principalInput.setText(principalInfo.get("fixed_amount").getAsInt() + "");
                            principalInput.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                            principalInput.setClickable(false);
                            principalInput.setFocusable(false);
                            principalInput.setEnabled(false);
                        } else {
                            setPrincipalRange(principalInfo.get("min").getAsInt(), principalInfo.get("max").getAsInt());
                        }
                        // The tenor list is rebuilt on every successful inquiry, including
                        // refreshes, which resets the tenor selection.
                        setTokenTenorItems(listTenor);

                    } else {
                        SnackbarUtils.make(rootView, response.body().getMessage())
                                .show();
                    }
                } else {
                    ErrorResponseHandler.showErrorSnackbarOrToast(rootView, response);
                }
            }
        });
    }

    /**
     * Loads the balance for an account number, sent encrypted with CommonUtils.encrypt. This
     * endpoint signals success with status "200", not Tx00.
     */
    private void loadBalance(String accountNo) {
        String balanceRekening = CommonUtils.encrypt(accountNo);
        Call<BasicResponseObj> call = apiClient.getApi().getBalance(balanceRekening);
        call.enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                // Cleared before the result is checked, so the previous account's balance text
                // disappears even when this call fails.
                balanceText.setText("");
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getStatus().equals("200")) {
                            JsonObject obj_data = response.body().getData();
                            if (obj_data.get("balance_idr").getAsString() != null) {
                                String accountBalance = obj_data.get("balance_idr").getAsString();
                                balanceText.setText(formatBalance(accountBalance));
                                // Drops the first three characters and a trailing two-digit
                                // fraction, then strips - + . ^ : and commas before parsing. For
                                // "ABC1,234.50" the result is 1234. A
                                // parse failure is caught below and shows "Failure!".
                                String balanceDigits = accountBalance.substring(3).replaceFirst("[.,]\\d{2}$", "").replaceAll("[\\-\\+\\.\\^:,]", "");
                                // An empty or non-numeric remainder throws here; the catch below
                                // turns it into a "Failure!" snackbar, and balance keeps its
                                // previous value.
                                balance = Long.parseLong(balanceDigits);
                                investorName = obj_data.get("name").getAsString();
                            }
                        } else {
                            SnackbarUtils.make(rootView, response.body().getMessage()).show();
                        }
                    } catch (Exception e) {
                        SnackbarUtils.make(rootView, "Failure!").show();
                    }
                } else {
                    ErrorResponseHandler.showErrorSnackbarOrToast(rootView, response);
                }
            }
        });
    }


    private String getEmail() {
        return emailInput.getText().toString().trim();
    }

    private String getPrincipal() {
        // Digits only, e.g. "1.500.000" gives "1500000", which is encrypted as the principal.
        return AmountFormatter.unformat("" + principalInput.getText());
    }

    private String getAccount() {
        String rawAccount = "" + accountSpinner.getSelectedItem();
        // The spinner text with any parenthesised suffix removed, as done by
        // CommonUtils.removeParenthesesSuffix.
        return CommonUtils.removeParenthesesSuffix(rawAccount);
    }

    private String getTenor() {
        // Turns "6 bulan" back into the server code "6M".
        return tenorSpinner.getSelectedItem().toString().replace(" bulan", "M");
    }

    private String getZakat() {
        // Zakat is sent as a percentage string, "2.5" when the switch is on and "0" when it is
        // off.
        return zakatSwitch.isChecked() ? "2.5" : "0";
    }

    /**
     * Checks run in a fixed order, and only the first failing one shows a message: tenor chosen,
     * amount present, amount within balance, amount within min and max, no live balance error,
     * then email format.
     */
    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (tenorSpinner.getSelectedItem() == null) {
                SnackbarUtils.make(rootView, "Jangka Waktu belum dipilih").show();
            } else if (principalInput.getText().toString().equals("")) {
                SnackbarUtils.make(rootView, "Nominal belum diisi").show();
            } else if (Long.parseLong(AmountFormatter.unformat(principalInput.getText().toString())) > balance) {
                SnackbarUtils.make(rootView, "Saldo tidak mencukupi").show();
            } else {
                // The separators are removed here, e.g. "1.500.000" becomes 1500000.
                long nominal = Long.parseLong(AmountFormatter.unformat(principalInput.getText().toString()));
                // With min 1000000 and max 2000000000, an amount of 500000 opens this dialog. The
                // dialog shows the raw JSON values of min and max, not formatted currency.
                if (nominal < principalInfo.get("min").getAsInt() || nominal > principalInfo.get("max").getAsInt()) {
                    AppDialogs.showInfoDialog(DepositoCreateActivity.this, "Pokok deposito antara Rp " + principalInfo.get("min") + " hingga Rp " + principalInfo.get("max"), "Perhatian");
                } else if (!principalLayout.isErrorEnabled()) {
                    if (EmailValidator.isValid(emailInput.getText().toString().trim())) {
                        submitNisbahRequest();
                    } else {
                        SnackbarUtils.make(rootView, "Format email salah").show();
                    }
                }
            }
        }
    }


    /**
     * Sends the encrypted nisbah inquiry. The same account is passed twice to the request, and the
     * ARO flag is the only unencrypted value.
     */
    private void submitNisbahRequest() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, "Loading . . .");

        String sendAccount = getAccount().trim();
        DepositoNisbahRequest nisbahRequest = null;
        try {
            AesStringCrypto crypt = new AesStringCrypto();

            nisbahRequest = new DepositoNisbahRequest(
                    crypt.encrypt(sendAccount),
                    crypt.encrypt(sendAccount),
                    crypt.encrypt(getTenor()),
                    crypt.encrypt(getPrincipal()),
                    aroSwitch.isChecked(),
                    crypt.encrypt(getZakat()),
                    crypt.encrypt(getEmail())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the request threw, nisbahRequest is still null when it is passed here.
        Call<BasicResponseObj> call = apiClient.getApi().inqueryNisbah(nisbahRequest);
        call.enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                progressDialog.dismiss();
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // On Tx00, the server's echoed terms plus the local investor name and email
                    // are bundled. The key names must match the ones
                    // DepositoCreatePreviewActivity.bindViews reads.
                    if (response.body().getStatus().equals("Tx00")) {
                        Bundle bnd = new Bundle();
                        bnd.putString("investor", investorName);
                        bnd.putString("acc_source", response.body().getData().get("acc_source").getAsString());
                        bnd.putString("acc_liq", response.body().getData().get("acc_liq").getAsString());
                        bnd.putString("tenor", response.body().getData().get("tenor").getAsString());
                        bnd.putString("principal", response.body().getData().get("principal").getAsString());
                        bnd.putString("nisbah", response.body().getData().get("nisbah").getAsString());
                        bnd.putString("zakat", response.body().getData().get("zakat").getAsString());
                        bnd.putBoolean("flag_aro", response.body().getData().get("flag_aro").getAsBoolean());
                        bnd.putString("email", emailInput.getText().toString().trim());
                        // Read as an int on both sides; the preview formats it as the stamp duty
                        // amount.
                        bnd.putInt("materai_idr", response.body().getData().get("materai_idr").getAsInt());
                        ActivityNavigator navigator = new ActivityNavigator(DepositoCreateActivity.this);
                        navigator.startActivityWithExtras(DepositoCreatePreviewActivity.class, bnd);
                    } else {
                        SnackbarUtils.make(rootView, response.body().getMessage()).show();
                    }
                } else {
                    ErrorResponseHandler.showErrorSnackbarOrToast(rootView, response);
                }
            }
        });
    }

}
