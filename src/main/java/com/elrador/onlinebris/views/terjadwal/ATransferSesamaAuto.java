/*
 * Collects a transfer form (source account, destination account, amount, optional news text,
 * frequency and a start/end date range) and submits it through BankingTransferManager as either an
 * immediate or a scheduled transfer. When the frequency is the "once" option and the start field
 * reads "Sekarang", buildMessage produces an encrypted text command for executeLegacyTransaction.
 * Every other case goes through buildTransferBundle, which computes the schedule type, the
 * schedule value and the first occurrence, encrypts the fields, and feeds both the send-time
 * validation and executeTransaction. The frequency spinner and the startCalendar/endCalendar pair
 * are shared state that the date pickers, resetDateFields, updateStartDate and buildTransferBundle
 * all read or change. A Realm instance opened in initServices supplies the account spinner and the
 * favorites list and is closed in onDestroy.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.PrefKeys;
import app.data.FavoriteRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.NavigationCallback;
import app.account.picker.SnackbarHelper;
import app.favorite.FavActionListener;
import app.menu.items.MenuItems;
import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the TextWatcher for four input fields. It also serves as the message,
 * navigation and favorite callback, so BankingTransferManager and the dialogs call back into these
 * methods for later PIN steps and favorite picks.
 */
public class ATransferSesamaAuto extends BaseActivity
        implements MessageCallback, NavigationCallback, FavActionListener, TextWatcher {

    private TextView tvPeriodOption;
    /**
     * Read from the launching intent's extras under MenuItems.menuIdKey and shown once in an info
     * snackbar during onCreate.
     */
    private String requestKey;
    private Realm realmInstance;
    private Spinner spinnerAccount;
    private Spinner spinnerFrequency;
    private Spinner spinnerPeriodOption;
    private Spinner spinnerNewsOption;
    private ArrayAdapter<Account> accountAdapter;
    private EditText etDestAccount;
    private EditText etAmount;
    private EditText etNewsText;
    private EditText etStartDate;
    private EditText etEndDate;
    private EditText etScheduleLabel;
    private TextInputLayout tilDestAccount;
    private TextInputLayout tilAmount;
    private TextInputLayout tilScheduleLabel;
    private TextInputLayout tilEndDate;
    private ImageButton btnFavorite;
    private Button btnSend;
    private LinearLayout layoutPeriodOptions;
    private LinearLayout scheduleLabelLayout;
    /**
     * Built in onCreate with this activity passed as both constructor arguments. All immediate,
     * scheduled and PIN requests go out through it.
     */
    private com.elrador.onlinebris.api.BankingTransferManager apiClient;
    /**
     * Cleared and refilled in place by loadFavorites, so the favorites dialog always receives this
     * same list instance.
     */
    private List<FavData> favoriteList = new ArrayList<>();

    /**
     * Hold the dates chosen in the pickers. They are created in setupListeners, and the frequency
     * listener's resetDateFields call depends on them already existing.
     */
    private Calendar startCalendar, endCalendar;
    private DatePickerDialog startDatePicker, endDatePicker;

    /**
     * Backs the period-option spinner. It is replaced each time the frequency changes and set to
     * an empty array when no option applies.
     */
    private String[] periodOptionValues = null;
    /**
     * Created in initServices and created again inside the send handler and buildTransferBundle
     * before they encrypt. If initServices failed, this stays null until one of those reassigns
     * it.
     */
    private AesStringCrypto secureHelper;
    /**
     * Id of the first stored account, filled by loadAccounts. It is sent as the account argument
     * of every API call and as msisdn/sender_sms in the bundle.
     */
    private String sourceAccountNumber = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inisialisasi view
        setContentView(R.layout.fragment_transfer_onus_auto);
        etAmount = findViewById(R.id.deposito_create_principal);
        etDestAccount = findViewById(R.id.edittext_rek_tujuan);
        etNewsText = findViewById(R.id.editext_berita_trans);
        tilDestAccount = findViewById(R.id.til_rek_tujuan_onus);
        tilAmount = findViewById(R.id.til_jumlah_onus);
        btnSend = findViewById(R.id.btn_send_onus);
        spinnerAccount = findViewById(R.id.spinner_account_spinner);
        spinnerNewsOption = findViewById(R.id.sp_news_option);
        btnFavorite = findViewById(R.id.btn_fav_trans_onus);
        etStartDate = findViewById(R.id.et_start_date);
        spinnerFrequency = findViewById(R.id.spinner_frekuensi);
        layoutPeriodOptions = findViewById(R.id.field_opsi_frek);
        etEndDate = findViewById(R.id.et_end_date);
        tilEndDate = findViewById(R.id.til_label_end_date);
        spinnerPeriodOption = findViewById(R.id.sp_opsi_rek);
        tvPeriodOption = findViewById(R.id.tv_opsi_frek);
        scheduleLabelLayout = findViewById(R.id.field_label_trx_terjadwal);
        etScheduleLabel = findViewById(R.id.editext_label_trfjadwal);
        tilScheduleLabel = findViewById(R.id.til_label_trfjadwal);

        // Frequency labels come from a string array resource, and the code compares them
        // case-insensitively against individual string resources to pick a branch.
        String[] frequencies = getResources().getStringArray(R.array.frekuensi);
        ArrayAdapter<String> frequencyAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_style, frequencies);
        frequencyAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerFrequency.setAdapter(frequencyAdapter);
        // Spinners usually deliver an initial selection after layout, so this also runs once at
        // startup. By then setupListeners has created the calendars that resetDateFields reads.
        spinnerFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each recurring frequency loads its own option array, shows the option row and
                // the schedule-label row, and sets the option caption.
                if (spinnerFrequency.getSelectedItem().toString()
                        .equalsIgnoreCase(getString(R.string.frekuensi_perberapahari))) {
                    periodOptionValues = getResources().getStringArray(R.array.opsifrekuensi_perberapahari);
                    layoutPeriodOptions.setVisibility(View.VISIBLE);
                    scheduleLabelLayout.setVisibility(View.VISIBLE);
                    tvPeriodOption.setText("Pilih N Hari");
                } else if (spinnerFrequency.getSelectedItem().toString()
                        .equalsIgnoreCase(getString(R.string.frekuensi_perberapaminggu))) {
                    periodOptionValues = getResources().getStringArray(R.array.opsifrekuensi_perberapaminggu);
                    layoutPeriodOptions.setVisibility(View.VISIBLE);
                    scheduleLabelLayout.setVisibility(View.VISIBLE);
                    tvPeriodOption.setText("Pilih N Minggu");
                } else if (spinnerFrequency.getSelectedItem().toString()
                        .equalsIgnoreCase(getString(R.string.frekuensi_perhariapa))) {
                    periodOptionValues = getResources().getStringArray(R.array.opsifrekuensi_perhariapa);
                    layoutPeriodOptions.setVisibility(View.VISIBLE);
                    scheduleLabelLayout.setVisibility(View.VISIBLE);
                    tvPeriodOption.setText("Pilih Nama Hari");
                } else if (spinnerFrequency.getSelectedItem().toString()
                        .equalsIgnoreCase(getString(R.string.frekuensi_pertanggalberapa))) {
                    periodOptionValues = getResources().getStringArray(R.array.opsifrekuensi_pertanggalberapa);
                    layoutPeriodOptions.setVisibility(View.VISIBLE);
                    scheduleLabelLayout.setVisibility(View.VISIBLE);
                    tvPeriodOption.setText("Pilih Tanggal");
                } else {
                    periodOptionValues = new String[]{};
                    layoutPeriodOptions.setVisibility(View.GONE);
                    scheduleLabelLayout.setVisibility(View.GONE);
                }

                // Reset tanggal
                resetDateFields();

                // Tampilkan opsi
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ATransferSesamaAuto.this, R.layout.spinner_style, periodOptionValues);
                // The new adapter replaces any earlier option selection, so switching frequency
                // always starts the option spinner at its first entry.
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                spinnerPeriodOption.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // The option array is cleared here, but the option spinner keeps whatever adapter
                // it last received.
                periodOptionValues = new String[]{};
            }
        });

        // Passing this activity twice lets the manager reach it through both of the callback
        // interfaces it implements.
        apiClient = new BankingTransferManager(this, this);
        CommonUtils.hideKeyboard(this);
        // getExtras() is dereferenced directly, so this screen expects to be started with extras
        // present.
        requestKey = getIntent().getExtras().getString(MenuItems.menuIdKey);
        // The news text field stays hidden until the news-option listener sees an option other
        // than "TANPA BERITA".
        etNewsText.setVisibility(View.GONE);
        new SnackbarHelper(this).showInfo(requestKey);
        // Opens Realm, loads accounts, creates the cipher helper and wires every listener. This
        // has to come after the findViewById calls above, because those listeners use the views.
        initServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realmInstance stays null if Realm.getDefaultInstance threw inside initServices, so it is
        // only closed when it was actually opened.
        if (realmInstance != null) {
            realmInstance.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * One handler serves all four watched fields. Any edit re-checks all four and clears the error
     * on each field that is now non-empty, not only on the field being edited.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etDestAccount.getText().toString().length() > 0)
            tilDestAccount.setError(null);
        if (etAmount.getText().toString().length() > 0)
            tilAmount.setError(null);
        if (etScheduleLabel.getText().toString().length() > 0)
            tilScheduleLabel.setError(null);
        if (etEndDate.getText().toString().length() > 0)
            tilEndDate.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the plain command "TRANSFER <dest> <amount>[ <news>] <source>" and returns it
     * encrypted. If formatting or encryption throws, it returns an empty string.
     */
    private String buildMessage() {
        String selectedAccount = spinnerAccount.getSelectedItem().toString();
        String newsOption = spinnerNewsOption.getSelectedItem().toString();
        // The comparison ignores case so that it matches the spinner entry "Dengan Berita" set in
        // loadAccounts.
        boolean hasNews = newsOption.equalsIgnoreCase("DENGAN BERITA");
        String commandMessage = "TRANSFER";
        String destAccount = etDestAccount.getText().toString().trim();
        String newsSuffix = hasNews ? " " + etNewsText.getText().toString().trim() : "";

        String encryptedMessage = "";
        try {
            String amount = AmountFormatter.toPlainAmount(etAmount.getText().toString().trim());
            String sourceAccount = CommonUtils.extractParenthesesValue(selectedAccount);
            // The source part is whatever CommonUtils.extractParenthesesValue takes from the
            // selected account's display text. With no news the suffix is empty, so the parts are
            // joined by single spaces.
            String fullMessage = commandMessage + " " + destAccount + " " + amount + newsSuffix + " " + sourceAccount;
            // trim() only removes spaces at the ends. A blank news text still leaves two spaces
            // between amount and source inside the message.
            encryptedMessage = secureHelper.encrypt(fullMessage.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encryptedMessage;
    }

    /*
     * Load nasabah accounts
     */
    private void loadAccounts() {
        // Reads every stored Account. With none, both spinners are left without adapters, and
        // sourceAccountNumber stays null.
        RealmResults<Account> accounts = realmInstance.where(Account.class).findAll();
        Log.d("JUMLAH ACC", String.valueOf(accounts.size()));

        if (accounts.size() > 0) {
            // Kebutuhan form
            String newsOptionSplitNews = "Dengan Berita";
            String newsOptionNoSplitNews = "Tanpa Berita";
            String[] newsOptions = new String[] {newsOptionNoSplitNews, newsOptionSplitNews};
            ArrayAdapter<String> newsOptionSplitNewsAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, newsOptions);
            newsOptionSplitNewsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinnerNewsOption.setAdapter(newsOptionSplitNewsAdapter);

            // Insert all data
            accountAdapter = new ArrayAdapter<Account>(this, R.layout.spinner_style, accounts);
            accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinnerAccount.setPrompt(getString(R.string.hint_prompt_pilih_rekening));

            // A stored preference under PrefKeys.keys[0] is taken as a spinner index for the
            // default source account. Both branches set the same adapter; only this one also
            // preselects an item.
            if (SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]) != null &&
                !SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]).isEmpty()) {

                spinnerAccount.setAdapter(accountAdapter);

                // Default source account index from preferences
                int defSourceAccountIdx = Integer.parseInt(SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]));
                // Integer.parseInt throws on non-numeric text. That exception reaches the catch in
                // initServices, which then shows the error dialog.
                spinnerAccount.setSelection(defSourceAccountIdx);
            } else {
                // Insert all data
                spinnerAccount.setAdapter(accountAdapter);
            }
        }
        // Uses index 0 of the query result whatever the spinner shows, so the API account argument
        // does not follow the selected source account.
        if (accounts.size() > 0) {
            sourceAccountNumber = accounts.get(0).getId();
        }
    }

    /**
     * Converts the end field from dd-MM-yyyy to yyyy-MM-dd. Empty or unparsable text causes a
     * ParseException, which is caught, and the method returns "".
     */
    private String convertEndDate() {
        SimpleDateFormat ddmmyy = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat reqyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = String.valueOf(etEndDate.getText());
        String endDateFmt = "";
        try {
            if (endDate != null) {
                Date endTanggal = ddmmyy.parse(endDate);
                endDateFmt = reqyymmdd.format(endTanggal);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endDateFmt;
    }

    /**
     * Returns today's date in yyyy-MM-dd when the start field reads "Sekarang". Otherwise it
     * converts the field from dd-MM-yyyy, and returns "" if parsing fails.
     */
    private String getStartDate() {
        SimpleDateFormat ddmmyy = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        String dateNow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        String startDate = String.valueOf(etStartDate.getText());
        String startDateFmt = dateNow;
        // "Sekarang" is the marker that resetDateFields and updateStartDate write for a start date
        // of today.
        if (!startDate.equalsIgnoreCase("Sekarang")) {
            try {
                Date startTanggal = ddmmyy.parse(startDate);
                startDateFmt = yyyymmdd.format(startTanggal);
            } catch (ParseException e) {
                e.printStackTrace();
                startDateFmt = "";
            }
        }
        return startDateFmt;
    }

    /**
     * Realm must be open before loadAccounts queries it. If any step throws, the steps after it
     * are skipped, and the user sees a generic error dialog.
     */
    private void initServices() {
        try {
            realmInstance = Realm.getDefaultInstance();
            loadAccounts();
            secureHelper = new AesStringCrypto();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Show error
            AppDialogs.showInfoDialog(this, "Maaf, Terjadi Kesalahan", "Error !");
        }

        // Runs outside the try block, so the buttons and pickers are wired even when loading
        // failed.
        setupListeners();
    }

    private void setupListeners() {
        // The four fields use this activity's onTextChanged to clear their errors. The amount
        // field gets an extra AmountFormatter watcher further down.
        etDestAccount.addTextChangedListener(this);
        etAmount.addTextChangedListener(this);
        etScheduleLabel.addTextChangedListener(this);
        etEndDate.addTextChangedListener(this);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: source selected, destination present, amount present. The
                // first failure shows its error and stops the click.
                if (spinnerAccount.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(ATransferSesamaAuto.this, getString(R.string.dialog_msg_validation_no_norek_selected),
                            getString(R.string.dialog_header_txt_alert));
                    return;
                }

                if (etDestAccount.getText().toString().length() == 0) {
                    tilDestAccount.setError("No Rek Tidak Boleh Kosong!");
                    return;
                }

                if (etAmount.getText().toString().length() == 0) {
                    tilAmount.setError("Jumlah tidak boleh kosong");
                    return;
                }

                String detEndDate = "";
                // Only the once-and-now case is sent at once as a text command. Any other
                // frequency or start date goes down the scheduled path.
                if ((spinnerFrequency.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) &&
                        (etStartDate.getText().toString().equalsIgnoreCase("Sekarang"))) {
                    scheduleLabelLayout.setVisibility(View.GONE);

                    // No validation schedule period if period now
                    apiClient.executeLegacyTransaction("TRANSFER", sourceAccountNumber,
                            buildMessage(), "Transfer", ATransferSesamaAuto.this);
                } else {
                    // Validation for scheduled transactions
                    String periodeRules = "";
                    // The transfer bundle is built here only to validate the schedule. The bundles
                    // that are actually sent are built again when the user confirms.
                    try {
                        /**
                         * If trx scheduled
                         */
                        secureHelper = new AesStringCrypto();
                        Bundle transferBundle = buildTransferBundle();
                        // last_periode holds the encrypted first occurrence. buildTransferBundle
                        // leaves it empty when that occurrence would fall after the end date.
                        periodeRules = secureHelper.decrypt(transferBundle.getString("last_periode"));
                        String[] stringDateArray = periodeRules.split("-");
                        // Turns a yyyy-MM-dd first occurrence around into dd-MM-yyyy for the
                        // confirmation text. If the value is empty, the index access throws, the
                        // exception is caught here, and detEndDate stays "".
                        detEndDate = stringDateArray[2] + "-" + stringDateArray[1] + "-" + stringDateArray[0];
                        if (periodeRules.equals("")) {
                            MinimumAmountUtils.showInfoDialog(ATransferSesamaAuto.this, getString(R.string.hint_periodetext_invalid),
                                    getString(R.string.dialog_header_txt_alert));
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Repeats the empty-period check outside the try block for recurring
                    // frequencies, so they still stop here if the check inside the try was skipped
                    // by an exception.
                    if (!(spinnerFrequency.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) &&
                            periodeRules.equals("")) {
                        MinimumAmountUtils.showInfoDialog(ATransferSesamaAuto.this, getString(R.string.hint_periodetext_invalid),
                                getString(R.string.dialog_header_txt_alert));
                        return;
                    }

                    // A scheduled transfer always needs a label, so the label row is shown before
                    // it is validated.
                    scheduleLabelLayout.setVisibility(View.VISIBLE);

                    // Validation for scheduled transactions period if not once
                    if (!(spinnerFrequency.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali)))) {
                        // An end date is required only for recurring frequencies. For "once",
                        // buildTransferBundle uses the start date as the end date.
                        if (etEndDate.getText().toString().length() == 0) {
                            tilEndDate.setError("Tanggal selesai tidak boleh kosong");
                            return;
                        }
                    }


                    // Validation for scheduled transactions label
                    if (etScheduleLabel.getText().toString().length() == 0) {
                        tilScheduleLabel.setError("Label terjadwal tidak boleh kosong");
                        return;
                    }

                    // Do create scheduled transaction
                    // Show alert create
                    CommonUtils.hideKeyboard(ATransferSesamaAuto.this);
                    // The confirmation shows the hint text followed by the first occurrence in
                    // dd-MM-yyyy. Nothing is sent until "Proses" is pressed.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ATransferSesamaAuto.this);
                    builder.setCancelable(true);
                    builder.setMessage(getString(R.string.hint_periodetext_ok) + " " + detEndDate);
                    /**
                     * If trx scheduled submit
                     */
                    builder.setPositiveButton("Proses", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Each buildTransferBundle() call creates its own Bundle, so the two
                            // bundle arguments are separate objects with equal content, apart from
                            // timestamps if the second changes between the two calls.
                            apiClient.executeTransaction("TRANSFER", sourceAccountNumber,
                                    buildMessage(), "Transfer", ATransferSesamaAuto.this, buildTransferBundle(), buildTransferBundle());
                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        final LinearLayout newsLayout = findViewById(R.id.field_berita);
        spinnerNewsOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any news option other than "TANPA BERITA", compared without case, shows both the
                // news row and its text field.
                int visible = spinnerNewsOption.getSelectedItem().toString().equalsIgnoreCase("TANPA BERITA") ?
                        View.GONE : View.VISIBLE;
                newsLayout.setVisibility(visible);
                etNewsText.setVisibility(visible);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                newsLayout.setVisibility(View.GONE);
                etNewsText.setVisibility(View.GONE);
            }
        });

        // Added after the error-clearing watcher, so edits to the amount pass through both
        // watchers.
        etAmount.addTextChangedListener(new AmountFormatter(etAmount));

        /*
         * Listener for favorite transaction
         */

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(ATransferSesamaAuto.this);

                final String destAccount = etDestAccount.getText().toString().trim();

                // With no destination typed, the button opens the favorites picker right away.
                // Otherwise it offers to save the current destination or to pick a favorite.
                if (destAccount.equalsIgnoreCase("")) {
                    loadFavorites();
                    AppDialogs.showFavTransDialog(ATransferSesamaAuto.this, favoriteList, ATransferSesamaAuto.this,
                            "FAVTRANS");
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ATransferSesamaAuto.this);
                    builder.setCancelable(true);
                    builder.setMessage("Simpan data transaksi ini sebagai data favorit?");
                    builder.setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Saving goes ahead only if FavoriteRepository reports that the
                            // destination is unique within the "TRF" category. Otherwise a toast
                            // reports that the favorite already exists.
                            if (new FavoriteRepository().isUnique(destAccount, "TRF") ) {
                                // The bundle reads the destination text again at run time and
                                // passes sourceAccountNumber as phone_id to ActivityNavigator's
                                // favorite dialog.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle data = new Bundle();
                                        data.putString("title", getString(R.string.txt_title_transfer_sesama_bris));
                                        data.putString("category", "TRF");
                                        data.putString("detail", etDestAccount.getText().toString().trim());
                                        data.putString("phone_id", sourceAccountNumber);

                                        new ActivityNavigator(ATransferSesamaAuto.this).showFavoriteDialog(ATransferSesamaAuto.this, data);
                                    }
                                });
                            } else {
                                CommonUtils.showShortToast(ATransferSesamaAuto.this, "Data favorit Telah Ada");
                            }
                        }
                    });
                    // Reloads favorites from Realm before showing the picker, so entries saved
                    // earlier are included.
                    builder.setNegativeButton("Pilih favorit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            loadFavorites();
                            AppDialogs.showFavTransDialog(ATransferSesamaAuto.this, favoriteList, ATransferSesamaAuto.this,
                                    "FAVTRANS");
                        }
                    });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        /*
         * Date picker for start date and end date
         */

        final String myFormat = "dd-MM-yyyy";

        /*
         * Start date
         */
        startCalendar = Calendar.getInstance();

        // Writes the picked day into startCalendar and refreshes the start field. Clearing the end
        // field makes the user choose an end date again after each start change.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateStartDate();
                // setText(null) also triggers the end field's text watcher, which clears
                // tilEndDate's error only when the text is non-empty.
                etEndDate.setText(null);
            }
        };

        /*
         * End date
         */
        endCalendar = Calendar.getInstance();

        // Only endCalendar and the end field change here. The start date is not checked against it
        // in this listener.
        final DatePickerDialog.OnDateSetListener enddate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                etEndDate.setText(sdf.format(endCalendar.getTime()));
            }
        };

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePicker = new DatePickerDialog(ATransferSesamaAuto.this, R.style.TimePickerTheme, date, startCalendar
                        .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));

                // Set date min > date sekarang
                if (spinnerFrequency.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
                    // For "once", today stays selectable. Subtracting 1,000 ms sets the minimum
                    // one second before the current instant.
                    startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    // For recurring frequencies, adding 86,400,000 ms (24 hours) moves the
                    // earliest selectable start to tomorrow.
                    startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() +
                            (new Integer("86400000")) - 1000);
                }
                startDatePicker.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker = new DatePickerDialog(ATransferSesamaAuto.this, R.style.TimePickerTheme, enddate, endCalendar
                        .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH));

                // Set date min > date sekarang
                if (spinnerFrequency.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
                    endDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    // If the start is today, the end picker's minimum is start plus 24 hours.
                    // Otherwise it is the start itself, less one second so that the start day
                    // stays selectable.
                    Long end = startCalendar.getTimeInMillis();
                    Date startDate = new Date(end);
                    Date dateNow = new Date(System.currentTimeMillis());
                    if (new SimpleDateFormat("dd-MM-yyyy").format(startDate).equalsIgnoreCase(
                            new SimpleDateFormat("dd-MM-yyyy").format(dateNow))) {
                        endDatePicker.getDatePicker().setMinDate(startCalendar.getTimeInMillis() +
                                (new Integer("86400000")) - 1000);
                    } else {
                        endDatePicker.getDatePicker().setMinDate(startCalendar.getTimeInMillis() - 1000);
                    }
                }

                endDatePicker.show();
            }
        });
    }

    /*
     * Update start date field from the start calendar
     */
    private String updateStartDate() {
        String myFormat = "dd-MM-yyyy";
        String myFormatCalendar = "dd-MM-yyyy";
        // Formats startCalendar as dd-MM-yyyy and compares it with today in the same pattern, so
        // the time of day does not affect the match.
        SimpleDateFormat sdfCalendar = new SimpleDateFormat(myFormatCalendar, Locale.US);
        String dateCalendar = sdfCalendar.format(startCalendar.getTime());
        String dateNow = new SimpleDateFormat(myFormat, Locale.getDefault()).format(new Date());
        // startDate
        if (spinnerFrequency.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            // For "once", picking today writes "Sekarang", which makes the send handler take the
            // immediate path and hides the label row. Any other day shows the label row.
            if (dateCalendar.equals(dateNow)) {
                etStartDate.setText("Sekarang");
                etEndDate.setText(null);
                scheduleLabelLayout.setVisibility(View.GONE);
            } else  {
                scheduleLabelLayout.setVisibility(View.VISIBLE);
                etStartDate.setText(dateCalendar);
                etEndDate.setText(null);
            }
        } else {
            // For recurring frequencies, the picked date is written as is and the end field is
            // left alone. The date listener clears the end field afterwards.
            etStartDate.setText(dateCalendar);
        }
        // The formatted date is returned, but the only caller, the start-date listener, ignores
        // it.
        return dateCalendar;
    }

    /*
     * Getting data from db
     */
    public void loadFavorites() {
        // Transfer favorites
        RealmQuery<FavData> transferFav = realmInstance.where(FavData.class);
        // Filters Realm favorites to category "TRF". Both branches clear the shared list first, so
        // an empty result leaves it empty rather than stale.
        transferFav.equalTo("category", "TRF");
        RealmResults<FavData> transferFavResult = transferFav.findAll();

        if (transferFavResult.size() > 0) {
            this.favoriteList.clear();
            favoriteList.addAll(transferFavResult);
        } else {
            this.favoriteList.clear();
        }
    }

    /*
     *
     * Build scheduled transfer request bundle
     */

    public Bundle buildTransferBundle() {
        // Builds the request for a scheduled transfer: the first date from getStartDate, the last
        // date from convertEndDate, a schedule type from the frequency, a formatted schedule value
        // from the option, and a first occurrence (last_periode) that is "" when it falls after
        // the last date.
        String selectedAccount = spinnerAccount.getSelectedItem().toString();
        String selectedFrequency = spinnerFrequency.getSelectedItem().toString();
        // The same creation time, taken once here, fills both sched_create and sched_activated.
        String currentTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        SessionPrefs sessionPrefs = new SessionPrefs(ATransferSesamaAuto.this);

        String qvarTxDate = getStartDate();
        String qvarFirstDate, dayDifference, qvarPeriod, qvarOptionFrek, qvarOptionFrekFmt;

        dayDifference = "";
        qvarFirstDate = "";
        qvarPeriod = "";
        qvarOptionFrek = "";
        // "99" is left as the schedule value only when a branch below does not assign one. The
        // "Akhir" branch is the only one that does not.
        qvarOptionFrekFmt = "99";

        String qdateWeek = "";


        // For "once", this value is overwritten by the start date a few lines below.
        String qvarEndDate = convertEndDate();

        SimpleDateFormat qfirstFormat = new SimpleDateFormat("yyyy-MM-dd");
        String qstartEvent = qvarTxDate;
        Date qdate_1 = null;
        try {
            // Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday. The day-of-week
            // branch below uses the same numbering.
            qdate_1 = qfirstFormat.parse(qstartEvent);
            Calendar qc = Calendar.getInstance();
            qc.setTime(qdate_1);
            int qweekNo = qc.get(Calendar.DAY_OF_WEEK);
            qdateWeek = String.valueOf(qweekNo);

        } catch (ParseException e) {
            e.printStackTrace();
            qdateWeek = "";

        }

        // Schedule type: 00 once, 01 every N days/weeks, 02 day of week, 03 date of month
        if (selectedFrequency.equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            // Both "every N days" and "every N weeks" map to type 01. Their option labels are told
            // apart later by the length of the option text.
            qvarPeriod = "00";
            qvarOptionFrek = "";
            // A one-off schedule starts and ends on the same day.
            qvarEndDate = qvarTxDate;
        } else if (selectedFrequency.equalsIgnoreCase(getString(R.string.frekuensi_perberapahari))) {
            qvarPeriod = "01";
            qvarOptionFrek = spinnerPeriodOption.getSelectedItem().toString();
        } else if (selectedFrequency.equalsIgnoreCase(getString(R.string.frekuensi_perberapaminggu))) {
            qvarPeriod = "01";
            qvarOptionFrek = spinnerPeriodOption.getSelectedItem().toString();
        } else if (selectedFrequency.equalsIgnoreCase(getString(R.string.frekuensi_perhariapa))) {
            qvarPeriod = "02";
            qvarOptionFrek = spinnerPeriodOption.getSelectedItem().toString();
        } else {
            // Any frequency not matched above, in practice the date-of-month option, becomes type
            // 03.
            qvarPeriod = "03";
            qvarOptionFrek = spinnerPeriodOption.getSelectedItem().toString();

        }

        if (qvarPeriod.equals("00")) {
            qvarFirstDate = qvarTxDate;
            // A one-off transfer has schedule value "1", and its first occurrence is the start
            // date.
            qvarOptionFrekFmt = "1";

        } else if (qvarPeriod.equals("01"))  {

            // Option texts of one or two characters are day counts padded to two digits, for
            // example "3" gives "03" and "14" stays "14". Longer texts are week labels matched
            // against string resources.
            int lenOpsiValueFrek = qvarOptionFrek.length();

            switch (lenOpsiValueFrek) {
                case 0:
                case 1:
                    qvarOptionFrekFmt = "0" + qvarOptionFrek;
                    break;
                case 2:
                    qvarOptionFrekFmt = qvarOptionFrek;
                    break;
                // The one-, two- and three-week labels map to 07, 14 and 21 days. Any other long
                // label falls through to "28".
                default:

                    if (qvarOptionFrek.equalsIgnoreCase(getString(R.string.opsifrek_per1minggu))) {
                        qvarOptionFrekFmt = "07";
                    } else if (qvarOptionFrek.equalsIgnoreCase(getString(R.string.opsifrek_per2minggu))) {
                        qvarOptionFrekFmt = "14";
                    } else if (qvarOptionFrek.equalsIgnoreCase(getString(R.string.opsifrek_per3minggu))) {
                        qvarOptionFrekFmt = "21";
                    } else {
                        qvarOptionFrekFmt = "28";
                    }
                    break;
            }

            qvarFirstDate = qvarTxDate;

        } else if (qvarPeriod.equals("02")) {


            // Each day name gets an English short name and its DAY_OF_WEEK number, for example
            // "Senin" gives "Mon" and 2. Anything not listed is treated as Sunday, with 1.
            if (qvarOptionFrek.equalsIgnoreCase("Senin")) {
                qvarOptionFrekFmt = "Mon";
                dayDifference = "2";
            } else if (qvarOptionFrek.equalsIgnoreCase("Selasa")) {
                qvarOptionFrekFmt = "Tue";
                dayDifference = "3";
            } else if (qvarOptionFrek.equalsIgnoreCase("Rabu")) {
                qvarOptionFrekFmt = "Wed";
                dayDifference = "4";
            } else if (qvarOptionFrek.equalsIgnoreCase("Kamis")) {
                qvarOptionFrekFmt = "Thu";
                dayDifference = "5";
            } else if (qvarOptionFrek.equalsIgnoreCase("Jumat")) {
                qvarOptionFrekFmt = "Fri";
                dayDifference = "6";
            } else if (qvarOptionFrek.equalsIgnoreCase("Sabtu")) {
                qvarOptionFrekFmt = "Sat";
                dayDifference = "7";
            } else {
                qvarOptionFrekFmt = "Sun";
                dayDifference = "1";
            }

            // Works out how many days to add to reach the chosen weekday. If the start is a
            // Wednesday (4) and "Senin" (2) is chosen, 2 - 4 + 7 = 5 days. If the chosen day is
            // the start day itself, the offset is 0.
            if (Integer.parseInt(dayDifference) <= Integer.parseInt(qdateWeek)) {
                if (Integer.parseInt(dayDifference) != Integer.parseInt(qdateWeek)) {
                    dayDifference = String.valueOf((Integer.parseInt(dayDifference) - Integer.parseInt(qdateWeek)) + 7);
                } else {
                    dayDifference = String.valueOf((Integer.parseInt(dayDifference) - Integer.parseInt(qdateWeek)));
                }

                String datestartEvent = qvarTxDate;
                String dateendEvent   = qvarEndDate;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null, enddate = null;

                try {
                    date1 = dateFormat.parse(datestartEvent);
                    enddate = dateFormat.parse(dateendEvent);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    calendar.add(Calendar.DATE, Integer.parseInt(dayDifference));
                    qvarFirstDate = dateFormat.format(calendar.getTime());
                    Date dateResult = dateFormat.parse(qvarFirstDate);
                    // If the first matching weekday falls after the end date, last_periode becomes
                    // "", and the send handler rejects the schedule.
                    if (dateResult.compareTo(enddate) > 0) {
                        qvarFirstDate = "";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    qvarFirstDate = qvarTxDate;
                }
            } else {
                // Chosen weekday later in the same week: with a Wednesday (4) start and "Jumat"
                // (6), 6 - 4 = 2 days.
                dayDifference = String.valueOf((Integer.parseInt(dayDifference) - Integer.parseInt(qdateWeek)));

                String datestartEvent = qvarTxDate;
                String dateendEvent   = qvarEndDate;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null, enddate = null;

                try {
                    date1 = dateFormat.parse(datestartEvent);
                    enddate = dateFormat.parse(dateendEvent);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    calendar.add(Calendar.DATE, Integer.parseInt(dayDifference));
                    qvarFirstDate = dateFormat.format(calendar.getTime());
                    Date dateResult = dateFormat.parse(qvarFirstDate);
                    if (dateResult.compareTo(enddate) > 0) {
                        qvarFirstDate = "";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    qvarFirstDate = qvarTxDate;
                }

            }
        } else  {
            // "Akhir" schedules on the last day of the start date's month, found with
            // getActualMaximum, so a 30-day month gives day 30.
            if (qvarOptionFrek.equalsIgnoreCase("Akhir")) {

                String datestartEvent = qvarTxDate;
                String dateendEvent   = qvarEndDate;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null, enddate = null;

                try {
                    date1 = dateFormat.parse(datestartEvent);
                    enddate = dateFormat.parse(dateendEvent);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    qvarFirstDate = dateFormat.format(calendar.getTime());
                    Date dateResult = dateFormat.parse(qvarFirstDate);
                    if (dateResult.compareTo(enddate) > 0) {
                        qvarFirstDate = "";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    qvarFirstDate = qvarTxDate;
                }

            } else {
                // The numeric option is padded to two digits, so "5" becomes "05" and can be
                // placed straight into a yyyy-MM-dd date.
                int lenOpsiValueFrek = qvarOptionFrek.length();

                switch (lenOpsiValueFrek) {
                    case 0:
                    case 1:
                        qvarOptionFrekFmt = "0" + qvarOptionFrek;
                        break;
                    default:
                        qvarOptionFrekFmt = qvarOptionFrek;
                }

                String delimiter = "-";
                // qvarTxDate is yyyy-MM-dd, so the parts are year, month and day. Index 2 is the
                // start day.
                String[] dateTx = qvarTxDate.split(delimiter);
                String dateArrDayStart = dateTx[2];

                // Start day 20 with option 5: the day has passed, so the first occurrence is the
                // 5th of next month. Option 20 gives the start day itself. Option 25 gives the
                // 25th of the start month.
                if (Integer.parseInt(dateArrDayStart) >= Integer.parseInt(qvarOptionFrek)) {


                    if (Integer.parseInt(dateArrDayStart) != Integer.parseInt(qvarOptionFrek)) {
                        // Chosen date already passed this month: start next month
                        String datestartEvent = qvarEndDate;
                        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date dates;
                        try {
                            dates = dFormat.parse(datestartEvent);

                            Calendar calendar = Calendar.getInstance();
                            // Calendar months are zero-based, hence the minus one. add(MONTH, 1)
                            // also carries over into the next year when the start month is
                            // December.
                            calendar.set(Integer.parseInt(dateTx[0]), Integer.parseInt(dateTx[1])-1, Integer.parseInt(qvarOptionFrek));
                            calendar.add(Calendar.MONTH, 1);

                            qvarFirstDate  = dFormat.format(calendar.getTime());
                            Date dateResult = dFormat.parse(qvarFirstDate);
                            // The parsed value here is the end date, so an occurrence after it
                            // leaves last_periode empty.
                            if (dateResult.compareTo(dates) > 0) {
                                qvarFirstDate = "";
                            }
                        } catch (ParseException e1) {
                            qvarFirstDate = qvarTxDate;
                            e1.printStackTrace();
                        }
                    } else {
                        String datestartEvent = qvarEndDate;
                        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date dates;
                        try {
                            dates = dFormat.parse(datestartEvent);

                            // This branch is reached only when the option equals the start day, so
                            // the built date always exists and needs no re-formatting.
                            qvarFirstDate = dateTx[0] + "-" + dateTx[1] + "-" + qvarOptionFrekFmt;
                            Date dateResults = dFormat.parse(qvarFirstDate);

                            if (dateResults.compareTo(dates)>0) {
                                qvarFirstDate = "";
                            }

                        } catch (ParseException e) {
                            qvarFirstDate = qvarTxDate;
                            e.printStackTrace();
                        }
                    }

                } else {
                    String dateStart = qvarEndDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try{
                        Date dateX = sdf.parse(dateStart);

                        qvarFirstDate = dateTx[0] + "-" + dateTx[1] + "-" + qvarOptionFrekFmt;
                        Date dateResults = sdf.parse(qvarFirstDate);
                        // SimpleDateFormat is lenient by default, so a day such as 31 in a 30-day
                        // month rolls into the 1st of the next month. Formatting again stores that
                        // rolled-over date.
                        qvarFirstDate = sdf.format(dateResults);

                        if (dateResults.compareTo(dateX)>0){
                            qvarFirstDate = "";
                        }
                    } catch (ParseException e) {
                        qvarFirstDate = qvarTxDate;
                        e.printStackTrace();
                    }

                }

            }
        }


        String data_reqmsisdn = "";
        String data_reqSourceAcc = "";
        String data_reqSourceAccName = "";
        String data_reqIsActive = "";
        String data_reqTypeTrx = "";
        String data_reqDestAccount = "";
        String data_reqBankCode = "";
        String data_reqBankCodeName = "";
        String data_reqValasNominal = "";
        String data_reqSchedNominal = "";
        String data_reqSchedEmail = "";
        String data_reqSenderSMS = "";
        String data_reqFirstDate = "";
        String data_reqLastDate = "";
        String data_reqSchedLabel = "";
        String data_reqSchedType = "";
        String data_reqSchedValue = "";
        String data_reqSchedCreate = "";
        String data_reqSchedActivated = "";
        String data_reqSchedDelete = "";
        String data_reqRefNoActivated = "";
        String data_reqlastperiode = "";
        String data_reqlaststatus = "";
        String data_reqgeneratetrxid = "";
        String data_reqsendername = "";
        String data_reqautotakenby = "";
        String data_reqautotakendate = "";
        String data_reqautotakenstatus = "";

        // Values are filled in order; on failure the remaining ones stay empty
        try {
            secureHelper = new AesStringCrypto();
            // msisdn, and sender_sms below, carry the account id in plain form. The other filled
            // fields go through the cipher.
            data_reqmsisdn = sourceAccountNumber;

            // Source account
            data_reqSourceAcc = secureHelper.encrypt(CommonUtils.removeParenthesesSuffix(selectedAccount));
            // The sender's name comes from SessionPrefs and is encrypted. The same name is
            // encrypted again for sender_name.
            data_reqSourceAccName = secureHelper.encrypt(sessionPrefs.getUserName());

            data_reqIsActive = secureHelper.encrypt("1");
            data_reqTypeTrx = secureHelper.encrypt("1");
            data_reqDestAccount = secureHelper.encrypt(etDestAccount.getText().toString().trim());
            // Bank code, bank name, transaction type, active flag and currency are fixed literals.
            // Only their encrypted form is sent.
            data_reqBankCode = secureHelper.encrypt("422");
            data_reqBankCodeName = secureHelper.encrypt("422 Example Lender");

            // Nominal
            data_reqValasNominal = secureHelper.encrypt("IDR");
            data_reqSchedNominal = secureHelper.encrypt(AmountFormatter.toPlainAmount(
                    etAmount.getText().toString()
            ));
            data_reqSenderSMS = sourceAccountNumber;

            // Schedule
            data_reqFirstDate = secureHelper.encrypt(qvarTxDate);
            // first_date and last_date are the raw range chosen by the user. The computed first
            // occurrence goes only into last_periode.
            data_reqLastDate = secureHelper.encrypt(qvarEndDate);
            data_reqSchedLabel = secureHelper.encrypt(etScheduleLabel.getText().toString().trim());
            data_reqSchedType = secureHelper.encrypt(qvarPeriod);
            data_reqSchedValue = secureHelper.encrypt(qvarOptionFrekFmt);
            data_reqSchedCreate = secureHelper.encrypt(currentTimestamp);
            data_reqSchedActivated = secureHelper.encrypt(currentTimestamp);
            // The send handler decrypts this entry to decide whether the schedule has any
            // occurrence inside the range.
            data_reqlastperiode = secureHelper.encrypt(qvarFirstDate);
            data_reqlaststatus = secureHelper.encrypt("0");
            data_reqsendername = secureHelper.encrypt(sessionPrefs.getUserName());
            data_reqautotakenstatus = secureHelper.encrypt("0");
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        // Keys set to data_ values that nothing fills (sched_email, sched_delete, refno_activated,
        // generate_trx_id, auto_taken_by, auto_taken_date) are always sent as empty strings.
        Bundle preparedData = new Bundle();

        preparedData.putString("msisdn", data_reqmsisdn);
        preparedData.putString("source_account", data_reqSourceAcc);
        preparedData.putString("source_acc_name", data_reqSourceAccName);
        preparedData.putString("is_active", data_reqIsActive);
        preparedData.putString("type_trx", data_reqTypeTrx);
        preparedData.putString("dest_account", data_reqDestAccount);
        preparedData.putString("bank_code", data_reqBankCode);
        preparedData.putString("bank_code_name", data_reqBankCodeName);
        preparedData.putString("valas_nominal", data_reqValasNominal);
        preparedData.putString("sched_nominal", data_reqSchedNominal);
        preparedData.putString("sched_email", data_reqSchedEmail);
        preparedData.putString("sender_sms", data_reqSenderSMS);
        preparedData.putString("first_date", data_reqFirstDate);
        preparedData.putString("last_date", data_reqLastDate);
        preparedData.putString("sched_label", data_reqSchedLabel);
        preparedData.putString("sched_type", data_reqSchedType);
        preparedData.putString("sched_value", data_reqSchedValue);
        preparedData.putString("sched_create", data_reqSchedCreate);
        preparedData.putString("sched_activated", data_reqSchedActivated);
        preparedData.putString("sched_delete", data_reqSchedDelete);
        preparedData.putString("refno_activated", data_reqRefNoActivated);
        preparedData.putString("last_periode", data_reqlastperiode);
        preparedData.putString("last_status", data_reqlaststatus);
        preparedData.putString("generate_trx_id", data_reqgeneratetrxid);
        preparedData.putString("sender_name", data_reqsendername);
        preparedData.putString("auto_taken_by", data_reqautotakenby);
        preparedData.putString("auto_taken_date", data_reqautotakendate);
        preparedData.putString("auto_taken_status", data_reqautotakenstatus);

        // These two entries carry the raw text of the start field and the frequency spinner,
        // without encryption.
        preparedData.putString("tglawal", etStartDate.getText().toString());
        preparedData.putString("frekuensi", spinnerFrequency.getSelectedItem().toString());


        return preparedData;
    }

    /*
     *
     * Resetting all date on scheduled transactions
     */

    public void resetDateFields() {
        // Called on every frequency change to bring the date fields in line with the new
        // frequency.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");

        // For "once", startCalendar is moved back to now unless it already falls on today, and the
        // start field reads "Sekarang". The end field is left as it was.
        if (spinnerFrequency.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            Date dateNow = new Date();
            Date startDate = new Date(startCalendar.getTimeInMillis());
            if (!dateformat.format(startDate).equalsIgnoreCase(dateformat.format(dateNow))) {
                startCalendar.setTimeInMillis(System.currentTimeMillis());
            }
            etStartDate.setText("Sekarang");

        } else {
            Date dateNow = new Date();
            Long tomorrow = System.currentTimeMillis() + (new Integer("86400000"));
            Date startDate = new Date(startCalendar.getTimeInMillis());
            Date endDate = new Date(endCalendar.getTimeInMillis());
            String tomorrowFmt = dateformat.format(new Date(tomorrow));
            // For recurring frequencies, a start still on today is not allowed, so both fields
            // show tomorrow's date. The calendars themselves are not moved.
            if (dateformat.format(startDate).equalsIgnoreCase(dateformat.format(dateNow))) {

                etStartDate.setText(tomorrowFmt);
                etEndDate.setText(tomorrowFmt);
            } else {
                // A start that was already picked for another day is kept, and the end field shows
                // endCalendar, which is still today if no end date was ever picked.
                etStartDate.setText(dateformat.format(startDate));
                etEndDate.setText(dateformat.format(endDate));
            }
        }
    }

    /*
     *
     * Navigation and dialog controller
     */

    @Override
    public void navigate(final String firstReqData, final Bundle secondReqData) {
        // Encrypts the first value and sends it with the "PIN2" command through
        // executeTransaction, passing the same bundle object as both bundle arguments. Errors are
        // only logged.
        try {
            String encryptedFirstReqData = secureHelper.encrypt(firstReqData);
            apiClient.executeTransaction("PIN2", sourceAccountNumber,
                    encryptedFirstReqData, "Transfer", ATransferSesamaAuto.this, secondReqData, secondReqData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onDone() {}

    @Override
    public void show() {
        // The loop runs once per back-stack entry, so every fragment entry present at the time of
        // the call is popped.
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();

        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void setCancelable(boolean b) {
        // Only true triggers onBackPressed; false is ignored. setLoading below behaves the same
        // way.
        if(b) {
            onBackPressed();
        }
    }

    @Override
    public void setMessage(String message) {
        // Sends "PIN <message>" encrypted through the legacy path. The command argument keeps a
        // trailing space ("PIN "), unlike the "TRANSFER" command used for the immediate send.
        try {
            // Send PIN command
            String command = "PIN";
            String encryptedMessage = secureHelper.encrypt(command + " " + message);
            apiClient.executeLegacyTransaction(command + " ", sourceAccountNumber,
                    encryptedMessage, "Transfer", ATransferSesamaAuto.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openFavoriteTransaction(String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void setLoading(boolean b) {
        if(b) {
            onBackPressed();
        }
    }

    /*
     * Favorites Controller
     */

    @Override
    public void onFavoriteClicked(String category, String phoneDetail) {}

    @Override
    public void onFavoriteSelected(String category, String phoneDetail) {
        // Fills in the chosen destination and locks the field. This class never re-enables it, so
        // the destination can no longer be edited on this screen.
        etDestAccount.setText(phoneDetail);
        etDestAccount.setEnabled(false);
        AppDialogs.dismissCurrentDialog();
    }

    @Override
    public void onDeleteFavorite(String category, String phoneDetail) {

    }
}
