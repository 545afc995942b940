/*
 * Screen for buying a cellular internet package. On creation it loads the operator list from the
 * server and fills the account and operator spinners. Tapping the product label opens a sheet
 * listing the chosen operator's packages. The submit button checks the inputs, builds a purchase
 * command and sends it through BankingTransferManager. That manager later calls back setMessage
 * with the PIN, which is encrypted and sent as a second transaction under the same purchaseId. The
 * favorite button saves or recalls the phone number and operator as "BELI" favorites.
 */
package com.elrador.onlinebris.views.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.account.picker.AccountSpinnerHelper;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.config.PinCommandSender;
import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.ui.error.PageErrorView;
import app.menu.items.MenuItems;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.stream.JsonReader;
import app.bottomsheet.GridOptionsBottomSheet;
import app.bottomsheet.SimpleListBottomSheet;
import app.cellular.CellularAdapter;
import app.cellular.CellularItem;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.toolbar.ToolbarActions;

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

/**
 * Acts as both the MessageCallback passed to BankingTransferManager and the listener for the
 * favorites sheet, so the transaction flow and favorite picks report back into this activity.
 */
public class PurchaseCellularInternet extends BaseActivity implements MessageCallback, FavoriteListener {

    private RelativeLayout mainLayout, containerLayout, loadingLayout;

    private ImageButton favButton;
    private Spinner accountSpinner, operatorSpinner;

    private BankingTransferManager purchaseApi = null;

    private Button submitButton;

    private SimpleListBottomSheet favDialog = null;

    private TextInputLayout phoneNumberLayout;
    private EditText phoneNumberInput;

    /**
     * Set only by a successful operator response. It holds one JSON object per operator, in the
     * same order as operatorNames and the operator adapter, so a spinner index picks the matching
     * entry.
     */
    private JsonArray productArray = null;
    /**
     * Only appended to and never cleared, so a second successful load would add every operator
     * title again.
     */
    private List<String> operatorNames = new ArrayList<>();

    /**
     * selectedOperatorIndex is set when the product sheet opens. selectedProductIndex is set when
     * a package is tapped. buildPurchaseRequest reads the second one to index productItems.
     */
    private int selectedOperatorIndex, selectedProductIndex;
    /**
     * Menu id taken from the launching intent. It is sent with every transaction and stored in the
     * favorite bundle.
     */
    private String purchaseId = null;

    private TextView productLabel;

    private PageErrorView progressHelper;

    /**
     * Rebuilt on each open of the product sheet and again on each pick. After a pick it holds the
     * list that buildPurchaseRequest reads.
     */
    private List<CellularItem> productItems = new ArrayList<>();

    private ArrayAdapter<String> operatorAdapter;

    /**
     * The user's phone from UserRepository, passed as the device argument of every transaction
     * call.
     */
    private String deviceId = null;


    /**
     * Called with the PIN after the purchase step. It depends on purchaseId and deviceId from
     * onCreate. Any failure, including encryption, is only printed, so the screen stays as it is.
     */
    @Override
    public void setMessage(String message){

        try{

            // The PIN command is encrypted before it is sent
            String _tempMessage = "PIN " + message;
            String transactionMessage = new AesStringCrypto().encrypt(_tempMessage);
            // The plain "PIN " command name goes out next to the encrypted text. The same
            // purchaseId links this call to the earlier "BELI" request.
            purchaseApi.executeLegacyTransaction("PIN ", deviceId, transactionMessage, purchaseId, this);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Closes the screen through the normal back handling when the callback asks to show its
     * result.
     */
    @Override
    public void show(){

        onBackPressed();

    }

    @Override
    public void dismiss(){


    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);

        // getExtras() returns null when the intent has no extras, so launching this activity
        // without the menu id extra throws here.
        purchaseId = getIntent().getExtras().getString(MenuItems.menuIdKey);

        purchaseApi = new BankingTransferManager(this, this);
        deviceId = new UserRepository(this).getUserPhone();

        progressHelper = new PageErrorView(this);

        // Views must be bound before loadOperatorData, which sets visibility, a hint and click
        // listeners on them at once.
        bindViews();

        loadOperatorData();


    }

    private void bindViews(){

        containerLayout = findViewById(R.id.container);
        mainLayout = findViewById(R.id.layout_main);
        mainLayout = findViewById(R.id.layout_main);

        phoneNumberInput = findViewById(R.id.edittext_billingcode_edittext);

        accountSpinner = findViewById(R.id.spinner_account_spinner);
        operatorSpinner = findViewById(R.id.spinner_operator_spinner);

        submitButton = findViewById(R.id.btn_ok);
        favButton = findViewById(R.id.btn_fav);
        phoneNumberLayout = findViewById(R.id.edittext_billingcode_til);

        productLabel = findViewById(R.id.spinner_fake_clickable);

        loadingLayout = findViewById(R.id.progressbar_loading);

    }

    /**
     * Shows SnackbarHelper's info for this menu id. Its toolbar back action closes the screen and
     * its "more" action does nothing.
     */
    private void verifySession() {

        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }
            @Override
            public void onMore() {
            }
        }).showInfo(purchaseId);

    }

    /**
     * Posts to the UI thread and hands the favorite dialog a bundle. The bundle holds the typed
     * number as the detail and the operator name as the product code, under the "BELI" category.
     */
    private void launchFavoriteSaved() {

        runOnUiThread(()->{

            Bundle bun = new Bundle();

            bun.putString(MenuItems.menuIdKey, purchaseId);
            bun.putString("fav_cat", "BELI");

            bun.putString("fav_detail", phoneNumberInput.getText() + "");
            bun.putString("fav_kodeproduk", operatorSpinner.getSelectedItem() + "");

            ActivityNavigator r = new ActivityNavigator(this);
            r.showFavoriteDialog(this, bun);

        });

    }

    /**
     * Keeps the previous adapter when items is null, but always replaces the selection listener.
     */
    private void populateOperators(List<String> items){

        if(items != null) {

            operatorAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style, items);

            operatorAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

            // Wrapping the adapter lets the spinner show a prompt row before any choice, so
            // getSelectedItem() stays null until the user picks an operator. Every validation here
            // depends on that null.
            operatorSpinner.setAdapter(new NothingSelectedSpinnerAdapter(operatorAdapter, R.layout.spinner_operator_nothing_selected, this));

        }

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int index, long id){
                // Resets the label to "PILIH PAKET" when the operator changes. onSubmitClicked
                // treats that exact text as "no package chosen", so a package from the previous
                // operator can't be submitted.
                if (operatorSpinner.getSelectedItem() != null && operatorSpinner.getSelectedItemId() != index) {
                    productLabel.setText("PILIH PAKET");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        });

    }

    /**
     * Looks up saved "BELI" favorites for the given operator name. It opens a list sheet when at
     * least one exists, or shows a not-found snackbar when there are none.
     */
    private void showFavorites(String code){

        FavoriteRepository favRepo = new FavoriteRepository();

        List<FavData> res = favRepo.queryForTransfer("BELI", code);

        if(res.size() > 0) {

            List<FavoriteItem> listItems = new ArrayList<>();

            for (FavData d : res) {
                listItems.add(new FavoriteItem(d.getLabel(), d.getDetail(), d.getProductCode(), d.getCategory()));
            }

            favDialog = new SimpleListBottomSheet(this, listItems, this);
            favDialog.show();

        }else{
            SnackbarUtils.make(containerLayout, getString(R.string.text_not_found_favorite)).show();
        }

    }

    /**
     * Opens the package sheet (onClick) and handles a package pick from it
     * (onCellularItemSelected). Both parse the same operator entry of productArray.
     */
    private class ProductPickerHandler implements View.OnClickListener, CellularAdapter.CellularListener{

        @Override
        public void onCellularItemSelected(int index) {

            // The sheet closes one second after the tap, not right away, and only if it was
            // created.
            new Handler().postDelayed(() -> {
                if(productDialog != null)
                    productDialog.dismiss();
            }, 1000);

            selectedProductIndex = index;

            Gson hlp = new Gson();

            // Re-parses the operator chosen at sheet opening, not the spinner's current one.
            JsonReader jsonReader = new JsonReader(new StringReader(String.valueOf(productArray.get(selectedOperatorIndex).getAsJsonObject().toString())));

            jsonReader.setLenient(true);

            ProductCellularResponse p = hlp.fromJson(jsonReader, ProductCellularResponse.class);

            if(productItems.size() > 0)
                productItems.clear();

            // The list is rebuilt from getPriceSale() alone, without getTrxFee(). With a sale
            // price of 10000 and a fee of 1500, the sheet shows 11500 but the request carries
            // 10000.
            for(int x = 0; x < p.getProductList().size(); x++) {
                productItems.add(new CellularItem(p.getProductList().get(x).getSmsCode(), p.getProductList().get(x).getSmsSyntax(), p.getProductList().get(x).getDesc(), p.getProductList().get(x).getSmsNominal(), p.getProductList().get(x).getPriceSale(), p.getProductList().get(x).getTitle(), p.getProductList().get(x).getDesc()));
            }

            // Fails if the picked index is past the rebuilt list. Both lists come from the same
            // entry, so the counts match.
            productLabel.setText(productItems.get(selectedProductIndex).getLabel());

        }

        @Override
        public void onClick(View view) {

            // Listeners are attached before the network reply arrives, so this guard keeps taps
            // from doing anything until operators are loaded and one is chosen.
            if (productArray != null && operatorSpinner.getSelectedItem() != null) {

                // The wrapped spinner's selected item id is used as a direct index into
                // productArray. Both follow operatorNames order.
                selectedOperatorIndex = (int) operatorSpinner.getSelectedItemId();

                productItems.clear();

                Gson hlp = new Gson();

                StringReader sReader = new StringReader ( productArray.get(selectedOperatorIndex).getAsJsonObject().toString());

                JsonReader jsonReader = new JsonReader(sReader);

                jsonReader.setLenient(true);

                ProductCellularResponse p = hlp.fromJson(jsonReader, ProductCellularResponse.class);

                for(int x = 0; x < p.getProductList().size(); x++) {
                    // Display price here is getPriceSale() + getTrxFee(), which differs from the
                    // list built after a pick.
                    productItems.add(new CellularItem(p.getProductList().get(x).getSmsCode(), p.getProductList().get(x).getSmsSyntax(), p.getProductList().get(x).getDesc(), p.getProductList().get(x).getSmsNominal(), p.getProductList().get(x).getPriceSale() + p.getProductList().get(x).getTrxFee(), p.getProductList().get(x).getTitle(), p.getProductList().get(x).getDesc()));

                }

                productDialog = new GridOptionsBottomSheet(PurchaseCellularInternet.this, productItems, this);
                productDialog.setTitle("Pilih " + operatorSpinner.getSelectedItem().toString());
                productDialog.setColumns(1);
                // The sheet opens with the first package highlighted. selectedProductIndex only
                // changes on a real tap.
                productDialog.setSelectedIndex(0);
                productDialog.show();

            }

        }
    }

    /**
     * An operator must be chosen first, because favorites are filed by operator name.
     */
    public void onFavoriteClicked() {

        try {

            if(operatorSpinner.getSelectedItem() == null){
                MinimumAmountUtils.showInfoDialog(this, getString(R.string.dialog_msg_validation_no_operator_selected), getString(R.string.dialog_header_txt_alert));
                return;
            }

            final String selectedProvider = operatorSpinner.getSelectedItem().toString().trim();
            final String customerNumber = phoneNumberInput.getText().toString().trim();

            // With no number typed there is nothing to save, so it goes straight to the list.
            // Otherwise the dialog offers save or pick.
            if (customerNumber.equalsIgnoreCase("")) {
                showFavorites(selectedProvider);
            }else {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

                builder.setCancelable(true);
                builder.setMessage("Simpan data transaksi ini sebagai data favorit?");

                builder.setPositiveButton("Simpan", (dialog, id) -> {
                    dialog.cancel();

                    FavoriteRepository favRepository = new FavoriteRepository();

                    // isNotDuplicate returns true when the number, category and operator
                    // combination is new. Only then does the save dialog open. A repeat shows a
                    // snackbar.
                    boolean saved = favRepository.isNotDuplicate(customerNumber, "BELI", selectedProvider);

                    if (saved) {

                        launchFavoriteSaved();

                    } else {
                        SnackbarUtils.make(containerLayout, getString(R.string.text_favorite_is_already)).show();

                    }
                });

                builder.setNegativeButton( "Pilih favorit", (dialog, id) -> {
                    dialog.cancel();
                    showFavorites(selectedProvider);
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Checks inputs in order: account, operator, package label, then phone length. The first
     * failure shows its message and stops before any request is sent.
     */
    public void onSubmitClicked(){

        try {

            if (accountSpinner.getSelectedItem() == null) {

                MinimumAmountUtils.showInfoDialog(this, getString(R.string.dialog_msg_validation_no_norek_selected), getString(R.string.dialog_header_txt_alert));
                return;

            }

            if (operatorSpinner.getSelectedItem() == null) {

                MinimumAmountUtils.showInfoDialog(this, getString(R.string.dialog_msg_validation_no_operator_selected), getString(R.string.dialog_header_txt_alert));
                return;

            }

            if (productLabel.getText().equals("PILIH PAKET")) {

                MinimumAmountUtils.showInfoDialog(this, getString(R.string.dialog_msg_validation_no_product_selected), getString(R.string.dialog_header_txt_alert));
                return;

            }

            // Counts the raw text without trimming. "08123456" (8 characters) fails and
            // "081234567" passes.
            if (phoneNumberInput.getText().toString().length() < 9) {

                phoneNumberLayout.setError(getString(R.string.validate_ph_number));
                return;

            }

            // The request text is built from the package list and inputs at the moment of submit.
            // The PIN step follows through setMessage.
            purchaseApi.executeLegacyTransaction("BELI", deviceId, buildPurchaseRequest(), purchaseId, this);

        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns an empty string when productItems is null. The account number is the part of the
     * spinner text inside parentheses, as taken by CommonUtils.
     */
    public String buildPurchaseRequest() {

        String translated = "";

        if(productItems != null) {

            // Throws if productItems is empty. The request always uses the last list built in
            // onCellularItemSelected.
            final String paketOriCode = productItems.get(selectedProductIndex).getBillingCode();
            final String paketPrice = productItems.get(selectedProductIndex).getPrice() + "";
            final String paketPricelist = productItems.get(selectedProductIndex).getTitle();
            final String subscriberNumber = (phoneNumberInput.getText() + "");
            final String selectedAccount = CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem() + "");

            // Products without an original code use the shorter request form
            if(paketOriCode.equals("")) {

                translated = new PinCommandSender().purchaseWithProduct(paketPricelist, subscriberNumber, paketPrice, selectedAccount);

            }else {

                translated = new PinCommandSender().buy(paketPricelist, subscriberNumber, paketPrice, paketOriCode, selectedAccount);

            }

        }

        return translated;

    }

    /**
     * Shows the loader, fills the account spinner and requests the package data in the background.
     * It then wires the three click handlers right away, without waiting for the reply.
     */
    public void loadOperatorData() {

        loadingLayout.setVisibility(RelativeLayout.VISIBLE);

        verifySession();

        AccountSpinnerHelper spinnerHelper = new AccountSpinnerHelper(this);

        spinnerHelper.populate(accountSpinner);

        phoneNumberLayout.setHint("No. Handphone");

        ApiClient apiClient = new ApiClient(this);

        // Retrofit enqueue runs these callbacks on the main thread, so they can touch views
        // directly.
        apiClient.getApi().getPaketData().enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingLayout.setVisibility(RelativeLayout.GONE);
                progressHelper.showServerError();
                SnackbarUtils.make(containerLayout, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                // The form is shown once any reply arrives. If the reply is not successful,
                // productArray stays null and the operator spinner keeps no adapter.
                loadingLayout.setVisibility(RelativeLayout.GONE);
                mainLayout.setVisibility(RelativeLayout.VISIBLE);


                try {
                    if (response.isSuccessful()) {
                        productArray = response.body().getData();

                        // Each entry must have a string "operator_title". A missing one throws, is
                        // caught below, and stops filling the spinner for that load.
                        if (productArray.size() > 0) {
                            for (int n = 0; n < productArray.size(); n++) {
                                    operatorNames.add(productArray.get(n).getAsJsonObject().get("operator_title").getAsString());
                            }
                        }
                        populateOperators(operatorNames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        productLabel.setOnClickListener(new ProductPickerHandler());
        favButton.setOnClickListener(v -> onFavoriteClicked());
        submitButton.setOnClickListener(v -> onSubmitClicked());

    }

    @Override
    public void setCancelable(boolean didSelectItem) {
        // The result dialog's OK passes true, which closes this screen.
        if(didSelectItem)
            onBackPressed();
    }

    /**
     * Shared between ProductPickerHandler.onClick, which creates it, and onCellularItemSelected,
     * which dismisses it.
     */
    private GridOptionsBottomSheet productDialog = null;

    @Override
    public void onDelete(int pos, FavoriteItem selectedFav) {

    }

    /**
     * Only acts while the favorites sheet exists. It fills and locks the phone field and the
     * operator spinner so the favorite's values can't be changed.
     */
    @Override
    public void onFavoriteItemSelected(int pos, FavoriteItem selectedFav) {

        if(favDialog != null) {
            favDialog.dismiss();
            phoneNumberInput.setText(selectedFav.getDescription());
            phoneNumberInput.setEnabled(false);
            // The favorite's code is looked up among operator names, and the +1 maps that position
            // into the wrapped spinner. A code at adapter position 2 selects spinner position 3. A
            // missing code gives -1 + 1 = 0.
            operatorSpinner.setSelection(operatorAdapter.getPosition(selectedFav.getCode()) + 1);
            operatorSpinner.setEnabled(false);
        }

    }

}
