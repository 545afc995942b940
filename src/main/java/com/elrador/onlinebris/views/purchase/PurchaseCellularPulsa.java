/*
 * Runs the mobile credit top-up screen: it loads operators and their product lists from the
 * server, lets the user pick an account, operator, product and phone number, and sends a "BELI"
 * transaction command. onCreate prepares the helpers and views, then loadData fills the account
 * spinner, fetches the operator JSON with Retrofit and wires the click handlers. The operator JSON
 * array, the chosen operator index, the products list and the chosen product index are shared
 * between showProductDialog, onCellularItemSelected and buildTransactionCode, so an operator must
 * be chosen before a product. The status label's "PILIH PAKET" text doubles as the "no product
 * chosen" flag that submitPayment checks. PIN text later arrives through setMessage, is encrypted
 * and is sent as a separate "PIN " command.
 */
package com.elrador.onlinebris.views.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.PinCommandSender;
import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.account.picker.AccountSpinnerHelper;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.ui.error.PageErrorView;
import app.menu.items.MenuItems;
import app.dialog.ConfirmDialogs;
import app.dialog.DialogCallback;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.cellular.CellularAdapter;
import app.cellular.CellularItem;
import app.bottomsheet.GridOptionsBottomSheet;
import app.bottomsheet.SimpleListBottomSheet;
import app.toolbar.ToolbarActions;
import app.util.CurrencyFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.stream.JsonReader;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.purchase.ProductCellularResponse;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseCellularPulsa extends BaseActivity
        implements MessageCallback, FavoriteListener, CellularAdapter.CellularListener {
    private ViewGroup rootView;
    private RelativeLayout mainLayout, progressLayout;
    private Spinner accountSpinner, operatorSpinner;
    private Button okButton;
    private EditText billingCodeInput;
    private ImageButton favButton;
    private TextInputLayout billingCodeLayout;
    private TextView statusText;
    private PageErrorView connectionHelper;
    private GridOptionsBottomSheet productDialog;
    private SimpleListBottomSheet favDialog = null;
    private List<CellularItem> products = new ArrayList<>();
    private List<String> operatorNames = new ArrayList<>();
    private ArrayAdapter<String> operatorAdapter;
    /**
     * Raw operator array from the getPulsa response, each element an object with an
     * "operator_title" and a product list; null until the response arrives, so showProductDialog
     * does nothing before then.
     */
    private JsonArray operatorList = null;
    private BankingTransferManager apiClient = null;
    private String userId = null;
    private String deviceId = null;
    /**
     * The grid position of the chosen product. buildTransactionCode uses it to index products, so
     * it must stay within the list rebuilt in onCellularItemSelected.
     */
    private int selectedOperatorId, selectedProductIndex = 0;

    private void initViews() {
        rootView = findViewById(android.R.id.content);

        mainLayout = findViewById(R.id.layout_main);
        accountSpinner = findViewById(R.id.spinner_account_spinner);
        operatorSpinner = findViewById(R.id.spinner_operator_spinner);
        billingCodeInput = findViewById(R.id.edittext_billingcode_edittext);
        okButton = findViewById(R.id.btn_ok);
        favButton = findViewById(R.id.btn_fav);
        billingCodeLayout = findViewById(R.id.edittext_billingcode_til);
        statusText = findViewById(R.id.spinner_fake_clickable);
        progressLayout = findViewById(R.id.progressbar_loading);
    }

    private void showProductDialog() {
        if (operatorList != null) {
            if (operatorSpinner.getSelectedItem() != null) {
                // The spinner's selected id is used directly as an index into operatorList, the
                // same index onCellularItemSelected reads again later.
                selectedOperatorId = (int) operatorSpinner.getSelectedItemId();
                products.clear();
                Gson jsonHelper = new Gson();
                String responseData = operatorList.get(selectedOperatorId).getAsJsonObject().toString();
                StringReader reader = new StringReader(String.valueOf(responseData));
                JsonReader jsonReader = new JsonReader(reader);
                jsonReader.setLenient(true);
                ProductCellularResponse myResult = jsonHelper.fromJson(jsonReader, ProductCellularResponse.class);
                // Each product is mapped into a grid item; the displayed price is the sale price
                // run through CurrencyFormatter.
                for (int x = 0; x < myResult.getProductList().size(); x++) {
                    String name = myResult.getProductList().get(x).getTitle();
                    String billingCode = myResult.getProductList().get(x).getSmsCode();
                    String price = CurrencyFormatter.format(myResult.getProductList().get(x).getPriceSale());
                    int prn = myResult.getProductList().get(x).getSmsNominal();
                    int costPrice = myResult.getProductList().get(x).getPriceSale();
                    // Price shown with the fee included, e.g. a sale price of 10000 and a fee of
                    // 1500 give 11500.
                    int price2 = myResult.getProductList().get(x).getTrxFee() + costPrice;
                    String note = myResult.getProductList().get(x).getDesc();
                    String periodPrn = myResult.getProductList().get(x).getSmsSyntax();
                    products.add(new CellularItem(name, billingCode, price, prn, price2, note, periodPrn));
                }
                productDialog = new GridOptionsBottomSheet(PurchaseCellularPulsa.this, products, this);
                productDialog.setTitle("Pilih " + operatorSpinner.getSelectedItem().toString());
                productDialog.setColumns(2);
                productDialog.setSelectedIndex(1);
                productDialog.show();

            } else {
                SnackbarUtils.make(rootView, "Operator belum dipilih")
                        .show();
            }
        }
    }


    private void showPinDialog() {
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

    /**
     * Builds the operator spinner from the names read in loadData; a null list skips the adapter
     * but still installs the selection listener.
     */
    private void setupOperatorSpinner(List<String> list) {
        if (list != null) {
            // The operator names are wrapped so the spinner first shows a placeholder row. This is
            // why onFavoriteItemSelected adds 1 to the adapter position.
            operatorAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, list);
            operatorAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            operatorSpinner.setAdapter(
                    new NothingSelectedSpinnerAdapter(
                            operatorAdapter,
                            R.layout.spinner_operator_nothing_selected,
                            this));
        }
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The label is reset to the product prompt only when the reported item id differs
                // from the spinner position; submitPayment reads that prompt text as "no product
                // chosen".
                if (operatorSpinner.getSelectedItem() != null && operatorSpinner.getSelectedItemId() != position) {
                    statusText.setText("PILIH PAKET");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Lists the saved "BELI" favorites for the given operator name in a bottom sheet; an empty
     * result shows a snackbar instead.
     */
    private void showFavorites(String operatorSelected) {
        FavoriteRepository favoriteRepository = new FavoriteRepository();
        List<FavData> favDataList = favoriteRepository.queryForTransfer("BELI", operatorSelected);
        if (favDataList.size() > 0) {
            List<FavoriteItem> favoriteItems = new ArrayList<>();
            for (FavData favData : favDataList) {
                FavoriteItem item = new FavoriteItem(favData.getName(), favData.getNumber(), favData.getType(), favData.getAmount());
                favoriteItems.add(item);
            }
            favDialog = new SimpleListBottomSheet(PurchaseCellularPulsa.this, favoriteItems, this);
            favDialog.show();
        } else {
            SnackbarUtils.make(rootView, getString(R.string.text_not_found_favorite))
                    .show();
        }
    }

    /**
     * The favorite button does two jobs: with no phone number entered it opens the favorite list,
     * otherwise it asks whether to save the number.
     */
    public void saveFavorite() {

        if (operatorSpinner.getSelectedItem() == null) {
            String msg = getString(R.string.dialog_msg_validation_no_operator_selected);
            String title = getString(R.string.dialog_header_txt_alert);
            MinimumAmountUtils.showInfoDialog(this, msg, title);
        } else {
            String operatorSelected = operatorSpinner.getSelectedItem().toString().trim();
            String billingCode = billingCodeInput.getText().toString().trim();
            // Only a blank field after trimming leads to the list, so spaces alone count as empty.
            if (billingCode.equalsIgnoreCase("")) {
                showFavorites(operatorSelected);
            } else {

                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        FavoriteRepository favoriteRepository = new FavoriteRepository();
                        // A number already saved under the same category and operator is not saved
                        // again; a snackbar reports it.
                        if (favoriteRepository.isNotDuplicate(billingCode, "BELI", operatorSelected)) {
                            // Bundle building and navigation run on the UI thread because they
                            // read the input widgets and open a dialog.
                            runOnUiThread(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString(MenuItems.menuIdKey, userId);
                                bundle.putString("fav_cat", "BELI");
                                // These read the widgets again at confirm time, so the saved
                                // detail is the untrimmed text, unlike the trimmed value checked
                                // for duplicates.
                                bundle.putString("fav_detail", billingCodeInput.getText() + "");
                                bundle.putString("fav_kodeproduk", operatorSpinner.getSelectedItem() + "");
                                ActivityNavigator activityNavigator = new ActivityNavigator(PurchaseCellularPulsa.this);
                                activityNavigator.showFavoriteDialog(PurchaseCellularPulsa.this, bundle);
                            });
                        } else {
                            SnackbarUtils.make(rootView, getString(R.string.text_favorite_is_already))
                                    .show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declining to save falls back to showing the favorites for the same
                        // operator.
                        showFavorites(operatorSelected);
                    }
                };
                ConfirmDialogs.show(this, getString(R.string.text_confirm_fav_ask),
                        getString(R.string.text_confirm_fav_positive),
                        getString(R.string.text_confirm_fav_negative),
                        callback);
            }
        }
    }

    /**
     * Checks run in order, and only the first failure is reported: account, operator, product,
     * then a phone number of at least 9 characters; e.g. "08123456" (8 characters) only sets an
     * error on the input layout.
     */
    public void submitPayment() {
        if (accountSpinner.getSelectedItem() == null) {
            String msg = getString(R.string.dialog_msg_validation_no_norek_selected);
            String title = getString(R.string.dialog_header_txt_alert);
            MinimumAmountUtils.showInfoDialog(this, msg, title);
        } else if (operatorSpinner.getSelectedItem() == null) {
            String msg = getString(R.string.dialog_msg_validation_no_operator_selected);
            String title = getString(R.string.dialog_header_txt_alert);
            MinimumAmountUtils.showInfoDialog(this, msg, title);
        } else if (statusText.getText().equals("PILIH PAKET")) {
            String msg = getString(R.string.dialog_msg_validation_no_product_selected);
            String title = getString(R.string.dialog_header_txt_alert);
            MinimumAmountUtils.showInfoDialog(this, msg, title);
        } else if (billingCodeInput.getText().toString().length() < 9) {
            billingCodeLayout.setError(getString(R.string.validate_ph_number));
        } else {
            // The activity is passed as the callback to the transfer manager along with the
            // command from buildTransactionCode.
            apiClient.executeLegacyTransaction(
                    "BELI", deviceId, buildTransactionCode(), userId, this);
        }
    }

    /**
     * Builds the purchase command from the product at selectedProductIndex, the typed phone number
     * and the chosen account label after extractParenthesesValue.
     */
    public String buildTransactionCode() {
        String syntax = "";
        // products is only ever cleared, never set to null, so this branch is always taken; the
        // index still has to be valid for the get calls below.
        if (products != null) {
            String nominal = "" + products.get(selectedProductIndex).getAmount();
            String bc = "" + products.get(selectedProductIndex).getBillingCode();
            String note = products.get(selectedProductIndex).getNote();
            String phone = "" + billingCodeInput.getText();
            String accountNo = accountSpinner.getSelectedItem().toString();
            accountNo = CommonUtils.extractParenthesesValue(accountNo);
            String accountId = "" + accountNo;
            PinCommandSender pinCommandSender = new PinCommandSender();
            // An empty product description selects purchaseWithProduct, which runs the account
            // value through extractParenthesesValue a second time; otherwise buy also receives the
            // description.
            if (note.equals("")) {
                syntax = pinCommandSender.purchaseWithProduct(
                        "" + bc,
                        "" + phone,
                        "" + nominal,
                        "" + CommonUtils.extractParenthesesValue(accountId)
                );
            } else {
                syntax = pinCommandSender.buy(
                        "" + bc,
                        "" + phone,
                        "" + nominal,
                        "" + note,
                        "" + accountId
                );
            }
        }
        return syntax;
    }

    @Override
    public void onDelete(int position, FavoriteItem item) {

    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only a true value closes the screen; false is ignored.
        if (cancelable) {
            onBackPressed();
        }
    }

    @Override
    public void onCellularItemSelected(int position) {

        // Handler() binds to the calling thread's looper, so the sheet is dismissed one second
        // later while the index, list and label below are updated at once.
        final Handler handler = new android.os.Handler();
        handler.postDelayed(() -> {
            if (productDialog != null) {
                productDialog.dismiss();
            }
        }, 1000);
        // The grid position is stored before the list is rebuilt, and the rebuilt list keeps the
        // same order, so the position still points at the tapped product.
        selectedProductIndex = position;
        Gson jsonHelper = new Gson();
        // Parses the same operator entry again and replaces products, so later reads see these
        // items rather than the ones shown in the grid.
        StringReader reader = new StringReader(String.valueOf(operatorList.get(selectedOperatorId).getAsJsonObject().toString()));
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.setLenient(true);
        ProductCellularResponse myResult = jsonHelper.fromJson(jsonReader, ProductCellularResponse.class);
        if (products.size() > 0) {
            products.clear();
        }
        for (int x = 0; x < myResult.getProductList().size(); x++) {
            String name = myResult.getProductList().get(x).getTitle() + "";
            String billingCode = myResult.getProductList().get(x).getSmsCode() + "";
            // Unlike the grid, this list carries the sale price as plain text and passes the sale
            // price without the fee as the fifth argument.
            String price = myResult.getProductList().get(x).getPriceSale() + "";
            int prn = myResult.getProductList().get(x).getSmsNominal();
            int costPrice = myResult.getProductList().get(x).getPriceSale();
            String note = myResult.getProductList().get(x).getDesc();
            String periodPrn = myResult.getProductList().get(x).getSmsSyntax();
            products.add(new CellularItem(name, billingCode, price, prn, costPrice, note, periodPrn));
        }
        // Showing the product title replaces the "PILIH PAKET" text, which lets submitPayment pass
        // its product check.
        statusText.setText(products.get(selectedProductIndex).getTitle());
    }

    @Override
    public void onFavoriteItemSelected(int i, FavoriteItem favoriteItem) {
        // Nothing is filled if the sheet was never created here.
        if (favDialog != null) {
            favDialog.dismiss();
            billingCodeInput.setText(favoriteItem.getDescription());
            billingCodeInput.setEnabled(false);
            // ArrayAdapter.getPosition returns -1 for a name not in the list, which lands on the
            // placeholder row at 0; a match at adapter index 2 selects spinner position 3.
            int ix = operatorAdapter.getPosition(favoriteItem.getNote());
            operatorSpinner.setSelection(ix + 1);
            // Both the number and the operator are locked once a favorite is applied.
            operatorSpinner.setEnabled(false);
        }
    }

    @Override
    public void setMessage(String text) {
        try {
            // The entered text is prefixed before encryption, e.g. "123456" becomes "PIN 123456".
            String pinText = "PIN " + text;
            String encryptedPin = new AesStringCrypto().encrypt(pinText);
            apiClient.executeLegacyTransaction("PIN ", deviceId, encryptedPin, userId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // This callback closes the screen rather than showing anything.
        onBackPressed();
    }

    @Override
    public void dismiss() {

    }

    public void loadData() {

        showPinDialog();
        // The progress view stays until the Retrofit callback hides it on success or failure.
        progressLayout.setVisibility(View.VISIBLE);
        billingCodeLayout.setHint("No. Handphone");
        AccountSpinnerHelper accountSpinnerHelper = new AccountSpinnerHelper(this);
        accountSpinnerHelper.populate(accountSpinner);

        ApiClient apiService = new ApiClient(this);
        Call<BasicResponseArr> call = apiService.getApi().getPulsa();
        call.enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                progressLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                try {
                    if (response.isSuccessful()) {
                        // A null body or a missing "operator_title" throws inside this try and is
                        // only printed, leaving the operator spinner without an adapter.
                        operatorList = response.body().getData();
                        if (operatorList.size() > 0) {
                            for (int x = 0; x < operatorList.size(); x++) {
                                // operatorNames is appended to, not cleared, and keeps the same
                                // order as operatorList, so spinner positions can be mapped back
                                // to the JSON.
                                operatorNames.add(operatorList.get(x).getAsJsonObject().get("operator_title").getAsString());
                            }
                        }
                        // Called even for an empty array, giving a spinner with only the
                        // placeholder row.
                        setupOperatorSpinner(operatorNames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                // On failure the main layout is not made visible; the error view and a snackbar
                // are shown instead.
                progressLayout.setVisibility(View.GONE);
                connectionHelper.showServerError();
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure))
                        .show();
            }
        });

        // handle view action
        statusText.setOnClickListener(view -> showProductDialog());

        favButton.setOnClickListener(v -> saveFavorite());

        okButton.setOnClickListener(v -> submitPayment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The launching intent must carry extras, otherwise getExtras() returns null and this line
        // throws.
        userId = getIntent().getExtras().getString(MenuItems.menuIdKey);
        apiClient = new BankingTransferManager(this, this);
        deviceId = new UserRepository(this).getUserPhone();
        connectionHelper = new PageErrorView(this);
        initViews();
        loadData();
    }
}
