/*
 * Shows the recent account mutations and balance for one of the user's stored accounts and lets
 * the user save that text to the inbox. Accounts come from Realm into a spinner. The first load
 * uses the alias passed in the intent, and later spinner selections reload through a second
 * listener. Each load joins the MUTASIMOB command, the decrypted session auth and the account
 * alias, encrypts the result as a signature, and posts it with the user's phone and device id. The
 * response fills the list, the balance label and mutationText, which the save action reads; the
 * Realm opened in onCreate is closed in onDestroy.
 */
package com.elrador.onlinebris.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.SnackbarHelper;
import app.adapter.MutationAdapter;
import app.data.HistoryRepository;
import app.data.UserRepository;
import app.prefs.SessionPrefs;
import app.menu.items.MenuItems;
import app.toolbar.ToolbarActions;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.mutasi.DataMutation;
import com.elrador.onlinebris.api.models.banking.mutasi.MutationMessage;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MutationActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, ToolbarActions {

    /**
     * Intent extra naming the active account. loadInitialAccount treats the value "REK UTAMA" as
     * the default account, and setupAccountSpinner compares the value against each account number.
     */
    public static String ACTIVE_ACC_ALIAS_KEY = "active_acc_alias";

    private RecyclerView mutationList;
    private ApiClient apiClient;
    private TextView balanceText;
    private TextView saveToInboxText;
    private RelativeLayout loadingLayout;
    private RelativeLayout resultLayout;
    private AesStringCrypto encryptor;
    private Realm realm;
    private Spinner accountSpinner;
    private ArrayAdapter<Account> accountAdapter;
    private Bundle extras;
    private String accountAlias;
    /**
     * Plain-text copy of the last parsed result. It stays empty until a response with status 00 is
     * parsed, and the save action does nothing while it is empty.
     */
    private String mutationText = "";
    private Bundle intentExtras;

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onMore() {
    }

    /**
     * Stores the current mutation text in the history repository, prefixed with accountAlias and a
     * blank line. accountAlias is the menu id extra read in onCreate, not the account currently
     * chosen in the spinner.
     */
    private class SaveToInboxListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!mutationText.isEmpty()) {
                new HistoryRepository().addHistory(accountAlias + ":\n\n" + mutationText, accountAlias);
                CommonUtils.showShortToast(MutationActivity.this, "Sukses menyimpan ke Inbox");
            }
        }
    }

    /**
     * Sends the first request using the intent's alias: "REK UTAMA" in any letter case becomes an
     * empty alias, which buildSignature trims away. When the extra is absent, no request is sent
     * and the loading overlay shown in onCreate stays visible.
     */
    private void loadInitialAccount() {
        String selectedAlias = intentExtras.getString(ACTIVE_ACC_ALIAS_KEY);
        if (selectedAlias != null) {
            boolean isFirst = selectedAlias.equalsIgnoreCase("REK UTAMA");
            loadMutations((isFirst) ? "" : selectedAlias);
        }
    }

    /**
     * Fills the spinner with every Realm Account and preselects the one whose number equals the
     * intent alias, ignoring case. If several match, the last one wins, because each match calls
     * setSelection again. The activity is registered as the listener even when there are no
     * accounts.
     */
    public void setupAccountSpinner() {
        RealmResults<Account> types = realm.where(Account.class).findAll();

        if (types.size() > 0) {
            accountAdapter = new ArrayAdapter<>(this, R.layout.spinner_style_bg_blue, types);
            accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            accountSpinner.setAdapter(accountAdapter);

            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getNumber().equalsIgnoreCase(intentExtras.getString(ACTIVE_ACC_ALIAS_KEY)))
                    accountSpinner.setSelection(i);
            }
        }

        accountSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Queues the mutation request and returns at once; the callback runs later with the response.
     * accAlias must not be null, because isEmpty is called on it.
     */
    private void requestMutation(Callback<BankingBasicResponse> callback, String accAlias) {
        String clientId = new UserRepository().getUserPhone();

        String cmd = "MUTASIMOB";
        String authKey = getEncryptedAuth();
        accAlias = (accAlias.isEmpty()) ? "" : accAlias;
        String signature = buildSignature(cmd, authKey, accAlias);

        BankingBasicRequest basicRequest = new BankingBasicRequest(clientId, signature, new DeviceInfo(this).getDeviceId());
        Call<BankingBasicResponse> singlePaymentCall = apiClient.getApi().trxMutasi(basicRequest);
        singlePaymentCall.enqueue(callback);
    }

    /**
     * Only an HTTP success with status_api "00" shows results. The message element is turned back
     * into JSON text, parsed leniently into MutationMessage, and each mutation becomes one line of
     * mutationText. For example, one mutation with tgl "T1", type "CR" and amount "100" plus a
     * balance of "900" yields "T1  CR  100\n\nSaldo 900" and a balance label of "Rp 900". A
     * missing body or field throws and is logged, and the loading overlay is left as it was.
     */
    private void handleMutationResponse(Response<BankingBasicResponse> response) {
        Gson netParse = new Gson();
        try {
            if (response.isSuccessful()) {
                String status = response.body().getData().get("status_api").getAsString();
                if (status.equals("00")) {
                    resultLayout.setVisibility(View.VISIBLE);
                    try {
                        JsonReader jsonReader = new JsonReader(new StringReader(String.valueOf(response.body().getData().get("message"))));
                        jsonReader.setLenient(true);
                        MutationMessage mutMessage = netParse.fromJson(jsonReader, MutationMessage.class);

                        String balance = mutMessage.getBalance_idr();
                        List<DataMutation> mutationList2 = new ArrayList<DataMutation>();
                        // Reset before the loop so that a reload replaces the previous text
                        // instead of appending to it.
                        mutationText = "";
                        for (DataMutation mut : mutMessage.getMutations()) {
                            DataMutation mutationItem = new DataMutation(
                                    mut.getAmount(),
                                    mut.getTgl(),
                                    mut.getType()
                            );

                            mutationList2.add(mutationItem);
                            mutationText += (mut.getTgl() + "  " + mut.getType() + "  " + mut.getAmount() + "\n");
                        }

                        mutationText += ("\nSaldo " + balance);
                        balanceText.setText("Rp " + balance);
                        RecyclerView.Adapter<MutationAdapter.MutationViewHolder> mutAdapter;
                        mutAdapter = new MutationAdapter(mutationList2, this);
                        mutationList.setHasFixedSize(true);
                        mutationList.setLayoutManager(new LinearLayoutManager(this));
                        mutationList.setAdapter(mutAdapter);
                        mutAdapter.notifyDataSetChanged();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    CommonUtils.showShortToast(MutationActivity.this, "Gagal mendapatkan data");
                }

                // After any HTTP success the overlay hides after 300 ms, whether or not the status
                // was 00; after an HTTP error it hides at once.
                new Handler().postDelayed(() -> loadingLayout.setVisibility(View.GONE), 300);

            } else {
                loadingLayout.setVisibility(View.GONE);
                CommonUtils.showLongToast(MutationActivity.this, "Gagal mendapatkan data");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins command, auth and alias with single spaces and trims the result before encrypting it,
     * so an empty alias gives "MUTASIMOB auth" with no trailing space.
     */
    private String buildSignature(String mutasimob, String auth, String acc_id) {
        String signature = "";
        try {
            signature = mutasimob + " " + auth + " " + acc_id;
            signature = new AesStringCrypto().encrypt(signature.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return signature;
    }

    private void loadMutations(String accAlias) {
        Callback<BankingBasicResponse> mutationCallback = new Callback<BankingBasicResponse>() {
            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                CommonUtils.showLongToast(MutationActivity.this, "Gagal mendapatkan data");
            }

            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                handleMutationResponse(response);
            }
        };

        requestMutation(mutationCallback, accAlias);
    }

    /**
     * Returns the session auth from SessionPrefs after decrypting it with AesStringCrypto; if
     * decryption throws, the value is returned as stored.
     */
    public String getEncryptedAuth() {
        String auth = new SessionPrefs(this).getUserAuth();
        try {
            encryptor = new AesStringCrypto();
            auth = encryptor.decrypt(auth);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return auth;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        accountSpinner.setOnItemSelectedListener(spinnerSelectionListener);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the loading overlay, hides the old results and loads mutations for the alias taken
     * from the parentheses in the selected account's text.
     */
    AdapterView.OnItemSelectedListener spinnerSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            String accAlias = CommonUtils.extractParenthesesValue(accountSpinner.getSelectedItem().toString());
            loadMutations(accAlias);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutation);

        accountSpinner = findViewById(R.id.spinner_account_spinner);

        extras = getIntent().getExtras();
        this.accountAlias = extras.getString(MenuItems.menuIdKey);

        mutationList = findViewById(R.id.rv_list_mutation);
        this.loadingLayout = findViewById(R.id.progressbar_loading);
        this.resultLayout = findViewById(R.id.layout_acc_result);
        this.balanceText = findViewById(R.id.tv_balance);

        this.saveToInboxText = findViewById(R.id.tv_save_to_inbox);
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        this.saveToInboxText.setOnClickListener(new SaveToInboxListener());

        apiClient = new ApiClient(this);
        this.realm = Realm.getDefaultInstance();

        SnackbarHelper helper = new SnackbarHelper(this);
        helper.showInfo(getString(R.string.text_saldo_anda));


        // Spinner setup and the first load both need the intent extras; without them the screen
        // stays on its loading overlay.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            setupAccountSpinner();
            loadInitialAccount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate, which is also the source of the spinner's
        // RealmResults.
        if (realm != null) {
            realm.close();
        }
    }
}
