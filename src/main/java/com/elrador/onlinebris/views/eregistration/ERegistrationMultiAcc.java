/*
 * Lists the locally stored accounts and lets the user turn on multi-account access through the
 * API. onCreate loads the stored accounts into the list adapter, and onResume sets the button and
 * status text from the account count. Clicking the button sends the user's phone; when the server
 * returns more than one account the local store is cleared and refilled, then the adapter is
 * notified and onResume is called again to refresh the labels. The accounts list object is shared
 * between the activity and the adapter.
 */
package com.elrador.onlinebris.views.eregistration;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.data.AccountRepository;
import app.data.UserRepository;
import app.menu.items.MenuItems;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.Acc;
import com.elrador.onlinebris.api.models.eregistration.ERSetMultiAccRequest;
import com.elrador.onlinebris.api.models.user.UserAccountResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.CommonUtils;
import com.rylabs.rylibrary.loading.LoadingDialog;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ERegistrationMultiAcc extends BaseActivity implements View.OnClickListener {

    private LoadingDialog loadingDialog;
    private ApiClient apiClient;
    private AccountRepository accountDb;
    private UserRepository sessionHelper;

    private Button submitButton;
    private TextView statusText;
    private ListView accountListView;
    private AccountListAdapter accountAdapter;
    private String menuName;
    private List<Account> accounts;

    private void setupToolbar() {
        SnackbarHelper sh = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                // NO-OP
            }
        });
        sh.showInfo(menuName);
    }

    /**
     * Posts the dialog to the UI thread so callers on any thread can use it.
     */
    private void showMessage(final String message) {
        runOnUiThread(() -> AppDialogs.showInfoDialog(ERegistrationMultiAcc.this, message, menuName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit_register_multirek) {
            // The request carries only the user's phone from the session repository.
            ERSetMultiAccRequest setMultiAccRequest = new ERSetMultiAccRequest(sessionHelper.getUserPhone());
            loadingDialog.show();
            retrofit2.Call<UserAccountResponse> reqSetMultiAcc = apiClient.getApi().setMultiAcc(setMultiAccRequest);

            reqSetMultiAcc.enqueue(new Callback<UserAccountResponse>() {
                @Override
                public void onResponse(retrofit2.Call<UserAccountResponse> call, Response<UserAccountResponse> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Exactly one account only shows a message; the store, list and labels are
                        // left as they are.
                        if (response.body().getDataAcc().getAccList().size() == 1) {
                            String message = "Anda hanya memiliki satu akun. Buka akun baru untuk menikmati fitur multi akun Bank Contoh";
                            showMessage(message);
                        } else {
                            // For example three returned accounts clear the store and save three
                            // entries, each with the user's phone, its alias and its number; an
                            // empty list skips both branches and only refreshes.
                            if (response.body().getDataAcc().getAccList().size() > 1) {
                                accountDb.deleteAllAccounts();
                                CommonUtils.showShortToast(ERegistrationMultiAcc.this, "Selamat, fitur Multi Rekening Anda telah aktif");
                                for (int i = 0; i < response.body().getDataAcc().getAccList().size(); i++) {
                                    accountDb.saveAccount(sessionHelper.getUserPhone(),
                                            ((Acc) response.body().getDataAcc().getAccList().get(i)).getAlias(),
                                            ((Acc) response.body().getDataAcc().getAccList().get(i)).getAccount());
                                }
                            }
                            accountAdapter.notifyDataSetChanged();
                            // onResume is called directly to rerun its label logic against the
                            // updated account count.
                            onResume();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<UserAccountResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    AppDialogs.showConnectionFailureDialog(ERegistrationMultiAcc.this, menuName);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multirek_eregistration);

        loadingDialog = new LoadingDialog(this);
        apiClient = new ApiClient(this);
        sessionHelper = new UserRepository(this);

        Bundle extras = getIntent().getExtras();
        menuName = extras.getString(MenuItems.menuIdKey);

        statusText = findViewById(R.id.tv_status_multirek);
        submitButton = findViewById(R.id.btn_submit_register_multirek);
        accountListView = findViewById(R.id.lv_account);

        setupToolbar();

        accountDb = new AccountRepository(this);
        // This same list object is given to the adapter, so its count drives both the list rows
        // and the labels in onResume.
        accounts = accountDb.getAllAccounts();

        accountAdapter = new AccountListAdapter(getApplicationContext(), accounts);
        accountListView.setAdapter(accountAdapter);

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // More than one stored account counts as active; the green background is applied only in
        // this branch and is never reset in the other.
        if (accounts.size() > 1) {
            submitButton.setText("Refresh");
            submitButton.setBackgroundResource(R.drawable.button_shape_green);
            statusText.setText(" Aktif");
        } else {
            submitButton.setText("Register");
            statusText.setText(" Tidak Aktif");
        }
    }

    /**
     * Only getCount and getView read the account list; getItem returns the position itself and
     * getItemId is always 0.
     */
    private static class AccountListAdapter extends BaseAdapter {

        Context context;
        List<Account> accounts;
        LayoutInflater inflater;

        public AccountListAdapter(Context context, List<Account> accounts) {
            this.context = context;
            this.accounts = accounts;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Each call inflates a fresh row; the holder only groups the two text views for this
            // call.
            view = inflater.inflate(R.layout.lv_item_simple, parent, false);

            AccountViewHolder holder = new AccountViewHolder();

            Account acc = accounts.get(pos);
            holder.titleText = view.findViewById(R.id.tv_item_simple_title);
            holder.subtitleText = view.findViewById(R.id.tv_item_simple_subtitle);
            // The title shows the account number in bold and the subtitle shows "Rek. " followed
            // by the account name.
            holder.titleText.setText(acc.getNumber());

            holder.titleText.setTextSize(16);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.subtitleText.setText("Rek. " + acc.getName());

            return view;
        }

        class AccountViewHolder {
            TextView titleText, subtitleText;
        }
    }
}
