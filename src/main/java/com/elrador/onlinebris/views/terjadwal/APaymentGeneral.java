/*
 * Drives a bill payment screen whose layout, product list and validation depend on the category
 * passed in the intent extras. onCreate finds the views, sets up the product and frequency
 * spinners, opens Realm and loads accounts, then calls setupListeners, which creates the start and
 * end calendars that the date pickers and resetDates read. On confirm, a one-time payment dated
 * "Sekarang" is sent at once as an encrypted command through executeLegacyTransaction. Any other
 * choice goes through buildPaymentBundle, which computes the schedule fields and encrypts them,
 * and then through a confirmation dialog before executeTransaction. The category, phoneId,
 * encryptor and the calendars are shared by all these steps, and the Realm instance stays open
 * until onDestroy.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.config.PrefKeys;
import app.data.FavoriteRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.NavigationCallback;
import app.account.picker.SnackbarHelper;
import app.favorite.FavActionListener;
import app.favorite.ProductLookup;
import app.menu.items.MenuItems;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own text, focus and touch listener for the billing code, schedule fields and
 * institution field. It is also passed as `this` to BankingTransferManager and to the favorites
 * and message helpers, so those objects can call back into the callback methods below.
 */
public class APaymentGeneral extends BaseActivity
        implements
        MessageCallback,
        NavigationCallback,
        FavActionListener,
        TextWatcher,
        View.OnFocusChangeListener,
        View.OnTouchListener
{

    /**
     * Holds the id of the first stored account, taken in loadAccounts whichever account is
     * selected; it stays "" when no account exists. It is sent as the phone id of every
     * transaction and as the msisdn and sender_sms values of the schedule bundle.
     */
    private String phoneId = "";
    /**
     * Set from the menuIdKey extra in onCreate. Almost every method compares it case-insensitively
     * with menu string resources to choose the layout, the validation rules and the format of the
     * transaction command.
     */
    private String category = "";
    /**
     * Read from the menuRootKey extra in requestInquiry and used only in the snackbar text shown
     * there.
     */
    private String productCode = "";

    /**
     * A new dialog is created on every showProgressDialog call and dismissed by the response or
     * failure callback in fetchInstitutions.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Realm's default instance, opened in onCreate and closed in onDestroy; loadAccounts and
     * loadFavorites query it.
     */
    private Realm database;

    private Button confirmButton;
    private ArrayAdapter<Account> accountAdapter;
    private ArrayAdapter<String> productAdapter;
    /**
     * Created in onCreate and recreated on the scheduled confirm path and in buildPaymentBundle.
     * buildTransactionCode, navigate and setMessage use whichever instance was assigned last.
     */
    private AesStringCrypto encryptor;
    private BankingTransferManager transactionApi;

    private Spinner accountSpinner;
    private EditText billingCodeEdit;
    private TextInputLayout billingCodeLayout;
    private ImageButton favoriteButton;

    private EditText startDateEdit;
    /**
     * These fields are package-private so that FrequencySelectedListener and
     * ProductSelectedListener, in the same package, can read the spinners and show or hide these
     * layouts.
     */
    Spinner frequencySpinner;
    LinearLayout phoneLayout;
    LinearLayout optionLayout;
    Spinner recurrenceOptionSpinner;
    TextView optionLabel;
    private EditText endDateEdit;
    LinearLayout scheduleLayout;
    Spinner productSpinner;
    private EditText scheduleLabelEdit;
    /**
     * Both calendars are created in setupListeners and keep the last dates picked. The date
     * pickers open at them, and resetDates compares the start calendar with today.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private AutoCompleteTextView subproductInput;
    private TextInputLayout subproductLayout;

    /**
     * One list instance, cleared and refilled by loadFavorites and then handed to the favorites
     * dialog.
     */
    private List<FavData> favorites = new ArrayList<>();
    /**
     * Filled with two entries only for the education category in onCreate.
     */
    private Map<String, String> institutionMap = new HashMap<>();

    /**
     * Option labels for recurrenceOptionSpinner, replaced by FrequencySelectedListener on every
     * frequency change.
     */
    String[] periodDays = null;
    /**
     * Stays null until a fetchInstitutions response succeeds. Each entry has the form "(code)
     * name". onFocusChange checks the typed text against this array, and the confirm handler takes
     * the code from between the parentheses.
     */
    private String[] institutionNames = null;

    /**
     * Replaced with a new instance on every requestInstitutionList call.
     */
    ApiClient apiClient = new ApiClient(this);

    /**
     * Changes the billing code hint to match the category and the selected product. Position 1 is
     * the first real entry of productAdapter, the same one-row offset that onFavoriteClicked adds.
     * This is a non-static inner class, so it needs an enclosing APaymentGeneral instance.
     */
    class HintSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the spinner's own selected position rather than the callback argument; both
            // refer to the same row.
            int item = productSpinner.getSelectedItemPosition();
            if (category.equalsIgnoreCase(getString(R.string.menu_bayar_listrik))) {
                if (item == 1) {
                    billingCodeLayout.setHint("No.ID Pelanggan");
                } else {
                    billingCodeLayout.setHint("No Registrasi");
                }
            } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp))) {
                if (item == 1) {
                    billingCodeLayout.setHint("No. Telp");
                } else {
                    billingCodeLayout.setHint("No. Hp");
                }
            } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
                // For education, picking a type loads the matching institution list and enables
                // the suggestion field that onCreate disabled. The null check skips the
                // nothing-selected row.
                if (productSpinner.getSelectedItem() != null) {
                    // Any item other than "Sekolah" is treated as a university. The education
                    // spinner holds only "Sekolah" and "Perguruan Tinggi".
                    if (productSpinner.getSelectedItem().equals("Sekolah")) {
                        fetchInstitutions("school");
                        subproductInput.setHint("Pilih Sekolahmu");
                    } else {
                        fetchInstitutions("university");
                        subproductInput.setHint("Pilih Perguruan Tinggi");
                    }
                    subproductLayout.setEnabled(true);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Expects the intent to carry extras, as onCreate does too. It shows an info snackbar made of
     * the product code and the category; the snackbar's back action closes the screen.
     */
    private void requestInquiry() {
        productCode = getIntent().getExtras().getString(MenuItems.menuRootKey);
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        }).showInfo(productCode + " " + category);
    }

    /**
     * Loads every stored account into the account spinner. With no rows, no adapter is set and
     * phoneId stays "". A saved preference holds a spinner index. If it is not numeric, parseInt
     * throws and the catch block in onCreate shows a toast, and setupListeners is then skipped.
     */
    private void loadAccounts() {
        final RealmResults<Account> accounts = database.where(Account.class).findAll();
        if (accounts.size() > 0) {
            accountAdapter = new ArrayAdapter<Account>(this, R.layout.spinner_style, accounts);
            accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
            if (SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]) != null
                    && !SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]).isEmpty()) {
                accountSpinner.setAdapter(accountAdapter);
                accountSpinner.setSelection(Integer.parseInt(SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0])));
            } else {
                accountSpinner.setAdapter(accountAdapter);
            }
            // The first row is always used for phoneId, not the account the user selects.
            phoneId = accounts.get(0).getId();
        }
    }

    //endDateEdit
    private String getEndDateIso() {
        // Converts the end date text from dd-MM-yyyy to yyyy-MM-dd. An empty field or unparsable
        // text fails the parse and yields "".
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        final SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = String.valueOf(endDateEdit.getText());
        Date temp = null;
        if (startDate != null) {
            try {
                temp = sdf.parse(startDate);
                startDate = sdfIso.format(temp);
            } catch (ParseException e) {
                startDate = "";
                e.printStackTrace();
            }
        }
        return startDate;
    }
    //startDateEdit
    private String getStartDateIso() {
        // Returns today's date in yyyy-MM-dd when the start field reads "Sekarang". Otherwise it
        // converts the dd-MM-yyyy text, and text that fails to parse gives "".
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        final SimpleDateFormat sdfIso = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Date temp = null;
        String sDate = String.valueOf(startDateEdit.getText());
        if (!sDate.equalsIgnoreCase("Sekarang")) {
            try {
                temp = sdf.parse(sDate);
                startDate = sdfIso.format(temp);
            } catch (ParseException e) {
                startDate = "";
                e.printStackTrace();
            }
        }
        return startDate;
    }

    private void goBack() {
        onBackPressed();
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a fetchInstitutions callback dismisses
     * it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Harap Tunggu");
        CommonUtils.showDialog(progressDialog);
    }

    /**
     * Hold the validation errors set by the confirm handler; afterTextChanged clears them once
     * their fields have text.
     */
    private TextInputLayout scheduleLabelLayout, endDateLayout;

    /**
     * Wires the favorites button, the text watchers, the confirm button and both date pickers. It
     * also creates startCalendar and endCalendar, so the date pickers and resetDates depend on
     * this method having run.
     */
    private void setupListeners() {
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final String billingCodeData;
                    // Favorites are stored under a key. For institution, insurance and education
                    // the key is the category name, and for every other category it is the
                    // selected product's text.
                    if (category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                            category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
                        billingCodeData = category;
                    } else {
                        if (productSpinner.getSelectedItem() == null) {
                            MinimumAmountUtils.showInfoDialog(APaymentGeneral.this, "Pilih Produk dahulu untuk mendapatkan/simpan data favorit Anda", getString(R.string.dialog_header_txt_alert));
                            return;
                        }
                        billingCodeData = category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)) ? category : productSpinner.getSelectedItem().toString();
                    }

                    final String favThis = billingCodeData;
                    final String billingCode = billingCodeEdit.getText().toString().trim();

                    // With an empty billing code, the button shows the saved favorites for this
                    // key instead of offering to save.
                    if (billingCode.equalsIgnoreCase("")) {
                        loadFavorites(billingCodeData);
                        AppDialogs.showFavTransDialog(APaymentGeneral.this, favorites, APaymentGeneral.this, "BAYAR");
                        return;
                    }

                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(APaymentGeneral.this);
                    builderSingle.setCancelable(true);
                    builderSingle.setMessage("Simpan data transaksi ini sebagai data favorit?");
                    builderSingle.setPositiveButton("Simpan",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Uniqueness is checked on the product key under the "BAYAR"
                                    // category before the save dialog opens; a duplicate only gets
                                    // a toast.
                                    if (new FavoriteRepository().isUnique(favThis, "BAYAR")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The favorite dialog receives the key as title, the
                                                // billing code as detail and the current phoneId.
                                                final Bundle data = new Bundle();
                                                data.putString("title", favThis);
                                                data.putString("category", "BAYAR");
                                                data.putString("detail", billingCode);
                                                data.putString("phone_id", phoneId);
                                                new ActivityNavigator(APaymentGeneral.this)
                                                        .showFavoriteDialog(APaymentGeneral.this, data);
                                            }
                                        });
                                    } else {
                                        CommonUtils.showShortToast(APaymentGeneral.this, "Data favorit Telah Ada");
                                    }
                                }
                            });

                    builderSingle.setNegativeButton("Pilih favorit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    loadFavorites(favThis);
                                    AppDialogs.showFavTransDialog(APaymentGeneral.this, favorites, APaymentGeneral.this, "BAYAR");
                                }
                            });
                    builderSingle.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppDialogs.showInfoDialog(APaymentGeneral.this, "Maaf, Terjadi Kesalahan", "Error !");
                }
            }
        });

        // The activity itself is the watcher, so typing in any of these fields runs onTextChanged
        // and afterTextChanged to clear errors.
        billingCodeEdit.addTextChangedListener(this);

        scheduleLabelEdit.addTextChangedListener(this);
        endDateEdit.addTextChangedListener(this);

        // Checks run in this order: an account is selected, a product is selected (not required
        // for institution, insurance or education), and the billing code is not empty. The handler
        // then derives the product code and takes either the immediate path or the scheduled path.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountSpinner.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(APaymentGeneral.this, getString(R.string.dialog_msg_validation_no_norek_selected), getString(R.string.dialog_header_txt_alert));
                    return;
                }
                if (!category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) && !category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
                    if (!category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan)))
                        if (productSpinner.getSelectedItem() == null) {
                            MinimumAmountUtils.showInfoDialog(APaymentGeneral.this, getString(R.string.dialog_msg_validation_no_product_selected), getString(R.string.dialog_header_txt_alert));
                            return;
                        }
                }
                final String rekening = accountSpinner.getSelectedItem().toString();

                if (billingCodeEdit.getText().toString().trim().length() < 1) {
                    billingCodeLayout.setError("Field tidak boleh kosong");
                    return;
                }

                final String billingCode = billingCodeEdit.getText().toString().trim();
                final String produk;
                // For bill categories the product code comes from ProductLookup. For the other
                // three it is built from the chosen suggestion: "(123) Name" has "(" at index 0
                // and ")" at index 4, so substring(1, 4) gives "SPP 123".
                if (!category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) &&
                        !category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) &&
                        !category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
                    produk = ProductLookup.getCategoryProvider(productSpinner.
                            getSelectedItem().toString().trim());
                } else {
                    String pendidikan = subproductInput.getText().toString().trim();
                    // A missing ")" gives -1, which is below any index where "(" was found, so
                    // text without a proper "(...)" pair is rejected along with text lacking "(".
                    if (pendidikan.indexOf("(") < 0 || pendidikan.indexOf(")") < pendidikan.indexOf("(")) {
                        subproductLayout.setError(category + " tidak valid");
                        return;
                    }
                    produk = "SPP " + pendidikan.substring(pendidikan.indexOf("(") + 1, pendidikan.indexOf(")"));
                }

                // The immediate path needs both a once-only frequency and a start field still
                // reading "Sekarang". It hides the schedule fields and sends the encrypted command
                // without a bundle.
                if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))
                        && startDateEdit.getText().toString().equalsIgnoreCase("Sekarang")) {
                    scheduleLayout.setVisibility(View.GONE);
                    final String timestamp = buildTransactionCode(produk, billingCode, rekening);
                    transactionApi.executeLegacyTransaction(
                            "BAYAR", phoneId, timestamp, "Pembayaran " + category, APaymentGeneral.this);
                } else {
                    // Builds the bundle once only to read its encrypted last_periode, decrypts it,
                    // and reorders yyyy-MM-dd into dd-MM-yyyy for the confirmation message.
                    String periodeText = "";
                    String periodeprinttext = "";
                    try {
                        encryptor = new AesStringCrypto();
                        periodeText = encryptor.decrypt(buildPaymentBundle().getString("last_periode"));
                        String periodeprint[] = periodeText.split("-");
                        periodeprinttext = periodeprint[2]+"-"+periodeprint[1]+"-"+periodeprint[0];
                        if (periodeText.equals("")) {
                            MinimumAmountUtils.showInfoDialog(APaymentGeneral.this, getString(R.string.hint_periodetext_invalid), getString(R.string.dialog_header_txt_alert));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty first-run period, whether decrypted as "" or left "" after an
                    // exception above, stops any recurring schedule with an info dialog. A
                    // once-only schedule continues.
                    if (!frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali)) && periodeText.equals("")) {
                        MinimumAmountUtils.showInfoDialog(APaymentGeneral.this, getString(R.string.hint_periodetext_invalid), getString(R.string.dialog_header_txt_alert));
                        return;
                    }
                    scheduleLayout.setVisibility(View.VISIBLE);
                    // An end date is required only for recurring schedules, while the schedule
                    // label is required on every scheduled submission.
                    if (!frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
                        if (endDateEdit.getText().toString().length() == 0) {
                            endDateLayout.setError("Tanggal selesai tidak boleh kosong");
                            return;
                        }
                    }

                    if (scheduleLabelEdit.getText().toString().length() == 0) {
                        scheduleLabelLayout.setError("Label terjadwal tidak boleh kosong");
                        return;
                    }
                    CommonUtils.hideKeyboard(APaymentGeneral.this);
                    final String produkFav = produk;
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(APaymentGeneral.this);
                    builderSingle.setCancelable(true);
                    builderSingle.setMessage(getString(R.string.hint_periodetext_ok)+" "+periodeprinttext);
                    builderSingle.setPositiveButton("Proses",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Each buildPaymentBundle call reads the form again and takes
                                    // a new timestamp, so the two bundles passed here are built
                                    // separately.
                                    transactionApi.executeTransaction(
                                            "BAYAR",
                                            phoneId,
                                            buildTransactionCode(produkFav, billingCode, rekening),
                                            "Pembayaran " + category,
                                            APaymentGeneral.this,
                                            buildPaymentBundle(),
                                            buildPaymentBundle()
                                    );
                                }
                            });
                    builderSingle.create().show();
                }
            }
        });

        // Starts at the current moment, so the first start picker opens on today.
        startCalendar = Calendar.getInstance();
        final SimpleDateFormat tsTextDate = new SimpleDateFormat("dd-MM-yyyy");

        // Changing the start date clears the end date, so an end date must be picked again after
        // every start change.
        final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, day);
                updateStartDate();
                endDateEdit.setText(null);
            }
        };

        endCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, day);
                endDateEdit.setText(tsTextDate.format(endCalendar.getTime()));
            }
        };

        startDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog startD = new DatePickerDialog(APaymentGeneral.this,
                        R.style.TimePickerTheme,
                        startDateListener,
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH)
                );

                // A once-only payment may start today: the minimum is now minus one second. A
                // recurring payment must start tomorrow or later: 86,400,000 ms is one day, which
                // fits in an int because it is below 2,147,483,647.
                if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {

                    startD.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    startD.getDatePicker().setMinDate(System.currentTimeMillis() + Integer.parseInt("86400000") - 1000);
                }
                startD.show();
            }
        });

        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog endD = new DatePickerDialog(APaymentGeneral.this,
                        R.style.TimePickerTheme,
                        endDateListener,
                        endCalendar.get(Calendar.YEAR),
                        endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH)
                );

                if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {

                    endD.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    // When the start date is today, the end date must be at least one day later;
                    // otherwise it may fall on the start day itself. Subtracting one second keeps
                    // that boundary day selectable.
                    Long tsLong = (startCalendar.getTimeInMillis());
                    Date completionDate = new Date(tsLong);
                    Date currentDate = new Date(System.currentTimeMillis());
                    if (tsTextDate.format(completionDate).equalsIgnoreCase(tsTextDate.format(currentDate))) {
                        endD.getDatePicker().setMinDate(startCalendar.getTimeInMillis() + Integer.parseInt("86400000") - 1000);
                    } else {
                        endD.getDatePicker().setMinDate(startCalendar.getTimeInMillis() - 1000);
                    }
                }
                endD.show();
            }
        });

    }

    /**
     * Formats startCalendar as dd-MM-yyyy. For a once-only payment dated today it shows "Sekarang"
     * and hides the schedule fields, which routes confirm to the immediate path. A later date
     * shows the date and the schedule fields, and either way the end date is cleared. Recurring
     * payments just show the date.
     */
    private String updateStartDate() {
        final String format = "dd-MM-yyyy";
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String temp = sdf.format(startCalendar.getTime());
        String d = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {

            if (temp.equals(d)) {
                startDateEdit.setText("Sekarang");
                endDateEdit.setText(null);
                scheduleLayout.setVisibility(View.GONE);
            } else {
                scheduleLayout.setVisibility(View.VISIBLE);
                startDateEdit.setText(temp);
                endDateEdit.setText(null);
            }
        } else {
            startDateEdit.setText(temp);
        }
        return temp;

    }

    /**
     * Takes the account number from inside the parentheses of the spinner text, builds "BAYAR
     * <product> <code> <account>", trims it and encrypts it. For institution, insurance and
     * education no space follows the product, so product "SPP 123" with code "456" gives "BAYAR
     * SPP 123456 <account>".
     */
    private String buildTransactionCode(String produk, String billingCode, String rekening) {
        rekening = CommonUtils.extractParenthesesValue(rekening);
        String timestamp;
        if (category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi))
                || category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi)) ||
                category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
            timestamp = "BAYAR " + produk;
        } else {
            timestamp = "BAYAR " + produk + " ";
        }
        timestamp = timestamp + billingCode + " " + rekening;
        try {
            timestamp = encryptor.encrypt(timestamp.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Maps a category label to the API type: "Institusi" to union and "Asuransi" to insurance.
     * "Pendidikan" requests school first and then university, and the list from whichever response
     * arrives last replaces the other. Any other label returns without a request. The switch is
     * case-sensitive, unlike the comparisons used elsewhere.
     */
    private void setupInstitutionType(String type) {
        String instituionType;
        switch (type) {
            case "Institusi":
                instituionType = "union";
                break;
            case "Pendidikan":
                fetchInstitutions("school");
                instituionType = "university";
                break;
            case "Asuransi":
                instituionType = "insurance";
                break;
            default:
                return;
        }
        fetchInstitutions(instituionType);


    }

    /**
     * Fills productSpinner for each bill category and sets the billing hint and visible sections.
     * Most branches wrap the adapter in NothingSelectedSpinnerAdapter, which adds a placeholder
     * row. The online store branch uses the plain adapter and attaches no selection listener. The
     * institution and insurance branch changes only layouts, because onCreate never looks up
     * productSpinner for those categories.
     */
    private void setupProductSpinner(String category) {
        if (category.equalsIgnoreCase(getString(R.string.menu_bayar_listrik))) {
            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_electricity));
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));

            // Electricity uses ProductSelectedListener, which runs the hint logic and also shows
            // or hides the frequency sections according to the product.
            productSpinner.setOnItemSelectedListener(new ProductSelectedListener(this));
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp))) {
            billingCodeLayout.setHint("No.HP");
            phoneLayout.setVisibility(View.VISIBLE);
            String products[] = this.getResources().getStringArray(R.array.product_bayar_telephone);
            List<String> products_li = new ArrayList<String>();
            // Entries listed in removeData are left out of the telephone product list; all the
            // others keep their order.
            String removeData[] = new String[]{"ESIA"};
            for (int i = 0; i < products.length; i++) {
                String data = products[i];
                if (!Arrays.asList(removeData).contains(data)) {
                    products_li.add(data);
                }
            }
            productAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_style, products_li);
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new HintSelectedListener());
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_internet))) {
            billingCodeLayout.setHint("No. ID Pelanggan");
            phoneLayout.setVisibility(View.VISIBLE);
            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_internet));
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new HintSelectedListener());
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar))) {
            billingCodeLayout.setHint("No. ID Pelanggan");
            phoneLayout.setVisibility(View.VISIBLE);
            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_tv));
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));

            productSpinner.setOnItemSelectedListener(new HintSelectedListener());
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_tiket))) {
            billingCodeLayout.setHint("Kode Bayar");
            phoneLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);

            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_ticket));
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new HintSelectedListener());
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
            billingCodeLayout.setHint("Nomor ID");
            phoneLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);

        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
            billingCodeLayout.setHint("Nomor ID");
            phoneLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);
            String instansi[] = new String[]{"Sekolah", "Perguruan Tinggi"};
            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, instansi);
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(new NothingSelectedSpinnerAdapter(productAdapter,
                    R.layout.spinner_product_nothing_selected, this));
            productSpinner.setOnItemSelectedListener(new HintSelectedListener());
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_toped))) {
            billingCodeLayout.setHint("Kode Bayar");
            phoneLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);

            productAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_style, getResources().getStringArray(R.array.product_bayar_tokoonline));
            productAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            productSpinner.setAdapter(productAdapter);
        }
    }

    /**
     * Reads the form and computes the schedule: sched_type "00" with value "1" for once-only, or
     * "03" with the chosen option for recurring. It also works out last_periode, the first run
     * date, which is "" when that date falls after the end date. Every value is encrypted into
     * fixed bundle keys. The method expects an account, a frequency and a product to be selected.
     */
    public Bundle buildPaymentBundle() {

        String rek = accountSpinner.getSelectedItem().toString();
        String frekuensi = frequencySpinner.getSelectedItem().toString();
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        final SessionPrefs prefs = new SessionPrefs(this);

        String sched_first_date_val;

        String sched_last_date_val = getEndDateIso();
        String tglawal = getStartDateIso();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = sdf.parse(tglawal);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int dayNumber = c.get(Calendar.DAY_OF_WEEK);
            sched_first_date_val = "" + dayNumber;
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        String atas = "";
        String sched_type = "";
        String sched_val = "";
        String produk = productSpinner.getSelectedItem().toString().trim();
        String last_periode = "";

        String produkvalue = ProductLookup.getCategoryProvider(produk);

        //ketika frekuensi sekali
        if (frekuensi.equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            sched_first_date_val = tglawal;
            sched_type = "00";
            sched_val = "";
            sched_last_date_val = sched_first_date_val;
        } else {
            sched_type = "03";
            atas = recurrenceOptionSpinner.getSelectedItem().toString();
        }

        Date dlast = null;
        if (sched_type.equals("00")) {
            last_periode = tglawal;
            sched_val = "1";
        } else {
            // For "Akhir" the first run is the last day of the start month. A start in a 30-day
            // month gives day 30, and that period is dropped when day 30 is after the end date. A
            // parse failure falls back to the start date. The schedule value 99 marks this option.
            if (atas.equalsIgnoreCase("Akhir")) {
                try {
                    Date date2;
                    Date date3;
                    date2 = sdf.parse(tglawal);
                    date3 = sdf.parse(sched_last_date_val);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date2);
                    c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                    dlast = c.getTime();
                    String dm = sdf.format(dlast);
                    dlast = sdf.parse(dm);
                    last_periode = dm;
                    if (dlast.compareTo(date3) > 0) {
                        last_periode = "";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    last_periode = tglawal;
                }
                sched_val = "99";
            } else {
                // Single-digit options are padded to two digits, so "5" becomes "05", both in
                // sched_val and in the date string built below.
                if (atas.length() <= 1) {
                    atas = "0" + atas;
                }
                sched_val = atas;
                String potong[] = tglawal.split("-");
                int tgl = Integer.parseInt(potong[2]);
                // The run falls in the start month only when the start day is earlier than the
                // chosen day. For example, a start on day 10 with option "15" runs on the 15th of
                // that month. A start on day 15 or 20 with option "15" runs on the 15th of the
                // next month.
                if (tgl < Integer.parseInt(atas)) {
                    try {
                        Date date4 = sdf.parse(sched_last_date_val);
                        dlast = sdf.parse(potong[0] + "-" + potong[1] + "-" + atas);
                        last_periode = potong[0] + "-" + potong[1] + "-" + atas;
                        if (dlast.compareTo(date4) > 0) {
                            last_periode = "";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        last_periode = tglawal;
                    }
                } else {
                    try {
                        Date date4 = sdf.parse(sched_last_date_val);
                        // The calendar is set to the option day in the start month and then moved
                        // forward one month. It keeps the current time of day, but only the date
                        // is formatted.
                        Calendar cal = java.util.Calendar.getInstance();
                        cal.set(Integer.parseInt(potong[0]), Integer.parseInt(potong[1]) - 1, Integer.parseInt(atas));
                        cal.add(Calendar.MONTH, 1);
                        String dmms = sdf.format(cal.getTime());
                        last_periode = dmms;
                        dlast = sdf.parse(dmms);
                        if (dlast.compareTo(date4) > 0) {
                            last_periode = "";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        last_periode = tglawal;
                    }
                }
            }
        }

        // The transaction type is matched against literal category labels rather than string
        // resources. For electricity it is set only for the bill product checked here, and every
        // other category gives "".
        String tp_type = "";
        if (category.equalsIgnoreCase("Listrik")) {
            if (productSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Tagihan PLN")) {
                tp_type = "tag_pln";
            }
        } else if (category.equalsIgnoreCase("Telepon/HP")) {
            tp_type = "telepon";
        } else if (category.equalsIgnoreCase("Internet")) {
            tp_type = "internet";
        } else if (category.equalsIgnoreCase("TV Berbayar")) {
            tp_type = "tv";
        }
        String msisdn = "";
        String source_account = "";
        String source_acc_name = "";
        String is_active = "";
        String ftype_trx = "";
        String ftagihan_no = "";
        String ftagihan_code = "";
        String ftagihan_desc = "";
        String fvalas_nominal = "";
        String fsched_nominal = "";
        String fsender_sms = "";
        String ffirst_date = "";
        String flast_date = "";
        String fsched_label = "";
        String fsched_type = "";
        String fsched_value = "";
        String fsched_create = "";
        String fsched_activated = "";
        String flast_periode = "";
        String flast_payment = "";
        String flast_status = "";
        String fauto_taken_status = "";

        try {
            encryptor = new AesStringCrypto();
            // The msisdn value is phoneId as it is; every other field in this block is encrypted.
            msisdn = this.phoneId;
            source_account = encryptor.encrypt(CommonUtils.removeParenthesesSuffix(rek));
            source_acc_name = encryptor.encrypt(prefs.getUserName());
            is_active = encryptor.encrypt("1");
            ftype_trx = encryptor.encrypt(tp_type);
            ftagihan_no = encryptor.encrypt(billingCodeEdit.getText().toString().trim());
            ftagihan_code = encryptor.encrypt(produkvalue);
            ftagihan_desc = encryptor.encrypt(produk);
            fvalas_nominal = encryptor.encrypt("IDR");
            fsched_nominal = encryptor.encrypt("");
            // the sender number is kept once the fields above are encrypted
            fsender_sms = msisdn;
            ffirst_date = encryptor.encrypt(tglawal);
            flast_date = encryptor.encrypt(sched_last_date_val);
            fsched_label = encryptor.encrypt(scheduleLabelEdit.getText().toString().trim());
            fsched_type = encryptor.encrypt(sched_type);
            fsched_value = encryptor.encrypt(sched_val);
            fsched_create = encryptor.encrypt(ts);
            fsched_activated = encryptor.encrypt(ts);

            flast_periode = encryptor.encrypt(last_periode);

            flast_payment = encryptor.encrypt("");
            flast_status = encryptor.encrypt("0");
            fauto_taken_status = encryptor.encrypt("0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delete, activation, transaction id and auto-taken fields are plain empty strings.
        // tglawal and frekuensi carry the raw display text and are not encrypted.
        Bundle data = new Bundle();

        data.putString("msisdn", msisdn);
        data.putString("source_account", source_account);
        data.putString("source_acc_name", source_acc_name);
        data.putString("is_active", is_active);
        data.putString("type_trx", ftype_trx);
        data.putString("tagihan_no", ftagihan_no);
        data.putString("tagihan_code", ftagihan_code);
        data.putString("tagihan_desc", ftagihan_desc);
        data.putString("valas_nominal", fvalas_nominal);
        data.putString("sched_nominal", fsched_nominal);
        data.putString("sender_sms", fsender_sms);
        data.putString("first_date", ffirst_date);
        data.putString("last_date", flast_date);
        data.putString("sched_label", fsched_label);
        data.putString("sched_type", fsched_type);
        data.putString("sched_value", fsched_value);
        data.putString("sched_create", fsched_create);
        data.putString("sched_activated", fsched_activated);
        data.putString("sched_delete", "");
        data.putString("refno_activated", "");
        data.putString("last_periode", flast_periode);
        data.putString("last_payment", flast_payment);
        data.putString("last_status", flast_status);
        data.putString("generate_trx_id", "");
        data.putString("auto_taken_by", "");
        data.putString("auto_taken_date", "");
        data.putString("auto_taken_status", fauto_taken_status);
        data.putString("tglawal", startDateEdit.getText().toString());
        data.putString("frekuensi", frequencySpinner.getSelectedItem().toString());
        return data;

    }


    /**
     * Called by FrequencySelectedListener on every frequency change. For once-only payments it
     * moves startCalendar back to now if it holds another day and shows "Sekarang". For recurring
     * payments it changes only the text: both fields show tomorrow's date when the start calendar
     * is still on today, and otherwise they show the two calendars' dates.
     */
    public void resetDates() {
        final SimpleDateFormat tsTextDate = new SimpleDateFormat("dd-MM-yyyy");
        if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            Date currentDate = new Date();
            if (!tsTextDate.format(new Date(startCalendar.getTimeInMillis())).
                    equalsIgnoreCase(tsTextDate.format(currentDate))) {
                startCalendar.setTimeInMillis(System.currentTimeMillis());
            }
            startDateEdit.setText("Sekarang");
        } else {
            Date currentDate = new Date();
            Long tsLong = System.currentTimeMillis() + Integer.parseInt("86400000");
            Date d = new Date(startCalendar.getTimeInMillis());
            Date d1 = new Date(endCalendar.getTimeInMillis());
            String seharike1 = tsTextDate.format(new Date(tsLong));
            if (tsTextDate.format(d).equalsIgnoreCase(tsTextDate.format(currentDate))) {
                startDateEdit.setText(seharike1);
                endDateEdit.setText(seharike1);
            } else {
                startDateEdit.setText(tsTextDate.format(d));
                endDateEdit.setText(tsTextDate.format(d1));
            }
        }
    }

    /**
     * Encrypts the PIN it receives and sends it as a "PIN2" transaction, passing the given bundle
     * for both bundle arguments.
     */
    @Override
    public void navigate(String pin, Bundle bundle) {
        final String timestamp;
        try {
            timestamp = encryptor.encrypt(pin);
            transactionApi.executeTransaction("PIN2", phoneId, timestamp, "Pembayaran " + category, this, bundle, bundle);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openFavoriteTransaction(String title, String category, String detail, String id, String pin) {
    }

    /**
     * Sends the request asynchronously, so the callback runs after this method returns.
     */
    public void requestInstitutionList(final Callback<BasicResponseArr> callback, String type) {
        apiClient = new ApiClient(this);
        apiClient.getApi().getInstitutionList(type).enqueue(callback);
    }


    /**
     * Passing true closes the screen; passing false does nothing.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (cancelable) onBackPressed();
    }

    /**
     * One shared watcher for several fields. Whichever field changes, each error is cleared once
     * its own field is non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (scheduleLabelEdit.getText().toString().length() > 0) {
            scheduleLabelLayout.setError(null);
        }
        if (endDateEdit.getText().toString().length() > 0) {
            endDateLayout.setError(null);
        }
    }

    /**
     * Prefixes the value with "PIN ", encrypts it, and sends it through the legacy call with the
     * "PIN " command label.
     */
    @Override
    public void setMessage(String cmd) {
        try {
            cmd = "PIN " + cmd;
            cmd = encryptor.encrypt(cmd);
            transactionApi.executeLegacyTransaction("PIN ", phoneId, cmd, "Pembayaran " + category, this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFavoriteSelected(String title, String category) {

    }

    @Override
    public void setLoading(boolean active) {
        if (active) onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Selects favorites with category "BAYAR" whose kode_produk equals the given key. The shared
     * list always ends up holding exactly those rows, and it is empty when there are none.
     */
    public void loadFavorites(String kode_produk) {
        RealmQuery<FavData> query = database.where(FavData.class);
        query.equalTo("category", "BAYAR");
        query.equalTo("kode_produk", kode_produk);
        RealmResults<FavData> items = query.findAll();
        if (items.size() > 0) {
            favorites.clear();
            favorites.addAll(items);
        } else {
            favorites.clear();
        }
    }

    /**
     * Fills in the billing code and locks it. Outside institution and insurance it selects the
     * product at its adapter position plus one, to skip the placeholder row, and locks the
     * spinner. A product missing from the adapter gives -1 + 1 = 0, which is the nothing-selected
     * row.
     */
    @Override
    public void onFavoriteClicked(String title, String category) {
        billingCodeEdit.setText(title);
        billingCodeEdit.setEnabled(false);

        if (!this.category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) &&
                !this.category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
            int itemPos = productAdapter.getPosition(category) + 1;
            productSpinner.setSelection(itemPos);
            productSpinner.setEnabled(false);
        }
        AppDialogs.dismissCurrentDialog();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Shows the progress dialog and requests the list for the given type. A successful response
     * replaces institutionNames and the suggestion adapter. An unsuccessful HTTP response only
     * dismisses the dialog and keeps the previous list. A network failure shows a toast and closes
     * the screen.
     */
    public void fetchInstitutions(String type) {

        showProgressDialog();
        requestInstitutionList(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                CommonUtils.dismissDialog(progressDialog);
                if (response.isSuccessful()) {
                    final JsonArray data = response.body().getData().getAsJsonArray();
                    institutionNames = new String[data.size()];
                    for (int ctr = 0; ctr < data.size(); ctr++) {
                        // Code "123" with name "X" becomes "(123) X", the same form the confirm
                        // handler parses back into "SPP 123".
                        String kode = data.get(ctr).getAsJsonObject().get("institusi_code").getAsString();
                        String name = data.get(ctr).getAsJsonObject().get("institusi_name").getAsString();
                        institutionNames[ctr] = "(" + kode + ") " + name;
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>
                            (APaymentGeneral.this, android.R.layout.simple_list_item_1, institutionNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subproductInput.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                CommonUtils.dismissDialog(progressDialog);
                t.printStackTrace();
                CommonUtils.showLongToast(APaymentGeneral.this,
                        getString(R.string.text_connection_failure));
                goBack();
            }
        }, type);
    }

    @Override
    public void onDeleteFavorite(String title, String category) {

    }

    @Override
    public void onDone() {

    }

    /**
     * Calls popBackStack once for each entry counted on the back stack.
     */
    @Override
    public void show() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    @Override
    public void dismiss() {

    }

    /**
     * The category has to be read first because it selects the layout. Category-specific views
     * come before the common views, and setupProductSpinner needs the billing and section layouts
     * already found. If loadAccounts throws, the encryptor and all listeners are left unset and
     * only a toast is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        category = getIntent().getExtras().getString(MenuItems.menuIdKey);

        // Institution and insurance use their own layout without a product spinner. The suggestion
        // field offers matches from the first typed character and loads its list right away.
        if (category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi)) ||
                category.equalsIgnoreCase(getString(R.string.menu_bayar_asuransi))) {
            setContentView(R.layout.fragment_payment_institusi_auto);
            subproductLayout = findViewById(R.id.payment_subproduct_til);
            subproductInput = findViewById(R.id.payment_subproduct_act);
            subproductInput.setHint("Pilih " + category);
            subproductInput.setThreshold(1);
            subproductInput.setOnFocusChangeListener(this);
            subproductInput.setOnTouchListener(this);
            subproductInput.addTextChangedListener(this);

            setupInstitutionType(category);
        } else if (category.equalsIgnoreCase(getString(R.string.menu_bayar_pendidikan))) {
            // Education reuses the general layout with the product spinner relabelled as an
            // institution type. The suggestion field is disabled until HintSelectedListener sees a
            // type selected.
            setContentView(R.layout.fragment_payment_general_auto);

            productSpinner = findViewById(R.id.sp_spinner_product);
            TextView productText = findViewById(R.id.tv_spinner_product);
            productText.setText("Jenis Instansi");
            LinearLayout subproductlay = findViewById(R.id.payment_subproduct_layout);
            subproductlay.setVisibility(View.VISIBLE);
            institutionMap.put("sekolah", "Sekolah");
            institutionMap.put("ptn", "Perguruan Tinggi");
            subproductLayout = findViewById(R.id.payment_subproduct_til);
            subproductLayout.setEnabled(false);
            subproductInput = findViewById(R.id.payment_subproduct_act);
            subproductInput.setHint("Jenis Instansi belum dipilih");
            subproductInput.setThreshold(1);
            subproductInput.setOnFocusChangeListener(this);
            subproductInput.setOnTouchListener(this);
            subproductInput.addTextChangedListener(this);

        } else {
            setContentView(R.layout.fragment_payment_general_auto);

            productSpinner = findViewById(R.id.sp_spinner_product);

            // For the online store category the product row and the favorites button are hidden,
            // although setupProductSpinner still fills the spinner.
            if (category.equalsIgnoreCase(getString(R.string.menu_bayar_toped))) {
                LinearLayout xlayout_product = findViewById(R.id.lay_spinner_product);
                ImageButton xfavorite_button = findViewById(R.id.payment_favorite_button);

                xlayout_product.setVisibility(View.GONE);
                xfavorite_button.setVisibility(View.GONE);
            }
        }

        confirmButton = findViewById(R.id.btn_ok_payment);
        favoriteButton = findViewById(R.id.payment_favorite_button);
        accountSpinner = findViewById(R.id.spinner_account_spinner);
        billingCodeEdit = findViewById(R.id.payment_billingcode_edittext);
        billingCodeLayout = findViewById(R.id.payment_billingcode_til);

        startDateEdit = findViewById(R.id.et_start_date);
        frequencySpinner = findViewById(R.id.spinner_frekuensi);
        phoneLayout = findViewById(R.id.field_frekuensi);
        optionLayout = findViewById(R.id.field_opsi_frek);
        endDateEdit = findViewById(R.id.et_end_date);
        endDateLayout = findViewById(R.id.til_label_end_date);
        recurrenceOptionSpinner = findViewById(R.id.sp_opsi_rek);
        optionLabel = findViewById(R.id.tv_opsi_frek);
        scheduleLayout = findViewById(R.id.field_label_trx_terjadwal);
        scheduleLabelEdit = findViewById(R.id.editext_label_trfjadwal);
        scheduleLabelLayout = findViewById(R.id.til_label_trfjadwal);
        // The frequency listener is attached here. Its callback calls resetDates, which reads the
        // calendars that setupListeners creates further down.
        String[] frekuensi = this.getResources().getStringArray(R.array.frekuensi_autopayment);
        ArrayAdapter<String> frekuensiAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style, frekuensi);
        frekuensiAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frekuensiAdapter);
        FrequencySelectedListener j = new FrequencySelectedListener(this);
        frequencySpinner.setOnItemSelectedListener(j);
        // The initial start text marks a payment for today, which sends a once-only payment down
        // the immediate path.
        startDateEdit.setText("Sekarang");

        requestInquiry();

        setupProductSpinner(this.category);
        transactionApi = new BankingTransferManager(this, this);


        database = Realm.getDefaultInstance();
        try {
            loadAccounts();

            encryptor = new AesStringCrypto();
            try {
                setupListeners();
            } catch (Exception e) {
                e.printStackTrace();
                AppDialogs.showInfoDialog(APaymentGeneral.this, "Maaf, Terjadi Kesalahan", "Error !");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(this, "Maaf, Terjadi Kesalahan");
        }
    }

    @Override
    public void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * When the field loses focus, it is valid only if its text exactly equals one of the fetched
     * entries; before any list has loaded, everything is invalid.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.payment_subproduct_act) {
            String inputText = subproductInput.getText().toString();
            Boolean isValid = institutionNames != null && Arrays.asList(institutionNames).contains(inputText);
            if (!hasFocus) {
                subproductLayout.setErrorEnabled(!isValid);
                subproductLayout.setError(isValid ? null : category + " tidak valid");
            }
        }
    }

    /**
     * The billing code error clears only once two or more trimmed characters are present, even
     * though confirm accepts one. The subproduct error is cleared here only for the institution
     * category.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (billingCodeEdit.getText().toString().trim().length() > 1) {
            billingCodeLayout.setError(null);
        }
        if (category.equalsIgnoreCase(getString(R.string.menu_bayar_institusi))) {
            if (subproductInput.getText().toString().trim().length() > 0) {
                subproductLayout.setError(null);
            }
        }
    }

    /**
     * Any touch opens the suggestion list. Returning false lets the field go on with its normal
     * touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.payment_subproduct_act) {
            subproductInput.showDropDown();
            subproductInput.requestFocus();
        }
        return false;
    }
}
