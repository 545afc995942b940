/*
 * Shows the signed-in user's cards in a list. Each onResume runs loadCards, whose request holds
 * the user's phone, the encrypted '|'-joined account names from the local account store and the
 * device id. A body status of "200" rebuilds the list from the returned JSON array. Any other
 * status shows the server's message. Pull-to-refresh recreates the activity, and that reload also
 * comes from onResume.
 */
package com.elrador.onlinebris.views.cardmanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.AccountRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.user.CardListRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private FrameLayout container;
    private RecyclerView cardListView;
    private CardListAdapter adapter;
    private JsonArray cards = null;
    private ApiClient apiManager;
    private RelativeLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;

    // Joins the stored accounts into one '|'-separated value for the request
    private String getAccountNumbers() {
        String ids = "";
        AccountRepository accRepo = new AccountRepository(this);
        // Untyped results, so each element is cast to Account in the loop.
        RealmResults accList = accRepo.getAllAccounts();

        if (accList.size() > 0) {
            for (int i = 0; i < accList.size(); i++) {
                ids += ((Account) accList.get(i)).getName().trim() + "|";
            }
        }

        // Drops the trailing '|'. For example, names "A" and "B" build "A|B|" and send "A|B". With
        // no stored accounts there is no separator to drop, and the value stays empty.
        return CommonUtils.encrypt(ids.isEmpty() ? ids : ids.substring(0, ids.length() - 1));
    }

    private void loadCards() {
        loadingLayout.setVisibility(View.VISIBLE);
        CardListRequest params = new CardListRequest(new UserRepository().getUserPhone(),
                getAccountNumbers(), new DeviceInfo(this).getDeviceId());
        apiManager.getApi().cardList(params).enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                // Both the loader and the pull spinner stop before the response is inspected, so
                // they end on success and on error responses alike.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    try {
                        // This is the status string inside the body, separate from the HTTP
                        // success checked above.
                        if (response.body().getStatus().equals("200")) {
                            cards = response.body().getData();
                            // A fresh adapter and layout manager are set on every successful load,
                            // replacing whatever list was shown before.
                            adapter = new CardListAdapter(CardManagementActivity.this, cards);
                            cardListView.setLayoutManager(new LinearLayoutManager(CardManagementActivity.this));
                            cardListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            AppDialogs.showMessage(CardManagementActivity.this,
                                    response.body().getMessage(),
                                    getString(R.string.menu_card_management)
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Non-2xx HTTP responses are handed to ErrorResponseHandler instead of being
                    // parsed.
                    ErrorResponseHandler.showErrorSnackbar(container, response);
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                SnackbarUtils.make(container, getString(R.string.text_connection_failure)).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // No direct reload here: recreate restarts the activity, and its onResume calls loadCards
        // again.
        refreshLayout.setRefreshing(true);
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);

        container = findViewById(R.id.container_card_management);
        cardListView = findViewById(R.id.rv_cardlist);
        loadingLayout = findViewById(R.id.progressbar_loading);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // The user must pull 200 pixels before a refresh is triggered.
        refreshLayout.setDistanceToTriggerSync(200);

        apiManager = new ApiClient(this);

        SnackbarHelper helper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                CardManagementActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {}
        });
        helper.showInfo("Daftar Kartu");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list every time the screen comes back
        // to the foreground, including after returning from another activity.
        loadCards();
    }
}
