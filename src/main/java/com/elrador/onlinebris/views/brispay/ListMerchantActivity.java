/*
 * onCreate reads the saved location, and loadMerchants then sends it to the listMerchant call
 * behind a loading dialog. A successful reply builds a MerchantListAdapter over its data list, and
 * the search field filters that adapter on each text change. openMerchantDetail starts the detail
 * screen with the tapped merchant and the same coordinates. A failed call, or a reply without a
 * body or data list, shows an error dialog and leaves the list without an adapter.
 */
package com.elrador.onlinebris.views.brispay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.AppDialogs;
import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.LocationInfo;
import com.elrador.onlinebris.api.models.brispay.ListMerchantRequest;
import com.elrador.onlinebris.api.models.brispay.ListMerchantResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.rylabs.rylibrary.loading.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The merchants that accept QR payment near the device's last known location (the one saved in
 * SessionPrefs), nearest first, with a text filter. A tap opens the merchant's detail.
 */
public class ListMerchantActivity extends BaseActivity {
    private MerchantListAdapter adapter;
    private RecyclerView merchantList;
    private TextView emptyView;
    private LoadingDialog loadingDialog;
    /**
     * These stay 0.0 when SessionPrefs holds no location, and the request is then sent for 0,0.
     */
    private double latitude;
    private double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_merchant);
        loadingDialog = new LoadingDialog(this);
        merchantList = findViewById(R.id.rv_merchant);
        merchantList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.tv_empty_merchant);
        EditText search = findViewById(R.id.et_search_merchant);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is null until the first good reply, so typing before then filters
                // nothing.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        LocationInfo location = new SessionPrefs(this).getLocationInfo();
        if (location != null) {
            latitude = location.latitude;
            longitude = location.longitude;
        }
        loadMerchants();
    }

    private void loadMerchants() {
        loadingDialog.showLoading();
        new ApiClient(this).getApi().listMerchant(new ListMerchantRequest(latitude, longitude))
                .enqueue(new Callback<ListMerchantResponse>() {
                    @Override
                    public void onResponse(Call<ListMerchantResponse> call, Response<ListMerchantResponse> response) {
                        // The loading dialog is hidden first in both callbacks, so it closes on
                        // every outcome.
                        loadingDialog.hideLoading();
                        // A non-success status, a missing body and a null data list all lead to
                        // the same message. An empty list is not treated as an error.
                        if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                            AppDialogs.showErrorDialog(ListMerchantActivity.this, "Gagal mendapatkan data");
                            return;
                        }
                        // An empty list shows the not-found text and still gets an adapter, so the
                        // search watcher has one to filter.
                        if (response.body().getData().isEmpty()) {
                            emptyView.setText(R.string.txt_merchant_not_found);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter = new MerchantListAdapter(ListMerchantActivity.this, response.body().getData(),
                                ListMerchantActivity.this);
                        merchantList.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<ListMerchantResponse> call, Throwable t) {
                        loadingDialog.hideLoading();
                        AppDialogs.showErrorDialog(ListMerchantActivity.this, getString(R.string.text_connection_failure));
                    }
                });
    }

    /** Opens the detail of the merchant tapped, with the location the list was measured from. */
    public void openMerchantDetail(ListMerchantResponse.DataMerchant merchant) {
        Intent intent = new Intent(this, ListMerchantDetailActivity.class);
        // These extra keys must match the ones the detail screen reads. Passing the merchant as an
        // extra requires DataMerchant to be Serializable or Parcelable.
        intent.putExtra("datamerch", merchant);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        startActivity(intent);
    }
}
