/*
 * Runs one top-up purchase screen whose behaviour depends on the menu type read in onCreate.
 * initViews binds the views, then setupViews shapes the form for that type. For the
 * menu_topup_brizzi type it also starts an asynchronous fetch of credentials and a package list.
 * onSubmitClick checks the inputs for the type and hands a parameter string from buildParamData to
 * transactionApi. The PIN step comes back through setMessage, which sends a second command through
 * the same transactionApi. The Brizzi package picker reports its choice to onCellularItemSelected,
 * which writes the package label into selectedPackageText; buildParamData later turns that label
 * back into the amount.
 */
package com.elrador.onlinebris.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.BundleKeys;
import app.config.PinCommandSender;
import app.data.UserRepository;
import app.account.picker.AccountSpinnerHelper;
import app.account.picker.AppDialogs;
import app.account.picker.FavoriteManager;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.menu.items.MenuItems;
import app.favorite.ProductLookup;
import app.bottomsheet.GridOptionsBottomSheet;
import app.bottomsheet.SimpleListBottomSheet;
import app.cellular.CellularAdapter.CellularListener;
import app.cellular.CellularItem;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.toolbar.ToolbarActions;
import app.version.EmailValidator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves several top-up types from one screen, chosen by the MenuItems.menuIdKey extra. The
 * menu_topup_brizzi type hides the amount field, takes its amount from a package picker and offers
 * an NFC balance update; every other type uses the free amount field.
 */
public class PurchaseTopupActivity extends BaseActivity implements MessageCallback, FavoriteListener, android.text.TextWatcher, CellularListener {

    /**
     * Holds a card number, phone number or user number depending on topupType; buildInputHint sets
     * the matching hint.
     */
    private EditText billingCodeInput;
    private EditText amountInput;
    private ImageButton favoriteButton;
    private Spinner accountSpinner;
    private String deviceId = null;
    private BankingTransferManager transactionApi;
    private ViewGroup rootView;
    private SimpleListBottomSheet dialogHelper;
    /**
     * Rebuilt on every showAmountPicker call and dismissed by onCellularItemSelected after a
     * choice.
     */
    private GridOptionsBottomSheet amountPicker;
    private Bundle extras;
    /**
     * Stays null for every type but Brizzi, so showAmountPicker does nothing for them. Brizzi sets
     * it to an empty array before loading, then fills it only on a "Tx00" reply.
     * onCellularItemSelected indexes into it by picker position.
     */
    private JsonArray amountList;
    private ImageView billingCodeIcon;
    private LinearLayout operatorLayout;
    private TextInputLayout amountLayout;
    private RelativeLayout loadingLayout;
    private TextInputLayout billingCodeLayout;
    private Button submitButton;
    /**
     * Set from the intent extras in onCreate and compared with equalsIgnoreCase in nearly every
     * method, so it must be non-null before setupViews runs.
     */
    private String topupType = null;
    private ApiClient brizziApi;
    /**
     * Null until loadBrizziCredentials gets a "Tx00" reply; openBrizziInquiry and setCancelable
     * pass them on as they are at that moment.
     */
    private String brizziToken, brizziSecretKey, brizziUsername;
    /**
     * Assigned only in the Brizzi branch of setupViews and read only on Brizzi paths.
     * onSubmitClick treats the text "PILIH PAKET" as no package chosen.
     */
    private TextView selectedPackageText;


    /**
     * Must run before setupViews, which uses every field bound here. The operator row starts
     * hidden for all types.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content);
        accountSpinner = findViewById(R.id.spinner_account_spinner);
        Spinner operatorSpinner = findViewById(R.id.spinner_operator_spinner);
        submitButton = findViewById(R.id.btn_ok);
        favoriteButton = findViewById(R.id.btn_fav);
        amountLayout = findViewById(R.id.edittext_amount_til);
        amountInput = findViewById(R.id.edittext_amount_edittext);
        billingCodeLayout = findViewById(R.id.edittext_billingcode_til);
        billingCodeInput = findViewById(R.id.edittext_billingcode_edittext);
        billingCodeIcon = findViewById(R.id.edittext_billingcode_icon);
        operatorLayout = findViewById(R.id.spinner_operator_layout);
        loadingLayout = findViewById(R.id.progressbar_loading);
        operatorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading overlay and hides it again on every outcome. amountList is reset to empty
     * first, so a picker opened while the request is pending shows no entries.
     */
    private void loadBrizziCredentials() {
        loadingLayout.setVisibility(View.VISIBLE);
        amountList = new JsonArray();
        brizziApi.getApi().getBrizziCredentials().enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                loadingLayout.setVisibility(View.GONE);
                // Credentials and the package list are replaced only on a successful "Tx00" reply.
                // Otherwise the credentials stay null and the picker stays empty, and an error
                // message is shown.
                if (response.isSuccessful()) {
                    // A successful HTTP reply with any other status falls through to the same
                    // snackbar as a network failure.
                    if (response.body().getStatus().equals("Tx00")) {
                        JsonObject e = response.body().getData().get("credentials").getAsJsonObject();
                        brizziToken = e.get("token").getAsString();
                        brizziSecretKey = e.get("secret_key").getAsString();
                        brizziUsername = e.get("username").getAsString();
                        // Each element is expected to carry "amount_idr", "amount" and
                        // "amount_sale", which showAmountPicker reads.
                        amountList = response.body().getData().get("list_amount").getAsJsonArray();
                        return;
                    }
                }
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }
        });
    }

    private void openBrizziInquiry() {
        Bundle b = new Bundle();
        b.putString(BundleKeys.EXTRA_TOKEN, brizziToken);
        b.putString(BundleKeys.EXTRA_SECRET_KEY, brizziSecretKey);
        b.putString(BundleKeys.EXTRA_USERNAME, brizziUsername);
        new ActivityNavigator(this).open(BrizziInquiryBalanceNFCActivity.class, b);
    }

    private void showAmountPicker() {
        if (amountList == null)
            return;
        // Built in the same order as amountList, so a picker position is also a valid amountList
        // index.
        List<CellularItem> amounts = new ArrayList<>();
        if (amountList.size() > 0) {
            for (int i = 0; i < amountList.size(); i++) {
                amounts.add(new CellularItem(
                        amountList.get(i).getAsJsonObject().get("amount_idr").getAsString(),
                        "",
                        "",
                        amountList.get(i).getAsJsonObject().get("amount").getAsInt(),
                        amountList.get(i).getAsJsonObject().get("amount_sale").getAsInt(),
                        "",
                        ""
                ));
            }
        }
        // This activity is passed as the CellularListener, so a tap lands in
        // onCellularItemSelected.
        amountPicker = new GridOptionsBottomSheet(this, amounts, this);
        amountPicker.setColumns(2);
        amountPicker.setTitle("Pilih Nominal");
        amountPicker.show();
    }

    /**
     * Sets the toolbar title to topupType and sends its back action to onBackPressed; the "more"
     * action does nothing.
     */
    private void showBackDialog() {
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                PurchaseTopupActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {

            }
        }).showInfo(topupType);
    }

    private void populateAccounts() {
        new AccountSpinnerHelper(this).populate(accountSpinner);
    }

    /**
     * Picks the hint prefix by type: e-wallet types get "Nomor Ponsel", Brizzi gets "Nomor Kartu"
     * and any other type gets "Nomor Pengguna". For example, when topupType matches menu_topup_ovo
     * the hint is "Nomor Ponsel " followed by topupType.
     */
    private String buildInputHint(String topupType) {
        String inputHint;
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_gpay)) ||
                topupType.equalsIgnoreCase(getString(R.string.menu_topup_ovo)) ||
                topupType.equalsIgnoreCase(getString(R.string.menu_topup_linkaja))) {
            inputHint = "Nomor Ponsel " + topupType;
        } else if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))) {
            inputHint = "Nomor Kartu " + topupType;
        } else {
            inputHint = "Nomor Pengguna " + topupType;
        }
        return inputHint;
    }

    /**
     * Hands the trimmed current input and topupType to FavoriteManager under the "BELI" code. No
     * product-code view is bound, so only the account input takes part.
     */
    public void onFavoriteClick() {
        FavoriteManager helper = new FavoriteManager(this);
        helper.setAccountInput(billingCodeInput);
        helper.setProductCodeView(null);
        helper.bindFavoriteButton("BELI", favoriteButton, billingCodeInput.getText().toString().trim(), topupType);
    }

    /**
     * Validates in a fixed order and stops at the first failure. Brizzi needs a card number and a
     * chosen package. GPay, OVO and LinkAja need the number to pass EmailValidator, with the
     * phone-number message shown on failure. Every type but Brizzi then has its amount checked
     * against a minimum. Only after all of these pass is the "TOPUP" transaction started.
     */
    public void onSubmitClick() {
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))) {
            if (billingCodeInput.getText().toString().trim().isEmpty()) {
                SnackbarUtils.make(rootView, "Mohon isi Nomor Kartu").show();
                return;
            }
            if (selectedPackageText.getText().toString().equals("PILIH PAKET")) {
                SnackbarUtils.make(rootView, "Mohon Pilih Paket").show();
                return;
            }
        }

        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_gpay)) ||
                topupType.equalsIgnoreCase(getString(R.string.menu_topup_ovo)) ||
                topupType.equalsIgnoreCase(getString(R.string.menu_topup_linkaja))) {
            if (!EmailValidator.isValid(billingCodeInput.getText().toString())) {
                billingCodeLayout.setError(getString(R.string.validate_ph_number));
                return;
            }
        }

        // The minimum is 10000 by default, 50000 for pytren and 20000 for OVO. For example, an OVO
        // entry of 15000 is checked against 20000 instead of 10000.
        int amountMinimum = 10000;
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_pytren)))
            amountMinimum = 50000;
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_ovo)))
            amountMinimum = 20000;

        // Brizzi skips this check because its amount field is hidden and the amount comes from the
        // package label.
        if (!topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi)))
            if (!MinimumAmountUtils.validateAmountInput(this, amountInput.getText().toString(), amountLayout, amountMinimum))
                return;

        transactionApi.executeLegacyTransaction("TOPUP", deviceId, buildParamData(), topupType, this);
    }

    /**
     * Collects the account, the amount with formatting removed, the bank code taken from the
     * parenthesised part of the selected account entry and the product code for topupType. It then
     * has PinCommandSender format them into the top-up command.
     */
    public String buildParamData() {
        String account = billingCodeInput.getText().toString().trim();
        String amount = AmountFormatter.removeFormatting(amountInput.getText().toString());
        String bank_code = CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem().toString());
        String productCode = ProductLookup.getProductCode(topupType);
        String paramData;

        // Brizzi takes the amount from the selected package instead of the amount field
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))) {
            // Strips the thousands dots and the currency prefix from the label, so "Rp 50.000"
            // becomes "50000".
            amount = selectedPackageText.getText().toString().replace(".", "").replace("Rp ", "");
        }
        PinCommandSender sender = new PinCommandSender();
        paramData = sender.topUp(productCode, account, amount, bank_code);
        return paramData;
    }

    /**
     * Needs initViews to have run and topupType to be set. The Brizzi branch replaces the free
     * amount field with the package picker, hides the operator row and the favourite button, and
     * shows the update-balance panel. The other types hide the package picker instead.
     */
    public void setupViews() {
        showBackDialog();
        populateAccounts();

        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))) {
            ConstraintLayout createUpdateSaldoLayout = findViewById(R.id.purchase_topup_emoney_update_saldo_layout);
            LinearLayout createOperatorLayout = findViewById(R.id.spinner_operator_layout);
            LinearLayout createNominalLayout = findViewById(R.id.edittext_amount_layout);
            ImageView createCardIcon = findViewById(R.id.edittext_billingcode_icon);
            ImageView createFakeDropdownIcon = findViewById(R.id.spinner_fake_icon);
            ImageButton createFavorite = findViewById(R.id.btn_fav);
            TextView createUpdateButton = findViewById(R.id.purchase_topup_emoney_update_button);
            TextView createNominalLabel = findViewById(R.id.spinner_fake_label);
            selectedPackageText = findViewById(R.id.spinner_fake_clickable);
            selectedPackageText.setOnClickListener(v -> showAmountPicker());

            // Card numbers are capped at 16 characters.
            billingCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            if (extras.getString("cardnumber") != null)
                billingCodeInput.setText(extras.getString("cardnumber"));
            NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            // Devices without an NFC adapter do not get the update button; setCancelable handles
            // the same case with an alert.
            if (adapter == null) {
                createUpdateButton.setVisibility(View.GONE);
            }
            createFavorite.setVisibility(View.GONE);
            createUpdateSaldoLayout.setVisibility(View.VISIBLE);
            createUpdateButton.setOnClickListener(v -> openBrizziInquiry());
            createOperatorLayout.setVisibility(View.GONE);
            createNominalLayout.setVisibility(View.GONE);
            createCardIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_cardblock));
            createNominalLabel.setText("Nominal");
            createFakeDropdownIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_nominal_trx));
            // Started last in this branch, so the views it touches are already configured when the
            // reply arrives.
            loadBrizziCredentials();
        } else {
            LinearLayout createFakeSpinner = findViewById(R.id.spinner_fake_layout);
            createFakeSpinner.setVisibility(View.GONE);
        }

        // Chooses the input icon by type, with ico_phone_2 for any type not listed.
        Drawable drawable;
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi)))
            drawable = getResources().getDrawable(R.drawable.ico_emoney);
        else if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_linkaja)))
            drawable = getResources().getDrawable(R.drawable.ico_linkaja);
        else if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_ovo)))
            drawable = getResources().getDrawable(R.drawable.ico_ovo);
        else if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_pytren)))
            drawable = getResources().getDrawable(R.drawable.ico_pytren);
        else if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_gpay)))
            drawable = getResources().getDrawable(R.drawable.ico_gpay);
        else
            drawable = getResources().getDrawable(R.drawable.ico_phone_2);

        billingCodeIcon.setImageDrawable(drawable);
        billingCodeLayout.setHint(buildInputHint(topupType));
        // The same watcher is added to both fields, so onTextChanged re-checks both on every
        // keystroke in either one.
        billingCodeInput.addTextChangedListener(this);
        amountInput.addTextChangedListener(this);
        // AmountFormatter reformats the amount as the user types, which is why buildParamData
        // removes formatting before sending.
        amountInput.addTextChangedListener(new AmountFormatter(amountInput));
        submitButton.setOnClickListener(v -> onSubmitClick());
        favoriteButton.setOnClickListener(v -> onFavoriteClick());
    }

    /**
     * For Brizzi the cancelable flag is ignored. Without an NFC adapter it shows an alert that
     * goes back when dismissed. With an adapter it opens the NFC screen in update-balance mode
     * with the current credentials and finishes this screen. Every other type goes back only when
     * cancelable is true.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (topupType.equalsIgnoreCase(getString(R.string.menu_topup_brizzi))) {
            NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter == null) {
                new AppDialogs(this).showAlert("NFC tidak tersedia pada perangkat Anda. Update saldo dapat dilakukan melalui ATM BRI, EDC BRI, atau perangkat NFC", "Perhatian!", dialog -> onBackPressed());
            } else {
                Bundle b = new Bundle();
                b.putString(BundleKeys.EXTRA_TOKEN, brizziToken);
                b.putString(BundleKeys.EXTRA_SECRET_KEY, brizziSecretKey);
                b.putString(BundleKeys.EXTRA_USERNAME, brizziUsername);
                b.putInt(BundleKeys.EXTRA_MODE, BundleKeys.MODE_UPDATE_BALANCE);
                new ActivityNavigator(this).openAndFinish(BrizziInquiryBalanceNFCActivity.class, b);
            }
        } else {
            if (cancelable) {
                onBackPressed();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Waits 500 ms, then closes the picker and shows the chosen package's "amount_idr" label,
     * which onSubmitClick and buildParamData later read.
     */
    @Override
    public void onCellularItemSelected(int position) {
        new Handler().postDelayed(() -> {
            if (amountPicker != null)
                amountPicker.dismiss();
            amountList.get(position).getAsJsonObject().get("amount_sale").getAsInt();
            selectedPackageText.setText(amountList.get(position).getAsJsonObject().get("amount_idr").getAsString());
        }, 500);
    }

    /**
     * Acts only when dialogHelper is set: it closes that dialog, fills the input with the
     * favourite's description and locks the input against edits.
     */
    @Override
    public void onFavoriteItemSelected(int position, FavoriteItem item) {
        if (dialogHelper != null) {
            dialogHelper.dismiss();
            billingCodeInput.setText(item.getDescription());
            billingCodeInput.setEnabled(false);
        }
    }

    /**
     * Sends the PIN request built from the given message through the same transaction path, under
     * the "PIN " command label including its trailing space.
     */
    @Override
    public void setMessage(String message) {
        transactionApi.executeLegacyTransaction("PIN ", deviceId, new PinCommandSender().requestPin(message), topupType, this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Calls popBackStack once for each back-stack entry counted on the fragment manager.
     */
    @Override
    public void show() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void onDelete(int position, FavoriteItem item) {

    }

    @Override
    public void dismiss() {
    }

    /**
     * Order matters here: topupType and the two API clients must exist before initViews and
     * setupViews run, because setupViews may start the Brizzi request at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_topup);
        extras = getIntent().getExtras();
        topupType = extras.getString(MenuItems.menuIdKey);
        deviceId = new UserRepository().getUserPhone();
        transactionApi = new BankingTransferManager(this, this);
        brizziApi = new ApiClient(this);

        initViews();
        setupViews();
    }

    /**
     * Clears the number error once the input is longer than EmailValidator.MIN_LENGTH or starts
     * with "08"; for example, "08" alone clears it whatever the length. The amount error is
     * cleared as soon as the trimmed amount is not empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (billingCodeInput.getText().toString().length() > EmailValidator.MIN_LENGTH.getValue() ||
                billingCodeInput.getText().toString().trim().startsWith("08")) {
            billingCodeLayout.setErrorEnabled(false);
            billingCodeLayout.setError(null);
        }

        if (amountInput.getText().toString().trim().length() > 0) {
            amountLayout.setErrorEnabled(false);
            amountLayout.setError(null);
        }
    }
}
