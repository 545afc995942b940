/*
 * Runs a screen for sending money to an account at another bank, either immediately or as a
 * scheduled or recurring transfer. onCreate binds the views and starts an asynchronous bank-list
 * request. Only that request's success callback fills the bank-code autocomplete and calls
 * setupListeners, which opens Realm, loads the source accounts and wires the submit, favorite and
 * date-picker handlers. On submit, a one-time transfer whose start reads "Sekarang" goes straight
 * to executeLegacyTransaction with an encrypted command string; every other choice builds an
 * encrypted schedule bundle, asks for confirmation and then calls executeTransaction. The callback
 * methods navigate and setMessage send follow-up encrypted PIN commands through the same
 * BankingTransferManager.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.app.DatePickerDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.config.PrefKeys;
import app.data.FavoriteRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.NavigationCallback;
import app.favorite.FavActionListener;
import app.menu.items.MenuItems;
import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.api.models.support.SupportBankResponse;
import com.elrador.onlinebris.api.models.support.SupportBankResponse.DataBankList;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.rylabs.rylibrary.loading.LoadingDialog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ATransferAntarBankAuto extends BaseActivity implements MessageCallback, NavigationCallback, FavActionListener, TextWatcher {

    /**
     * Holds the bank as "code - name". Each parser here takes the code as the text before the
     * first space and the name as the text after " - ". The submit handler only parses it after
     * checking that the text is exactly one of bankEntries.
     */
    private AutoCompleteTextView bankCodeField;
    private TextInputLayout bankCodeLayout, amountLayout, destAccountLayout, labelLayout, endDateLayout;
    private ArrayAdapter<Account> accountAdapter;
    private Spinner accountSpinner, frequencySpinner, optionSpinner;
    /**
     * One "code - name" string per bank from the last successful bank-list response, in response
     * order. It backs the autocomplete, and the focus, submit and save-favorite checks compare the
     * exact field text against it.
     */
    public String[] bankEntries;
    /**
     * Id of the first stored Account, set by loadAccounts. It is passed unencrypted as the sender
     * on every transaction call and in the schedule bundle, and it stays null when there are no
     * accounts.
     */
    private String msisdn = null;
    private String title;
    private TextView optionLabel;
    private LinearLayout scheduleLabelContainer, optionFieldLayout;
    /**
     * Recreated before each bulk encryption in the bundle builders. navigate, setMessage and
     * encryptTransferPayload use whichever instance exists at that moment, so they depend on
     * setupListeners having created one.
     */
    private AesStringCrypto cryptoHelper;
    private EditText labelInput, amountInput, destAccountInput, startDateInput, endDateInput;
    /**
     * The same list instance is handed to the favorites picker. loadFavorites clears and refills
     * it in place, so it is called just before each showFavTransDialog.
     */
    private List<FavData> favoriteList = new ArrayList<>();
    private ImageButton favButton;
    private Button submitButton;
    /**
     * Entries of the option spinner for the current frequency, chosen in the frequency listener.
     * It is an empty array for frequencies without options, whose option field is hidden.
     */
    private String[] optionValues = null;
    /**
     * Raw bank list from the response; it stays null until onResponse assigns it.
     */
    public List<DataBankList> bankList = null;
    /**
     * Both calendars start at the creation moment in onCreate. The pickers change only their year,
     * month and day, so the time of day stays whatever it was at creation.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * Opened in setupListeners and closed in onDestroy. loadAccounts and loadFavorites query it,
     * so neither can run before setupListeners.
     */
    private Realm realm;
    private BankingTransferManager transferApi;
    private ApiClient apiService;
    private LoadingDialog loadingDialog;

    /**
     * Puts the title from the launching intent into the page header and maps the close icon to the
     * normal back behaviour. title must be assigned first, as onCreate does before calling this.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.ViewIds.tb_regular);
        ImageView btnClose = findViewById(R.ViewIds.btn_close);
        TextView padgeTitle = findViewById(R.ViewIds.tv_page_title);
        padgeTitle.setText(title);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the second bundle sent with a scheduled transfer: the encrypted source account, bank
     * code, bank name, destination and plain amount. For a field text of "123 - Example Bank", the
     * code is the text before the first space ("123") and the name is everything after " - "
     * ("Example Bank"). The same encrypted code is stored under both "bankcode" and "bank_code",
     * and "refnumber" is an empty string. If an encryption throws, the trace is printed and every
     * value not yet assigned goes into the bundle as null.
     */
    private Bundle buildTransferBundle() {
        String account = accountSpinner.getSelectedItem().toString();
        String bankInfo = bankCodeField.getText().toString().trim();
        String bankCode = bankInfo.substring(0, bankInfo.indexOf(" "));
        int length = bankInfo.length();
        String bankName = bankInfo.substring(bankInfo.indexOf(" - ") + 3, length);
        String bankNameEnc = null;
        String bankCodeEnc = null;
        String refNumberEnc = null;
        String destAccountEnc = null;
        String amountEnc = null;
        String accountEnc = null;
        try {
            cryptoHelper = new AesStringCrypto();
            // The account text goes through CommonUtils.removeParenthesesSuffix here, whereas the
            // immediate command in encryptTransferPayload uses CommonUtils.extractParenthesesValue
            // on the same spinner text.
            account = CommonUtils.removeParenthesesSuffix(account);
            accountEnc = cryptoHelper.encrypt(account);
            bankCodeEnc = cryptoHelper.encrypt(bankCode);
            bankCodeEnc = cryptoHelper.encrypt(bankCode);
            bankNameEnc = cryptoHelper.encrypt(bankName);
            refNumberEnc = "";
            destAccountEnc = cryptoHelper.encrypt(destAccountInput.getText().toString().trim());
            // The amount field has the AmountFormatter watcher from onCreate. Its text is passed
            // through AmountFormatter.toPlainNumber before encryption, as it is everywhere the
            // amount is sent.
            amountEnc = cryptoHelper.encrypt(AmountFormatter.toPlainNumber(amountInput.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("src_accno", accountEnc);
        bundle.putString("bankcode", bankCodeEnc);
        bundle.putString("bank_code", bankCodeEnc);
        bundle.putString("bank_name", bankNameEnc);
        bundle.putString("refnumber", refNumberEnc);
        bundle.putString("dest_accno", destAccountEnc);
        bundle.putString("amount", amountEnc);
        return bundle;
    }

    /**
     * Fills the source-account spinner from every Account row in Realm and records the first row's
     * id as msisdn. When the user setting under PrefKeys.keys[0] is non-empty, it is parsed as a
     * list index and selected, so it must be a valid position in the results. With no rows the
     * spinner gets no adapter, so the submit handler finds no selected item and reports that no
     * account was chosen.
     */
    private void loadAccounts() {
        RealmResults<Account> accounts = realm.where(Account.class).findAll();
        if (accounts.size() > 0) {
            accountAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, accounts);
            accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
            if (SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]) == null || SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0]).isEmpty()) {
                accountSpinner.setAdapter(accountAdapter);
            } else {
                accountSpinner.setAdapter(accountAdapter);
                accountSpinner.setSelection(Integer.parseInt(SessionPrefs.getSettingUserPref(this, PrefKeys.keys[0])));
            }
        }
        if (accounts.size() > 0) {
            msisdn = accounts.get(0).getId();
        }
    }

    /**
     * Converts the end-date field from the picker's day-month-year text to the year-month-day form
     * used in the schedule bundle. An empty field fails to parse, so the method returns an empty
     * string.
     */
    private String getEndDate() {
        String date = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = String.valueOf(endDateInput.getText());
        if (startTime != null) {
            try {
                date = sdf2.format(sdf1.parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Returns today's date as yyyy-MM-dd when the start field reads "Sekarang", which is the text
     * updateDateFields and resetDefaultDates write for a start today. Otherwise it reformats the
     * dd-MM-yyyy field text, and returns an empty string if that text does not parse.
     */
    private String getStartDate() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String startTime = String.valueOf(startDateInput.getText());
        if (!startTime.equalsIgnoreCase("Sekarang")) {
            try {
                date = sdf2.format(sdf1.parse(startTime));
            } catch (ParseException e) {
                date = "";
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Wires the interactive handlers once the bank list exists. It is called from the bank-list
     * paths rather than from onCreate because the focus, submit and favorite handlers read
     * bankEntries. It first opens Realm and loads the accounts, showing a generic error dialog if
     * that throws, because msisdn and the account spinner are used by every handler below.
     */
    private void setupListeners() {
        try {
            realm = Realm.getDefaultInstance();
            loadAccounts();
            cryptoHelper = new AesStringCrypto();
        } catch (Exception e) {
            e.printStackTrace();
            AppDialogs.showInfoDialog(this, "Maaf, Terjadi Kesalahan", "Error !");
        }
        // On losing focus, marks the bank field invalid unless its exact text is one of
        // bankEntries, so a typed code that was not picked from the suggestions is flagged.
        // Gaining focus changes nothing.
        bankCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String currentText = "" + bankCodeField.getText().toString();
                Boolean isListed = (Arrays.asList(bankEntries).contains(currentText));
                if (!hasFocus) {
                    if (!isListed) {
                        bankCodeLayout.setErrorEnabled(true);
                        bankCodeLayout.setError("Kode Bank tidak valid");
                    } else {
                        bankCodeLayout.setErrorEnabled(false);
                        bankCodeLayout.setError(null);
                    }
                }
            }
        });
        // Any touch opens the full suggestion list and focuses the field. Returning false lets the
        // touch continue to the view's normal handling.
        bankCodeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bankCodeField.showDropDown();
                bankCodeField.requestFocus();
                return false;
            }
        });
        // This activity is the shared TextWatcher for these five fields; onTextChanged clears each
        // field's error once it has content.
        bankCodeField.addTextChangedListener(this);
        destAccountInput.addTextChangedListener(this);
        amountInput.addTextChangedListener(this);
        labelInput.addTextChangedListener(this);
        endDateInput.addTextChangedListener(this);
        // Validates in a fixed order and stops at the first problem: a selected source account, a
        // bank text that exactly matches an entry, a non-empty destination, then a non-empty
        // amount. Because the bank text is checked first, cutting the code at the first space
        // always finds a space.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentText = bankCodeField.getText().toString().trim();
                String bankInfo = currentText;
                Boolean isListed = (Arrays.asList(bankEntries).contains(currentText));
                if (accountSpinner.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(ATransferAntarBankAuto.this, "Anda belum memilih rekening", getString(R.string.dialog_header_txt_alert));
                    return;
                }
                String account = accountSpinner.getSelectedItem().toString();
                if (!isListed) {
                    bankCodeLayout.setError("Kode Bank Tidak Valid!");
                    return;
                }
                String bankCode = bankInfo.substring(0, bankInfo.indexOf(" "));
                if (destAccountInput.getText().toString().trim().length() == 0) {
                    destAccountLayout.setError(getString(R.string.alert_field_empty));
                    return;
                } else if (amountInput.getText().toString().trim().equals("")) {
                    amountLayout.setError(getString(R.string.alert_field_empty));
                    return;
                } else {
                    // Only a one-time transfer whose start field still reads "Sekarang" is sent at
                    // once, through executeLegacyTransaction with the encrypted command from
                    // encryptTransferPayload. A one-time transfer on a later date and every
                    // recurring frequency take the schedule branch.
                    if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali)) && startDateInput.getText().toString().equalsIgnoreCase("Sekarang")) {
                        scheduleLabelContainer.setVisibility(View.GONE);
                        transferApi.executeLegacyTransaction("TRANSFERBANKLAIN", msisdn, encryptTransferPayload(bankCode, account), "Transfer", ATransferAntarBankAuto.this);
                    } else {
                        Bundle bundle = null;
                        String str = "";
                        String lastPeriode = "";
                        String[] temp;
                        try {
                            cryptoHelper = new AesStringCrypto();
                            // The schedule bundle is built here only to read back its first-run
                            // date for the checks and the confirmation text. A fresh one is built
                            // again when the user confirms.
                            bundle = buildScheduleBundle();
                            // last_periode is decrypted and its yyyy-MM-dd parts are reversed, so
                            // year Y, month 03, day 07 becomes "07-03-Y" for the message. When the
                            // period is empty, split yields one element and temp[2] throws before
                            // the empty check. The exception is caught, so the check after this
                            // block is what stops a recurring submit.
                            lastPeriode = cryptoHelper.decrypt(bundle.getString("last_periode"));
                            temp = lastPeriode.split("-");
                            str = temp[2] + "-" + temp[1] + "-" + temp[0];
                            if (lastPeriode.equals("")) {
                                MinimumAmountUtils.showInfoDialog(ATransferAntarBankAuto.this, getString(R.string.hint_periodetext_invalid), getString(R.string.dialog_header_txt_alert));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For recurring frequencies, an empty last_periode means
                        // buildScheduleBundle found no run date on or before the end date, or
                        // could not parse the dates, so the user is told the period is invalid.
                        if (((!frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali)) ? true : false) && lastPeriode.equals(""))) {
                            MinimumAmountUtils.showInfoDialog(ATransferAntarBankAuto.this, getString(R.string.hint_periodetext_invalid), getString(R.string.dialog_header_txt_alert));
                            return;
                        }
                        scheduleLabelContainer.setVisibility(View.VISIBLE);
                        // Recurring schedules require an end date. A one-time schedule does not,
                        // because buildScheduleBundle replaces its end with the start date.
                        if ((!frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali)) ? true : false)
                                && endDateInput.getText().toString().length() == 0) {
                            endDateLayout.setError("Tanggal selesai tidak boleh kosong");
                            return;
                        }
                        // Every scheduled submit, one-time or recurring, needs a non-empty label.
                        if (labelInput.getText().toString().length() == 0) {
                            labelLayout.setError("Label terjadwal tidak boleh kosong");
                            return;
                        }
                        CommonUtils.hideKeyboard(ATransferAntarBankAuto.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ATransferAntarBankAuto.this);
                        builder.setCancelable(true);
                        // The confirmation shows the first run date in day-month-year order. On
                        // "Proses", both bundles are rebuilt from the current fields and sent with
                        // the command string through executeTransaction.
                        builder.setMessage(getString(R.string.hint_periodetext_ok) + " " + str);
                        builder.setPositiveButton("Proses", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                transferApi.executeTransaction("TRANSFERBANKLAIN", msisdn, encryptTransferPayload(bankCode, account), "Transfer", ATransferAntarBankAuto.this, buildScheduleBundle(), buildTransferBundle());
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        });
        // With an empty destination, the button opens the favorites picker directly. With a
        // destination filled in, the user chooses between saving it as a new favorite and picking
        // an existing one.
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String rekTujuan = destAccountInput.getText().toString().trim();
                final String bankInfo = bankCodeField.getText().toString().trim();
                if (rekTujuan.equalsIgnoreCase("")) {
                    loadFavorites();
                    AppDialogs.showFavTransDialog(ATransferAntarBankAuto.this, favoriteList, ATransferAntarBankAuto.this, "FAVTRANSA");

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ATransferAntarBankAuto.this);
                    builder.setCancelable(true);
                    builder.setMessage("Simpan data transaksi ini sebagai data favorit?");
                    builder.setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                            FavoriteRepository favoriteRepository = new FavoriteRepository();
                            // Saving continues only when FavoriteRepository reports the
                            // destination as unique in category "TRFA" and the bank text is an
                            // exact entry. Otherwise a toast or an info dialog tells the user why
                            // it stopped.
                            if (favoriteRepository.isUnique(rekTujuan, "TRFA")) {
                                if (!Arrays.asList(bankEntries).contains(bankInfo)) {
                                    AppDialogs.showInfoDialog(ATransferAntarBankAuto.this, "Kode Bank belum diisi", "Alert!");
                                } else {
                                    // The bundle for the favorite dialog carries the destination
                                    // as the detail, the full "code - name" bank text as
                                    // kode_bank, and msisdn as phone_id.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", getString(R.string.txt_title_menu_transfer_antar_bank));
                                            bundle.putString("category", "TRFA");
                                            bundle.putString("detail", destAccountInput.getText().toString().trim());
                                            bundle.putString("phone_id", msisdn);
                                            bundle.putString("kode_bank", bankInfo);
                                            new ActivityNavigator(ATransferAntarBankAuto.this).showFavoriteDialog(ATransferAntarBankAuto.this, bundle);
                                        }
                                    });
                                }
                            } else {
                                CommonUtils.showShortToast(ATransferAntarBankAuto.this, "Data favorit Telah Ada");
                            }
                        }
                    });
                    builder.setNegativeButton("Pilih favorit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                            loadFavorites();
                            AppDialogs.showFavTransDialog(ATransferAntarBankAuto.this, favoriteList, ATransferAntarBankAuto.this, "FAVTRANSA");
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        // Both pickers write dates as dd-MM-yyyy, the format that getStartDate and getEndDate
        // parse back.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        // Picking a start date refreshes the start field through updateDateFields and clears the
        // end date, so an end chosen against the previous start does not carry over.
        DatePickerDialog.OnDateSetListener dueDateVisitOfSource = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateFields();
                endDateInput.setText(null);
            }
        };
        // Picking an end date only writes its text. endCalendar keeps the value, so reopening the
        // picker starts from it.
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDateInput.setText(dateFormatter.format(endCalendar.getTime()));
            }
        };
        startDateInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog d = new DatePickerDialog(ATransferAntarBankAuto.this, R.style.TimePickerTheme, dueDateVisitOfSource, startCalendar
                        .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));
                // A one-time transfer may start today, so the minimum is now minus one second,
                // which keeps today selectable. Recurring schedules start no earlier than
                // tomorrow, computed by adding 86,400,000 ms (24 hours) to the current time.
                if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
                    d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    d.getDatePicker().setMinDate((long) (System.currentTimeMillis() + Integer.parseInt("86400000")) - 1000);
                }
                d.show();
            }
        });
        endDateInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog d = new DatePickerDialog(ATransferAntarBankAuto.this, R.style.TimePickerTheme, date2, endCalendar
                        .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH));
                // A one-time transfer only needs an end of today or later, since its schedule uses
                // the start as the end. For recurring schedules with a start of today, the
                // earliest end is 24 hours after the start moment. Otherwise the end may fall on
                // the start day itself.
                if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
                    d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    Long timeDate = startCalendar.getTimeInMillis();
                    Date startDate = new Date(timeDate);
                    Date nowDate = new Date(System.currentTimeMillis());
                    String startDateStr = dateFormatter.format(startDate);
                    String nowDateStr = dateFormatter.format(nowDate);
                    if (startDateStr.equalsIgnoreCase(nowDateStr)) {
                        d.getDatePicker().setMinDate((long) (startCalendar.getTimeInMillis() + Integer.parseInt("86400000")) - 1000);
                    } else {
                        d.getDatePicker().setMinDate((long) (startCalendar.getTimeInMillis()) - 1000);
                    }
                }
                d.show();
            }
        });
    }

    /**
     * Builds one "code - name" entry per bank, installs the entries as autocomplete suggestions
     * and then wires the listeners; given null it does nothing. onCreate calls it with bankList
     * right after starting the request. On a fresh creation the field is still null at that point,
     * because the enqueued callback runs later on the main thread, so the listeners are wired from
     * onResponse instead.
     */
    private void populateBankCodes(List<DataBankList> bankCodes) {
        if (bankCodes != null) {
            bankEntries = new String[bankCodes.size()];
            for (int i = 0; i < bankCodes.size(); i++) {
                bankEntries[i] = bankCodes.get(i).getCode() + " - " + bankCodes.get(i).getName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bankEntries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankCodeField.setAdapter(adapter);
            setupListeners();
        }
    }

    /**
     * Writes startCalendar into the start field as dd-MM-yyyy. For the one-time frequency, a start
     * on today's date is shown as "Sekarang" with the label section hidden, and that text is what
     * routes the submit to an immediate transfer. A later date shows the date and the label
     * section. Both one-time cases clear the end date. Returns the formatted date.
     */
    private String updateDateFields() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        final String startDate = sdf.format(startCalendar.getTime());
        String nowDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            if (startDate.equals(nowDate)) {
                startDateInput.setText("Sekarang");
                endDateInput.setText(null);
                scheduleLabelContainer.setVisibility(View.GONE);
            } else {
                scheduleLabelContainer.setVisibility(View.VISIBLE);
                startDateInput.setText(startDate);
                endDateInput.setText(null);
            }
        } else {
            startDateInput.setText(startDate);
        }
        return startDate;
    }

    /**
     * Builds the space-separated command for an immediate transfer and encrypts it. With bank code
     * 123, destination 4567 and a plain amount of 50000, the string is "TRANSFERBANKLAIN 123 4567
     * 50000 " followed by CommonUtils.extractParenthesesValue of the account text, trimmed as a
     * whole. Returns an empty string if encryption throws.
     */
    private String encryptTransferPayload(String bankCode, String account) {
        String encryptedSaldo = "";
        String rekTujuan = destAccountInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        try {
            encryptedSaldo = cryptoHelper.encrypt(("TRANSFERBANKLAIN " + bankCode + " " + rekTujuan + " " + AmountFormatter.toPlainNumber(amount) + " " + CommonUtils.extractParenthesesValue(account)).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedSaldo;
    }

    /**
     * Shows the loading dialog and fetches the supported banks asynchronously. A network failure
     * or an unsuccessful HTTP status shows a toast and leaves the screen through onBackPressed. A
     * successful response fills bankEntries and the autocomplete and then calls setupListeners, so
     * the submit, favorite and date handlers exist only after this succeeds.
     */
    public void loadBankList() {
        loadingDialog.show();
        Call<SupportBankResponse> bankListCall = apiService.getApi().getBankList();
        bankListCall.enqueue(new Callback<SupportBankResponse>() {
            @Override
            public void onFailure(Call<SupportBankResponse> call, Throwable t) {
                loadingDialog.dismiss();
                CommonUtils.showLongToast(ATransferAntarBankAuto.this, getString(R.string.text_connection_failure));
                onBackPressed();
            }

            @Override
            public void onResponse(Call<SupportBankResponse> call, Response<SupportBankResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful response whose data list is null leaves bankEntries and the
                    // handlers unset while the screen stays open.
                    bankList = response.body().getData();
                    if (bankList != null) {
                        bankEntries = new String[bankList.size()];
                        for (int i = 0; i < bankList.size(); i++) {
                            bankEntries[i] = bankList.get(i).getCode() + " - " + bankList.get(i).getName();
                        }
                        ArrayAdapter<String> adapterAutoComplete = new ArrayAdapter<String>(ATransferAntarBankAuto.this, android.R.layout.simple_list_item_1, bankEntries);
                        adapterAutoComplete.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        bankCodeField.setAdapter(adapterAutoComplete);
                        setupListeners();
                    }
                } else {
                    CommonUtils.showLongToast(ATransferAntarBankAuto.this, "Gagal mendapatkan data");
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Error clearing happens in onTextChanged, so nothing is done after the change.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces the contents of favoriteList with every FavData row in category "TRFA", the
     * category this screen saves favorites under, and leaves the list empty when there are none.
     */
    public void loadFavorites() {
        RealmQuery<FavData> favDataList = realm.where(FavData.class);
        favDataList.equalTo("category", "TRFA");
        RealmResults<FavData> favDataResult = favDataList.findAll();
        if (favDataResult.size() > 0) {
            favoriteList.clear();
            favoriteList.addAll(favDataResult);
        } else {
            favoriteList.clear();
        }
    }

    /**
     * Collects the form into the bundle describing a scheduled transfer, encrypting most values
     * with a fresh AesStringCrypto. It derives a schedule type and value from the frequency and
     * option spinners. It also computes last_periode, the first run date worked out from the start
     * date, which is left empty when that date falls after the end date. msisdn, sender_sms,
     * tglawal and frekuensi are stored unencrypted, and several keys hold empty strings. If a
     * parse or an encryption throws, the trace is printed and the affected values stay empty.
     */
    public Bundle buildScheduleBundle() {
        String account = accountSpinner.getSelectedItem().toString();
        Calendar c;
        String freq = frequencySpinner.getSelectedItem().toString();
        String cTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        SessionPrefs sp = new SessionPrefs(this);
        String startStr = getStartDate();
        String value = "";
        String dayOfWeek = "";
        String startDate = startStr;
        String endStr = getEndDate();
        String endDate = endStr;
        String accountEnc = "", sourceAccEnc = "", sourceAccNameEnc = "", isActiveEnc = "";
        String typeTrxEnc = "", destAccEnc = "", bankCodeEnc = "", valasEnc = "";
        String nominalEnc = "", senderSmsEnc = "", firstDateEnc = "", lastDateEnc = "", labelEnc = "";
        String typeEnc = "", valEnc = "", schedCreateEnc = "", scheduleActivateEnc = "", lastPeriodeEnc = "";
        String lastStatusEnc = "", senderNameEnc = "", opsiTaken = "";
        String bankDetail = "";
        String bankCode = "";
        String bankCodeName = "";
        String destAcc = destAccountInput.getText().toString().trim();
        String bankInfo = bankCodeField.getText().toString().trim();
        // The bank code is the text before the first space. bankDetail is the whole field with
        // hyphens removed, so "123 - Example" becomes "123  Example" with two spaces.
        bankCode = bankInfo.substring(0, bankInfo.indexOf(" "));
        bankDetail = bankInfo;
        bankDetail = bankDetail.replace("-", "");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        d = null;
        // dayOfWeek uses Calendar numbering, from Sunday 1 to Saturday 7. If the start date is
        // empty, the parse fails and dayOfWeek stays an empty string.
        try {
            d = sdf1.parse(startStr);

            c = Calendar.getInstance();
            c.setTime(d);
            dayOfWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Schedule types: 00 once, 01 every N days/weeks, 02 on a weekday, 03 on a day of the month
        String typeOpsi;
        // A one-time schedule ends on its own start date, so the end field plays no part for it.
        if (freq.equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            typeOpsi = "00";
            value = "";
            endStr = startStr;
            endDate = endStr;
        } else {
            // Both every-N-days and every-N-weeks map to type 01, with the period expressed below
            // as a day count.
            if (freq.equalsIgnoreCase(getString(R.string.frekuensi_perberapahari)) || freq.equalsIgnoreCase(getString(R.string.frekuensi_perberapaminggu))) {
                typeOpsi = "01";
            } else if (freq.equalsIgnoreCase(getString(R.string.frekuensi_perhariapa))) {
                typeOpsi = "02";
            } else {
                typeOpsi = "03";
            }
            // The raw option text is the selected spinner entry; each type normalises it below.
            value = optionSpinner.getSelectedItem().toString();
        }
        // Type 00 always sends the value "1" and uses the start date as the period.
        if (typeOpsi.equals("00")) {
            startDate = startStr;
            value = "1";
        } else if (typeOpsi.equals("01")) {
            // Texts matching the opsifrek_per1minggu, per2minggu and per3minggu resources become
            // "07", "14" and "21", and any other text longer than two characters becomes "28". A
            // single character such as "3" is padded to "03", and two-character values pass
            // through unchanged.
            if (value.length() > 2) {
                if (value.equalsIgnoreCase(getString(R.string.opsifrek_per1minggu))) {
                    value = "07";
                } else if (value.equalsIgnoreCase(getString(R.string.opsifrek_per2minggu))) {
                    value = "14";
                } else if (value.equalsIgnoreCase(getString(R.string.opsifrek_per3minggu))) {
                    value = "21";
                } else
                    value = "28";
            } else if (value.length() <= 1) {
                value = "0" + value;
            }
        } else if (typeOpsi.equals("02")) {
            String hari;
            String s;
            // Each day name maps to its Calendar.DAY_OF_WEEK number and a three-letter English
            // abbreviation, and any unmatched text is treated as Sunday. The abbreviation, not the
            // number, becomes the value that is sent.
            if (value.equalsIgnoreCase("Senin")) {
                hari = "2";
                s = "Mon";
            } else if (value.equalsIgnoreCase("Selasa")) {
                hari = "3";
                s = "Tue";
            } else if (value.equalsIgnoreCase("Rabu")) {
                hari = "4";
                s = "Wed";
            } else if (value.equalsIgnoreCase("Kamis")) {
                hari = "5";
                s = "Thu";
            } else if (value.equalsIgnoreCase("Jumat")) {
                hari = "6";
                s = "Fri";
            } else if (value.equalsIgnoreCase("Sabtu")) {
                hari = "7";
                s = "Sat";
            } else {
                hari = "1";
                s = "Sun";
            }
            try {
                // Finds the chosen weekday after the start. If its number is not greater than the
                // start's, the offset wraps by 7: for a Wednesday (4) start with Monday (2)
                // chosen, it adds 2 - 4 + 7 = 5 days. Choosing the start's own weekday adds 7,
                // giving the following week. The result becomes the period only if it is not after
                // the end date.
                if (Integer.parseInt(hari) <= Integer.parseInt(dayOfWeek)) {
                    d = sdf1.parse(startDate);
                    Date d1 = sdf1.parse(endDate);
                    c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.DAY_OF_MONTH, (Integer.parseInt(hari) - Integer.parseInt(dayOfWeek)) + 7);
                    Date xDate = c.getTime();
                    String dateOpt = sdf1.format(xDate);
                    d = sdf1.parse(dateOpt);
                    if (d.compareTo(d1) <= 0)
                        startDate = dateOpt;
                    else
                        startDate = "";
                } else {
                    // When the chosen weekday comes later in the same week, for example Friday (6)
                    // from a Wednesday (4) start, it adds 6 - 4 = 2 days.
                    d = sdf1.parse(startDate);
                    Date d1 = sdf1.parse(endDate);
                    c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.DAY_OF_MONTH, (Integer.parseInt(hari) - Integer.parseInt(dayOfWeek)));
                    Date xDate = c.getTime();
                    String dateOpt = sdf1.format(xDate);
                    d = sdf1.parse(dateOpt);
                    if (d.compareTo(d1) <= 0)
                        startDate = dateOpt;
                    else
                        startDate = "";
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            value = s;
        } else {
            // Type 03 takes a day of the month, padded to two digits. The option "Akhir" is
            // handled separately as the last day of the month.
            if (!value.equalsIgnoreCase("Akhir")) {
                if (value.length() <= 1) {
                    value = "0" + value;
                }
                // temp holds the year, month and day of the start. If the start day is before the
                // chosen day, the run falls in the start month: a start on the 10th with option 15
                // gives the 15th of that month, built directly as a yyyy-MM-dd string.
                String[] temp = startStr.split("-");
                if (Integer.parseInt(temp[2]) < Integer.parseInt(value)) {
                    try {
                        Date d1 = sdf1.parse(endStr);
                        String dateOpt = temp[0] + "-" + temp[1] + "-" + value;
                        d = sdf1.parse(dateOpt);
                        if (d.compareTo(d1) <= 0)
                            startDate = dateOpt;
                        else
                            startDate = "";
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Otherwise the run moves to the chosen day of the next month through
                    // Calendar.add(MONTH, 1). This includes a start on the chosen day itself: a
                    // start on the 20th with option 05 gives the 5th of the following month.
                    try {
                        Date d1 = sdf1.parse(endStr);
                        c = Calendar.getInstance();
                        c.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(value));
                        c.add(Calendar.MONTH, 1);
                        Date xDate = c.getTime();
                        String dateOpt = sdf1.format(xDate);
                        d = sdf1.parse(dateOpt);
                        if (d.compareTo(d1) <= 0)
                            startDate = dateOpt;
                        else
                            startDate = "";
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Takes the final day of the start month from getActualMaximum, and the value sent
                // for this case is "99".
                try {
                    d = sdf1.parse(startStr);
                    Date d1 = sdf1.parse(endStr);
                    c = Calendar.getInstance();
                    c.setTime(d);
                    c.set(c.DAY_OF_MONTH, c.getActualMaximum(c.DAY_OF_MONTH));
                    String dateOpt = sdf1.format(c.getTime());
                    d = sdf1.parse(dateOpt);
                    if (d.compareTo(d1) <= 0)
                        startDate = dateOpt;
                    else
                        startDate = "";
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                // Last day of the month
                value = "99";
            }
        }
        // Constant fields encrypted here are is_active "1", type_trx "4", currency "IDR", and "0"
        // for last_status and auto_taken_status. sched_create and sched_activated share one
        // timestamp taken when the bundle is built.
        try {
            cryptoHelper = new AesStringCrypto();
            accountEnc = msisdn;
            sourceAccEnc = cryptoHelper.encrypt(CommonUtils.removeParenthesesSuffix(account));
            sourceAccNameEnc = cryptoHelper.encrypt(sp.getUserName());
            isActiveEnc = cryptoHelper.encrypt("1");
            typeTrxEnc = cryptoHelper.encrypt("4");
            destAccEnc = cryptoHelper.encrypt(destAcc);
            bankCodeEnc = cryptoHelper.encrypt(bankCode);
            bankCodeName = cryptoHelper.encrypt(bankDetail);
            valasEnc = cryptoHelper.encrypt("IDR");
            nominalEnc = cryptoHelper.encrypt((AmountFormatter.toPlainNumber(amountInput.getText().toString())));
            senderSmsEnc = msisdn;
            // first_date is the start as entered, which is today for "Sekarang". last_periode
            // below is the computed first run date, and the two can differ for weekday and
            // day-of-month schedules.
            firstDateEnc = cryptoHelper.encrypt(startStr);
            lastDateEnc = cryptoHelper.encrypt(endDate);
            labelEnc = cryptoHelper.encrypt(labelInput.getText().toString().trim());
            typeEnc = cryptoHelper.encrypt(typeOpsi);
            valEnc = cryptoHelper.encrypt(value);
            schedCreateEnc = cryptoHelper.encrypt(cTime);
            scheduleActivateEnc = cryptoHelper.encrypt(cTime);
            lastPeriodeEnc = cryptoHelper.encrypt(startDate);
            lastStatusEnc = cryptoHelper.encrypt("0");
            senderNameEnc = cryptoHelper.encrypt(sp.getUserName());
            opsiTaken = cryptoHelper.encrypt("0");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("msisdn", accountEnc);
        bundle.putString("source_account", sourceAccEnc);
        bundle.putString("source_acc_name", sourceAccNameEnc);
        bundle.putString("is_active", isActiveEnc);
        bundle.putString("type_trx", typeTrxEnc);
        bundle.putString("dest_account", destAccEnc);
        bundle.putString("bank_code", bankCodeEnc);
        bundle.putString("bank_code_name", bankCodeName);
        bundle.putString("valas_nominal", valasEnc);
        bundle.putString("sched_nominal", nominalEnc);
        bundle.putString("sched_email", "");
        bundle.putString("sender_sms", senderSmsEnc);
        bundle.putString("first_date", firstDateEnc);
        bundle.putString("last_date", lastDateEnc);
        bundle.putString("sched_label", labelEnc);
        bundle.putString("sched_type", typeEnc);
        bundle.putString("sched_value", valEnc);
        bundle.putString("sched_create", schedCreateEnc);
        bundle.putString("sched_activated", scheduleActivateEnc);
        bundle.putString("sched_delete", "");
        bundle.putString("refno_activated", "");
        bundle.putString("last_periode", lastPeriodeEnc);
        bundle.putString("last_status", lastStatusEnc);
        bundle.putString("generate_trx_id", "");
        bundle.putString("sender_name", senderNameEnc);
        bundle.putString("auto_taken_by", "");
        bundle.putString("auto_taken_date", "");
        bundle.putString("auto_taken_status", opsiTaken);
        // tglawal and frekuensi carry the raw display texts unencrypted, including "Sekarang".
        bundle.putString("tglawal", startDateInput.getText().toString());
        bundle.putString("frekuensi", frequencySpinner.getSelectedItem().toString());

        return bundle;
    }

    /**
     * Runs on every frequency change to align the date fields with the new frequency. For
     * one-time, startCalendar is moved back to now if it held another day, and the start field
     * reads "Sekarang". For recurring, a start still on today is replaced in both fields by
     * tomorrow's date text without changing the calendars; otherwise both fields show the
     * calendars' dates.
     */
    public void resetDefaultDates() {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        if (frequencySpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.frekuensi_sekali))) {
            Date nowDate = new Date();
            Date getStartDate = new Date(startCalendar.getTimeInMillis());
            String x = df.format(getStartDate);
            String y = df.format(nowDate);
            if (!(x.equalsIgnoreCase(y))) {
                startCalendar.setTimeInMillis(System.currentTimeMillis());
            }
            startDateInput.setText("Sekarang");
        } else {
            Date nowDate = new Date();
            Long timeDate = (System.currentTimeMillis() + Integer.parseInt("86400000"));
            Date getStartDate = new Date(startCalendar.getTimeInMillis());
            Date getEndDate = new Date(endCalendar.getTimeInMillis());
            String tomorrowDate = df.format(new Date(timeDate));
            String x = df.format(getStartDate);
            String y = df.format(nowDate);
            if (x.equalsIgnoreCase(y)) {
                startDateInput.setText(tomorrowDate);
                endDateInput.setText(tomorrowDate);
            } else {
                startDateInput.setText(df.format(getStartDate));
                endDateInput.setText(df.format(getEndDate));
            }
        }
    }

    /**
     * Encrypts the message and sends it as a "PIN2" transaction, passing the received bundle for
     * both bundle parameters of executeTransaction. It relies on cryptoHelper already existing;
     * any exception is only printed.
     */
    @Override
    public void navigate(String message, Bundle bundle) {
        try {
            message = cryptoHelper.encrypt(message);
            transferApi.executeTransaction("PIN2", msisdn, message, "Transfer", this, bundle, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openFavoriteTransaction(String header, String detail, String category, String phoneid, String labelcode) {

    }

    /**
     * A true argument closes the screen through onBackPressed and false does nothing; setLoading
     * below behaves the same way.
     */
    @Override
    public void setCancelable(boolean uiActivityEnable) {
        if (uiActivityEnable == true) {
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Prefixes "PIN " to the message, encrypts it, and sends it through executeLegacyTransaction
     * with the type "PIN ", including the trailing space.
     */
    @Override
    public void setMessage(String message) {
        try {
            message = cryptoHelper.encrypt("PIN " + message);
            transferApi.executeLegacyTransaction("PIN ", msisdn, message, "Transfer", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the bank field with the favorite's header and the destination with its detail, then
     * disables both so the chosen pair cannot be edited, and closes the picker. The header must be
     * an exact bankEntries string to pass the submit check.
     */
    @Override
    public void onFavoriteSelected(String header, String detail) {
        bankCodeField.setText(header);
        bankCodeField.setEnabled(false);
        destAccountInput.setText(detail);
        destAccountInput.setEnabled(false);
        AppDialogs.dismissCurrentDialog();
    }

    @Override
    public void onFavoriteClicked(String category, String detail) {

    }

    @Override
    public void setLoading(boolean uiActivityEnable) {
        if (uiActivityEnable == true) {
            onBackPressed();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDeleteFavorite(String category, String detail) {

    }

    @Override
    public void onDone() {

    }

    /**
     * Requests one pop for each entry on the fragment back stack. popBackStack is asynchronous, so
     * the count read on each iteration stays the same until the pops run, and the loop issues one
     * request per entry.
     */
    @Override
    public void show() {
        androidx.fragment.app.FragmentManager mgr = getSupportFragmentManager();
        for (int i = 0; i < mgr.getBackStackEntryCount(); i++) {
            mgr.popBackStack();
        }
    }

    /**
     * Runs for any of the five watched fields and checks all of them, clearing a field's error as
     * soon as it has content. It never sets errors; only the focus and submit handlers do.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (bankCodeField.getText().toString().length() > 0) {
            bankCodeLayout.setError(null);
        }
        if (destAccountInput.getText().toString().trim().length() > 0) {
            destAccountLayout.setError(null);
        }
        if (!(amountInput.getText().toString().trim().equals(""))) {
            amountLayout.setError(null);
        }
        if (labelInput.getText().toString().length() > 0) {
            labelLayout.setError(null);
        }
        if (endDateInput.getText().toString().length() > 0) {
            endDateLayout.setError(null);
        }
    }

    @Override
    public void dismiss() {

    }

    /**
     * Binds the views, attaches the AmountFormatter watcher to the amount field and configures the
     * frequency spinner before anything loads. The title comes from the launching intent's extras
     * under MenuItems.menuIdKey, so the screen must be started with extras. Both calendars are
     * created before loadBankList, and the remaining handlers are wired only after the bank list
     * arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_trans_antar_bank_auto);
        transferApi = new BankingTransferManager(this, this);
        new AppDialogs(this);
        apiService = new ApiClient(this);
        loadingDialog = new LoadingDialog(this);
        accountSpinner = findViewById(R.ViewIds.spinner_account_spinner);
        bankCodeLayout = findViewById(R.ViewIds.til_kode_bank);
        bankCodeField = findViewById(R.ViewIds.kode_bank);
        destAccountLayout = findViewById(R.ViewIds.til_rek_tujuan);
        destAccountInput = findViewById(R.ViewIds.edittext_rek_tujuan_antar);
        favButton = findViewById(R.ViewIds.btn_fav_trans_antar);
        amountLayout = findViewById(R.ViewIds.til_jumlah_trf);
        amountInput = findViewById(R.ViewIds.editext_jumlah_transfer_antar);
        amountInput.addTextChangedListener(new AmountFormatter(amountInput));
        submitButton = findViewById(R.ViewIds.btn_ok_trans_antar);
        // Suggestions appear after a single typed character.
        bankCodeField.setThreshold(1);
        startDateInput = findViewById(R.ViewIds.et_start_date);
        frequencySpinner = findViewById(R.ViewIds.spinner_frekuensi);
        optionFieldLayout = findViewById(R.ViewIds.field_opsi_frek);
        endDateInput = findViewById(R.ViewIds.et_end_date);
        endDateLayout = findViewById(R.ViewIds.til_label_end_date);
        optionSpinner = findViewById(R.ViewIds.sp_opsi_rek);
        optionLabel = findViewById(R.ViewIds.tv_opsi_frek);
        scheduleLabelContainer = findViewById(R.ViewIds.field_label_trx_terjadwal);
        labelInput = findViewById(R.ViewIds.editext_label_trfjadwal);
        labelLayout = findViewById(R.ViewIds.til_label_trfjadwal);

        String[] reg_list = getResources().getStringArray(R.array.frekuensi);
        ArrayAdapter<String> adapterFrekuensi = new ArrayAdapter<>(this, R.layout.spinner_style, reg_list);
        adapterFrekuensi.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(adapterFrekuensi);
        // Each recognised frequency picks its option list and label and shows the option and
        // schedule-label sections; any other entry hides both and uses an empty option list. Every
        // selection then resets the dates and replaces the option spinner's adapter.
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_perberapahari))) {
                    optionValues = getResources().getStringArray(R.array.opsifrekuensi_perberapahari);
                    optionFieldLayout.setVisibility(View.VISIBLE);
                    scheduleLabelContainer.setVisibility(View.VISIBLE);
                    optionLabel.setText("Pilih N Hari");
                } else if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_perberapaminggu))) {
                    optionValues = getResources().getStringArray(R.array.opsifrekuensi_perberapaminggu);
                    optionFieldLayout.setVisibility(View.VISIBLE);
                    scheduleLabelContainer.setVisibility(View.VISIBLE);
                    optionLabel.setText("Pilih N Minggu");
                } else if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_perhariapa))) {
                    optionValues = getResources().getStringArray(R.array.opsifrekuensi_perhariapa);
                    optionFieldLayout.setVisibility(View.VISIBLE);
                    scheduleLabelContainer.setVisibility(View.VISIBLE);
                    optionLabel.setText("Pilih Nama Hari");
                } else if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.frekuensi_pertanggalberapa))) {
                    optionValues = getResources().getStringArray(R.array.opsifrekuensi_pertanggalberapa);
                    optionFieldLayout.setVisibility(View.VISIBLE);
                    scheduleLabelContainer.setVisibility(View.VISIBLE);
                    optionLabel.setText("Pilih Tanggal");
                } else {
                    optionValues = new String[0];
                    optionFieldLayout.setVisibility(View.GONE);
                    scheduleLabelContainer.setVisibility(View.GONE);
                }
                // resetDefaultDates reads both calendars, so they must exist by the time a
                // selection is delivered.
                resetDefaultDates();
                ArrayAdapter<String> adapterOption = new ArrayAdapter<>(ATransferAntarBankAuto.this, R.layout.spinner_style, optionValues);
                adapterOption.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                optionSpinner.setAdapter(adapterOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                optionValues = new String[0];
            }
        });
        CommonUtils.hideKeyboard(this);
        title = getIntent().getExtras().getString(MenuItems.menuIdKey);
        setupToolbar();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        loadBankList();
        populateBankCodes(bankList);
    }

    /**
     * Closes the Realm instance opened in setupListeners. The null check covers a screen that
     * closed before the bank list loaded, when Realm was never opened.
     */
    @Override
    public void onDestroy() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }
}
