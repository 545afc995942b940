/*
 * Shows the user's MPN payment history. It fetches a JSON array keyed by the stored user phone,
 * fills a RecyclerView through MpnHistoryAdapter, and on a row tap opens a DetailDialog whose
 * buttons depend on the record's responseCode. The tapped button's label comes back through
 * onAction, which routes to a PDF download or to a re-inquiry of the same payment code, both found
 * by list position. historyList is the shared state: it is set on each status-200 response and
 * read by the click and action handlers.
 */
package com.elrador.onlinebris.views.mpn;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.picker.AppDialogs;
import app.config.CipherKeyProvider;
import app.data.UserRepository;
import app.ui.error.PageErrorView;
import app.download.PdfDownloader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.payment.MPNInqueryRequest;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.loading.LoadingDialog;
import com.rylabs.rylibrary.loading.LoadingProgressDialog;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MpnHistoryFragment extends Fragment implements MpnHistoryAdapter.OnItemClickListener, DetailDialog.DetailListener {
    private View rootView;
    private RecyclerView recyclerView;
    private MpnHistoryAdapter adapter;
    /**
     * Null until the first status-200 response. The adapter gets this same array, so the positions
     * it reports index straight into it.
     */
    private JsonArray historyList = null;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout progressLayout;
    private LoadingProgressDialog progressDialog;
    private LoadingDialog loadingDialog;
    private RelativeLayout container;
    private ApiClient apiClient;

    private PageErrorView emptyState;
    /**
     * Null until a row is tapped, and each tap replaces it with a new dialog. While it is null,
     * onAction ignores callbacks.
     */
    private DetailDialog detailDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpn_fragment_history, container, false);
        this.container = rootView.findViewById(R.id.container_mpn_fragment_history);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressLayout = rootView.findViewById(R.id.progressbar_loading);
        swipeRefresh = rootView.findViewById(R.id.refresh);
        swipeRefresh.setDistanceToTriggerSync(200);
        swipeRefresh.setOnRefreshListener(this::refresh);
        progressDialog = new LoadingProgressDialog(getActivity());
        emptyState = new PageErrorView(getContext(), rootView);
        loadingDialog = new LoadingDialog(getActivity());
        apiClient = new ApiClient(getContext());
        // The history is fetched every time the view is created, including when refresh recreates
        // it.
        loadHistory();
        return rootView;
    }

    private void loadHistory() {
        progressLayout.setVisibility(View.VISIBLE);
        ApiClient apiClient = new ApiClient(getContext());
        Call<BasicResponseArr> call = apiClient.getApi().historyMPN(new UserRepository(getContext()).getUserPhone());
        call.enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                // The progress layout is hidden before any check, so it disappears on every
                // response, including non-2xx ones.
                progressLayout.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        String status = response.body().getStatus();
                        // The status checked here is the string field inside the body, separate
                        // from the HTTP code. Any other value, or an empty data array, shows the
                        // empty state instead of the list.
                        if (status.equals("200")) {
                            historyList = response.body().getData();
                            if (historyList.size() > 0) {
                                showHistory(historyList);
                            } else {
                                emptyState.showEmptyState();
                            }
                        } else {
                            emptyState.showEmptyState();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                t.printStackTrace();
                progressLayout.setVisibility(View.GONE);
                // Network or conversion failures leave the current list as it is and only show the
                // connection-failure text in a snackbar.
                SnackbarUtils.a(container, getString(com.elrador.onlinebris.R.string.text_connection_failure)).show();
            }
        });

    }

    /**
     * Each call installs a fresh adapter and layout manager, so the list is rebuilt from the array
     * passed in rather than merged with earlier rows.
     */
    private void showHistory(JsonArray historyList) {
        adapter = new MpnHistoryAdapter(getContext(), historyList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaching and reattaching the fragment recreates its view. From API 24 (N), each step is
     * committed with commitNow so the detach completes before the attach. Older versions put both
     * steps in one asynchronous commit.
     */
    public void refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FragmentTransaction action = getFragmentManager().beginTransaction();
            action.detach(this);
            action.commitNow();
            FragmentTransaction action1 = getFragmentManager().beginTransaction();
            action1.attach(this);
            action1.commitNow();
        } else {
            FragmentTransaction action = getFragmentManager().beginTransaction();
            action.detach(this);
            action.attach(this);
            action.commit();
        }

        loadHistory();
        // The swipe spinner is stopped right after the request is queued, not when the response
        // arrives.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onAction(String label, int position) {

        if (detailDialog == null) return;

        // Labels are matched against the exact button texts set in onItemClick, so a change to
        // either string there must be mirrored here. Any other label, such as "Tutup", only
        // dismisses the dialog.
        switch (label){
            case "Download":
                downloadInvoice(position);
                break;
            case "Ulangi Pembayaran":
                reinquiryPayment(position);
                break;
        }

        detailDialog.dismiss();


    }

    @Override
    public void onItemClick(int position) {

        if (historyList != null){

            JsonObject dataJson= historyList.get(position).getAsJsonObject();
            // responseCode is read without the null checks the displayed fields get. It must be
            // present and a string, or this throws before the dialog is built.
            String responseCode = dataJson.get("responseCode").getAsString();
            String closeLabel = "Tutup";
            String confirmLabel = null;
            int closeBtnBg = R.drawable.button_square_dark_blue;
            int confirmBtnBg = 0;

            ArrayList<DetailDialog.DetailItem> items = new ArrayList<>();
            items.add(new DetailDialog.DetailItem("Jenis Pembayaran", dataJson.get("kode").isJsonNull() ? "-" : dataJson.get("kode").getAsString()));
            items.add(new DetailDialog.DetailItem("Kode Pembayaran", dataJson.get("paymentCode").isJsonNull() ? "-" : dataJson.get("paymentCode").getAsString()));
            items.add(new DetailDialog.DetailItem("NTB", dataJson.get("ntb").isJsonNull() ? "-" : dataJson.get("ntb").getAsString()));
            items.add(new DetailDialog.DetailItem("NTPN", dataJson.get("ntpn").isJsonNull() ? "-" : dataJson.get("ntpn").getAsString()));
            items.add(new DetailDialog.DetailItem("Status", dataJson.get("message").isJsonNull() ? "-" : dataJson.get("message").getAsString()));

            // "00" turns the close button into a green "Download". "90" puts "Ulangi Pembayaran"
            // on the close button and "Download" on the confirm button. "27" and any other code
            // keep a single dark-blue "Tutup", with a null confirm label and background 0.
            switch (responseCode) {
                case "00":
                    closeLabel = "Download";
                    closeBtnBg = R.drawable.button_shape_green;
                    break;
                case "27":
                    break;
                case "90":
                    closeLabel = "Ulangi Pembayaran";
                    confirmLabel = "Download";
                    closeBtnBg = R.drawable.rybutton_square_orange;
                    confirmBtnBg = R.drawable.button_shape_green;
                    break;
            }


            detailDialog = new DetailDialog(getContext(), this);
            detailDialog.setTitle("Bukti Penerimaan Negara");
            detailDialog.setItems(items);
            // The tapped position goes into the dialog and returns as the position argument of
            // onAction.
            detailDialog.setRequestCode(position);
            detailDialog.setCloseLabel(closeLabel);
            detailDialog.setCloseBackgroundRes(closeBtnBg);
            detailDialog.setConfirmLabel(confirmLabel);
            detailDialog.setConfirmBackgroundRes(confirmBtnBg);
            detailDialog.show();
        }
    }

    /**
     * AES-encrypts the record's payment code and appends it after "mpn/print/" to the string from
     * CipherKeyProvider to form the download URL. Any exception, such as a missing paymentCode, is
     * printed and no download starts.
     */
    public void downloadInvoice(int position) {
        try {
            String client_number = historyList.get(position).getAsJsonObject().get("paymentCode").getAsString();
            client_number = new AesStringCrypto().encrypt(client_number);
            String urlUnencoded = new CipherKeyProvider().getCipherKey() + "mpn/print/" + client_number;

            // The file name is built from the unencrypted code. For example, a null customerName
            // with code C gives "MPN_Invoice_-_C.pdf". The same name is passed to PdfDownloader
            // twice.
            String customerName = "MPN_Invoice_" + (historyList.get(position).getAsJsonObject().get("customerName").isJsonNull() ? "-" : historyList.get(position).getAsJsonObject().get("customerName").getAsString()) + "_" + historyList.get(position).getAsJsonObject().get("paymentCode").getAsString() + ".pdf";

            progressDialog.b();
            new PdfDownloader(getContext(), null, null, urlUnencoded, customerName, customerName, progressDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a repayment inquiry for the payment code at the given position, encrypted the same way
     * as in downloadInvoice.
     */
    public void reinquiryPayment(int position) {

        MPNInqueryRequest request = null;

        // The request is built before the loading dialog is touched, so a failure to read the
        // record or encrypt the code returns without starting the call.
        try {
            request = new MPNInqueryRequest();
            request.setDevice_id(new DeviceInfo(getContext()).getDeviceId());
            request.setMsisdn(new UserRepository(getContext()).getUserPhone());
            request.setPaymentCode(new AesStringCrypto().encrypt(historyList.get(position).getAsJsonObject().get("paymentCode").getAsString()));


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        loadingDialog.b();
        apiClient.getApi().reInqueryMPN(request).enqueue(new Callback<BankingBasicResponse>() {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                loadingDialog.a();
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    if (status.equals("200")) {
                        // Body status "200" with status_api "00" is treated as success: the
                        // message is toasted and the list is reloaded through refresh. Any other
                        // status_api shows the message in a "Repayment Status" dialog. Other body
                        // statuses and non-2xx responses show nothing.
                        String responseCode = response.body().getData().get("status_api").getAsString();

                        if (responseCode.equals("00")) {
                            Toast.makeText(getContext(), response.body().getData().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                            refresh();
                        } else {
                            AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Repayment Status");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                loadingDialog.a();
                // Uses the connection-failure text, as in loadHistory.
                SnackbarUtils.a(container, getString(R.string.text_connection_failure)).show();
            }
        });
    }
}
