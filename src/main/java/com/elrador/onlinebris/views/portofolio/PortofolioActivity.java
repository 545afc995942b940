/*
 * Loads and lists the user's portfolio of one type chosen by the caller. onCreate reads that type
 * from the Intent extras, shows the loading layout and the title, then calls fetchPortfolio, which
 * posts the encrypted cif and lowercased type and parses the raw JSON reply. An empty data array
 * shows the no_inbox panel with the server message; otherwise data.params.portfolioinfo.list goes
 * to a new PortofolioAdapter together with the reply's cif and the type. HTTP errors, other status
 * messages and network failures close the activity with a toast, and pull-to-refresh recreates the
 * activity to repeat the whole load.
 */
package com.elrador.onlinebris.views.portofolio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.AccountRepository;
import app.menu.items.MenuItems;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingPortofolioRequest;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.CommonUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortofolioActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mutationList;
    private PortofolioAdapter mutationAdapter;
    private ApiClient apiService;
    private String portfolioType;
    private RelativeLayout loadingLayout;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Uses the name of the first account returned by AccountRepository as the cif value, encrypted
     * with CommonUtils.
     */
    private String getCif() {
        AccountRepository accountRepository = new AccountRepository(this);
        Account account = accountRepository.getAllAccounts().get(0);
        return CommonUtils.encrypt(account.getName());
    }
    private void fetchPortfolio() {

        apiService = new ApiClient(this);
        String cif = getCif();
        // The type is lowercased before encryption, so a type "ABC" is sent as "abc".
        String portolioTypeEncrypted = CommonUtils.encrypt(portfolioType.toLowerCase());

        BankingPortofolioRequest portofolioRequest = new BankingPortofolioRequest(cif, portolioTypeEncrypted);
        apiService.getApi().setPortofolioraw(portofolioRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both indicators are cleared on every reply, before the status or body is
                // inspected.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    String responseMessage = response.message().trim();
                    String responseCode = String.valueOf(response.code());


                    // Requires both the code 200 and the reason phrase OK; any other 2xx code or
                    // phrase closes the screen and shows both values in the toast.
                    if (responseCode.equals("200") && (responseMessage.equalsIgnoreCase("OK"))) {

                        try {
                            // The body can be read only once; read or JSON errors are only logged,
                            // leaving the loader hidden and the list empty.
                            String jsonData = response.body().string();
                            try {
                                JSONObject jSONObject = new JSONObject(jsonData);

                                // getString gives the data value as text, so an empty array
                                // arrives as "[]" and selects the empty-state panel.
                                String data = jSONObject.getString("data");
                                String massage = jSONObject.getString("message");

                                if (data.equalsIgnoreCase("[]")) {

                                    RelativeLayout noInbox = findViewById(R.id.no_inbox);
                                    ImageView ivEmptyInbox = findViewById(R.id.iv_inbox_kosong);
                                    TextView tvEmptyInbox = findViewById(R.id.tv_inbox_kosong);

                                    ivEmptyInbox.setImageResource(R.drawable.ic_emptydata);
                                    tvEmptyInbox.setText(massage);
                                    noInbox.setVisibility(View.VISIBLE);

                                } else {
                                    // Expects data.params.portfolioinfo.list; a missing level
                                    // throws JSONException, which is caught below.
                                    JSONObject params = jSONObject.getJSONObject("data").getJSONObject("params");
                                    JSONObject portfolioInfo = params.getJSONObject("portfolioinfo");
                                    JSONArray portfolioList = portfolioInfo.getJSONArray("list");
                                    // The adapter gets the cif from the reply, or "cif not set"
                                    // when params has none.
                                    String cif = params.optString("cif", "cif not set");

                                    // A fresh adapter and layout manager are set on every
                                    // successful load.
                                    mutationAdapter = new PortofolioAdapter(PortofolioActivity.this, portfolioList, cif,portfolioType);
                                    mutationList.setHasFixedSize(true);
                                    mutationList.setLayoutManager(new LinearLayoutManager(PortofolioActivity.this));

                                    mutationList.setAdapter(mutationAdapter);
                                    mutationAdapter.notifyDataSetChanged();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        finish();
                        AppDialogs.showToast(PortofolioActivity.this, "Status : " + responseCode + ", Message : " + responseMessage);
                    }
                } else {
                    finish();
                    AppDialogs.showToast(PortofolioActivity.this, "Gagal mendapatkan data");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                finish();
                AppDialogs.showToast(PortofolioActivity.this, getString(R.string.text_connection_failure));
            }
        });
    }

    @Override
    public void onRefresh() {
        // recreate() restarts the activity, so onCreate runs again and fetchPortfolio reloads
        // everything rather than updating the adapter in place.
        refreshLayout.setRefreshing(true);
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio);

        mutationList = findViewById(R.id.rv_list_mutation);
        loadingLayout = findViewById(R.id.progressbar_loading);
        refreshLayout = findViewById(R.id.refresh);


        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);
        // The user has to pull 200 pixels before a refresh fires.
        refreshLayout.setDistanceToTriggerSync(200);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // portfolioType must be set before the title below and before fetchPortfolio, which
            // both use it.
            this.portfolioType = extras.getString(MenuItems.menuIdKey);
        }

        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                PortofolioActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {

            }
        }).showInfo("Daftar " + portfolioType);

        // Called last because its callbacks use loadingLayout, refreshLayout and mutationList,
        // which are looked up above.
        fetchPortfolio();
    }
}
