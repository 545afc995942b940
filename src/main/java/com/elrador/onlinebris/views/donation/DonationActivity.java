/*
 * Runs a donation screen: the user picks a source account and a donation type, enters an amount
 * and sometimes a phone number or Qurban names, and the screen sends one transfer request through
 * BankingTransferManager. onCreate reads the institution and category from the intent extras, then
 * fills the type spinner and wires the listeners. Picking a donation type updates the shared
 * accountNumber and can switch on the Qurban section. Tapping send validates the fields and builds
 * a command with PinCommandSender. The activity also acts as the MessageCallback and TextWatcher
 * for its own views.
 */
package com.elrador.onlinebris.views.donation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.config.PinCommandSender;
import app.menu.items.MenuItems;
import app.data.UserRepository;
import app.account.picker.AccountSpinnerHelper;
import app.account.picker.MessageCallback;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.BankingTransferManager;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the screen, the MessageCallback given to BankingTransferManager, the listener of the
 * donation type spinner and the TextWatcher for the amount and name fields, so one instance holds
 * all shared state.
 */
public class DonationActivity extends BaseActivity implements MessageCallback, AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * accountSpinner lists the user's source accounts. donationTypeSpinner holds the filtered
     * donation types whose selected text drives the account and Qurban logic.
     */
    private Spinner accountSpinner, donationTypeSpinner;
    private Button sendButton;
    
    /**
     * phoneField stays null unless loadDonationTypes reveals the phone section. The send handler
     * and buildTransferPayload both depend on that.
     */
    private EditText amountField, phoneField;
    /**
     * Ten name fields are bound and cleared, but the validation, label and error-clearing code
     * only reads the first seven.
     */
    private EditText nameField1, nameField2, nameField3, nameField4, nameField5, 
                     nameField6, nameField7, nameField8, nameField9, nameField10;
    
    private TextInputLayout amountLayout, phoneLayout;
    private TextInputLayout nameLayout1, nameLayout2, nameLayout3, nameLayout4, 
                           nameLayout5, nameLayout6, nameLayout7, nameLayout8, 
                           nameLayout9, nameLayout10;
    
    /**
     * qurbanLayout and nameSectionLayout are shown only when the Qurban type is selected in the
     * branch of onItemSelected that checks R.string.act_global_qurban.
     */
    private LinearLayout qurbanLayout, nameSectionLayout;
    private Spinner qurbanTypeSpinner;

    /**
     * institutionName picks the branches in loadDonationTypes, onItemSelected and the send
     * handler. category filters the type list. Both stay null when the intent has no extras.
     */
    private String institutionName, category;
    private BankingTransferManager transferApi;
    /**
     * Starts as an empty list so onDestroy can call size() even when onCreate never loaded any
     * types.
     */
    private List<String> donationItems = new ArrayList<>();
    /**
     * Destination account for buildDonationPayload. loadDonationTypes sets it per institution, and
     * onItemSelected may overwrite it per donation type. It stays null when neither sets it.
     */
    private String accountNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);

        // The activity is passed twice, once as the context and once as the callback that receives
        // messages from the transfer manager.
        transferApi = new BankingTransferManager(this, this);
        
        initializeViews();
        initializeQurbanViews();
        
        // Fills the source account spinner before any type is chosen, so its selected item can be
        // read when the payload is built.
        new AccountSpinnerHelper(this).populate(accountSpinner);

        // Without extras, the type spinner stays empty and the send button gets no listener, so
        // the screen can only be left.
        if (getIntent().getExtras() != null) {
            institutionName = getIntent().getExtras().getString(MenuItems.menuIdKey);
            category = getIntent().getExtras().getString(MenuItems.menuRootKey);
            
            showPinDialog();
            // loadDonationTypes has to run before setupListeners. The switch in onItemSelected
            // assumes institutionName is set and the spinner already has its adapter.
            loadDonationTypes();
            setupListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list that backs the spinner adapter. The emptiness check only skips a clear
        // with nothing to remove.
        if (donationItems.size() > 0) {
            donationItems.clear();
        }
    }

    /**
     * MessageCallback hook: a true argument closes the screen through the normal back handling,
     * and false does nothing.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            onBackPressed();
        }
    }

    /**
     * MessageCallback hook: showing a message here closes the screen instead of opening a dialog.
     */
    @Override
    public void show() {
        onBackPressed();
    }

    @Override
    public void dismiss() { /* NOOP */ }

    // ========================================
    // VIEW INITIALIZATION
    // ========================================

    private void initializeViews() {
        // Views are bound once after setContentView. The listeners set up later depend on these
        // references not being null.
        accountSpinner = findViewById(R.id.spinner_account_spinner);
        donationTypeSpinner = findViewById(R.id.spinner_donasitype);
        sendButton = findViewById(R.id.btn_send);
        amountField = findViewById(R.id.field_nominal_donasi);
        amountLayout = findViewById(R.id.til_nominal);
    }

    /**
     * Binds the Qurban section, its type spinner and the ten name inputs with their layouts. They
     * start in whatever visibility the layout gives them until a type is selected.
     */
    private void initializeQurbanViews() {
        qurbanLayout = findViewById(R.id.field_donasi_actqurban);
        qurbanTypeSpinner = findViewById(R.id.spinner_jenisqurban);
        nameSectionLayout = findViewById(R.id.layout_atasnama_qurbanact);
        
        nameField1 = findViewById(R.id.et_atasnama_qurbanact1);
        nameField2 = findViewById(R.id.et_atasnama_qurbanact2);
        nameField3 = findViewById(R.id.et_atasnama_qurbanact3);
        nameField4 = findViewById(R.id.et_atasnama_qurbanact4);
        nameField5 = findViewById(R.id.et_atasnama_qurbanact5);
        nameField6 = findViewById(R.id.et_atasnama_qurbanact6);
        nameField7 = findViewById(R.id.et_atasnama_qurbanact7);
        nameField8 = findViewById(R.id.et_atasnama_qurbanact8);
        nameField9 = findViewById(R.id.et_atasnama_qurbanact9);
        nameField10 = findViewById(R.id.et_atasnama_qurbanact10);
        
        nameLayout1 = findViewById(R.id.til_atasnama_qurbanact1);
        nameLayout2 = findViewById(R.id.til_atasnama_qurbanact2);
        nameLayout3 = findViewById(R.id.til_atasnama_qurbanact3);
        nameLayout4 = findViewById(R.id.til_atasnama_qurbanact4);
        nameLayout5 = findViewById(R.id.til_atasnama_qurbanact5);
        nameLayout6 = findViewById(R.id.til_atasnama_qurbanact6);
        nameLayout7 = findViewById(R.id.til_atasnama_qurbanact7);
        nameLayout8 = findViewById(R.id.til_atasnama_qurbanact8);
        nameLayout9 = findViewById(R.id.til_atasnama_qurbanact9);
        nameLayout10 = findViewById(R.id.til_atasnama_qurbanact10);
    }

    // ========================================
    // DONATION TYPE LOADING
    // ========================================

    private void loadDonationTypes() {
        // Institutions that no case matches keep the basic list and a null accountNumber, unless
        // onItemSelected later sets one.
        String[] items = DonationTypes.basicDonationTypes; // Default

        // A switch on a String throws NullPointerException when institutionName is null, so this
        // method needs the intent extra to be present.
        switch (institutionName) {
            case "BAZNAS":
                accountNumber = "1000783214";
                items = DonationTypes.qurbanDonationTypes;
                break;

            case "Dompet Dhuafa":
                items = DonationTypes.fullDonationTypes;
                break;

            case "Griya Yatim":
                accountNumber = "6530999999";
                break;

            case "ZIS BRIsyariah":
                accountNumber = "1003987716";
                break;

            case "Bazis DKI Jakarta":
                accountNumber = "1021861649";
                break;

            case "Yayasan Dompet Sosial Madani Bali":
                accountNumber = "1011557577";
                break;

            case "Yayasan Baitul Maal Hidayatullah":
                accountNumber = "1004088267";
                break;

            case "Rumah Zakat":
                // The phone section is shown only in this branch, and this is the only place
                // phoneField and phoneLayout are assigned. Later null checks on phoneField tell
                // whether this branch ran.
                LinearLayout phoneSection = findViewById(R.id.layout_nomor_hp_donatur);
                phoneSection.setVisibility(View.VISIBLE);
                phoneLayout = findViewById(R.id.til_nomor_hp_donatur);
                phoneField = findViewById(R.id.field_nomor_hp_donatur);
                phoneField.setText(generatePhoneNumber());
                items = DonationTypes.socialProgramTypes;
                break;

            case "LazisNU Jatim":
                accountNumber = "1032098203";
                break;

            case "BRIS Menanam":
                LinearLayout donationTypeSection = findViewById(R.id.field_donasi_type);
                donationTypeSection.setVisibility(View.GONE);
                accountNumber = "1034423314";
                // A single empty item lets the hidden spinner still hold a selection. With an
                // empty category, filterItems keeps "" because it contains none of the special
                // words. With any other category, "".contains(category) is false and the list ends
                // up empty.
                items = new String[]{""};
                break;

            case "Inisiatif Zakat Indonesia":
                items = DonationTypes.zakatInfaqTypes;
                break;

            case "YBM-BRI":
                items = DonationTypes.zakatInfaqQurbanTypes;
                break;

            case "Baituzzakah Pertamina":
                items = DonationTypes.zakatInfaqWaqafTypes;
                break;

            case "ACT (Aksi Cepat Tanggap)":
                items = DonationTypes.globalCampaignTypes;
                break;

            case "Yayasan LAZ Sidogiri":
                accountNumber = "1026521145";
                items = DonationTypes.zakatInfaqShodaqohWaqafTypes;
                break;

            case "Yayasan LKaf Sidogiri":
                accountNumber = "1041754636";
                items = DonationTypes.zakatInfaqWaqafAltTypes;
                break;

            case "YBM-PLN":
                accountNumber = "1037924128";
                items = DonationTypes.zakatInfaqPairTypes;
                break;

            case "Lazis NU":
                items = DonationTypes.infaqWaqafQurbanTypes;
                break;

            case "Lazis Muhammadiyah":
                accountNumber = "1047290437";
                items = DonationTypes.zakatInfaqOnlyTypes;
                break;

            case "Laznas Dewan Da\u2019wah":
                items = DonationTypes.zakatOnlyTypes;
                break;

            case "Wakaf Daarut Tauhiid":
                items = DonationTypes.waqafProgramTypes;
                break;

            case "Syarikat Islam Wakaf":
                accountNumber = "1043191493";
                items = DonationTypes.waqafOnlyTypes;
                break;

            case "Baitulmaal Muamalat":
                accountNumber = "1048026172";
                items = DonationTypes.qurbanDonationTypes;
                break;

            case "Baitul Wakaf":
                accountNumber = "1045978757";
                items = DonationTypes.waqafPlainTypes;
                break;

            case "Human Initiative":
                accountNumber = "20191999";
                items = DonationTypes.humanitarianDonationTypes;
                break;

            case "Yayasan Tabung Wakaf Umat":
                accountNumber = "666666666";
                items = DonationTypes.waqafMoneyTypes;
                break;

            case "Daarul Quran":
                items = DonationTypes.educationDonationTypes;
                break;

            case "Agnia Care":
                accountNumber = "1046201996";
                items = DonationTypes.waqafSingleTypes;
                break;

            case "Nurul Hayat":
                items = DonationTypes.qurbanDonationTypes;
                break;
        }

        // Filter and populate spinner
        donationItems = filterItems(new ArrayList<>(Arrays.asList(items)), category);
        
        // The adapter wraps donationItems itself, so clearing that list in onDestroy empties the
        // adapter's data as well.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_style, donationItems);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        donationTypeSpinner.setAdapter(adapter);
    }

    /**
     * Filters donation items based on category.
     * If category is empty, removes all special types (Zakat, Qurban, etc.)
     * Otherwise, returns only items matching the category.
     */
    private List<String> filterItems(List<String> items, String category) {
        // category must not be null, since equals is called on it. Matching uses case-sensitive
        // contains. With items "Zakat Fitrah" and "Kemanusiaan", an empty category gives
        // ["Kemanusiaan"], and category "Zakat" gives ["Zakat Fitrah"]. Input order is kept and
        // duplicates are not removed.
        List<String> results = new ArrayList<>();

        if (category.equals("")) {
            // Remove special donation types
            for (int i = 0; i < items.size(); i++) {
                boolean isSpecialType = items.get(i).contains("Zakat")
                        || items.get(i).contains("Qurban")
                        || items.get(i).contains("Infaq")
                        || items.get(i).contains("Shodaqoh")
                        || items.get(i).contains("Waqaf");
                
                if (!isSpecialType) {
                    results.add(items.get(i));
                }
            }
        } else {
            // Keep only items matching category
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).contains(category)) {
                    results.add(items.get(i));
                }
            }
        }
        
        return results;
    }

    // ========================================
    // DIALOGS & LISTENERS
    // ========================================

    private void showPinDialog() {
        // The back action of the helper closes the screen, and its more action does nothing. The
        // institution name is passed as the text to show.
        SnackbarHelper helper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                /* NOOP */
            }
        });
        helper.showInfo(institutionName);
    }

    /**
     * Called only after the types are loaded, because registering the spinner listener may soon
     * deliver onItemSelected for the current selection.
     */
    private void setupListeners() {
        donationTypeSpinner.setOnItemSelectedListener(this);
        // The activity's watcher is added before AmountFormatter, so on every change the error
        // clearing runs first and then the formatter.
        amountField.addTextChangedListener(this);
        amountField.addTextChangedListener(new AmountFormatter(amountField));
        
        // Add watchers to all name fields
        nameField1.addTextChangedListener(this);
        nameField2.addTextChangedListener(this);
        nameField3.addTextChangedListener(this);
        nameField4.addTextChangedListener(this);
        nameField5.addTextChangedListener(this);
        nameField6.addTextChangedListener(this);
        nameField7.addTextChangedListener(this);
        nameField8.addTextChangedListener(this);
        nameField9.addTextChangedListener(this);
        nameField10.addTextChangedListener(this);

        // Checks run in order (amount, phone, Qurban names), and the first failure sets an error
        // and stops the send. A blank amount sets an error; otherwise the minimum-amount check
        // runs.
        sendButton.setOnClickListener(view -> {
            // Minimum amount is 10000
            if (amountField.getText().toString().trim().length() > 0) {
                // MinimumAmountUtils receives the raw, still formatted text and a minimum of
                // 10000, and sets its own error on amountLayout when the check fails.
                if (!MinimumAmountUtils.validateAmountInput(
                        this, 
                        amountField.getText().toString(), 
                        amountLayout, 
                        10000)) {
                    return;
                }
            } else {
                amountLayout.setError("Field Nominal tidak boleh kosong");
                return;
            }

            // Validate phone number if field exists
            if (phoneField != null) {
                // The phone check applies only when the phone section was created. An empty value
                // is rejected first, then any value that does not start with "08".
                if (phoneField.getText().toString().isEmpty()) {
                    phoneLayout.setError("Field Nominal tidak boleh kosong");
                    return;
                } else {
                    if (!phoneField.getText().toString().startsWith("08")) {
                        phoneLayout.setError("Nomor Hp tidak valid");
                        return;
                    }
                }
            }

            // Validate Qurban name fields
            if (donationTypeSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.act_global_qurban))) {
                
                // Qurban type positions 6 through 11 need seven names in order, and the first
                // empty one gets the error. Every other position needs only the first name.
                if (qurbanTypeSpinner.getSelectedItemPosition() >= 6 
                        && qurbanTypeSpinner.getSelectedItemPosition() < 12) {
                    
                    if (nameField1.getText().toString().isEmpty()) {
                        nameLayout1.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField2.getText().toString().isEmpty()) {
                        nameLayout2.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField3.getText().toString().isEmpty()) {
                        nameLayout3.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField4.getText().toString().isEmpty()) {
                        nameLayout4.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField5.getText().toString().isEmpty()) {
                        nameLayout5.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField6.getText().toString().isEmpty()) {
                        nameLayout6.setError("Field tidak boleh kosong");
                        return;
                    } else if (nameField7.getText().toString().isEmpty()) {
                        nameLayout7.setError("Field tidak boleh kosong");
                        return;
                    }
                } else {
                    if (nameField1.getText().toString().isEmpty()) {
                        nameLayout1.setError("Field tidak boleh kosong");
                        return;
                    }
                }
            }

            // Send transaction
            String phone = new UserRepository().getUserPhone();
            // The sender's phone comes from UserRepository, not from phoneField, which goes into
            // the payload only for the phone-section institution.
            String command;
            
            // The institution is matched against a string resource here but against literals in
            // the switches, so the two must hold the same text for the phone-section path to be
            // chosen.
            if (institutionName.equalsIgnoreCase(getString(R.string.menu_donasi_rumahzakat))) {
                command = buildTransferPayload();
            } else {
                command = buildDonationPayload();
            }
            
            // The same function name is used for both payload shapes. Only the command text
            // differs.
            sendTransfer("TRANSFER", phone, command);
        });
    }

    /**
     * Passes institutionName and this activity as the callback along with each request, so replies
     * for this screen come back to setMessage, setCancelable, show or dismiss.
     */
    private void sendTransfer(String function, String phone, String description) {
        transferApi.executeLegacyTransaction(function, phone, description, institutionName, this);
    }

    /**
     * Resets all ten name inputs, which also fires onTextChanged for each field that has the
     * activity as its watcher.
     */
    public void clearNameFields() {
        nameField1.setText("");
        nameField2.setText("");
        nameField3.setText("");
        nameField4.setText("");
        nameField5.setText("");
        nameField6.setText("");
        nameField7.setText("");
        nameField8.setText("");
        nameField9.setText("");
        nameField10.setText("");
    }

    // ========================================
    // PAYLOAD BUILDERS
    // ========================================

    /**
     * Builds payload for Rumah Zakat
     */
    private String buildTransferPayload() {
        // The arguments are type code, phone, amount without formatting, then the source account
        // value. phoneField must be non-null, which holds only when loadDonationTypes took the
        // phone-section branch. An unknown type yields an empty code.
        return new PinCommandSender().donate(
                "" + getTypeCode(donationTypeSpinner.getSelectedItem().toString()), // Donation type code
                "" + phoneField.getText().toString(),                   // Phone number
                "" + AmountFormatter.stripFormatting(amountField.getText().toString().trim()), // Amount
                "" + CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem().toString())  // Selected account
        );
    }

    /**
     * Builds payload for institutions other than Rumah Zakat
     */
    private String buildDonationPayload() {
        String label;

        if (donationTypeSpinner.getSelectedItem().toString().trim()
                .equalsIgnoreCase(getString(R.string.act_global_qurban))) {
            // The trailing space is added in both branches, so a plain type "Infaq" becomes the
            // label "Infaq ".
            label = buildQurbanLabel() + " ";
        } else {
            label = donationTypeSpinner.getSelectedItem().toString() + " ";
        }

        // The arguments are destination account, amount without formatting, label, then source
        // account. The "" + prefix turns a null accountNumber into the text "null" instead of
        // throwing.
        return new PinCommandSender().transfer(
                "" + accountNumber,                                      // Destination account
                "" + AmountFormatter.stripFormatting(amountField.getText().toString().trim()), // Amount
                "" + label,                                              // Label
                "" + CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem().toString())  // Selected account
        );
    }

    /**
     * Builds Qurban label from selected type and names
     */
    public String buildQurbanLabel() {
        // Builds "<type> <qurban type> an. <name1>" and, for positions 6 through 11, adds
        // ";<name2>" through ";<name7>". For example, type "Qurban", qurban type "X" and name
        // "Ali" give "Qurban X an. Ali".
        StringBuilder label = new StringBuilder(donationTypeSpinner.getSelectedItem().toString().trim());
        label.append(" ");
        label.append(qurbanTypeSpinner.getSelectedItem().toString().trim());
        label.append(" an. ");
        label.append(nameField1.getText().toString());

        if (qurbanTypeSpinner.getSelectedItemPosition() >= 6 
                && qurbanTypeSpinner.getSelectedItemPosition() < 12) {
            // Add all 7 names for these types
            label.append(";").append(nameField2.getText().toString());
            label.append(";").append(nameField3.getText().toString());
            label.append(";").append(nameField4.getText().toString());
            label.append(";").append(nameField5.getText().toString());
            label.append(";").append(nameField6.getText().toString());
            label.append(";").append(nameField7.getText().toString());
        }

        return label.toString();
    }

    // ========================================
    // QURBAN MANAGEMENT
    // ========================================

    public void setupQurbanTypeListener() {
        // Sets the listener only while the Qurban type is selected. loadQurbanTypes must run first
        // so the positions match the new list.
        if (donationTypeSpinner.getSelectedItem().toString().trim()
                .equalsIgnoreCase(getString(R.string.act_global_qurban))) {
            
            // R.array.act_submenu_price is indexed by the same position as R.array.act_submenu, so
            // the two arrays must have the same order and length. Otherwise the wrong price is
            // shown or the index falls out of range.
            qurbanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Set amount based on Qurban type
                    amountField.setText(getResources().getStringArray(R.array.act_submenu_price)[position]);
                    
                    // Show/hide name fields based on Qurban type
                    if (position >= 6 && position < 12) {
                        // Show 7 name fields for certain Qurban types
                        nameLayout1.setVisibility(View.VISIBLE);
                        // Positions 6 through 11 show the first seven name inputs, numbered 1 to 7
                        // in their hints. The other three stay hidden.
                        nameLayout2.setVisibility(View.VISIBLE);
                        nameLayout3.setVisibility(View.VISIBLE);
                        nameLayout4.setVisibility(View.VISIBLE);
                        nameLayout5.setVisibility(View.VISIBLE);
                        nameLayout6.setVisibility(View.VISIBLE);
                        nameLayout7.setVisibility(View.VISIBLE);
                        nameLayout8.setVisibility(View.GONE);
                        nameLayout9.setVisibility(View.GONE);
                        nameLayout10.setVisibility(View.GONE);

                        // Update hints with numbers
                        nameField1.setHint(getString(R.string.act_atasnama) + " 1");
                        nameField2.setHint(getString(R.string.act_atasnama) + " 2");
                        nameField3.setHint(getString(R.string.act_atasnama) + " 3");
                        nameField4.setHint(getString(R.string.act_atasnama) + " 4");
                        nameField5.setHint(getString(R.string.act_atasnama) + " 5");
                        nameField6.setHint(getString(R.string.act_atasnama) + " 6");
                        nameField7.setHint(getString(R.string.act_atasnama) + " 7");
                    } else {
                        // Show only 1 name field for other Qurban types
                        nameLayout1.setVisibility(View.VISIBLE);
                        // Every other position leaves only the first input visible, with an
                        // unnumbered hint. Hidden inputs keep their text until clearNameFields
                        // runs.
                        nameLayout2.setVisibility(View.GONE);
                        nameLayout3.setVisibility(View.GONE);
                        nameLayout4.setVisibility(View.GONE);
                        nameLayout5.setVisibility(View.GONE);
                        nameLayout6.setVisibility(View.GONE);
                        nameLayout7.setVisibility(View.GONE);
                        nameLayout8.setVisibility(View.GONE);
                        nameLayout9.setVisibility(View.GONE);
                        nameLayout10.setVisibility(View.GONE);

                        nameField1.setHint(getString(R.string.act_atasnama));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { 
                    /* NOOP */ 
                }
            });
        }
    }

    /**
     * Replaces the Qurban type adapter each time the Qurban donation type is chosen, so the
     * selection goes back to the first entry.
     */
    public void loadQurbanTypes() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, 
                R.layout.spinner_style, 
                getResources().getStringArray(R.array.act_submenu)
        );
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        qurbanTypeSpinner.setAdapter(adapter);
    }

    // ========================================
    // UTILITY METHODS
    // ========================================

    private String generatePhoneNumber() {
        // Drops the first two characters of the user name and puts a leading 0 in front. For
        // example, "62812" becomes "0812". Throws if the name is shorter than two characters.
        String phone = new UserRepository().getUserName();
        return "0" + phone.substring(2);
    }

    /**
     * Maps a Rumah Zakat donation type to its two-digit code, or "" if unknown.
     */
    public String getTypeCode(String type) {
        // Depends on the order of DonationTypes.socialProgramTypes: index 0 maps to "01" and index 4
        // to "05". Matching ignores case but not surrounding spaces. Returns "" when nothing
        // matches.
        String[] types = DonationTypes.socialProgramTypes;
        return type.equalsIgnoreCase(types[0]) ? "01"
                : type.equalsIgnoreCase(types[1]) ? "02"
                : type.equalsIgnoreCase(types[2]) ? "03"
                : type.equalsIgnoreCase(types[3]) ? "04"
                : type.equalsIgnoreCase(types[4]) ? "05" : "";
    }

    // ========================================
    // MessageCallback Implementation (PIN Entry)
    // ========================================

    @Override
    public void setMessage(String message) {
        // As the MessageCallback, this method takes a message and sends it under the "PIN "
        // function. The text sent is "PIN " plus the message, passed through CommonUtils.encrypt,
        // along with the user's phone and the institution.
        String phone = new UserRepository().getUserPhone();
        transferApi.executeLegacyTransaction(
                "PIN ",
                "" + phone,
                "" + CommonUtils.encrypt("PIN " + message),
                "" + institutionName,
                this
        );
    }

    // ========================================
    // AdapterView.OnItemSelectedListener Implementation
    // ========================================

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Handles only the donation type spinner. The Qurban type spinner has its own listener. A
        // null selection, such as from an empty filtered list, leaves accountNumber unchanged.
        if (donationTypeSpinner.getSelectedItem() == null) return;

        // Each case picks a destination account from the selected type's text. Most cases compare
        // with trim and ignore case, but the first case compares exactly.
        String code = "";
        
        // Get account code based on institution and donation type
        switch (institutionName) {
            case "BAZNAS":
                code = donationTypeSpinner.getSelectedItem().toString().equals("Zakat") 
                        ? "1000783214" 
                        : "1000782854";
                break;
                
            case "Dompet Dhuafa":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Qurban") 
                        ? "6530888888" 
                        : donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Waqaf") 
                            ? "1037192992" 
                            : "1000782919";
                break;

            case "Inisiatif Zakat Indonesia":
                if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat")) {
                    code = "1035052468";
                } else if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Infaq")) {
                    code = "1035231052";
                } else {
                    code = "1035231052";
                }
                break;
                
            case "Baituzzakah Pertamina":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Waqaf") 
                        ? "2222333444" 
                        : donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Infaq") 
                            ? "4444555666" 
                            : "6666777888";
                break;
                
            // Besides choosing the account, this case switches the form. Qurban shows the name
            // section and locks the amount, because the price comes from the Qurban type list.
            // Every other type hides that section, unlocks the amount and clears the amount and
            // the names.
            case "ACT (Aksi Cepat Tanggap)":
                if (donationTypeSpinner.getSelectedItem().toString().trim()
                        .equalsIgnoreCase(getString(R.string.act_global_zakat))) {
                    // Zakat
                    code = "1039744388";
                    qurbanLayout.setVisibility(View.GONE);
                    nameSectionLayout.setVisibility(View.GONE);
                    amountField.setEnabled(true);
                    amountField.setText("");
                    clearNameFields();
                    
                } else if (donationTypeSpinner.getSelectedItem().toString().trim()
                        .equalsIgnoreCase(getString(R.string.act_global_qurban))) {
                    // Qurban - show name fields and setup listener
                    code = "1039744402";
                    qurbanLayout.setVisibility(View.VISIBLE);
                    nameSectionLayout.setVisibility(View.VISIBLE);
                    // The amount is locked because setupQurbanTypeListener fills it from the price
                    // array when a Qurban type is picked.
                    amountField.setEnabled(false);
                    loadQurbanTypes();
                    setupQurbanTypeListener();
                    
                } else if (donationTypeSpinner.getSelectedItem().toString().trim()
                        .equalsIgnoreCase(getString(R.string.act_global_waqaf))) {
                    // Waqaf
                    code = "1039744674";
                    qurbanLayout.setVisibility(View.GONE);
                    nameSectionLayout.setVisibility(View.GONE);
                    amountField.setEnabled(true);
                    amountField.setText("");
                    clearNameFields();
                    
                } else {
                    // Other types
                    code = "1039726064";
                    qurbanLayout.setVisibility(View.GONE);
                    nameSectionLayout.setVisibility(View.GONE);
                    amountField.setEnabled(true);
                    amountField.setText("");
                    clearNameFields();
                }
                break;
                
            case "YBM-BRI":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat") 
                        ? "1000940484" 
                        : "1000932791";
                break;
                
            case "Lazis NU":
                if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat")) {
                    code = "2019260002";
                } else if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Infaq/Shadaqoh Dana Kemanusiaan")) {
                    code = "2019260001";
                } else {
                    code = "2019260003";
                }
                break;
                
            case "Laznas Dewan Da\u2019wah":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat") 
                        ? "1001238748" 
                        : "1043472476";
                break;
                
            case "Wakaf Daarut Tauhiid":
                if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Waqaf Sarana Dakwah Masjid DT")) {
                    code = "2021220212";
                } else if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Waqaf Sarana Dasar Pendidikan")) {
                    code = "2021020210";
                } else {
                    code = "2021120211";
                }
                break;
                
            case "Laznas LMI":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat") 
                        ? "1047553195" 
                        : "1044690671";
                break;
                
            case "Daarul Quran":
                if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat")) {
                    code = "1057122877";
                } else if (donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Infaq")) {
                    code = "1057122575";
                } else {
                    code = "1057122311";
                }
                break;
                
            case "Nurul Hayat":
                code = donationTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Zakat") 
                        ? "1001076511" 
                        : "1001076503";
                break;

            // Institutions without a case return here, so the account chosen in loadDonationTypes
            // is kept and not replaced by "".
            default:
                // Other institutions keep the account set when the types were loaded
                return;
        }

        // The default return above is the only path that skips this assignment, so every matched
        // case replaces the account.
        accountNumber = code;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { /* NOOP */ }

    // ========================================
    // TextWatcher Implementation
    // ========================================

    @Override
    public void afterTextChanged(Editable s) { /* NOOP */ }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) { /* NOOP */ }

    /**
     * Shared by the amount field and all ten name fields, so every keystroke clears the amount
     * error when the amount has text and then runs clearQurbanErrors.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clear amount error when user types
        if (amountField.getText().toString().length() > 0) {
            amountLayout.setError(null);
        }
        
        // Clear Qurban name field errors when user types
        clearQurbanErrors();
    }

    /**
     * Clears error messages from Qurban name fields
     */
    public void clearQurbanErrors() {
        // Clears the error only on inputs that now have text, so an empty required field keeps its
        // error until the user fills it. The position range 6 through 11 matches the validation in
        // the send handler.
        if (donationTypeSpinner.getSelectedItem().toString().trim()
                .equalsIgnoreCase(getString(R.string.act_global_qurban))) {
            
            if (qurbanTypeSpinner.getSelectedItemPosition() >= 6 
                    && qurbanTypeSpinner.getSelectedItemPosition() < 12) {
                
                // Clear all 7 fields
                if (nameField1.getText().toString().length() > 0) nameLayout1.setError(null);
                if (nameField2.getText().toString().length() > 0) nameLayout2.setError(null);
                if (nameField3.getText().toString().length() > 0) nameLayout3.setError(null);
                if (nameField4.getText().toString().length() > 0) nameLayout4.setError(null);
                if (nameField5.getText().toString().length() > 0) nameLayout5.setError(null);
                if (nameField6.getText().toString().length() > 0) nameLayout6.setError(null);
                if (nameField7.getText().toString().length() > 0) nameLayout7.setError(null);
                
            } else {
                // Clear only first field
                if (nameField1.getText().toString().length() > 0) nameLayout1.setError(null);
            }
        }
    }
}
