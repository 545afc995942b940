/*
 * Drives a bill payment form whose layout and rules depend on the menu id passed in the launching
 * intent. onCreate reads that id into paymentType and calls setupForm, which binds the views,
 * shows or hides fields for the type, fills the account spinner and, through detectPaymentSpinner,
 * the product or area picker. submitPayment validates the inputs, builds a provider code and a
 * customer number, and sends a "BAYAR" transaction through BankingTransferManager with a code from
 * PinCommandSender. Favorites, institution lists and area lists are loaded into shared fields
 * (adapter, institutionNames, areaList, selectedArea), which later callbacks read back.
 */
package com.elrador.onlinebris.views.payments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.PinCommandSender;
import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.account.picker.AccountSpinnerHelper;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.menu.items.MenuItems;
import app.favorite.ProductLookup;
import app.dialog.ConfirmDialogs;
import app.dialog.DialogCallback;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.search.FlightSearchItem;
import app.search.SearchDialog;
import app.bottomsheet.SimpleListBottomSheet;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ApiCodes;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentGeneralActivity extends BaseActivity implements
        MessageCallback, FavoriteListener, TextWatcher, View.OnFocusChangeListener, View.OnTouchListener, SearchDialog.SearchListener
{

    /**
     * Holds the dialog from the latest showProgress call. The network callbacks dismiss whichever
     * dialog this field refers to when they run.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set only by loadFavorites when matches exist. onFavoriteItemSelected does nothing while it
     * is null.
     */
    private SimpleListBottomSheet favoriteDialog = null;
    /**
     * paymentType is compared case-insensitively with menu strings to choose every type-specific
     * branch below. userId is the phone number from UserRepository and goes with every
     * transaction.
     */
    private String paymentType = "", userId = "";
    /**
     * Entries in "(code) name" form from the latest loadInstitutionList response. While null,
     * onFocusChange does no validation.
     */
    private String[] institutionNames = null;
    private Spinner accountSpinner, productSpinner;
    private ViewGroup rootView;
    private ImageButton favoriteButton;
    private Button okButton;
    private EditText billingCodeInput, amountInput;
    private AutoCompleteTextView subproductInput;
    private TextInputLayout subproductLayout, billingCodeLayout, amountLayout;
    private ConstraintLayout productLayout, typeLayout;
    private LinearLayout fakeLayout, amountContainer, subproductContainer;
    private ImageView amountIcon;
    private TextView productTitle;
    private BankingTransferManager paymentApi;
    private Spinner typeSpinner;
    /**
     * Stays null until onSearchResult receives an item. submitPayment refuses PDAM and E-Samsat
     * payments while it is null.
     */
    private FlightSearchItem selectedArea = null;
    private TextView areaTextView;
    /**
     * Created only in the PDAM/E-Samsat branch of detectPaymentSpinner and null for other types.
     * It caches the fetched areas so that later taps reopen the dialog without a request.
     */
    private ArrayList<FlightSearchItem> areaList;
    /**
     * With cached areas it opens the search dialog at once. Otherwise it requests the list for the
     * given key, appends one FlightSearchItem per returned element and then opens the dialog.
     * Because clearAreas empties the cache in onStop and onDestroy, the list is fetched again
     * after the activity stops.
     */
    private void createFindByAreaInApi(String area)
{
        if (areaList.size() > 0)
    {
            createFindByArea();
        }
        else
    {

            showProgress();
            ApiClient apiClient = new ApiClient(this);
            // enqueue runs the request asynchronously, and on Android Retrofit delivers both
            // callbacks on the main thread, so they may touch views directly.
            final Call<BasicResponseArr> task = apiClient.getApi().getPaymentProductById(area);
            task.enqueue(new Callback<BasicResponseArr>() {
                @Override
                public void onFailure(Call<BasicResponseArr> call, Throwable t)
            {
                    // A failure leaves areaList empty, so the next tap on the area field sends the
                    // request again.
                    CommonUtils.dismissDialog(progressDialog);
                    SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
                }

                @Override
                public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response)
            {
                    CommonUtils.dismissDialog(progressDialog);

                    // When the HTTP call is not successful or the status is not txCode00, only the
                    // progress dialog is dismissed. No message and no search dialog appear.
                    if (response.isSuccessful())
                {
                        String responseCode = response.body().getStatus();
                        if (responseCode.equals(ApiCodes.Companion.getTxCode00()))
                    {
                        for (int i=0; i < response.body().getData().size(); i++)
                    {
                            // Each element's regional_code and regional_name fill the first two
                            // item fields. The third is left empty.
                            areaList.add(new FlightSearchItem(
                                    response.body().getData().getAsJsonArray().get(i).getAsJsonObject().get("regional_code").getAsString(),
                                    response.body().getData().getAsJsonArray().get(i).getAsJsonObject().get("regional_name").getAsString(),
                                    ""));
                        }
                        createFindByArea();
                    }
                }
            }
            });

        }
    }
    // private variable for custom arrayadapter
    private ArrayAdapter<String> adapter;

    /**
     * The null check is needed because areaList exists only for PDAM and E-Samsat. Emptying the
     * list forces a fresh fetch on the next area tap.
     */
    private void clearAreas() {
        if (areaList != null && areaList.size() > 0) areaList.clear();
    }
    /**
     * Must run before every other method that touches these fields. It hides the type, fake-area
     * and amount sections by default, and setupForm and detectPaymentSpinner then reveal them only
     * for the types that use them.
     */
    private void initViews()
{
        rootView = findViewById(android.R.id.content);
        okButton = findViewById(R.id.btn_ok_payment);
        favoriteButton = findViewById(R.id.payment_favorite_button);

        //account spinner
        accountSpinner = findViewById(R.id.spinner_account_spinner);

        //typeLayout spinner (bpjs kesehatan)
        typeLayout = findViewById(R.id.spinner_type_layout);
        typeSpinner = findViewById(R.id.spinner_type_spinner);
        typeLayout.setVisibility(View.GONE);

        //product spinner
        productLayout = findViewById(R.id.lay_spinner_product);
        productTitle = findViewById(R.id.tv_spinner_product);
        productSpinner = findViewById(R.id.sp_spinner_product);

        fakeLayout = findViewById(R.id.spinner_fake_layout);
        fakeLayout.setVisibility(View.GONE);

        //subproduct
        subproductContainer = findViewById(R.id.payment_subproduct_layout);
        subproductLayout = findViewById(R.id.payment_subproduct_til);
        subproductInput = findViewById(R.id.payment_subproduct_act);

        //billing
        billingCodeLayout = findViewById(R.id.payment_billingcode_til);
        billingCodeInput = findViewById(R.id.payment_billingcode_edittext);

        //amount
        amountContainer = findViewById(R.id.edittext_amount_layout);
        amountLayout = findViewById(R.id.edittext_amount_til);
        amountInput = findViewById(R.id.edittext_amount_edittext);
        amountIcon = findViewById(R.id.edittext_amount_icon);
        amountContainer.setVisibility(View.GONE);
    }
    /**
     * Builds a new indeterminate, non-cancelable dialog on each call and replaces the field, so
     * only a callback can close it.
     */
    private void showProgress()
{
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Harap Tunggu");
        CommonUtils.showDialog(progressDialog);
    }
    /**
     * Shows the info banner for paymentType. Its back action runs onBackPressed, and its "more"
     * action does nothing.
     */
    private void showNotice()
{
        new SnackbarHelper(this,
                new ToolbarActions() {
                    @Override
                    public void onBack() {
                        onBackPressed();
                    }
                    @Override
                    public void onMore() {

                    }
                })
                .showInfo(paymentType);
    }
    /**
     * The text of the selected account later becomes the third argument of
     * getPaymentTransactionCode, where extractParenthesesValue is applied to it.
     */
    private void setupAccountSpinner() {
        new AccountSpinnerHelper(this).populate(accountSpinner);
    }
    /**
     * Passes the cached areas, paymentType as the title and "area" as the search key. The picked
     * item comes back through onSearchResult.
     */
    private void createFindByArea() {
        Bundle b = new Bundle();
        b.putString("toolbar_title",paymentType);
        b.putString("search_key","area");
        b.putParcelableArrayList("arr_datas",areaList);

        SearchDialog dialog = new SearchDialog();
        dialog.setArguments(b);
        dialog.show(getSupportFragmentManager(), "Cari Area disini");
    }
    /**
     * Keeps input order and drops every entry that equals an exclusion. For example, input {A, B,
     * C} with exclusions {B} gives [A, C], and duplicates in the input stay.
     */
    private List<String> filterMenuList(String[] input, String[] exclusions) {
        List<String> result = new ArrayList<>();
        for (String item : input) {
            if (!Arrays.asList(exclusions).contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Institution, insurance and education payments are built with payBillJoined, and all other
     * types with payBill. Both receive the account text reduced by
     * CommonUtils.extractParenthesesValue.
     */
    private String getPaymentTransactionCode(String kode, String nomor, String tagihan) {
        String trxCode;
        String typeCompareInstitution = paymentType;
        String typeCompareEducation = paymentType;
        if (typeCompareInstitution.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                typeCompareInstitution.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) ||
                typeCompareEducation.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))
        ) {
            // get joined
            trxCode = new PinCommandSender().payBillJoined(kode, nomor, CommonUtils.extractParenthesesValue(tagihan));
        } else {
            trxCode = new PinCommandSender().payBill(kode, nomor, CommonUtils.extractParenthesesValue(tagihan));
        }
        return trxCode;
    }
    /**
     * These are independent ifs, not else-ifs. Each branch that assigns the adapter field is the
     * list onFavoriteItemSelected later searches for favorites.
     */
    private void detectPaymentSpinner(String paymentType)
{
        // BAYAR LISTRIK
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_listrik)))
    {
            // NothingSelectedSpinnerAdapter wraps the list and puts a placeholder row at position
            // 0. Spinner positions are therefore one higher than adapter positions: position 1 is
            // the first real product.
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_electricity));
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }

        // BAYAR TELPHONE
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp)))
    {
            // Phone payments start with the mobile-number hint. ProductSelectionListener switches
            // it when the second entry is chosen.
            billingCodeLayout.setHint(getString(R.string.label_nomor_ponsel));
            String[] initialMenu = getResources().getStringArray(R.array.product_bayar_telephone);
            String[] menuExclusions = new String[]{
                    getString(R.string.txt_bayar_telp_esia),
                    getString(R.string.txt_bayar_telp_telkom_flexi)
            };
            // Removes the two excluded phone products from the resource list before it reaches the
            // adapter.
            List<String> filteredList = filterMenuList(initialMenu, menuExclusions);
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, filteredList);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }

        // BAYAR INTERNET
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_internet)))
    {
            billingCodeLayout.setHint(getString(R.string.label_no_id_pelanggan));
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_internet));
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }

        // BAYAR TV BERBAYAR
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar)))
    {
            String[] initialMenu = getResources().getStringArray(R.array.product_bayar_tv);
            String[] menuExclusions = new String[]{
                    getString(R.string.txt_bayar_tv_berbayar_big_tv)
            };
            billingCodeLayout.setHint(getString(R.string.label_no_id_pelanggan));
            // Drops the single excluded TV product, keeping the rest in resource order.
            List<String> filteredList = filterMenuList(initialMenu, menuExclusions);
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, filteredList);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }

        // BAYAR TIKET
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_tiket)))
    {
            billingCodeLayout.setHint(getString(R.string.label_kode_bayar));
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_ticket));
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }



        // BAYAR INSTITUSI / ASURANSI
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
        paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)))
    {
            // Institution and insurance set only a hint here. They have no product list, so
            // adapter is left unassigned for them, and setupForm hides the product row.
            billingCodeLayout.setHint(getString(R.string.label_nomor_id));
        }

        // BAYAR PENDIDIKAN
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)))
    {
            billingCodeLayout.setHint(getString(R.string.label_nomor_id));
            // The two entries pick the kind of institution. Selecting one makes
            // ProductSelectionListener load the matching institution list.
            String[] menuList = new String[]{
                    getString(R.string.label_sub_pendidikan_sekolah),
                    getString(R.string.label_sub_pendidikan_pt),
            };
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, menuList);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new ProductSelectionListener());
        }



        // BAYAR TOKO ONLINE
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_toped)) ||
        paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bklp)))
    {
            billingCodeLayout.setHint(getString(R.string.label_kode_bayar));
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_tokoonline));
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            // No placeholder wrapper and no selection listener here, so position 0 is a real
            // product. setupForm hides this row for both types, so submitPayment takes the
            // provider code from paymentType instead.
            productSpinner.setAdapter(adapter);
        }



        // BPJS KESEHATAN
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bpjskes)))
    {
            // BPJS reuses the product spinner as a month picker and typeSpinner as the participant
            // type. It also hides the favorite button.
            try
        {
                TextView labelSpinner = findViewById(R.id.tv_spinner_product);
                ImageView spinnerImage = findViewById(R.id.iv_spinner_product);
                spinnerImage.setImageResource(R.drawable.ico_calendar);

                ConstraintLayout spinnerTypeLayout = findViewById(R.id.spinner_type_layout);
                spinnerTypeLayout.setVisibility(View.VISIBLE);

                TextView labelTypeSpinner = labelSpinner;
                Spinner spinnerTypeBpjsKes = typeSpinner;

                ImageButton paymentSavefavorite = favoriteButton;
                paymentSavefavorite.setVisibility(View.GONE);

                labelTypeSpinner.setText(getString(R.string.hint_pilih_bulan));
                billingCodeLayout.setHint(getString(R.string.label_nomor_bpjs));

                // The type spinner has no placeholder row. submitPayment compares its selected
                // text with the BU and family labels.
                ArrayAdapter<String> jenisAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style,getResources().getStringArray(R.array.product_bayar_jenis_bpjskesehatan));
                jenisAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spinnerTypeBpjsKes.setAdapter(jenisAdapter);

                // the next 12 months, starting with the current one
                ArrayList<String> categories = new ArrayList<String>();
                String dateFormat = "MMMM yyyy";
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat monthDate = new SimpleDateFormat(dateFormat, new Locale("in","ID","ID"));
                // Runs twelve times, from JANUARY (0) to DECEMBER (11). Each pass formats the
                // calendar's current month with the Indonesian locale and then moves forward one
                // month, so entry 0 is the current month and entry 11 is eleven months later.
                for (int i = Calendar.JANUARY; i <= Calendar.DECEMBER; i++) {
                    String month_name = monthDate.format(calendar.getTime());
                    categories.add(month_name);
                    calendar.add(Calendar.MONTH, 1);
                }
                adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, categories);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                // Set without a placeholder wrapper, so spinner position 0 is the first month.
                // submitPayment derives the month number from this position.
                productSpinner.setAdapter(adapter);
                productSpinner.setOnItemSelectedListener(new ProductSelectionListener());

            }
            catch (Exception e)
        {

                // Any exception is only printed, which can leave the BPJS form partly set up.
                e.printStackTrace();
            }

        }



        // BAYAR PDAM / E-SAMSAT
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam)) ||
        paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat)))
    {
            // For PDAM and E-Samsat a clickable text field replaces the product spinner. With
            // productLayout gone, submitPayment skips the product check and looks up the code from
            // paymentType.
            TextView tvPrTitle = findViewById(R.id.spinner_fake_label);
            areaTextView = findViewById(R.id.spinner_fake_clickable);
            fakeLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
            tvPrTitle.setText(getString(R.string.label_pdam_area_bayar));
            areaTextView.setText(getString(R.string.label_pdam_pilih_area));
            billingCodeLayout.setHint(getString(R.string.label_kode_bayar));

            // A fresh, empty list, so the first tap always goes to the network.
            areaList = new ArrayList<>();
            // The request key is "pdam" for PDAM and "esamsat" for every other type reaching this
            // branch.
            areaTextView.setOnClickListener(
                    v -> createFindByAreaInApi(
                            paymentType.equalsIgnoreCase(
                                    getString(R.string.menu_bayar_pdam))
                                    ? "pdam"
                                    : "esamsat"
                    )
            );
        }



    }

    /**
     * Adjusts the billing hint, or loads institutions, when a product is chosen. It is attached
     * only to spinners whose positions may include the placeholder row.
     */
    private class ProductSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
            // Reads the spinner's own position rather than the callback parameter. For the wrapped
            // adapters, 0 is the placeholder and 1 is the first real product.
            int chooseProducts = productSpinner.getSelectedItemPosition();
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_listrik)))
        {
                int hintInt = R.string.label_no_registrasi;
                // Electricity: the first real product (position 1) asks for a customer ID, and any
                // other position keeps the registration-number hint.
                if (chooseProducts == 1) hintInt = R.string.label_no_id_pelanggan;
                billingCodeLayout.setHint(getString(hintInt));
            }
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp)))
        {
                int hintInt = R.string.label_nomor_ponsel;
                // Phone: the first real product asks for a landline number, and every other
                // position asks for a mobile number.
                if (chooseProducts == 1) hintInt = R.string.label_no_telpon;
                billingCodeLayout.setHint(getString(hintInt));
            }



            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)))
        {
                // The list is loaded only when an item is actually selected.
                if (productSpinner
                        .getSelectedItem() != null)
            {

                    // Anything other than the school label is treated as a university, both for
                    // the hint and for the API key passed on the next line.
                    int selected = productSpinner.getSelectedItem().equals(getString(R.string.label_sub_pendidikan_sekolah)) ? R.string.label_pilih_sekolahmu : R.string.label_pilih_pt;
                    String apiPostfix = productSpinner.getSelectedItem().equals(getString(R.string.label_sub_pendidikan_sekolah)) ? "school" : "university";
                    // Replaces institutionNames and the autocomplete adapter once the response
                    // arrives, so the previous institution choice list is discarded.
                    loadInstitutionList(apiPostfix);
                    subproductInput.setHint(getString(selected));
                    // Re-enables the institution field that setupForm disabled for education until
                    // a kind is chosen.
                    subproductLayout.setEnabled(true);
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    /**
     * Order matters: initViews binds and hides sections first, then per-type changes are applied,
     * then detectPaymentSpinner runs. That call can hide the product row again (PDAM/E-Samsat) or
     * show the BPJS type row. Listeners are attached last.
     */
    public void setupForm()
{

        initViews();

        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
        paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)))
    {
            productLayout.setVisibility(View.GONE);
            subproductContainer.setVisibility(View.VISIBLE);
            subproductInput.setHint("Pilih " + paymentType);

            // init adapter
            subproductInput.setThreshold(1);
            subproductInput.setOnFocusChangeListener(this);
            subproductInput.setOnTouchListener(this);
            subproductInput.addTextChangedListener(this);


            billingCodeLayout.setHint(getString(R.string.label_kode_bayar));
            subproductLayout.setHint(getString(R.string.label_pilih_instansi));

            // Lowercasing does not affect the match, because loadInstitutionsForType compares
            // case-insensitively.
            String subTypeProduct = paymentType.toLowerCase();
            loadInstitutionsForType(subTypeProduct);
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bpjskes))) {
            typeLayout.setVisibility(View.VISIBLE);
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)))
    {
            productTitle.setText(getString(R.string.label_jenis_instansi));
            subproductContainer.setVisibility(View.VISIBLE);
            subproductInput.setHint(getString(R.string.label_pilih_jenis_instansi));
            subproductInput.setThreshold(1);
            subproductInput.setOnFocusChangeListener(this);
            subproductInput.setOnTouchListener(this);
            subproductInput.addTextChangedListener(this);

            // Stays disabled until a kind of institution is picked in the product spinner.
            subproductLayout.setEnabled(false);
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_toped)))
    {
            productLayout.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bklp))) {
            amountContainer.setVisibility(View.VISIBLE);
            // AmountFormatter formats the typed amount, and this activity's watcher clears the
            // amount error. submitPayment strips the formatting again with toPlainNumber.
            amountInput.addTextChangedListener(new AmountFormatter(amountInput));
            amountInput.addTextChangedListener(this);
            productLayout.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat))) {
            // E-Samsat limits the billing code to 18 characters and turns the amount field into a
            // 16-character NIK field. submitPayment then requires exactly 16 characters there.
            billingCodeInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(18)
            });
            amountContainer.setVisibility(View.VISIBLE);
            amountInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(16)
            });
            amountIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_atasnamaact));
            amountLayout.setHint(getString(R.string.label_nik));
        }
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam))) {
            // PDAM billing codes are limited to 15 characters.
            billingCodeInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(15)
            });
        }

        showNotice();
        setupAccountSpinner();
        detectPaymentSpinner(paymentType);
        // Added for every type. onTextChanged clears the billing error once the field has more
        // than one character.
        billingCodeInput.addTextChangedListener(this);

        // form favorite
        favoriteButton.setOnClickListener(v -> saveFavorite());

        okButton.setOnClickListener(v -> submitPayment());
    }
    /**
     * Validation runs in order: account, visible product, billing code, then the amount rules,
     * then an area for PDAM/E-Samsat. Each failure shows a message and returns before anything is
     * sent. Any exception is only printed, and no transaction is sent.
     */
    public void submitPayment()
{
        try
    {

            //no account selected
            if (accountSpinner
                    .getSelectedItem() == null)
        {
                SnackbarUtils.make(rootView, getString(R.string.dialog_msg_validation_no_norek_selected)).show();
                return;
            }
            //product is empty
            else if (productLayout
                    .getVisibility() == View.VISIBLE && productSpinner
                    .getSelectedItem() == null)
        {
                SnackbarUtils.make(rootView, getString(R.string.dialog_msg_validation_no_product_selected)).show();
                return;
            }

            // The length is checked after trim, so a field holding only spaces counts as empty.
            int minCustomerNumber = 1;
            //customer number is empty
            if (billingCodeInput
                    .getText()
                    .toString()
                    .trim()
                    .length() < minCustomerNumber)
        {
                billingCodeLayout.setError(getString(R.string.alert_field_empty));
                return;
            }

            // The amount checks apply only when the amount section is shown, which setupForm does
            // for BKLP and E-Samsat.
            if(amountContainer != null && amountContainer.getVisibility() == View.VISIBLE)
        {

                // BKLP requires at least 10000, checked by MinimumAmountUtils, which also marks
                // the amount layout.
                if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bklp)) && !MinimumAmountUtils.validateAmountInput(this, amountInput.getText().toString(), amountLayout, 10000))
            {
                    return;
                }

                // For E-Samsat the trimmed NIK must be exactly 16 characters. For example, 15
                // digits shows the invalid-NIK snackbar.
                if( paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat)) && amountInput.getText() .toString().trim() .length() != 16)
            {
                    SnackbarUtils.make(rootView, getString(R.string.alert_nik_tidak_valid)).show();
                    return;
                }
            }

            String norek = accountSpinner
                    .getSelectedItem()
                    .toString();
            String customerNumber  = billingCodeInput .getText().toString().trim();
            // The default provider code comes from the payment type. It is replaced below when a
            // product row is visible, when an institution is chosen, or when the type is BPJS.
            String codeNumber = ProductLookup.getCategoryProvider(paymentType);

            if (productLayout
                    .getVisibility() == View.VISIBLE)
        {

                // When the product row is visible, the selected product's text is mapped through
                // ProductLookup and overrides the type-based code.
                codeNumber = ProductLookup.getCategoryProvider(productSpinner
                        .getSelectedItem()
                        .toString()
                        .trim());


            }
            //institusi, asuransi, pendidikan
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))
            ) {
                String subproductNames = this.subproductInput.getText().toString().trim();
                // This expects the "(code) name" format built in loadInstitutionList. For "(123)
                // Name", indexOf gives 0 and 4, and substring(1, 4) gives "123", so codeNumber
                // becomes "SPP 123". Text without ")" after "(" is marked invalid and stops submit.
                if (subproductNames.indexOf(")") < subproductNames.indexOf("(") + 1)
            {
                    subproductLayout.setErrorEnabled(true);
                    subproductLayout.setError(paymentType + " tidak valid");
                    return;
                }
                // Takes the text between the first "(" and the first ")" as the institution code.
                String institutionName = subproductNames.substring(subproductNames.indexOf("(")+1, subproductNames.indexOf(")"));

                codeNumber = "SPP" + " " + (institutionName);
            }

            // bpjs kesehatan
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bpjskes)))
        {
                // The month number comes from the spinner position. Position 3 gives 3 + 1 = 4,
                // which is "4" and is padded to "04". Position 11 gives "12", which is left as it
                // is.
                String  cn = paymentType;
                String month = + productSpinner.getSelectedItemPosition() + 1 + "";
                if(month.length()<=1)
            {
                    month = "0" + month;
                }

                // A number of at least 11 characters keeps its last 11 and gets "88888" in front,
                // giving 16 characters. For "0001234567890" this gives "8888801234567890", whose
                // index-5 character "0" is the first kept digit.
                if(customerNumber.length() >= 11)
            {

                    customerNumber = customerNumber.substring(customerNumber.length() - 11);

                    customerNumber = "88888" + customerNumber;
                    // The BU type requires that character to be "9", and the family type forbids
                    // it. Other types pass without this check.
                    if(typeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.label_bpjskes_bu)) && !customerNumber.substring(5,6).equalsIgnoreCase("9"))
                {
                        MinimumAmountUtils.showInfoDialog(this,
                                getString(R.string.alert_no_bpjskes_bu_error),
                                getString(R.string.dialog_header_txt_alert));
                        return;
                    }
                    else if(typeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.label_bpjskes_keluarga)) && customerNumber.substring(5,6).equalsIgnoreCase("9"))
                {
                        MinimumAmountUtils.showInfoDialog(this,
                                getString(R.string.alert_no_bpjskes_keluarga_error),
                                getString(R.string.dialog_header_txt_alert));
                        return;
                    }
                }
                else
                {
                    // Numbers shorter than 11 characters are rejected for the BU and family types
                    // and passed unchanged for any other type.
                    if(typeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.label_bpjskes_bu)))
                {
                        MinimumAmountUtils.showInfoDialog(this,
                                getString(R.string.alert_no_bpjskes_bu_error),
                                getString(R.string.dialog_header_txt_alert));
                        return;
                    }
                    else if(typeSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.label_bpjskes_keluarga)))
                {
                        MinimumAmountUtils.showInfoDialog(this,
                                getString(R.string.alert_no_bpjskes_keluarga_error),
                                getString(R.string.dialog_header_txt_alert));
                        return;
                    }
                }

                // The padded month is appended after a space, for example "8888801234567890 04".
                customerNumber = customerNumber + " " + month;
                // Uses the type-based code, because the visible month spinner caused a
                // product-based lookup above.
                codeNumber = ProductLookup.getCategoryProvider(cn);
            }

            if(paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bklp)))
        {
                // BKLP sends the customer number and the unformatted amount, separated by a space.
                customerNumber = customerNumber + " " + AmountFormatter.toPlainNumber(amountInput.getText().toString());
            }
            if ((paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat))) && selectedArea == null)
        {
                SnackbarUtils.make(rootView, getString(R.string.label_pdam_pilih_area)).show();
                return;
            }
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam)))
        {
                // selectedArea is set only in onSearchResult. Until an area is picked it is null,
                // and the check above stops submit.
                customerNumber = selectedArea.getKeyword() + " " + customerNumber;
            }
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat)))
        {
                // E-Samsat sends area keyword, billing code and NIK, separated by spaces.
                customerNumber = selectedArea.getKeyword() + " " + customerNumber + " " + amountInput.getText().toString().trim();
            }

            String description = paymentType;
            // PDAM and E-Samsat add the chosen area's display text to the description.
            if (paymentType.equals(getString(R.string.menu_bayar_pdam)) || paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat))) {
                paymentApi.executeLegacyTransaction(
                        "BAYAR",
                        userId,
                        getPaymentTransactionCode(codeNumber,customerNumber, norek),
                        "Pembayaran " + description + " " + areaTextView.getText().toString(),
                        this
                );
            } else {
                paymentApi.executeLegacyTransaction(
                        "BAYAR",
                        userId,
                        getPaymentTransactionCode(codeNumber,customerNumber, norek),
                        "Pembayaran " + description,
                        this
                );
            }

        }
        catch (Exception e)
    {
            e.printStackTrace();
        }
    }
    /**
     * Maps the payment type to institution list keys: institution uses "union", education uses
     * both "school" and "university", insurance uses "insurance". The two education requests run
     * concurrently, and whichever response arrives last fills institutionNames.
     */
    private void loadInstitutionsForType(String paymentInstitutionStr)
{
        if (paymentInstitutionStr.equalsIgnoreCase(getString(R.string.menu_bayar_institusi))) loadInstitutionList("union");
        if (paymentInstitutionStr.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
            loadInstitutionList("school");
            loadInstitutionList("university");
        }
        if (paymentInstitutionStr.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
            loadInstitutionList("insurance");
        }
    }

    /**
     * With no matches it shows a snackbar. Otherwise this activity receives the picked entry in
     * onFavoriteItemSelected.
     */
    private void loadFavorites(String menuid)
    {
        FavoriteRepository repository = new FavoriteRepository();
        // Searches favorites in the "BAYAR" category whose menu id matches the key built in
        // saveFavorite.
        RealmResults<FavData> results = repository.queryForTransfer("BAYAR", menuid);
        if (results.size() > 0) {
            List<FavoriteItem> favList = new ArrayList<FavoriteItem>();
            // Each stored row becomes one list entry with its id, label, detail and product code.
            for (FavData i : results) favList.add(new FavoriteItem(i.getId(), i.getLabel(), i.getDetail(), i.getProductCode()));
            favoriteDialog = new SimpleListBottomSheet(this, favList, this);
            favoriteDialog.show();
        } else {
            SnackbarUtils.make(rootView, getString(R.string.text_not_found_favorite)).show();
        }
    }
    /**
     * Builds the favorite key first. Institution, insurance, PDAM, E-Samsat and education use
     * paymentType, and other types use the selected product's text, which must be present. An
     * empty billing field opens the saved list, and a filled one asks whether to save it.
     */
    public void saveFavorite()
{

        try {

            String featureParam = paymentType;

            // menu institusi, asuransi, pdam dan esamsat tidak memakai produk, yang dipakai adalah jenis pembayaran
            if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam)) ||
                    paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat))
            ) {
                featureParam = paymentType;
            }  else {


                if (productSpinner.getSelectedItem() == null)  {
                    MinimumAmountUtils.showInfoDialog(this,
                            getString(R.string.alert_product_required),
                            getString(R.string.dialog_header_txt_alert));
                    return;
                } else {
                    featureParam = paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)) ? paymentType : productSpinner.getSelectedItem().toString();
                }


            }

            // The check is done after trim, so a field of spaces also opens the saved list instead
            // of saving.
            if (billingCodeInput.getText().toString().trim().equalsIgnoreCase("")) {
                loadFavorites(featureParam);
            } else {

                final String finalFeatureParam = featureParam;

                ConfirmDialogs.show(this, getString(R.string.text_confirm_fav_ask),  getString(R.string.text_confirm_fav_positive), getString(R.string.text_confirm_fav_negative), new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        FavoriteRepository repository = new FavoriteRepository();
                        // Saving goes ahead only when no favorite exists yet under this key in
                        // "BAYAR". Otherwise a snackbar reports that it already exists.
                        if (repository.isUnique(finalFeatureParam, "BAYAR")) {

                            // The save dialog is opened on the main thread, whichever thread the
                            // confirm callback runs on.
                            runOnUiThread(() -> {
                                Bundle b = new Bundle();
                                b.putString(MenuItems.menuIdKey, finalFeatureParam);
                                b.putString("fav_cat", "BAYAR");
                                // The detail is the current billing code, and the same key is
                                // stored as both menu id and product code.
                                b.putString("fav_detail", billingCodeInput.getText().toString().trim());
                                b.putString("fav_kodeproduk", finalFeatureParam);
                                new ActivityNavigator(PaymentGeneralActivity.this).showFavoriteDialog(PaymentGeneralActivity.this, b);
                            });


                        } else {
                            SnackbarUtils.make(rootView, getString(R.string.text_favorite_is_already)).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declining to save falls back to showing the existing favorites for the
                        // key.
                        loadFavorites(finalFeatureParam);
                    }
                });

            }



        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Only true triggers a back press. false is ignored.
     */
    @Override
    public void setCancelable(boolean cancelable)
{
        if(cancelable) {
            onBackPressed();
        }
    }

    @Override
    public void show() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // Calls popBackStack once per entry counted at the start, which clears the fragment back
        // stack.
        for(int i = 0; i < fm.getBackStackEntryCount(); i++) fm.popBackStack();
    }
    @Override
    public void dismiss() {
    }
    /**
     * The launching intent must carry extras with the menu id, because getExtras is used without a
     * check. paymentApi and userId are set before setupForm, which submit and favorites rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_payment_general);

        paymentType = getIntent().getExtras().getString(MenuItems.menuIdKey);
        paymentApi = new BankingTransferManager(this, this);
        UserRepository repository = new UserRepository(this);
        userId = repository.getUserPhone();
        setupForm();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the area cache so a new instance never reuses it.
        clearAreas();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Also empties the cache on stop, so returning to the screen makes the next area tap fetch
        // again.
        clearAreas();
    }

    /**
     * Shared by the billing, institution and amount watchers, so it checks each field whichever
     * one changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
// clear errors once the input is filled
        if(billingCodeInput.getText().toString().trim().length() > 1)
    {
            billingCodeLayout.setErrorEnabled(false);
            billingCodeLayout.setError(null);
        }

        // Only institution payments clear the subproduct error here. Insurance and education keep
        // it until focus validation or submit.
        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) &&
                subproductInput.getText().toString().trim().length() > 0)
    {
            subproductLayout.setErrorEnabled(false);
            subproductLayout.setError(null);
        }

        if (paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_bklp)) &&
                amountInput.getText().toString().trim().length() > 1)
    {
            amountLayout.setErrorEnabled(false);
            amountLayout.setError(null);
        }
    }

    /**
     * Opens the full suggestion list on any touch of the institution field. Returning false lets
     * normal touch handling, such as cursor placement, continue.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
{
        if (view.getId() == R.id.payment_subproduct_act) {
            subproductInput.showDropDown();
            subproductInput.requestFocus();
        }


        return false;
    }
    /**
     * On losing focus, the institution text must equal one loaded entry exactly, so partial or
     * edited text is flagged. Nothing is checked before a list has loaded.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
{
        if (v.getId() == R.id.payment_subproduct_act)
    {
            if (institutionNames != null) {
                String realValue = subproductInput.getText().toString();
                Boolean valid = Arrays.asList(institutionNames).contains(realValue);
                if (!hasFocus) {
                    if (valid) {
                        subproductLayout.setErrorEnabled(false);
                        subproductLayout.setError(null);
                    } else {
                        subproductLayout.setErrorEnabled(true);
                        subproductLayout.setError(paymentType + " tidak valid");
                    }
                }
            }
        }
    }
    /**
     * Each entry is built as "(code) name", the format submitPayment later parses. A
     * non-successful response leaves the previous names and adapter in place.
     */
    public void loadInstitutionList(String institutionType)
{
        showProgress();
        ApiClient apiClient = new ApiClient(this);
        final Call<BasicResponseArr> task = apiClient.getApi().getInstitutionList(institutionType);
        task.enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t)
        {
                CommonUtils.dismissDialog(progressDialog);
                SnackbarUtils.make(rootView, getString(R.string.text_connection_failure)).show();
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response)
        {
                CommonUtils.dismissDialog(progressDialog);
                if (response.isSuccessful())
            {
                    JsonArray datas = response.body().getData().getAsJsonArray();
                    institutionNames = new String[datas.size()];
                    for (int i = 0; i < datas.size(); i++)
                {
                        // For code "123" and name "Name" the entry is "(123) Name", from which
                        // submitPayment extracts "123".
                        institutionNames[i] = "(" + datas.get(i).getAsJsonObject().get("institusi_code").getAsString() + ") " + datas.get(i).getAsJsonObject().get("institusi_name").getAsString();
                }
                    // This local adapter feeds only the autocomplete field. The field used for
                    // favorites keeps its value.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaymentGeneralActivity.this, android.R.layout.simple_list_item_1, institutionNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subproductInput.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Sends a "PIN " transaction whose code comes from PinCommandSender.requestPin applied to the
     * received message. The description follows the same area rule as submitPayment.
     */
    @Override
    public void setMessage(String message) {
        if (paymentType.equals(getString(R.string.menu_bayar_pdam)) || paymentType.equals(getString(R.string.menu_bayar_esamsat)))
    {
            paymentApi.executeLegacyTransaction("PIN ", userId, new PinCommandSender().requestPin(message), "Pembayaran " + paymentType + " " + areaTextView.getText().toString(), PaymentGeneralActivity.this);
        }
        else
    {
            paymentApi.executeLegacyTransaction("PIN ", userId, new PinCommandSender().requestPin(message), "Pembayaran " + paymentType, PaymentGeneralActivity.this);
        }
    }

    /**
     * A null item is ignored, and the key is not checked. The title is shown, and its keyword is
     * used later in the customer number.
     */
    @Override
    public void onSearchResult(FlightSearchItem item, String key)
{
        if (item != null) {
            selectedArea = item;
            areaTextView.setText(item.getTitle());
        }
    }




    @Override
    public void onDelete(int ic, FavoriteItem item) {

    }
    /**
     * Fills the billing field with the stored detail and locks it. For product-based types it also
     * selects and locks the matching product.
     */
    @Override
    public void onFavoriteItemSelected(int id, FavoriteItem item) {

        // Acts only when this activity opened the favorites list through loadFavorites.
        if (favoriteDialog != null) {
            favoriteDialog.dismiss();
            billingCodeInput.setText(item.getDescription());
            billingCodeInput.setEnabled(false);
            if (!paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) &&
                    !paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) &&
                    !paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pdam)) &&
                    !paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_esamsat)) &&
                    !paymentType.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))
            ) {
                // +1 skips the "nothing selected" row of the spinner
                int pos = adapter.getPosition(item.getNote()) + 1;
                productSpinner.setSelection(pos);
                productSpinner.setEnabled(false);
            }

        }

    }


}
