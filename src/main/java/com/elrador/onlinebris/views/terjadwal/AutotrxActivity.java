/*
 * Lists the user's scheduled transfers or scheduled bill payments and lets the user filter them by
 * product, add new ones, view details and delete entries. The mode comes from the menu title
 * passed in the launching intent. onCreate binds the views and reads that title, and initView then
 * gets the customer id, fills the product spinner and loads every entry of the matching kind;
 * onResume sets the toolbar and reloads whatever product is currently chosen. A spinner title is
 * mapped to a product code, encrypted with AesStringCrypto and sent with the customer id; the
 * returned JSON array is copied field by field into transferList or paymentList and shown through
 * a new adapter. Delete dialogs call the delete endpoints and then reload the same filtered list,
 * while detail requests push a detail fragment onto the back stack.
 */
package com.elrador.onlinebris.views.terjadwal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.AppDialogs;
import app.data.UserRepository;
import app.menu.items.MenuItems;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.DataAutoPayment;
import com.elrador.onlinebris.api.models.DataAutoTrf;
import com.elrador.onlinebris.api.models.autotransaction.BankingGetTrfTerjadwal;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.NothingSelectedSpinnerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rylabs.rylibrary.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself is passed into each list adapter's constructor, and the
 * ScheduleActionListener callbacks below open detail fragments or confirm and run deletions.
 */
public class AutotrxActivity extends BaseActivity implements ScheduleActionListener {

    /**
     * scheduleMenu holds the menu title from the menuIdKey extra; it picks transfer or payment
     * mode and is the toolbar title. paymentCategory is set to "Pembayaran" in onCreate and
     * forwarded as menuRootKey to the payment form.
     */
    private String scheduleMenu, paymentCategory;
    private LoadingDialog loadingDialog;
    private ApiClient apiClient;
    private Spinner transactionSpinner;
    private ImageButton addButton;
    /**
     * Both adapters are created in onCreate and replaced by a new instance after every successful
     * load, so a stored reference points only at the latest one.
     */
    private AutoTransferAdapter transferAdapter;
    private AutoPaymentAdapter paymentAdapter;
    private RecyclerView recyclerView;
    /**
     * The same two list objects back every adapter ever created here; each successful response
     * clears and refills them in place rather than allocating new lists.
     */
    private List<DataAutoTrf> transferList = new ArrayList<>();
    private List<DataAutoPayment> paymentList = new ArrayList<>();
    /**
     * Phone number read from UserRepository and sent as the customer identifier in every list
     * request; it is null until loadCustomerId runs in initView.
     */
    private String customerId = null;
    /**
     * Spinner entries loaded from a string array whose choice depends on scheduleMenu.
     */
    private String[] productNames = null;

    /**
     * Runs from onResume, so the title is set again on every return to this screen; the back arrow
     * goes through onBackPressed, which first pops any detail fragment added to the back stack.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_terjadwal);
        TextView title = findViewById(R.id.tv_tb_terjadwal);
        title.setText(scheduleMenu);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Any title other than the transfer menu title loads payments. The value "all" matches no
     * product title, so the load method falls through to its last branch and encrypts "all" as the
     * filter.
     */
    private void loadDefaultList() {
        if (scheduleMenu.equalsIgnoreCase(getString(R.string.menu_transfer_terjadwal)))
            loadAutoTransfers("all");
        else loadAutoPayments("all");
    }

    /**
     * customerId must be set before the first load, because the request object is built from it
     * when the load starts.
     */
    private void initView() {
        loadCustomerId();
        setupSpinner(null, scheduleMenu);
        loadDefaultList();
        setupListeners();
    }

    private void setupListeners() {
        // Reloads the list whenever a product is picked, using the picked title as the filter.
        transactionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null selection loads nothing, and a title outside the six known products is
                // ignored. For example, picking the internet payment title calls loadAutoPayments
                // with that title, which sends the encrypted code "internet".
                if (transactionSpinner.getSelectedItem() != null) {
                    if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(
                            R.string.txt_title_transfer_sesama_bris)) || transactionSpinner.getSelectedItem().toString().trim()
                            .equalsIgnoreCase(getString(R.string.txt_title_menu_transfer_antar_bank))) {
                        String spinnerText = transactionSpinner.getSelectedItem().toString().trim();
                        loadAutoTransfers(spinnerText);

                    } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(
                            R.string.menu_bayar_listrik)) || transactionSpinner.getSelectedItem().toString().trim()
                            .equalsIgnoreCase(getString(R.string.menu_bayar_telponhp)) ||
                            transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(
                            getString(R.string.menu_bayar_internet)) || transactionSpinner.getSelectedItem().toString()
                            .trim().equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar))) {

                        String spinnerText = transactionSpinner.getSelectedItem().toString().trim();
                        loadAutoPayments(spinnerText);
                    }
                }
            }

            // Clearing the selection keeps whatever list is already shown.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the form for the selected product, then refreshes the matching list
        addButton.setOnClickListener(view -> {
            // Transfer titles open ATransferSesamaAuto or ATransferAntarBankAuto with the title as
            // menuIdKey. All four payment titles open APaymentGeneral and differ only in that
            // title; they also carry paymentCategory as menuRootKey.
            if (transactionSpinner.getSelectedItem() != null) {
                if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .txt_title_transfer_sesama_bris))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    Intent intent = new Intent(AutotrxActivity.this, ATransferSesamaAuto.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This redraws only the current contents; fresh server data arrives when this
                    // activity resumes and refreshSelectedList runs.
                    transferAdapter.notifyDataSetChanged();

                } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .txt_title_menu_transfer_antar_bank))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    Intent intent = new Intent(AutotrxActivity.this, ATransferAntarBankAuto.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    transferAdapter.notifyDataSetChanged();

                } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .menu_bayar_listrik))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    bundle.putString(MenuItems.menuRootKey, paymentCategory);
                    Intent intent = new Intent(AutotrxActivity.this, APaymentGeneral.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    paymentAdapter.notifyDataSetChanged();

                } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .menu_bayar_telponhp))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    bundle.putString(MenuItems.menuRootKey, paymentCategory);
                    Intent intent = new Intent(AutotrxActivity.this, APaymentGeneral.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    paymentAdapter.notifyDataSetChanged();

                } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .menu_bayar_internet))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    bundle.putString(MenuItems.menuRootKey, paymentCategory);
                    Intent intent = new Intent(AutotrxActivity.this, APaymentGeneral.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    paymentAdapter.notifyDataSetChanged();

                } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                        .menu_bayar_tvberbayar))) {

                    String selectedTitle = transactionSpinner.getSelectedItem().toString().trim();
                    Bundle bundle = new Bundle();
                    bundle.putString(MenuItems.menuIdKey, selectedTitle);
                    bundle.putString(MenuItems.menuRootKey, paymentCategory);
                    Intent intent = new Intent(AutotrxActivity.this, APaymentGeneral.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    paymentAdapter.notifyDataSetChanged();
                }
            } else {
                // With no product chosen, an info dialog titled with scheduleMenu is shown instead
                // of opening a form.
                AppDialogs.showInfoDialog(this, "Pilih daftar transaksi terlebih dahulu untuk bisa " +
                        "menambahkan data", scheduleMenu);
            }
        });
    }

    /**
     * Uses the same title routing as the spinner listener. With nothing selected no request is
     * made, so the list stays as last loaded, such as the "all" list from initView.
     */
    private void refreshSelectedList() {
        if (transactionSpinner.getSelectedItem() != null) {
            if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                    .txt_title_transfer_sesama_bris)) || transactionSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.txt_title_menu_transfer_antar_bank))) {

                loadAutoTransfers(transactionSpinner.getSelectedItem().toString().trim());

            } else if (transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                    .menu_bayar_listrik)) || transactionSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.menu_bayar_telponhp)) ||
                    transactionSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string
                            .menu_bayar_internet)) || transactionSpinner.getSelectedItem().toString().trim()
                    .equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar))) {

                loadAutoPayments(transactionSpinner.getSelectedItem().toString().trim());
            }
        }
    }

    /**
     * Builds a new UserRepository from this activity on each call and keeps only the phone number.
     */
    private void loadCustomerId() {
        UserRepository userRepo = new UserRepository(this);
        customerId = userRepo.getUserPhone();
    }

    /**
     * The aa argument is only a slot: each branch overwrites it with a new adapter over the chosen
     * string array, and initView passes null.
     */
    private void setupSpinner(ArrayAdapter<String> aa, String scheduleMenu) {
        if (scheduleMenu.equalsIgnoreCase(getString(R.string.menu_transfer_terjadwal))) {
            productNames = getResources().getStringArray(R.array.product_transfer_all);
            aa = new ArrayAdapter<>(this, R.layout.spinner_style_fav, productNames);
        } else if (scheduleMenu.equalsIgnoreCase(getString(R.string.menu_pembayaran_terjadwal))) {
            productNames = getResources().getStringArray(R.array.product_autopayment);
            aa = new ArrayAdapter<>(this, R.layout.spinner_style_fav, productNames);
        }

        aa.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        transactionSpinner.setAdapter(aa);
        // This second setAdapter replaces the first, so the spinner ends up with the
        // NothingSelectedSpinnerAdapter wrapper. The null checks on getSelectedItem elsewhere
        // treat the spinner as possibly having no product chosen.
        transactionSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                aa, R.layout.spinner_auto_nothing_selected, this));


    }


    @Override
    public void onScheduleBasicSelected(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount, String dstAccName, String bankCodeName, String schedNominal, String lastStatus) {
    }

    @Override
    public void onScheduleExtendedSelected(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount, String dstAccName, String bankCodeName, String schedNominal, String lastStatus, String firstDate, String lastDate) {
    }

    /**
     * Opens AutoPaymentDetailFragment for one scheduled payment, with every field passed as a
     * fragment argument.
     */
    @Override
    public void showPaymentDetail(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String tagihanNo, String tagihanDesc, String lastStatus, String firstDate, String lastDate, String schedType, String schedValue, String lastPeriode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = new AutoPaymentDetailFragment();
        Bundle b = new Bundle();
        String titleAppBar = "";
        // These codes are the same strings loadAutoPayments encrypts as filters; an unrecognised
        // code leaves the app bar title empty.
        if (typeTrx.equalsIgnoreCase("tag_pln"))
            titleAppBar = getString(R.string.menu_bayar_listrik);
        else if (typeTrx.equalsIgnoreCase("telepon"))
            titleAppBar = getString(R.string.menu_bayar_telponhp);
        else if (typeTrx.equalsIgnoreCase("internet"))
            titleAppBar = getString(R.string.menu_bayar_internet);
        else if (typeTrx.equalsIgnoreCase("tv"))
            titleAppBar = getString(R.string.menu_bayar_tvberbayar);

        // Argument keys are fixed strings; renaming one here needs the same change where the
        // fragment reads it.
        b.putString("title", titleAppBar);
        b.putString("sched_label", schedLabel);
        b.putString("type_trx", typeTrx);
        b.putString("source_account",srcAccount);
        b.putString("source_acc_name", srcAccName);
        b.putString("tagihan_no", tagihanNo);
        b.putString("tagihan_desc", tagihanDesc);
        b.putString("last_status", lastStatus);
        b.putString("first_date", firstDate);
        b.putString("last_date", lastDate);
        b.putString("sched_type", schedType);
        b.putString("sched_value", schedValue);
        b.putString("last_periode", lastPeriode);
        f.setArguments(b);
        // replace plus addToBackStack lets the back button return to the list. commit is
        // asynchronous, so the fragment appears after this method returns.
        ft.replace(R.id.fragment_tjw_trans, f);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Opens ScheduledTransferDetailFragment for one scheduled transfer, with the same argument
     * pattern as showPaymentDetail plus the destination and amount fields.
     */
    @Override
    public void showTransferDetail(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount, String dstAccName, String bankCodeName, String schedNominal, String lastStatus, String firstDate, String lastDate, String schedType, String schedValue, String lastPeriode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = new ScheduledTransferDetailFragment();
        Bundle b = new Bundle();
        String titleAppBar = "";
        // type_trx "1" gets the same-bank title, and "3" or "4" get the interbank title; any other
        // code leaves the title empty. These are not the "internal" and "antarbank" strings sent
        // as list filters.
        if (typeTrx.equalsIgnoreCase("1"))
            titleAppBar = getString(R.string.txt_title_transfer_sesama_bris);
        else if (typeTrx.equalsIgnoreCase("3") || (typeTrx.equalsIgnoreCase("4")))
            titleAppBar = getString(R.string.txt_title_menu_transfer_antar_bank);

        b.putString("title", titleAppBar);
        b.putString("sched_label", schedLabel);
        b.putString("type_trx", typeTrx);
        b.putString("source_account",srcAccount);
        b.putString("source_acc_name", srcAccName);
        b.putString("dest_account", dstAccount);
        b.putString("dest_acc_name", dstAccName);
        b.putString("bank_code_name", bankCodeName);
        b.putString("sched_nominal", schedNominal);
        b.putString("last_status", lastStatus);
        b.putString("first_date", firstDate);
        b.putString("last_date", lastDate);
        b.putString("sched_type", schedType);
        b.putString("sched_value", schedValue);
        b.putString("last_periode", lastPeriode);
        f.setArguments(b);
        ft.replace(R.id.fragment_tjw_trans, f);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void showDeletePaymentDialog(String transactionID, String paymentName, String paymentNumber) {
        // Asks for confirmation before deleting a scheduled payment by transactionID. The dialog
        // cannot be dismissed by tapping outside, so only the two buttons close it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setMessage("Anda akan menghapus list '" + paymentName + "' ?");
        dialog.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes before the request starts. The loading dialog then stays up
                // until either callback dismisses it.
                dialogInterface.cancel();
                loadingDialog.show();

                apiClient.getService().delAutoPayment(transactionID).enqueue(new Callback<BankingBasicResponse>() {
                    @Override
                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showToast(AutotrxActivity.this, "Gagal hapus data terjadwal, Cek koneksi " +
                                "internet anda.");
                    }

                    @Override
                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> res) {
                        loadingDialog.dismiss();
                        if (res.isSuccessful()) {

                            // On success the server's data.message text is shown, so the wording
                            // comes from the response.
                            AppDialogs.showToast(AutotrxActivity.this, res.body().getData().get("message").getAsString());
                            String spinnerText;
                            // Reloads using the current product title, or "all" when nothing is
                            // chosen, so the deleted row disappears while the same filter is kept.
                            if (transactionSpinner.getSelectedItem() != null)
                                spinnerText = transactionSpinner.getSelectedItem().toString().trim();
                            else spinnerText = "all";
                            loadAutoPayments(spinnerText);

                        } else {
                            // Reached when the HTTP response is not successful.
                            AppDialogs.showToast(AutotrxActivity.this, "Hapus data terjadwal gagal");
                        }
                    }
                });

            }
        });
        dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.cancel());
        dialog.create().show();
    }

    @Override
    public void showDeleteTransferDialog(String transactionID, String transferName, String bankName) {
        // Mirrors showDeletePaymentDialog, but calls the transfer delete endpoint and reloads
        // transfers.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setCancelable(false);
        dialog.setMessage("Anda akan menghapus list '" + transferName + "' ?");
        dialog.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                loadingDialog.show();

                apiClient.getService().delAutoTrf(transactionID).enqueue(new Callback<BankingBasicResponse>() {
                    @Override
                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppDialogs.showToast(AutotrxActivity.this, "Gagal hapus data terjadwal, Cek koneksi " +
                                "internet anda.");
                    }

                    @Override
                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> res) {
                        loadingDialog.dismiss();
                        if (res.isSuccessful()) {

                            AppDialogs.showToast(AutotrxActivity.this, res.body().getData().get("message").getAsString());

                            String spinnerText;
                            if (transactionSpinner.getSelectedItem() != null)
                                spinnerText = transactionSpinner.getSelectedItem().toString().trim();
                            else spinnerText = "all";
                            loadAutoTransfers(spinnerText);

                        } else {
                            AppDialogs.showToast(AutotrxActivity.this, "Hapus data terjadwal gagal");
                        }
                    }
                });

            }
        });
        dialog.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * Fetches scheduled payments for customerId, filtered by the product mapped from spinnerText,
     * and replaces the shown list. A null spinnerText leaves product null, and the request is
     * still sent.
     */
    public void loadAutoPayments(String spinnerText) {

        // Maps the spinner title to the product filter sent with the request
        String product = null;
        try {
            AesStringCrypto crypto = new AesStringCrypto();
            if (spinnerText != null) {

                if (spinnerText.equalsIgnoreCase(getString(R.string.menu_bayar_listrik)))
                    product = crypto.encrypt("tag_pln");

                else if (spinnerText.equalsIgnoreCase(getString(R.string.menu_bayar_telponhp)))
                    product = crypto.encrypt("telepon");

                else if (spinnerText.equalsIgnoreCase(getString(R.string.menu_bayar_internet)))
                    product = crypto.encrypt("internet");

                else if (spinnerText.equalsIgnoreCase(getString(R.string.menu_bayar_tvberbayar)))
                    product = crypto.encrypt("tv");

                else
                    product = crypto.encrypt("all");
            }
        } catch (Exception exception) {
            // If encryption throws, product keeps its earlier value (null when no assignment
            // completed), and the request below is still sent with it.
            exception.printStackTrace();
        }

        // Shown before the request and dismissed first in both callbacks, so a failed call does
        // not leave it on screen.
        loadingDialog.show();
        BankingGetTrfTerjadwal params = new BankingGetTrfTerjadwal(customerId, product);
        apiClient.getService().getAutoPayment(params).enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingDialog.dismiss();
                AppDialogs.showToast(AutotrxActivity.this, "Gagal mendapatkan data.");
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {

                    // The response data must be a JSON array, and each item must carry every key
                    // read below with a value that converts to a string.
                    JsonArray data = response.body().getData().getAsJsonArray();
                    // The list is cleared before refilling, so an empty array leaves an empty list
                    // and the screen shows no rows.
                    paymentList.clear();
                    if (data.size() > 0) {

                        for (int i = 0; i < data.size(); i++) {

                            JsonObject item = data.get(i).getAsJsonObject();
                            DataAutoPayment dataAutoPayment = new DataAutoPayment();
                            dataAutoPayment.setId_table(item.get("id_table").getAsString());
                            dataAutoPayment.setSched_label(item.get("sched_label").getAsString());
                            dataAutoPayment.setType_trx(item.get("type_trx").getAsString());
                            dataAutoPayment.setSource_account(item.get("source_account").getAsString());
                            dataAutoPayment.setSource_acc_name(item.get("source_acc_name").getAsString());
                            dataAutoPayment.setTagihan_no(item.get("tagihan_no").getAsString());
                            dataAutoPayment.setTagihan_desc(item.get("tagihan_desc").getAsString());
                            dataAutoPayment.setLast_status(item.get("last_status").getAsString());
                            dataAutoPayment.setFirst_date(item.get("first_date").getAsString());
                            dataAutoPayment.setLast_date(item.get("last_date").getAsString());
                            dataAutoPayment.setSched_type(item.get("sched_type").getAsString());
                            dataAutoPayment.setSched_value(item.get("sched_value").getAsString());
                            dataAutoPayment.setLast_periode(item.get("last_periode").getAsString());

                            paymentList.add(dataAutoPayment);
                        }
                    }

                    // A new adapter is built over the same paymentList, and the layout manager is
                    // set again, on every successful load.
                    paymentAdapter = new AutoPaymentAdapter(paymentList, AutotrxActivity.this,
                            AutotrxActivity.this, "");
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(AutotrxActivity.this));
                    recyclerView.setAdapter(paymentAdapter);
                    paymentAdapter.notifyDataSetChanged();

                } else {
                    // Reached when the HTTP response is not successful; the list is left as it
                    // was.
                    runOnUiThread(() -> AppDialogs.showToast(AutotrxActivity.this, "Gagal mendapatkan data."));
                }
            }
        });
    }

    /**
     * Fetches scheduled transfers the same way. The same-bank title maps to "internal", the
     * interbank title to "antarbank", and anything else, including "all", maps to "all" before
     * encryption.
     */
    public void loadAutoTransfers(String spinnerText) {

        String productJenis = null;
        try {
            AesStringCrypto crypto = new AesStringCrypto();
            if (spinnerText != null) {

                if (spinnerText.equalsIgnoreCase(getString(R.string.txt_title_transfer_sesama_bris)))
                    productJenis = crypto.encrypt("internal");
                else if (spinnerText.equalsIgnoreCase(getString(R.string.txt_title_menu_transfer_antar_bank)))
                    productJenis = crypto.encrypt("antarbank");
                else
                    productJenis = crypto.encrypt("all");
            }
        } catch (Exception exception) {
            // On failure productJenis keeps its earlier value (null when no assignment completed),
            // and the request still goes out.
            exception.printStackTrace();
        }

        loadingDialog.show();
        BankingGetTrfTerjadwal params = new BankingGetTrfTerjadwal(customerId, productJenis);
        apiClient.getService().getAutoTrf(params).enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingDialog.dismiss();
                AppDialogs.showToast(AutotrxActivity.this, "Gagal mendapatkan data.");
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {

                    // Same parsing contract as the payment list, with the destination, bank and
                    // amount fields added.
                    JsonArray data = response.body().getData().getAsJsonArray();
                    transferList.clear();
                    if (data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {

                            JsonObject item = data.get(i).getAsJsonObject();
                            DataAutoTrf dataAutoTrf = new DataAutoTrf();
                            dataAutoTrf.setId_table(item.get("id_table").getAsString());
                            dataAutoTrf.setSched_label(item.get("sched_label").getAsString());
                            dataAutoTrf.setType_trx(item.get("type_trx").getAsString());
                            dataAutoTrf.setSource_account(item.get("source_account").getAsString());
                            dataAutoTrf.setSource_acc_name(item.get("source_acc_name").getAsString());
                            dataAutoTrf.setDest_account(item.get("dest_account").getAsString());
                            dataAutoTrf.setDest_acc_name(item.get("dest_acc_name").getAsString());
                            dataAutoTrf.setBank_code_name(item.get("bank_code_name").getAsString());
                            dataAutoTrf.setSched_nominal(item.get("sched_nominal").getAsString());
                            dataAutoTrf.setLast_status(item.get("last_status").getAsString());
                            dataAutoTrf.setFirst_date(item.get("first_date").getAsString());
                            dataAutoTrf.setLast_date(item.get("last_date").getAsString());
                            dataAutoTrf.setSched_type(item.get("sched_type").getAsString());
                            dataAutoTrf.setSched_value(item.get("sched_value").getAsString());
                            dataAutoTrf.setLast_periode(item.get("last_periode").getAsString());

                            transferList.add(dataAutoTrf);
                        }
                    }

                    // The adapter is rebuilt over the same transferList on every successful load,
                    // as in loadAutoPayments.
                    transferAdapter = new AutoTransferAdapter(transferList, AutotrxActivity.this,
                            AutotrxActivity.this, "");
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(AutotrxActivity.this));
                    recyclerView.setAdapter(transferAdapter);
                    transferAdapter.notifyDataSetChanged();

                } else {
                    runOnUiThread(() -> AppDialogs.showToast(AutotrxActivity.this, "Gagal mendapatkan data."));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, the loading dialog and the API client must all exist before initView, because it
        // reads the spinner and may start a request at once.
        setContentView(R.layout.fragment_tjw_trans);

        loadingDialog = new LoadingDialog(this);
        apiClient = new ApiClient(this);
        transactionSpinner = findViewById(R.id.spinner_fav_trans);
        addButton = findViewById(R.id.btn_add_tjw);
        recyclerView = findViewById(R.id.rv_fav_trans);
        // Adapters exist before any data loads, so the add button's notifyDataSetChanged calls
        // have an adapter to use even before the first response.
        transferAdapter = new AutoTransferAdapter(transferList, this, this, "");
        paymentAdapter = new AutoPaymentAdapter(paymentList, this, this, "");

        // scheduleMenu and paymentCategory are set only when the intent carries extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scheduleMenu = extras.getString(MenuItems.menuIdKey);
            paymentCategory = "Pembayaran";
        }

        // Starts the first load of all entries of the chosen kind.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar();
        // Runs on every resume, including the return from an add form or a detail fragment's host
        // activity, and re-fetches the list for the chosen product.
        refreshSelectedList();
    }
}
