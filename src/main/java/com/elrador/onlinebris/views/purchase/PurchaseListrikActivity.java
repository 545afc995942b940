/*
 * Runs the prepaid electricity token screen on the same layout as the mobile credit screen, hiding
 * its operator row and relabelling the remaining fields. initViews wires the views, fills the
 * account spinner and asks TokenViewModel for "pln" tokens; the product label becomes clickable
 * only after a non-null token list is observed. Picking a token in the bottom sheet sets
 * selectedProduct, which submitPayment requires, together with a non-empty customer ID, before
 * sending a "BELI" command from buildTransactionCode. Favorites are stored under the fixed name
 * "PLN Prepaid (Token)", and setMessage later turns the entered PIN and the chosen token's total
 * into a "PIN " command.
 */
package com.elrador.onlinebris.views.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.config.PinCommandSender;
import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.account.picker.AccountSpinnerHelper;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.favorite.ProductLookup;
import app.menu.items.MenuItems;
import app.accounts.TokenViewModel;
import app.dialog.ConfirmDialogs;
import app.dialog.DialogCallback;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.cellular.ItemSummaryAdapter;
import app.cellular.ItemSummary;
import app.bottomsheet.GridBottomSheetWithItems;
import app.bottomsheet.SimpleListBottomSheet;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListrikActivity extends BaseActivity
        implements MessageCallback, TextWatcher, FavoriteListener, ItemSummaryAdapter.OnItemClickListener {
    private ViewGroup rootView;
    private Spinner accountSpinner;
    private Button okButton;
    private EditText billingCodeInput;
    private ImageButton favButton;
    private TextInputLayout billingCodeLayout;
    private TextView productText;
    private ItemSummary selectedProduct;
    private GridBottomSheetWithItems productDialog;
    private SimpleListBottomSheet favDialog;
    private TokenViewModel viewModel;
    /**
     * Replaced as a whole by each non-null token list from the view model; onItemClick indexes
     * into whichever list is current.
     */
    private ArrayList<ItemSummary> products = new ArrayList<ItemSummary>();
    private BankingTransferManager apiClient;
    private String userId = "", deviceId;

    /**
     * A new sheet is built on every tap from the current products, in one column, with index 0
     * preselected.
     */
    private void initProductDialog() {
        productDialog = new GridBottomSheetWithItems(PurchaseListrikActivity.this, products, this);
        productDialog.setTitle("Pilih Token");
        productDialog.setColumns(1);
        productDialog.setSelectedIndex(0);
        productDialog.show();
    }

    private void showFavorites(String productNameSelected) {
        FavoriteRepository favoriteRepository = new FavoriteRepository();
        List<FavData> favDataList = favoriteRepository.queryForTransfer("BELI", productNameSelected);
        if (favDataList.size() > 0) {
            List<FavoriteItem> favoriteItems = new ArrayList<>();
            for (FavData favData : favDataList) {
                FavoriteItem item = new FavoriteItem(favData.getName(), favData.getNumber(), favData.getType(), favData.getAmount());
                favoriteItems.add(item);
            }
            favDialog = new SimpleListBottomSheet(PurchaseListrikActivity.this, favoriteItems, this);
            favDialog.show();
        } else {
            SnackbarUtils.make(rootView, getString(R.string.text_not_found_favorite))
                    .show();
        }
    }

    public void saveFavorite() {
        // This screen has no operator choice, so one fixed product name is the favorites key for
        // lookup, duplicate checks and saving.
        String htmlName = "PLN Prepaid (Token)";
        String billingCode = billingCodeInput.getText().toString().trim();
        // With no customer ID entered the button lists saved favorites; otherwise it offers to
        // save the ID.
        if (billingCode.equalsIgnoreCase("")) {
            showFavorites(htmlName);
        } else {

            DialogCallback callback = new DialogCallback() {
                @Override
                public void onConfirm() {
                    FavoriteRepository favoriteRepository = new FavoriteRepository();
                    // An ID already saved under "BELI" and this product name is reported by a
                    // snackbar instead of being saved again.
                    if (favoriteRepository.isNotDuplicate(billingCode, "BELI", htmlName)) {
                        runOnUiThread(() -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(MenuItems.menuIdKey, userId);
                            bundle.putString("fav_cat", "BELI");
                            bundle.putString("fav_detail", billingCode);
                            bundle.putString("fav_kodeproduk", htmlName);
                            ActivityNavigator activityNavigator = new ActivityNavigator(PurchaseListrikActivity.this);
                            activityNavigator.showFavoriteDialog(PurchaseListrikActivity.this, bundle);
                        });
                    } else {
                        SnackbarUtils.make(rootView, getString(R.string.text_favorite_is_already))
                                .show();
                    }
                }

                @Override
                public void onCancel() {
                    showFavorites(htmlName);
                }
            };
            ConfirmDialogs.show(this, getString(R.string.text_confirm_fav_ask),
                    getString(R.string.text_confirm_fav_positive),
                    getString(R.string.text_confirm_fav_negative),
                    callback);
        }
    }

    public void submitPayment() {
        // The token must be chosen first; only then is the ID checked, which needs just one
        // character, and onTextChanged clears the error it sets.
        if (selectedProduct == null) {
            String msg = getString(R.string.dialog_msg_validation_no_nominal_selected);
            String title = getString(R.string.dialog_header_txt_alert);
            MinimumAmountUtils.showInfoDialog(this, msg, title);
        } else {
            if (billingCodeInput.getText().toString().length() < 1) {
                billingCodeLayout.setError(getString(R.string.alert_field_empty));
            } else {
                apiClient.executeLegacyTransaction(
                        "BELI", deviceId, buildTransactionCode(), userId, this);
            }
        }
    }

    public String buildTransactionCode() {
        String billingCode = "" + billingCodeInput.getText().toString().trim();
        // The display name is passed through ProductLookup.getProductProvider, and its result is
        // placed in the command.
        String htmlName = ProductLookup.getProductProvider("PLN Prepaid (Token)");
        String accountNo = accountSpinner.getSelectedItem().toString();
        // The account label is reduced with extractParenthesesValue before going into the command
        // with the trimmed ID.
        accountNo = CommonUtils.extractParenthesesValue(accountNo);
        String buildTrx = new PinCommandSender().purchase(
                htmlName,
                billingCode,
                accountNo
        );
        return buildTrx;
    }

    public void initViews() {
        rootView = findViewById(android.R.id.content);
        accountSpinner = findViewById(R.id.spinner_account_spinner);
        billingCodeInput = findViewById(R.id.edittext_billingcode_edittext);
        favButton = findViewById(R.id.btn_fav);
        okButton = findViewById(R.id.btn_ok);

        // Called before the account spinner is filled and before the other views are configured.
        loadDataPlaceholder();

        AccountSpinnerHelper accountSpinnerHelper = new AccountSpinnerHelper(this);
        accountSpinnerHelper.populate(accountSpinner);

        ImageView spinnerIcon = findViewById(R.id.spinner_fake_icon);
        spinnerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_listrik));

        TextView spinnerLabel = findViewById(R.id.spinner_fake_label);
        spinnerLabel.setText("Token Listrik");

        productText = findViewById(R.id.spinner_fake_clickable);
        productText.setText("Pilih Produk");

        LinearLayout operatorLayout = findViewById(R.id.spinner_operator_layout);
        // The shared layout's operator row is hidden, leaving only account, token and customer ID.
        operatorLayout.setVisibility(View.GONE);

        ImageView billingCodeIcon = findViewById(R.id.edittext_billingcode_icon);
        billingCodeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_pad_trx));

        billingCodeLayout = findViewById(R.id.edittext_billingcode_til);
        billingCodeLayout.setHint("ID Pelanggan");
        billingCodeInput.addTextChangedListener(this);

        favButton.setOnClickListener(v -> saveFavorite());

        okButton.setOnClickListener(v -> submitPayment());

        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TokenViewModel.class);
        viewModel.loadTokens("pln");
        // The observer is tied to this activity's lifecycle; each non-null result swaps the list
        // and sets the click listener again, and a null result leaves both unchanged.
        viewModel.getTokens().observe(this, result -> {
            if (result != null) {
                products = result;
                // handle view action
                productText.setOnClickListener(view -> initProductDialog());
            }
        });
    }

    private void loadDataPlaceholder() {
        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        snackbarHelper.showInfo(userId);
    }

    @Override
    public void onDelete(int i, FavoriteItem favoriteItem) {

    }

    @Override
    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clears an error set by submitPayment as soon as the field has any text.
        if (billingCodeInput.getText().toString().length() > 0) {
            billingCodeLayout.setErrorEnabled(false);
            billingCodeLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onItemClick(int i) {
        final Handler handler = new android.os.Handler();
        // The sheet closes 800 ms later, while the selection and label below update at once.
        handler.postDelayed(() -> {
            if (productDialog != null) {
                productDialog.dismiss();
            }
        }, 800);
        selectedProduct = products.get(i);
        productText.setText(selectedProduct.getDescription());
    }

    @Override
    public void onFavoriteItemSelected(int i, FavoriteItem favoriteItem) {
        if (favDialog != null) {
            favDialog.dismiss();
            // A favorite fills and locks only the customer ID; a token must still be chosen from
            // the sheet.
            billingCodeInput.setText(favoriteItem.getDescription());
            billingCodeInput.setEnabled(false);
        }
    }

    @Override
    public void setMessage(String text) {
        try {
            // If no token was chosen, the null dereference here is caught below and only printed.
            String encryptedPin = new PinCommandSender().verifyPin(text, ""+selectedProduct.getTotal());
            apiClient.executeLegacyTransaction("PIN ", deviceId, encryptedPin, userId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count does not drop inside the loop, and one
        // pop request is queued for each entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        userId = getIntent().getExtras().getString(MenuItems.menuIdKey);
        apiClient = new BankingTransferManager(this, this);
        deviceId = new UserRepository(this).getUserPhone();
        initViews();
    }
}
