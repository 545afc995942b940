/*
 * Shows one deposit in a popup and lets the user disburse it. onCreateView parses the "deposito"
 * JSON argument, and loadDetail sends its trx_id, mm_reff and bilyet_no to fetch the full details.
 * On success, loadDetail replaces depositoData with the response and fills the views. Disbursement
 * runs as a chain of callbacks into this object: the break button opens a ConfirmDialogFragment,
 * onConfirm opens the PIN dialog, and setMessage receives the PIN and calls checkPin. Only a "00"
 * status_api from the PIN check leads on to submitDisbursement.
 */
package com.elrador.onlinebris.views.deposito;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.dialog.PopupDialogFragment;
import app.util.DateConverter;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.investment.DepositoDisburseRequest;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.loading.LoadingDialog;
import com.rylabs.rylibrary.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositoDetailFragment extends PopupDialogFragment implements DialogCallback, MessageCallback {

    private LoadingIndicator loadingIndicator;
    /**
     * Holds the argument object at first and is replaced by the server's detail once loadDetail
     * succeeds; fillViews and submitDisbursement read whichever value is current.
     */
    private JsonObject depositoData;
    private ApiClient apiService;
    private TextView
            bilyetNoView, aroView, reffView,
            principalView, nisbahView, tenorView,
            sourceAccountView, destAccountView, zakatView,
            openDateView, maturityDateView, breakButton,
            disbursementDateView, emailView;
    private View overlayHeader;
    /**
     * This dialog is separate from loadingIndicator and covers only the PIN check request.
     */
    private LoadingDialog pinLoadingIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_deposito_detail, container, false);
        // The views must be found before loadDetail runs, since loadDetail shows loadingIndicator
        // at once and its callbacks fill the views.
        initViews(root);

        apiService = new ApiClient(getContext());
        JsonParser parser = new JsonParser();
        // The arguments must carry a "deposito" string holding a JSON object; DepositoMainActivity
        // and DepositoHistoryFragment each pass one list element serialised with String.valueOf.
        depositoData = parser.parse(getArguments().getString("deposito")).getAsJsonObject();

        pinLoadingIndicator = new LoadingDialog(getActivity());

        loadDetail(depositoData);
        return root;
    }


    @Override
    public void show() {

    }

    public void onDialogClosed() {

    }

    public void onPinDialogResult(boolean result) {

    }

    @Override
    public void setMessage(String message) {
        // The PIN dialog opened in onConfirm reports the entered PIN here, because this fragment
        // was passed to it as the callback.
        checkPin(message);
    }

    /**
     * BreakClickListener sets this field and onConfirm and onCancel read it; it stays null until
     * the break button is first clicked.
     */
    ConfirmDialogFragment confirmDialog = null;

    @Override
    public void onConfirm() {

        if (confirmDialog != null)
            confirmDialog.M0();

        // The PIN prompt opens only after the user accepts the confirmation, and the entered PIN
        // comes back to this fragment through setMessage.
        AppDialogs.showPinDialog(
              getContext(),
                "", "Masukkan PIN",
                this
        );

    }

    @Override
    public void onCancel() {
        if (confirmDialog != null)
            confirmDialog.M0();
    }

    private class BreakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            confirmDialog = new ConfirmDialogFragment(DepositoDetailFragment.this);

            confirmDialog.setHeader("Cairkan Deposito");
            confirmDialog.setBody("Anda akan melakukan pencairan deposito. Lanjutkan ?");
            confirmDialog.setYesText("Ya, Lanjutkan");
            confirmDialog.setNoText("Batal");

            // The confirm dialog gets this fragment twice, as its constructor callback and as its
            // target fragment.
            confirmDialog.setTargetFragment(DepositoDetailFragment.this, 0);
            confirmDialog.show(getFragmentManager(), "");

        }

    }

    private void checkPin(String message) {

        // The PIN goes through CommonUtils.encrypt and is sent together with the stored user phone
        // and this device's id.
        BankingCheckPinRequest request = new BankingCheckPinRequest(
                new UserRepository().getUserPhone(),
                CommonUtils.encrypt(message),
                new DeviceInfo(getContext()).getDeviceId()
        );

        pinLoadingIndicator.show();

        apiService.getApi().checkPin(request).enqueue(new Callback<BankingBasicResponse>() {
            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                pinLoadingIndicator.hide();
                AppDialogs.showConnectionFailureDialog(getContext(), "Transaksi Gagal");
            }

            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                pinLoadingIndicator.hide();
                if (response.isSuccessful()) {
                    // On a 2xx response, the body and its data are assumed to be non-null and to
                    // contain status_api.
                    JsonObject data = response.body().getData();

                    // Only status_api "00" continues to submitDisbursement; any other value shows
                    // the server's message, and a non-2xx response shows the generic connection
                    // text instead.
                    if (data.get("status_api").getAsString().equals("00")) {
                        submitDisbursement();
                    } else {
                        AppDialogs.showInfoDialog(
                                getContext(),
                                "" + data.get("message").getAsString(),
                                "Transaksi Gagal"
                        );
                    }
                } else {
                    AppDialogs.showInfoDialog(
                            getContext(),
                            getString(R.string.text_connection_failure),
                            "Transaksi Gagal"
                    );
                }
            }
        });

    }

    private void submitDisbursement() {

        ProgressDialog pDialog = ProgressDialog.show(getContext(), null, "Loading . . .");
        // The three identifiers are read from depositoData, so after a successful loadDetail they
        // are the server's values rather than the argument's; each one is encrypted separately.
        DepositoDisburseRequest request = new DepositoDisburseRequest(
                CommonUtils.encrypt(depositoData.get("trx_id").getAsString()),
                CommonUtils.encrypt(depositoData.get("mm_reff").getAsString()),
                CommonUtils.encrypt(depositoData.get("bilyet_no").getAsString())
        );

        apiService.getApi().disbursement(request).enqueue(new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                pDialog.dismiss();
                AppDialogs.showInfoDialog(
                        getContext(),
                        getString(R.string.text_connection_failure),
                        getString(R.string.dialog_header_txt_alert)
                );
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    // Status "Tx00" shows the server's message with a callback that calls M0 once
                    // the user acknowledges it; any other status shows the message under a "Gagal"
                    // header.
                    if(response.body().getStatus().equals("Tx00")) {
                        new AppDialogs(getContext()).showInfoCallbackDialog(
                                ""+response.body().getMessage(),
                                "Sukses",
                                result -> M0()
                        );
                    } else {
                        AppDialogs.showInfoDialog(
                                getContext(),
                                response.body().getMessage(),
                                "Gagal"
                        );
                    }
                } else {
                    AppDialogs.showInfoDialog(
                            getContext(),
                            "Permintaan pencairan gagal diproses. Ulangi beberapa saat lagi, atau hubungi CALL EXAMPLEBANK",
                            "Gagal"
                    );
                }
            }
        });
    }

    /**
     * Runs only from loadDetail's success path, after depositoData has been replaced, so a field
     * missing from the response makes its getAs call throw.
     */
    private void fillViews() {
        bilyetNoView.setText(depositoData.get("bilyet_no").getAsString());
        reffView.setText(formatReff());
        principalView.setText(formatPrincipal());
        aroView.setText(getAroText());
        tenorView.setText(formatTenor());
        nisbahView.setText(formatNisbah());
        sourceAccountView.setText(depositoData.get("account_src").getAsString());
        destAccountView.setText(depositoData.get("acc_prin_liq").getAsString());
        zakatView.setText(formatZakat());
        emailView.setText(depositoData.get("email").getAsString());
        openDateView.setText(formatOpenDate());
        maturityDateView.setText(formatMaturityDate());
        // A value of 1 greys the header, shows the disbursement date and hides the break button.
        // Any other value hides the date and attaches BreakClickListener, and only in that case
        // can a disbursement start.
        if(depositoData.get("flag_pencairan").getAsInt() == 1){
            overlayHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBackgroundGreyBlue));
            disbursementDateView.setVisibility(View.VISIBLE);
            disbursementDateView.setText(formatDisbursementDate());
            breakButton.setVisibility(View.GONE);
        } else {
            disbursementDateView.setVisibility(View.GONE);
            breakButton.setOnClickListener(new BreakClickListener());
        }
    }

    private String formatDisbursementDate() {
        // The converted date is prefixed with whatever text disbursementDateView already holds
        // from the layout, because initViews does not reset this view; date_pencairan is read as
        // dd/MM/yyyy.
        return disbursementDateView.getText() + " " +
                new DateConverter().convertDate(depositoData.get("date_pencairan").getAsString(), "dd/MM/yyyy", "dd MMM yyyy");
    }

    private String formatTenor() {
        // M is replaced before zeros are stripped, so "03M" first becomes "03 Bulan" and then "3
        // Bulan".
        return depositoData.get("tenor").getAsString().replace("M", " Bulan").replace("0", "");
    }

    private String formatPrincipal() {
        // The principal is shown as the raw string after "Rp ", whereas the list row formats it
        // with CurrencyFormatter.
        return "Rp " + depositoData.get("nominal_pokok").getAsString();
    }

    private String formatZakat() {
        return depositoData.get("zakat").getAsString() + "%";
    }

    private String formatOpenDate() {
        return new DateConverter().convertDate(depositoData.get("date_deal").getAsString(), "yyyyMMdd", "dd MMM yyyy");
    }

    private String formatReff() {
        // mm_reff is appended to whatever reffView shows at the moment fillViews runs.
        return reffView.getText() + depositoData.get("mm_reff").getAsString();
    }

    private String formatNisbah() {
        return depositoData.get("nisbah").getAsString() + "%";
    }

    //flag_aro
    private String getAroText() {
        return depositoData.get("flag_aro").getAsBoolean() ? "ARO" : "Non-ARO";
    }

    private String formatMaturityDate() {
        // This reads next_maturity from the detail response as dd/MM/yyyy, while DepositoAdapter
        // reads the list value as yyyyMMdd.
        return new DateConverter().convertDate(depositoData.get("next_maturity").getAsString(), "dd/MM/yyyy", "dd MMM yyyy");
    }

    private void loadDetail(JsonObject data) {
        // loadingIndicator is hidden again in every callback path, whether the request succeeds or
        // fails.
        loadingIndicator.show();

        String trxId = data.get("trx_id").getAsString();
        String mmReff = data.get("mm_reff").getAsString();
        String bilyet = data.get("bilyet_no").getAsString();

        // if encryption fails the plain values are sent
        try {
            AesStringCrypto crypto = new AesStringCrypto();
            trxId = crypto.encrypt(trxId);
            mmReff = crypto.encrypt(mmReff);
            bilyet = crypto.encrypt(bilyet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiService.getApi().detailDeposito(
                trxId, mmReff, bilyet
        ).enqueue(new Callback<BasicResponseObj>() {
            @Override
            public void onFailure(Call<BasicResponseObj> call, Throwable t) {
                loadingIndicator.hide();
                Toast.makeText(getContext(), getString(R.string.text_connection_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
                loadingIndicator.hide();
                if(response.isSuccessful()){
                    // Only status "Tx00" replaces depositoData and fills the views; otherwise the
                    // "-" placeholders stay and a toast shows the server's message.
                    if(response.body().getStatus().equals("Tx00")){
                        depositoData = response.body().getData();
                        fillViews();
                    } else {
                        Toast.makeText(
                                getContext(),
                                response.body().getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.text_connection_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews(View root) {
        overlayHeader = root.findViewById(R.id.overlay_header);
        bilyetNoView = root.findViewById(R.id.deposito_detail_no_bilyet);
        principalView = root.findViewById(R.id.deposito_detail_principal);
        aroView = root.findViewById(R.id.deposito_detail_flag_aro);
        tenorView = root.findViewById(R.id.deposito_detail_tenor);
        nisbahView = root.findViewById(R.id.deposito_detail_nisbah);
        sourceAccountView = root.findViewById(R.id.deposito_detail_acc_source);
        destAccountView = root.findViewById(R.id.deposito_detail_acc_dest);
        zakatView = root.findViewById(R.id.deposito_detail_zakat);
        openDateView = root.findViewById(R.id.deposito_detail_open_date);
        maturityDateView = root.findViewById(R.id.deposito_detail_jatuh_tempo_date);
        breakButton = root.findViewById(R.id.btn_deposito_detail_break);
        disbursementDateView = root.findViewById(R.id.deposito_detail_tanggal_pencairan);
        reffView = root.findViewById(R.id.deposito_detail_noreff);
        emailView = root.findViewById(R.id.deposito_detail_email_notif);
        loadingIndicator = root.findViewById(R.id.loadingIndicator);
        ImageView closeButton = root.findViewById(R.id.deposito_detail_close_dialog_button);
        closeButton.setOnClickListener((view) -> M0());

        // These placeholders stay until fillViews overwrites them; disbursementDateView and
        // overlayHeader keep their layout state.
        bilyetNoView.setText("-");
        reffView.setText("-");
        principalView.setText("-");
        aroView.setText("-");
        tenorView.setText("-");
        nisbahView.setText("-");
        sourceAccountView.setText("-");
        destAccountView.setText("-");
        zakatView.setText("-");
        emailView.setText("-");
        openDateView.setText("-");
        maturityDateView.setText("-");

    }
}
