/*
 * Shows the user's active deposits and gives access to the disbursed ones and to opening a new
 * deposit. loadDepositos sends the names of all locally stored accounts, as an encrypted JSON
 * array string, to showDeposito. On success, showList splits the grouped response by
 * flag_pencairan into activeList, which is bound to the RecyclerView, and disbursedList, which the
 * toolbar's more action hands to DepositoHistoryFragment. Both lists stay null until a non-empty
 * response arrives.
 */
package com.elrador.onlinebris.views.deposito;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import app.data.AccountRepository;
import app.account.picker.AppDialogs;
import app.toolbar.ToolbarActions;
import app.toolbar.ToolbarConfig;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.investment.DepositoShowRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.RecyclerClickListener;
import com.elrador.onlinebris.util.RecyclerTouchListener;
import com.rylabs.rylibrary.loading.LoadingIndicator;

import io.realm.RealmResults;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositoMainActivity extends BaseActivity implements SwipeRefreshLayout.j {

    private ViewGroup rootView;
    private FrameLayout headerLayout;
    private RecyclerView recyclerView;
    private Button openNewButton;
    private JsonArray activeList, disbursedList;
    private LoadingIndicator loadingIndicator;
    private SwipeRefreshLayout refreshLayout;


    private void initViews() {
        rootView = findViewById(android.R.id.content);
        headerLayout = findViewById(R.id.deposito_main_header);
        recyclerView = findViewById(R.id.rv_deposito_list);
        openNewButton = findViewById(R.id.btn_deposito_open_new);
        refreshLayout = findViewById(R.id.sr_deposito_list);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        // The indicator starts shown and the header hidden; the callbacks in loadDepositos later
        // hide the indicator and reveal the header.
        loadingIndicator.show();
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposito_main);

        // setupHeader and initViews run before loadDepositos because its callbacks use
        // loadingIndicator, refreshLayout and headerLayout.
        setupHeader();
        initViews();
        loadDepositos();

        openNewButton.setOnClickListener((view) -> {
            new ActivityNavigator(DepositoMainActivity.this).startActivity(DepositoCreateActivity.class);
        });

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(DepositoMainActivity.this, recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle detailBundle = new Bundle();
                // The position indexes activeList, the same array the adapter was built from, so
                // row and data line up.
                detailBundle.putString("deposito", String.valueOf(activeList.get(position).getAsJsonObject()));
                DepositoDetailFragment dialogForm = new DepositoDetailFragment();
                dialogForm.setArguments(detailBundle);
                dialogForm.show(getSupportFragmentManager(), "");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void loadDepositos() {
        JSONArray array = new JSONArray();
        AccountRepository repository = new AccountRepository(this);
        RealmResults<Account> user;
        user = repository.getAllAccounts();

        // Each stored account contributes its getName() value; with no accounts, an empty JSON
        // array string is encrypted and sent.
        for (int index = 0; index < user.size(); index++){
            array.put(user.get(index).getName());
        }

        ApiClient api = new ApiClient(this);
        api.getApi().showDeposito(new DepositoShowRequest(CommonUtils.encrypt("" + array))).enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingIndicator.hide();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                // Refreshing is cleared on both failure and response, so a pull-to-refresh never
                // keeps spinning.
                refreshLayout.setRefreshing(false);
                loadingIndicator.hide();
                if (response.isSuccessful()) {
                    // The header appears for any 2xx response, even when the status is not "Tx00".
                    headerLayout.setVisibility(View.VISIBLE);
                    if(response.body().getStatus().equals("Tx00")){
                        // showList runs 1000 ms later on the Handler's looper, and
                        // loadingIndicator.hide is repeated there.
                        new Handler().postDelayed(() -> {
                            loadingIndicator.hide();
                            showList(response.body().getData());
                        }, 1000);
                    } else {
                        AppDialogs.showInfoDialog(
                                DepositoMainActivity.this,
                                ""+response.body().getMessage(),
                                "Perhatian!"
                        );
                    }
                } else {
                    ErrorResponseHandler.showErrorSnackbar(rootView, response);
                }
            }
        });
    }

    private void showList(JsonArray data) {
        // An empty data array changes nothing, so any earlier lists and adapter stay in place.
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            activeList = new JsonArray();
            disbursedList = new JsonArray();
            // split the deposits into active ones and already disbursed ones
            for (int i = 0; i < data.size(); i++) {
                // Each top-level element is a group that holds its deposits under "data". For
                // example, groups of 2 and 1 deposits with flags 0, 1 and 0 give activeList two
                // entries and disbursedList one.
                JsonArray item = data.get(i).getAsJsonObject().getAsJsonArray("data");
                for (int y = 0; y < item.size(); y++) {
                    if (item.get(y).getAsJsonObject().get("flag_pencairan").getAsInt() == 0)
                        activeList.add(item.get(y).getAsJsonObject());
                    else
                        disbursedList.add(item.get(y).getAsJsonObject());
                }
            }
            // A new adapter is built on every successful non-empty load, so a refresh replaces the
            // whole list.
            DepositoAdapter adapter = new DepositoAdapter(this, activeList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Runs loadDepositos again; this activity was passed to refreshLayout.setOnRefreshListener in
     * onCreate.
     */
    @Override
    public void l() {
        loadDepositos();
    }

    private void setupHeader() {
        ToolbarConfig config = new ToolbarConfig(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {
                // Does nothing until showList has built disbursedList; the whole array is then
                // serialised into the "deposito" argument that DepositoHistoryFragment parses.
                if(disbursedList == null) return;
                Bundle detailBundle = new Bundle();
                detailBundle.putString("deposito", String.valueOf(disbursedList));
                DepositoHistoryFragment dialogForm = new DepositoHistoryFragment();
                dialogForm.setArguments(detailBundle);
                dialogForm.show(DepositoMainActivity.this.getSupportFragmentManager(), "");
            }
        });
        config.setTitle("");
        config.setBackgroundColor(R.color.colorPrimary);
        config.setStatusBarColor(R.color.colorPrimary);
        config.setShowClose(true);
        config.setMenuIcon(R.drawable.ic_history);
        config.attachToActivity();
    }
}
