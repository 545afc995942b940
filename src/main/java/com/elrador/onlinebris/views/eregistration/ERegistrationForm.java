/*
 * Builds one of two registration forms in a single activity, picked by the menu name in the
 * launching intent's extras: an e-Statement form (account and email) or a transaction-notification
 * form (account, phone, limit, type and optional email). onCreate reads the extras, then
 * setupLayouts shows the matching sections and fills the spinners, using the same extras to choose
 * between add and update mode and to preselect saved values. A click on the submit button
 * validates the visible fields, encrypts each value with AesStringCrypto and enqueues either a
 * create or an update call through Retrofit. The callback dismisses the shared loading dialog and
 * hands a successful body to a status-code handler. Nearly every method reads extras and menuName,
 * so onCreate must set both before any setup runs.
 */
package com.elrador.onlinebris.views.eregistration;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import app.data.AccountRepository;
import app.data.UserRepository;
import app.menu.items.MenuItems;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;
import app.version.EmailValidator;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.eregistration.ERSetEStatementRequest;
import com.elrador.onlinebris.api.models.eregistration.ERSetNotifTrxRequest;
import com.elrador.onlinebris.api.models.eregistration.ERUpdateNotifTrxRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.rylabs.rylibrary.loading.LoadingDialog;

import io.realm.RealmResults;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class ini menghandle dua form agar bisa disubmit ke API.
 * Form yang bisa disubmit adalah e-Statement dan Notifikasi Transaksi
 *
 */

public class ERegistrationForm extends BaseActivity implements View.OnClickListener {

    /**
     * Section containers whose visibility is set by setupEStatementForm or setupNotifTrxForm;
     * emailLayout is also toggled by the email switch in the notification form.
     */
    private LinearLayout emailLayout, norekLayout, phoneLayout, limitTrxLayout,typeTrxLayout;
    /**
     * Assigned only in the setup methods, so in e-Statement mode limitTrxSpinner, typeTrxSpinner,
     * billingCodeEditText and emailSwitch stay null and are never read there.
     */
    private Spinner accountSpinner, limitTrxSpinner, typeTrxSpinner;
    private EditText emailEditText, billingCodeEditText;
    private Switch emailSwitch;
    private Button submitButton;

    private ArrayAdapter<Account> accountAdapter;
    /**
     * Shared by setupLimitTrxSpinner and setupTypeTrxSpinner, each of which overwrites it; once
     * both have run it holds the type adapter, and each spinner keeps its own adapter reference.
     */
    private ArrayAdapter<String> stringAdapter;

    private String menuName;
    /**
     * Intent extras read by nearly every method: the menu key, the saved values (account, email,
     * phone, limitTrx, typeTrx) and reffno, which decide between add and update mode.
     */
    private Bundle extras;
    private AesStringCrypto encryptor;
    /**
     * Shown only after validation passes and dismissed in every network callback.
     */
    private LoadingDialog loadingDialog;

    /**
     * Checks that an account is selected and that any email typed is well formed, then encrypts
     * the account number and email and sends them as a new or an updated e-Statement registration.
     */
    private void submitEStatement() {
        try {
            // The selection is null when loadAccountSpinner found no stored accounts and set no
            // adapter.
            if (accountSpinner.getSelectedItem() == null) {
                MinimumAmountUtils.showInfoDialog(this,
                        getString(R.string.dialog_msg_validation_no_norek_selected),
                        getString(R.string.dialog_header_txt_alert));
                return;
            }

            // An empty email skips the format check and is sent as an encrypted empty string.
            if (emailEditText.getText().toString().length() > 0) {
                if (!EmailValidator.isValid(emailEditText.getText().toString())) {
                    MinimumAmountUtils.showInfoDialog(ERegistrationForm.this,
                            "Email tidak valid",
                            getString(R.string.dialog_header_txt_alert));
                    return;
                }
            }

            // Shown only after every validation return, so a rejected form never leaves the dialog
            // up.
            loadingDialog.show();
            String accNumber = accountSpinner.getSelectedItem().toString();
            String emailEnc = emailEditText.getText().toString();
            // The spinner text is cut at the first " (" by extractAccountNumber, so only the part
            // before it is sent.
            String accNumberEnc = extractAccountNumber(accNumber);

            try {
                AesStringCrypto crypt = new AesStringCrypto();
                accNumberEnc = crypt.encrypt(accNumberEnc);
                emailEnc = crypt.encrypt(emailEnc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ERSetEStatementRequest request = new ERSetEStatementRequest(accNumberEnc, emailEnc);
            retrofit2.Call<BasicResponseObj> requestResp;
            Callback<BasicResponseObj> callbackResp;

            // Same test setupEStatementForm uses to label the button, so "TAMBAH" always pairs
            // with setEStatement and "UPDATE" with updateEStatement.
            if (extras.getString("account") == null && extras.getString("email") == null) {
                requestResp = new ApiClient(this).getApi().setEStatement(request);
                callbackResp = new Callback<BasicResponseObj>() {
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponseObj> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showConnectionFailureDialog(ERegistrationForm.this, menuName);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BasicResponseObj> call,
                                           Response<BasicResponseObj> response) {
                        // Only a successful HTTP status reaches the handler; any other status just
                        // closes the dialog.
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            handleEStatementResponse(response.body());
                        }
                    }
                };
            } else {
                requestResp = new ApiClient(this).getApi().updateEStatement(request);
                callbackResp = new Callback<BasicResponseObj>() {
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponseObj> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showConnectionFailureDialog(ERegistrationForm.this, menuName);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BasicResponseObj> call,
                                           Response<BasicResponseObj> response) {
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            handleEStatementResponse(response.body());
                        }
                    }
                };
            }

            // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, so
            // the dialog calls inside them run on the UI thread.
            requestResp.enqueue(callbackResp);
        } catch (Exception e) {
            // Any exception thrown while building the request, such as a substring failure in
            // extractAccountNumber, ends here with a generic toast.
            e.printStackTrace();
            runOnUiThread(() -> CommonUtils.showLongToast(ERegistrationForm.this, "Terjadi Kesalahan"));
        }
    }

    /**
     * Validates in a fixed order (account, limit if visible, type if visible, email format),
     * stopping at the first failure, then encrypts the five fields and sends a new or an updated
     * notification registration.
     */
    private void submitNotifTrx() {
        try {
        if (accountSpinner.getSelectedItem() == null) {
            MinimumAmountUtils.showInfoDialog(this,
                    getString(R.string.dialog_msg_validation_no_norek_selected),
                    getString(R.string.dialog_header_txt_alert));
            return;
        }

        // A visible spinner with no current selection blocks submission with its own message.
        if (limitTrxSpinner.getVisibility() == View.VISIBLE) {
            if (limitTrxSpinner.getSelectedItem() == null) {
                MinimumAmountUtils.showInfoDialog(this,
                        "Anda belum memilih Limit Transaksi",
                        getString(R.string.dialog_header_txt_alert));
                return;
            }
        }

        if (typeTrxSpinner.getVisibility() == View.VISIBLE) {
            if (typeTrxSpinner.getSelectedItem() == null) {
                MinimumAmountUtils.showInfoDialog(this,
                        "Anda belum memilih Tipe Transaksi",
                        getString(R.string.dialog_header_txt_alert));
                return;
            }
        }

        if (emailEditText.getText().toString().length() > 0) {
            if (!EmailValidator.isValid(emailEditText.getText().toString())) {
                MinimumAmountUtils.showInfoDialog(ERegistrationForm.this,
                        "Email tidak valid",
                        getString(R.string.dialog_header_txt_alert));
                return;
            }
        }

        loadingDialog.show();

            String accNumber = accountSpinner.getSelectedItem().toString();
            String phoneNumberEnc = billingCodeEditText.getText().toString().trim();
            // The limit label goes through AmountFormatter.format before encryption, so the sent
            // value is its formatted form rather than the raw spinner text.
            String limitTrxEnc = AmountFormatter.format(limitTrxSpinner.getSelectedItem().toString());
            String typeTrx = typeTrxSpinner.getSelectedItem().toString();
            String emailEnc = emailEditText.getText().toString().trim();

            String accNumberEnc = extractAccountNumber(accNumber);
            // Turns the type label into its code, for example "Kredit Saja" becomes "2"; a label
            // outside the three cases is sent unchanged.
            String typeTrxEnc = mapTrxType(typeTrx);

            try {
                encryptor = new AesStringCrypto();
                accNumberEnc = encryptor.encrypt(accNumberEnc);
                phoneNumberEnc = encryptor.encrypt(phoneNumberEnc);
                limitTrxEnc = encryptor.encrypt(limitTrxEnc);
                typeTrxEnc = encryptor.encrypt(typeTrxEnc);
                // Email is sent only when the switch is on and the trimmed text is not empty; with
                // the switch off the value is "" even if text was typed, and "" is never
                // encrypted.
                emailEnc = (emailSwitch.isChecked() && !emailEnc.isEmpty()) ? encryptor.encrypt(emailEnc) : "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the button label in setupNotifTrxForm, which checks the account and phone
            // extras, the endpoint choice here depends only on whether reffno is present.
            String reffNo = extras.getString("reffno");
            retrofit2.Call<BasicResponseObj> requestResp;
            Callback<BasicResponseObj> callbackResp;
            if (reffNo == null) {
                ERSetNotifTrxRequest request = new ERSetNotifTrxRequest(accNumberEnc, phoneNumberEnc, limitTrxEnc, typeTrxEnc, emailEnc);
                requestResp = new ApiClient(this).getApi().setNotifTrx(request);
                callbackResp = new Callback<BasicResponseObj>() {
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponseObj> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showConnectionFailureDialog(ERegistrationForm.this, menuName);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BasicResponseObj> call,
                                           Response<BasicResponseObj> response) {
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            handleNotifTrxResponse(response.body());
                        }
                    }
                };
            } else {
                try {
                    encryptor = new AesStringCrypto();
                    // The reference number is encrypted on its own and goes only into the update
                    // request.
                    reffNo = encryptor.encrypt(reffNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ERUpdateNotifTrxRequest request = new ERUpdateNotifTrxRequest(reffNo, accNumberEnc, phoneNumberEnc, limitTrxEnc, typeTrxEnc, emailEnc);
                requestResp = new ApiClient(this).getApi().updateNotifTrx(request);
                callbackResp = new Callback<BasicResponseObj>() {
                    @Override
                    public void onFailure(retrofit2.Call<BasicResponseObj> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showConnectionFailureDialog(ERegistrationForm.this, menuName);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BasicResponseObj> call,
                                           Response<BasicResponseObj> response) {
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            handleNotifTrxResponse(response.body());
                        }
                    }
                };
            }

            requestResp.enqueue(callbackResp);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> CommonUtils.showLongToast(ERegistrationForm.this, "Terjadi Kesalahan"));
        }
    }

    /**
     * Any menu name other than the e-Statement string, compared case-sensitively here, gets the
     * notification form.
     */
    private void setupLayouts() {
        norekLayout = findViewById(R.id.layout_norek);
        phoneLayout = findViewById(R.id.layout_nomor_hp);
        limitTrxLayout = findViewById(R.id.layout_limit_trx);
        typeTrxLayout = findViewById(R.id.layout_type_trx);
        emailLayout = findViewById(R.id.layout_email);

        if (menuName.equals(getString(R.string.menu_estatement))) {
            setupEStatementForm();
        } else {
            setupNotifTrxForm();
        }
    }

    /**
     * Shows the four notification sections, finds its widgets, fills the fields for add or update
     * mode, builds the three spinners and wires the switch and the submit button.
     */
    private void setupNotifTrxForm() {
        norekLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        limitTrxLayout.setVisibility(View.VISIBLE);
        typeTrxLayout.setVisibility(View.VISIBLE);

        accountSpinner = findViewById(R.id.spinner_account_spinner);
        emailEditText = findViewById(R.id.email_edit_text);
        billingCodeEditText = findViewById(R.id.edittext_billingcode_edittext);
        limitTrxSpinner = findViewById(R.id.spinner_limit_trx);
        typeTrxSpinner = findViewById(R.id.spinner_type_trx);
        emailSwitch = findViewById(R.id.switch_is_email_on);
        emailSwitch.setVisibility(View.VISIBLE);

        // Add mode prefills the phone from the stored user name by dropping its first two
        // characters and prefixing "0"; for example "ab123" becomes "0123". The user name must
        // have at least two characters, or substring throws.
        if (extras.getString("account") == null && extras.getString("phone") == null) {
            submitButton.setText("TAMBAH");
            UserRepository sh = new UserRepository();
            String phone = "0" + sh.getUserName().substring(2);
            billingCodeEditText.setText(phone);
        } else {
            submitButton.setText("UPDATE");
            accountSpinner.setEnabled(false);
            billingCodeEditText.setText(extras.getString("phone"));
            // In update mode the email extra must be present, since length() is called on it; the
            // email section is opened and filled only when the saved email is not empty.
            if (extras.getString("email").length() > 0) {
                emailSwitch.setChecked(true);
                emailLayout.setVisibility(View.VISIBLE);
                emailEditText.setText(extras.getString("email"));
            }
        }
        loadAccountSpinner();
        setupLimitTrxSpinner();
        setupTypeTrxSpinner();
        // Registered after the explicit setChecked and visibility calls above, so later toggles
        // are the only ones it handles.
        emailSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            emailLayout.setVisibility(emailSwitch.isChecked() ? View.VISIBLE : View.GONE);
        });
        submitButton.setOnClickListener(ERegistrationForm.this);
    }

    private void setupEStatementForm() {
        norekLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);

        accountSpinner = findViewById(R.id.spinner_account_spinner);
        emailEditText = findViewById(R.id.email_edit_text);

        // Same add-or-update test that submitEStatement uses to pick its endpoint.
        if (extras.getString("account") == null && extras.getString("email") == null) {
            submitButton.setText("TAMBAH");
        } else {
            submitButton.setText("UPDATE");
            emailEditText.setText(extras.getString("email"));
        }
        loadAccountSpinner();
        submitButton.setOnClickListener(ERegistrationForm.this);
    }

    /**
     * Fungsi ini memuat daftar rekening ke Spinner dan memilih rekening
     * yang tersimpan bila ada
     */
    private void loadAccountSpinner() {
        // With no stored accounts no adapter is set, so the selection stays null and submitting
        // shows the no-account dialog; exceptions are only logged.
        try {
            AccountRepository accDb = new AccountRepository(this);
            RealmResults<Account> accs = accDb.getAllAccounts();
            if (accs.size() > 0) {
                accountAdapter = new ArrayAdapter<>(this, R.layout.spinner_style_eregister, accs);
                accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
                accountSpinner.setAdapter(accountAdapter);
                if (extras.getString("account") != null) {
                    // Preselects the saved account through CommonUtils.getSpinnerPosition in its
                    // "_acc" mode and locks the spinner so the account cannot change during an
                    // update.
                    accountSpinner.setSelection(CommonUtils.getSpinnerPosition(
                            accountSpinner,
                            extras.getString("account"),
                            "_acc"));
                    accountSpinner.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back runs onBackPressed and the more action does nothing; the shown title is "Registrasi "
     * followed by the menu name.
     */
    private void setupToolbar() {
        SnackbarHelper sh = new SnackbarHelper(ERegistrationForm.this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                // NO-OP
            }
        });
        sh.showInfo("Registrasi " + menuName);
    }

    /**
     * Reads status_api and message from the response data, both of which must be present; "00"
     * shows the returned reffno and leaves the screen, the listed codes show the server message,
     * and any other code shows nothing.
     */
    private void handleEStatementResponse(BasicResponseObj respObj) {
        String statusCode = respObj.getData().get("status_api").getAsString();
        String message = respObj.getData().get("message").getAsString();

        switch (statusCode) {
            case "00":
                // The dialog is shown and onBackPressed called in the same UI-thread task.
                runOnUiThread(() -> {
                    AppDialogs.showInfoDialog(
                            ERegistrationForm.this,
                            "Data berhasil ditambah. Reff no. " + respObj.getData().get("reffno").getAsString(),
                            menuName);
                    onBackPressed();
                });
                break;
            case "94":
            case "95":
            case "96":
            case "98":
                AppDialogs.showInfoDialog(ERegistrationForm.this, message, menuName);
                break;
        }
    }

    /**
     * Unlike the e-Statement handler, "00" shows the server's own message instead of a reference
     * number, and the codes that show a message are 94, 97 and 98.
     */
    private void handleNotifTrxResponse(BasicResponseObj respObj) {
        String statusCode = respObj.getData().get("status_api").getAsString();
        String message = respObj.getData().get("message").getAsString();

        switch (statusCode) {
            case "00":
                AppDialogs.showInfoDialog(ERegistrationForm.this, message, menuName);
                onBackPressed();
                break;
            case "94":
            case "97":
            case "98":
                AppDialogs.showInfoDialog(ERegistrationForm.this, message, menuName);
                break;
        }
    }

    /**
     * The codes line up with setupTypeTrxSpinner, which selects position code minus one, so the
     * eregister_notiftrx_type_trx array must list these labels in code order.
     */
    private String mapTrxType(String inputType) {
        String result;
        switch (inputType) {
            case "Debit Saja":
                result = "1";
                break;
            case "Kredit Saja":
                result = "2";
                break;
            case "Debit dan Kredit":
                result = "3";
                break;
            default:
                result = inputType;
        }
        return result;
    }

    private String extractAccountNumber(String fullAccountInfo) {
        // For "1234 (Main)" this returns "1234"; text without " (" makes indexOf return -1 and
        // substring throw, which the calling submit method catches.
        return fullAccountInfo.substring(0, fullAccountInfo.indexOf(" ("));
    }

    /**
     * Limit Transaksi Notifikasi
     */
    public void setupLimitTrxSpinner() {
        // With a saved limitTrx the plain adapter is used and the saved value is located by
        // getSpinnerPosition in its "_money" mode; otherwise the adapter is wrapped in
        // NothingSelectedSpinnerAdapter with a placeholder layout. Exceptions are only logged.
        try {
            limitTrxSpinner = findViewById(R.id.spinner_limit_trx);
            stringAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style_eregister,
                    getResources().getStringArray(R.array.eregister_notiftrx_limit));
            stringAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

            if (extras.getString("limitTrx") != null) {
                limitTrxSpinner.setAdapter(stringAdapter);
                limitTrxSpinner.setSelection(CommonUtils.getSpinnerPosition(limitTrxSpinner, extras.getString("limitTrx"), "_money"));
            } else {
                limitTrxSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                stringAdapter,
                                R.layout.spinner_ereg_limit_trx_nothing_selected,
                                this
                        )
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tipe Transaksi Notifikasi
     */
    public void setupTypeTrxSpinner() {
        // The saved typeTrx is a numeric code turned straight into a position, for example "3"
        // selects position 2; a non-numeric value throws NumberFormatException, which is caught
        // and logged.
        try {
            typeTrxSpinner = findViewById(R.id.spinner_type_trx);
            stringAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style_eregister,
                    getResources().getStringArray(R.array.eregister_notiftrx_type_trx));
            stringAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            if (extras.getString("typeTrx") != null) {
                typeTrxSpinner.setAdapter(stringAdapter);
                typeTrxSpinner.setSelection(
                        Integer.parseInt(extras.getString("typeTrx")) - 1);
            } else {
                typeTrxSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                stringAdapter,
                                R.layout.spinner_ereg_type_trx_nothing_selected,
                                this
                        )
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Override Methods
     */

    @Override
    public void onClick(View view) {
        // Here the menu name is compared ignoring case, unlike setupLayouts.
        if (view.getId() == R.id.btn_gen_eregistration) {
            if (menuName.equalsIgnoreCase(getString(R.string.menu_estatement))) submitEStatement();
            else submitNotifTrx();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: loadingDialog and submitButton must exist before setupLayouts sets the
        // button text and listener, and extras and menuName before setupToolbar and setupLayouts
        // read them; the intent must carry extras, or the getString call on them throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ereg_form);
        loadingDialog = new LoadingDialog(this);

        submitButton = findViewById(R.id.btn_gen_eregistration);
        extras = getIntent().getExtras();
        menuName = extras.getString(MenuItems.menuIdKey);
        setupToolbar();
        setupLayouts();
    }
}
