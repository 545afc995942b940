/*
 * Shows a hajj-payment inquiry result for confirmation, asks for a PIN, verifies it with the
 * server and then submits the payment. The fragment reads "account" and "inq_results" from its
 * arguments and takes its mode from its tag; in "haji" mode it turns the inquiry JSON into
 * label/value rows shown by DetailAdapter. The next button opens a PIN dialog with this fragment
 * as the MessageCallback, so the entered PIN arrives through setMessage and goes to checkPin. A
 * "00" status_api from that check leads to sendPayment, which builds a confirmation from
 * inquiryJson and the reply and both shows it and stores it through showDialog.
 */
package com.elrador.onlinebris.views.haji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.data.HistoryRepository;
import app.data.UserRepository;
import app.dialog.PopupDialogFragment;

import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.payment.HajiPaymentRequest;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HajiVerifyFragment extends PopupDialogFragment implements MessageCallback {

    private String paymentType;
    private String inquiryResults;
    private TextView feeText;
    private Button nextButton;
    private RelativeLayout loadingLayout;

    private RecyclerView fieldsRecycler;

    private String accountNo;

    private ArrayList<DetailItem> fieldItems = new ArrayList<>();

    /**
     * Parsed in onCreateView only when the tag is non-empty. sendPayment reads PORSINO, NAMA,
     * MATA_UANG and BELUM_DIBAYAR from it.
     */
    private JSONObject inquiryJson = null;

    /**
     * sendPayment and checkPin both replace this with a client built from the current context
     * before each request.
     */
    private ApiClient apiService = new ApiClient(getContext());


    /**
     * Runs only after checkPin got status_api "00". It shows the loading overlay, which the
     * callbacks below hide again.
     */
    private void sendPayment() {
        loadingLayout.setVisibility(View.VISIBLE);

        HajiPaymentRequest request = new HajiPaymentRequest();
        try {
            // The porsi number and the account are each encrypted with a new AesStringCrypto;
            // phone and device id are sent as they are.
            String porsino = new AesStringCrypto().encrypt(inquiryJson.getString("PORSINO"));
            request.setMsisdn(new UserRepository().getUserPhone());
            request.setDevice_id(getDeviceId());
            request.setAccno(new AesStringCrypto().encrypt(accountNo));
            request.setPorsino(porsino);
            // The whole parsed inquiry object is sent back with the payment request.
            request.setResponinquiry(inquiryJson);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        apiService = new ApiClient(getContext());
        apiService.getApi().paymentHaji(request)
                .enqueue(new Callback<BankingBasicResponse>() {
                    @Override
                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                        loadingLayout.setVisibility(View.GONE);

                        // Success needs three levels to pass: an HTTP success code, then body
                        // status "200", then data.status_api "00".
                        if (response.isSuccessful()) {
                            String errorMsg = "";
                            try {
                                if (response.body().getStatus().equals("200")) {
                                    if (response.body().getData().get("status_api").getAsString().equals("00")) {

                                        M0();
                                        // On success, data.message is an object that must contain
                                        // FTREF and PAYDATE; both are used below.
                                        JsonObject message = response.body().getData().get("message").getAsJsonObject();
                                        //show data hasil inquiry
                                        String confirmMsg = "Pembayaran Pelunasan Haji Nomor Porsi : "
                                                + inquiryJson.getString("PORSINO")
                                                + " a.n : "
                                                + inquiryJson.getString("NAMA").trim()+ " sebesar : "
                                                + inquiryJson.getString("MATA_UANG")
                                                + " " + inquiryJson.getString("BELUM_DIBAYAR") + " berhasil. No. Reff. " + message.get("FTREF").getAsString()  ;


                                        AppDialogs.showInfoDialog(
                                                getContext(),
                                                confirmMsg,
                                                "Pelunasan Haji"
                                        );

                                        // The history entry adds PAYDATE in front of the same
                                        // confirmation text and is stored under the title
                                        // "Pembayaran".
                                        errorMsg = "Pembayaran Pelunasan Haji:\n\n" + message.get("PAYDATE").getAsString() + " " + confirmMsg;
                                        showDialog(errorMsg, "Pembayaran");
                                    } else {

                                        // On a non-"00" status, data.message is read as a plain
                                        // string rather than an object; it is shown and also
                                        // stored in history.
                                        errorMsg = response.body().getData().get("message").getAsString();

                                        AppDialogs.showInfoDialog(
                                                getContext(),
                                                errorMsg,
                                                "Pelunasan Haji"
                                        );

                                        errorMsg = "Pembayaran Pelunasan Haji:\n\n" + errorMsg;
                                        showDialog(errorMsg, "Pembayaran");
                                    }
                                } else {
                                    // A body status other than "200" only shows the body message;
                                    // nothing is added to history.
                                    AppDialogs.showInfoDialog(
                                            getContext(),
                                            response.body().getMessage(),
                                            "Pelunasan Haji"
                                    );
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            AppDialogs.showConnectionFailureDialog(getContext(),"Pelunasan Haji");
                        }

                    }

                    @Override
                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                        // Transport failures show the connection dialog with an empty title,
                        // unlike the HTTP-error branch above.
                        AppDialogs.showConnectionFailureDialog(getContext(),"");
                        loadingLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Builds a new DeviceInfo on each call; both requests use it for their device_id.
     */
    private String getDeviceId() {
        return new DeviceInfo(getContext()).getDeviceId();
    }

    private void setupDialogHeader(View dialogView) {
        TextView titleText = dialogView.findViewById(R.id.tv_tb_dialog_title);
        ImageView closeButton = dialogView.findViewById(R.id.iv_tb_dialog_btn_close);
        titleText.setText("Konfirmasi Pelunasan Haji");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              M0();
            }
        });
    }



    // Stores the message in the transaction history under the given title
    private void showDialog(String message, String title) {
        HistoryRepository his = new HistoryRepository();
        his.addHistory(message, title);
    }

    /**
     * Encrypts the PIN and sends it with the user's phone and the device id. The payment is sent
     * only if the reply's status_api is "00".
     */
    private void checkPin(String pin) {
        loadingLayout.setVisibility(View.VISIBLE);

        try {

            String encpin = new AesStringCrypto().encrypt(pin);
            BankingCheckPinRequest request = new BankingCheckPinRequest(
                    new UserRepository().getUserPhone(),
                    encpin,
                    getDeviceId()
            );

            apiService = new ApiClient(getContext());
            apiService.getApi().checkPin(request)
                    .enqueue(new Callback<BankingBasicResponse>() {
                        @Override
                        public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                            try {
                                // The overlay is hidden here, and sendPayment shows it again right
                                // away in the "00" case.
                                loadingLayout.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                        sendPayment();
                                    } else {
                                        AppDialogs.showInfoDialog(
                                                        getContext(),
                                                        response.body().getData().get("message").getAsString(),
                                                        "Pelunasan Haji"
                                                );
                                    }
                                } else {
                                    AppDialogs.showConnectionFailureDialog(getContext(),"Pelunasan Haji");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                            loadingLayout.setVisibility(View.GONE);
                            AppDialogs.showConnectionFailureDialog(getContext(),"");


                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.haji_dialog_verify_inq_payment, container, false);

        fieldsRecycler = v.findViewById(R.id.rv_field_items);
        nextButton = v.findViewById(R.id.btn_next);
        loadingLayout = v.findViewById(R.id.progressbar_loading);
        feeText = v.findViewById(R.id.textView11);


        setupDialogHeader(v);

        // The activity passes the raw spinner text. It goes through
        // CommonUtils.removeParenthesesSuffix before being shown as "Nomor Rekening" and later
        // encrypted as accno.
        accountNo = CommonUtils.removeParenthesesSuffix(getArguments().getString("account"));
        inquiryResults = getArguments().getString("inq_results");
        // The tag given to show() selects the mode; HajjPaymentActivity uses "haji". An empty tag
        // skips JSON parsing, so inquiryJson stays null.
        paymentType = getTag().isEmpty() ? "" : getTag();


        if (!paymentType.isEmpty()) {
            try {
                inquiryJson = new JSONObject(inquiryResults);

                // The fee line joins currency and outstanding amount. For example, MATA_UANG "IDR"
                // and BELUM_DIBAYAR "25000000" give "Biaya Pelunasan IDR 25000000".
                feeText.setText("Biaya Pelunasan " + inquiryJson.getString("MATA_UANG")
                        + " " + inquiryJson.getString("BELUM_DIBAYAR"));

                if (paymentType.equalsIgnoreCase("haji")) {

                    fieldItems.add(new DetailItem("Nomor Porsi", inquiryJson.getString("PORSINO")));
                    fieldItems.add(new DetailItem("Nomor Rekening", accountNo));
                    // TYPE_HAJI "K" in either case shows as "Khusus"; any other value shows as
                    // "Reguler".
                    fieldItems.add(new DetailItem("Jenis Haji", inquiryJson.getString("TYPE_HAJI").equalsIgnoreCase("K") ? "Khusus": "Reguler" ));
                    fieldItems.add(new DetailItem("Nama CALHAJ", inquiryJson.getString("NAMA").trim()));
                    fieldItems.add(new DetailItem("Tahun Tunda (Hijriah)", inquiryJson.getString("TAHUNTUNDA")));
                    fieldItems.add(new DetailItem("Kode Mata Uang", inquiryJson.getString("MATA_UANG")));

                    // These three rows show total cost, amount already paid and amount still due,
                    // read from TOTAL_BAYAR, SUDAH_DIBAYAR and BELUM_DIBAYAR.
                    fieldItems.add(new DetailItem("Biaya BPIH", inquiryJson.getString("TOTAL_BAYAR")));
                    fieldItems.add(new DetailItem("Setoran Awal", inquiryJson.getString("SUDAH_DIBAYAR")));
                    fieldItems.add(new DetailItem("Setoran Pelunasan", inquiryJson.getString("BELUM_DIBAYAR")));

                    fieldItems.add(new DetailItem("Embarkasi", inquiryJson.getString("EMBARKASI")));

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is attached even when fieldItems is empty, which happens for a non-"haji"
        // tag or when a JSON key is missing.
        DetailAdapter adapter = new DetailAdapter(fieldItems);
        fieldsRecycler.setHasFixedSize(true);
        fieldsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        fieldsRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        nextButton.setOnClickListener(new ConfirmPinClickListener());

        return v;
    }

    /**
     * Replaces the parent behaviour without calling super: passing true calls M0, and passing
     * false does nothing.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        if (cancelable)
            M0();

    }

    /**
     * A plain label/value pair. DetailAdapter reads the private fields directly, which works
     * because both are inner classes of this fragment.
     */
    class DetailItem {
        private String label;
        private String value;

        public DetailItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Of the MessageCallback hooks, show and dismiss are empty here; only setMessage takes action.
     */
    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    /**
     * Receives the PIN entered in the dialog opened by ConfirmPinClickListener and starts
     * verification with it.
     */
    @Override
    public void setMessage(String message) {
        checkPin(message);
    }

    /**
     * Read-only list adapter. Each DetailItem becomes one item_rv_detail row showing its label and
     * value.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private ArrayList<DetailItem> items;

        public DetailAdapter(ArrayList<DetailItem> items) {
            this.items = items;
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_detail, parent, false);
            return new DetailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.labelText.setText(items.get(position).label);
            holder.valueText.setText(items.get(position).value);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            public TextView labelText;
            public TextView valueText;

            public DetailViewHolder(View v) {
                super(v);
                labelText = v.findViewById(R.id.field_label);
                valueText = v.findViewById(R.id.field_value);
            }
        }
    }

    private class ConfirmPinClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passing this fragment as the callback is what routes the entered PIN to setMessage.
            AppDialogs.showPinDialog(getContext(), "", "Masukkan PIN Anda", HajiVerifyFragment.this);
        }
    }
}
