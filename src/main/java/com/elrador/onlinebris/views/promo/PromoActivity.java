/*
 * Fetches promotions from the API with the argument "all" and lists them vertically. A progress
 * bar shows until the response arrives. On a network failure, a non-successful status or a null
 * body, the page error view shows a server error; an empty list shows the promo-empty state
 * instead. Pull-to-refresh recreates the activity, so onCreate runs again and repeats the whole
 * fetch.
 */
package com.elrador.onlinebris.views.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.error.PageErrorView;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingPromoResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.rylabs.rylibrary.snackbar.SnackbarMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private PageErrorView stateView;
    private RelativeLayout rootLayout;

    /**
     * Must run after setContentView, since it looks up views from activity_promo. The progress bar
     * starts visible and is hidden by either callback.
     */
    private void initViews(){
        rootLayout = findViewById(R.id.container);
        recyclerView = findViewById(R.id.rv_promo);
        progressBar = findViewById(R.id.progressbar);
        swipeRefresh           = findViewById(R.id.lay_promo_swipe_refresh);
        stateView = new PageErrorView(this);
        progressBar.setVisibility(View.VISIBLE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setDistanceToTriggerSync(200);
    }

    private void loadPromos(){
        ApiClient apiClient = new ApiClient(this);
        // Retrofit's enqueue runs the request off the main thread and on Android delivers the
        // callbacks on the main thread, so they touch views directly.
        Call<BankingPromoResponse> call = apiClient.getApi().getPromo("all");
        call.enqueue(new Callback<BankingPromoResponse>() {
            @Override
            public void onFailure(Call<BankingPromoResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                stateView.showServerError();
                new SnackbarMessage()
                        .show(PromoActivity.this, rootLayout);
            }

            @Override
            public void onResponse(Call<BankingPromoResponse> call, Response<BankingPromoResponse> response) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // Both spinners are stopped before this check, so the error state never shows with
                // a spinner still running.
                if (!response.isSuccessful() || response.body() == null) {
                    stateView.showServerError();
                    return;
                }
                // A new adapter and layout manager are attached only on a non-empty result; an
                // empty list leaves the RecyclerView without an adapter.
                if (response.body().getData().size() > 0) {
                    List<BankingPromoResponse.DataPromo> promos = response.body().getData();
                    PromoAdapter promoAdapter = new PromoAdapter(promos);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromoActivity.this,
                            LinearLayoutManager.VERTICAL, false);
                    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(promoAdapter);
                } else {
                    stateView.showPromoEmpty();
                }
            }
        });
    }

    private void setupToolbar() {
        // Back in the toolbar behaves like the system back key; the more action does nothing on
        // this screen.
        SnackbarHelper toolbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });

        String pageTitle = getResources().getString(R.string.menu_promo);

        toolbarHelper.showInfo(pageTitle);
    }

    @Override
    public void onRefresh() {
        // recreate() destroys and rebuilds the activity, so the refresh indicator set here belongs
        // to the outgoing instance, and the new one reloads from scratch.
        swipeRefresh.setRefreshing(true);
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        // Order matters: the views must be found before the toolbar and the request callbacks use
        // them.
        initViews();
        setupToolbar();
        loadPromos();
    }
}
