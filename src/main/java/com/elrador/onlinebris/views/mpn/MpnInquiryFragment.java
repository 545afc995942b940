/*
 * Shows a popup that confirms an MPN bill payment. It reads the debit account and an
 * inquiry-result JSON string from the arguments, then picks a set of label/value rows by the
 * fragment tag: DJP, DJA, or any other non-empty tag. It draws those rows through a RecyclerView
 * adapter. Pressing the button opens a PIN dialog whose result comes back through setMessage; the
 * PIN is encrypted and checked by the server, and only a "00" status_api leads to submitPayment. A
 * "90" payment status rewires the button to inquiryPayment. inquiryJson is set in onCreateView and
 * read by both later calls.
 */
package com.elrador.onlinebris.views.mpn;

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

import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.prefs.SessionPrefs;
import app.dialog.PopupDialogFragment;
import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.payment.MPNInqueryRequest;
import com.elrador.onlinebris.api.models.payment.MPNPaymentRequest;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.AmountFormatter;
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

/**
 * Implements MessageCallback so that the PIN dialog opened from the button can hand the entered
 * PIN back to this fragment through setMessage.
 */
public class MpnInquiryFragment extends PopupDialogFragment implements MessageCallback {

    /**
     * Installed on the button in onCreateView. It passes this fragment as the callback, so the
     * typed PIN arrives in setMessage. It stays on the button until a "90" payment status replaces
     * it with the retry lambda.
     */
    private class PinPromptClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppDialogs.showPinDialog(getContext(), "", "Masukkan PIN Anda", MpnInquiryFragment.this);
        }
    }

    private RecyclerView detailList;
    /**
     * Filled once in onCreateView; the adapter keeps this same list reference, so the rows added
     * before setAdapter are the ones drawn.
     */
    private ArrayList<DetailItem> detailItems = new ArrayList<>();
    private Button nextButton;
    private String debitAccount;
    /**
     * Raw JSON string from the "inq_results" argument; it is only parsed when billType is
     * non-empty.
     */
    private String inquiryResult;
    /**
     * Taken from the fragment tag; it selects which set of rows is built, compared without regard
     * to case.
     */
    private String billType;
    /**
     * Stays null when the tag is empty or the JSONObject constructor throws; submitPayment checks
     * for null and stops with showPaymentError.
     */
    private JSONObject inquiryJson = null;
    private com.rylabs.rylibrary.loading.LoadingDialog loadingDialog;
    /**
     * Created once per view creation and used for the PIN check, the payment and the repeat
     * inquiry.
     */
    private ApiClient bankingApi;
    /**
     * Shown around the PIN check and the payment request; inquiryPayment uses loadingDialog
     * instead.
     */
    private RelativeLayout loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.elrador.onlinebris.R.layout.mpn_dialog_verify_inq_payment, container, false);
        loadingDialog = new com.rylabs.rylibrary.loading.LoadingDialog(getActivity());
        bankingApi = new ApiClient(getContext());

        detailList = rootView.findViewById(R.id.rv_field_items);
        nextButton = rootView.findViewById(R.id.btn_next);
        loadingView = rootView.findViewById(R.id.progressbar_loading);

        setupDialogHeader(rootView);

        // getArguments() must contain both "account" and "inq_results". "inq_results" is parsed as a JSON
        // object below.
        debitAccount = getArguments().getString("account");
        // The cleaned account is the value shown in the first row and also the value encrypted as
        // debetAccno in submitPayment.
        debitAccount = CommonUtils.removeParenthesesSuffix(debitAccount);
        inquiryResult = getArguments().getString("inq_results");
        // An empty tag leaves billType empty, which skips parsing and all rows. inquiryJson then
        // stays null, so a later payment attempt ends in showPaymentError.
        billType = getTag().isEmpty()? "": getTag();

        if (!billType.isEmpty()) {
            try {
                // inquiryJson is assigned before any getString call. A bad key further down still
                // leaves the parsed object available for submitPayment.
                inquiryJson = new JSONObject(inquiryResult);
                // All three branches start with the same five rows (account, payment code, bank,
                // branch, kode) and end with the amount; only the middle rows differ per bill
                // type.
                if (billType.equalsIgnoreCase("DJP")) {
                    detailItems.add(new DetailItem("No Rekening Debit", debitAccount));
                    detailItems.add(new DetailItem("Kode Tagihan", inquiryJson.getString("paymentCode")));
                    detailItems.add(new DetailItem("Kode Bank", inquiryJson.getString("bankId")));
                    detailItems.add(new DetailItem("Kode Cabang", inquiryJson.getString("branchCode")));
                    detailItems.add(new DetailItem("Jenis Tagihan", inquiryJson.getString("kode")));

                    detailItems.add(new DetailItem("Nama Nasabah", inquiryJson.getString("customerName")));
                    detailItems.add(new DetailItem("NPWP", inquiryJson.getString("npwp")));
                    detailItems.add(new DetailItem("Akun", inquiryJson.getString("akun")));
                    detailItems.add(new DetailItem("Kode Jenis Setoran", inquiryJson.getString("kodejenisSetoran")));
                    detailItems.add(new DetailItem("Masa Pajak", inquiryJson.getString("masaPajak")));
                    detailItems.add(new DetailItem("Nomor SK", inquiryJson.getString("nomorSK")));
                    detailItems.add(new DetailItem("Alamat Wajib Pajak", inquiryJson.getString("alamat")));
                    // AmountFormatter is applied only to the displayed text; submitPayment
                    // encrypts the raw "amount" string from inquiryJson.
                    detailItems.add(new DetailItem("Jumlah", "Rp " + AmountFormatter.format(inquiryJson.getString("amount"))));
                } else if (billType.equalsIgnoreCase("DJA")) {
                    detailItems.add(new DetailItem("No Rekening Debit", debitAccount));
                    detailItems.add(new DetailItem("Kode Tagihan", inquiryJson.getString("paymentCode")));
                    detailItems.add(new DetailItem("Kode Bank", inquiryJson.getString("bankId")));
                    detailItems.add(new DetailItem("Kode Cabang", inquiryJson.getString("branchCode")));
                    detailItems.add(new DetailItem("Jenis Tagihan", inquiryJson.getString("kode")));

                    detailItems.add(new DetailItem("Nama Nasabah", inquiryJson.getString("customerName")));
                    detailItems.add(new DetailItem("K/L", inquiryJson.getString("kl")));
                    detailItems.add(new DetailItem("Unit Eselon I", inquiryJson.getString("unitEselon")));
                    detailItems.add(new DetailItem("Satuan Kerja", inquiryJson.getString("satuanKerja")));
                    detailItems.add(new DetailItem("Jumlah", "Rp " + AmountFormatter.format(inquiryJson.getString("amount"))));
                } else {
                    detailItems.add(new DetailItem("No Rekening Debit", debitAccount));
                    detailItems.add(new DetailItem("Kode Tagihan", inquiryJson.getString("paymentCode")));
                    detailItems.add(new DetailItem("Kode Bank", inquiryJson.getString("bankId")));
                    detailItems.add(new DetailItem("Kode Cabang", inquiryJson.getString("branchCode")));
                    detailItems.add(new DetailItem("Jenis Tagihan", inquiryJson.getString("kode")));

                    detailItems.add(new DetailItem("Nama Nasabah", inquiryJson.getString("customerName")));
                    detailItems.add(new DetailItem("ID Wajib Pajak", inquiryJson.getString("idwajibPajak")));
                    detailItems.add(new DetailItem("Jenis Dokumen", inquiryJson.getString("jenisDokumen")));
                    detailItems.add(new DetailItem("Nomor Dokumen", inquiryJson.getString("nomorDokumen")));
                    detailItems.add(new DetailItem("Tanggal Dokumen", inquiryJson.getString("tanggalDokumen")));
                    detailItems.add(new DetailItem("Kode KPPBC", inquiryJson.getString("kodeKPPBC")));
                    detailItems.add(new DetailItem("Jumlah", "Rp " + AmountFormatter.format(inquiryJson.getString("amount"))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is built after the rows, so the list is complete when it is attached;
        // nothing adds rows later.
        DetailAdapter adapter = new DetailAdapter(detailItems);
        detailList.setHasFixedSize(true);
        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        nextButton.setOnClickListener(new PinPromptClickListener());

        return rootView;
    }

    /**
     * Plain label/value pair. The adapter reads the private fields directly, which the enclosing
     * class allows.
     */
    static class DetailItem {
        private String label;
        private String value;

        public DetailItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Binds each DetailItem to one inflated row. It reads the caller's list directly, so any
     * change to detailItems would show after a notify call.
     */
    static class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
        private ArrayList<DetailItem> items;

        public DetailAdapter(ArrayList<DetailItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int i) {
            holder.labelView.setText(items.get(i).label);
            holder.valueView.setText(items.get(i).value);
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.elrador.onlinebris.R.layout.item_rv_detail, viewGroup, false);
            DetailViewHolder vh = new DetailViewHolder(v);
            return vh;
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            public TextView labelView, valueView;

            public DetailViewHolder(View v) {
                super(v);
                labelView = v.findViewById(R.id.field_label);
                valueView = v.findViewById(R.id.field_value);
            }
        }
    }

    @Override
    public void setCancelable(boolean b) {
        if (b) {
            M0();
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
    }

    /**
     * Entry point for the PIN from the PIN dialog. The PIN is passed on unchanged; encryption
     * happens in verifyPin.
     */
    @Override
    public void setMessage(String pin) {
        verifyPin(pin);
    }

    /**
     * Encrypts the PIN and sends it with the user's phone and device id to checkPin. The reply
     * decides whether submitPayment runs or the server's message is shown.
     */
    private void verifyPin(String pin) {
        loadingView.setVisibility(View.VISIBLE);
        try {
            pin = new AesStringCrypto().encrypt(pin);
            BankingCheckPinRequest params = new BankingCheckPinRequest(new UserRepository(getContext()).getUserPhone(), pin, getDeviceId());
            bankingApi.getApi().checkPin(params).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    try {
                        // The loader is hidden before branching, so every reply path clears it.
                        // submitPayment shows it again right away when it continues.
                        loadingView.setVisibility(View.GONE);
                        // An unsuccessful HTTP reply only hides the loader; no message is shown.
                        if (response.isSuccessful()) {
                            // Only status_api "00" continues to payment. Any other code shows the
                            // server's "message" text, and a missing body or key ends in the catch
                            // below.
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                submitPayment();
                            } else {
                                AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Pembayaran MPN");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    // Network failure: the loader is hidden and the connection-failure dialog is
                    // shown with an empty message.
                    loadingView.setVisibility(View.GONE);
                    AppDialogs.showConnectionFailureDialog(getContext(), "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a "00" PIN check. It encrypts the inquiry fields, the debit account and the
     * session account name, then sends paymentMPN and branches on status_api. "00" reports
     * NTB/NTPN, "90" turns the button into a retry, and anything else shows the server's message.
     */
    private void submitPayment() {
        loadingView.setVisibility(View.VISIBLE);
        // These empty defaults are never sent, because prepared stays false unless every
        // encryption line completes.
        String code = "";
        String paymentCode = "";
        String amount = "";
        String currency = "";
        String customerName = "";
        String debetAccno = "";
        String user = "";
        boolean prepared = false;

        // A null inquiryJson means onCreateView never parsed the inquiry, so there is nothing to
        // pay.
        if (inquiryJson == null) {
            showPaymentError();
            return;
        }

        // Fields are encrypted in order; the first failure stops the payment before it is sent.
        try {
            // Each field gets its own AesStringCrypto instance; the "kode", "paymentCode",
            // "amount", "currency" and "customerName" keys must all exist, or JSONException stops
            // the payment.
            code = new AesStringCrypto().encrypt(inquiryJson.getString("kode"));
            paymentCode = new AesStringCrypto().encrypt(inquiryJson.getString("paymentCode"));
            amount = new AesStringCrypto().encrypt(inquiryJson.getString("amount"));
            currency = new AesStringCrypto().encrypt(inquiryJson.getString("currency"));
            customerName = new AesStringCrypto().encrypt(inquiryJson.getString("customerName"));
            debetAccno = new AesStringCrypto().encrypt(debitAccount);
            // The user field comes from SessionPrefs, not from the inquiry JSON.
            user = new AesStringCrypto().encrypt(new SessionPrefs(getContext()).getAccountName());
            prepared = true;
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

        // Reached with prepared false after any caught exception. showPaymentError hides the
        // loader this method turned on.
        if (!prepared) {
            showPaymentError();
            return;
        }

        MPNPaymentRequest params = new MPNPaymentRequest();
        // msisdn and deviceId are sent as plain values, while the other fields carry ciphertext.
        params.setMsisdn(new UserRepository(getContext()).getUserPhone());
        params.setDeviceId(getDeviceId());
        params.setCode(code);
        params.setPaymentCode(paymentCode);
        params.setAmount(amount);
        params.setCurrency(currency);
        params.setCustomerName(customerName);
        params.setDebetAccno(debetAccno);
        params.setUser(user);

        bankingApi.getApi().paymentMPN(params).enqueue(new Callback<BankingBasicResponse>() {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                loadingView.setVisibility(View.GONE);
                // An unsuccessful HTTP reply hides the loader and shows nothing else.
                if (response.isSuccessful()) {
                    try {
                        // The body's "200" status is checked before status_api. A different value
                        // shows the body's own message instead of the data message.
                        if (response.body().getStatus().equals("200")) {
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                // M0() is called before the success text is read, so the NTB/NTPN
                                // dialog follows it.
                                M0();
                                JsonObject data = response.body().getData().get("message").getAsJsonObject();
                                // Gson's get returns null for a missing key, so an absent "ntb" or
                                // "ntpn" throws here and is swallowed by the catch; a JSON null
                                // value shows "Something wrong".
                                if (!data.get("ntb").isJsonNull() && !data.get("ntpn").isJsonNull()) {
                                    AppDialogs.showInfoDialog(getContext(), "Pembayaran Sukses"
                                            + "\nNTB : " + data.get("ntb").getAsString()
                                            + "\nNTPN : " + data.get("ntpn").getAsString(), "Pembayaran MPN");
                                } else {
                                    AppDialogs.showInfoDialog(getContext(), "Something wrong", "Pembayaran MPN");
                                }
                            } else if (response.body().getData().get("status_api").getAsString().equals("90")) {
                                // Turn the button into a retry that re-runs the inquiry
                                AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Pembayaran MPN");
                                nextButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_shape_orange));
                                nextButton.setText("Ulangi Pembayaran");
                                // This lambda replaces PinPromptClickListener, so later presses
                                // skip the PIN and send a fresh inquiry for the same payment code.
                                nextButton.setOnClickListener(v -> inquiryPayment());
                            } else {
                                AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Pembayaran MPN");
                            }
                        } else {
                            AppDialogs.showInfoDialog(getContext(), response.body().getMessage(), "Pembayaran MPN");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                // Network failure shows the connection-failure dialog and hides the loader; the
                // button keeps its current listener.
                AppDialogs.showConnectionFailureDialog(getContext(), "");
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reached only from the retry button set after a "90" status. It sends the unencrypted payment
     * code with phone and device id to inqueryMPN. A "00" reply shows NTB/NTPN just as a
     * successful payment does; other codes show the server's message. onFailure only hides the
     * loading dialog, with no message.
     */
    public void inquiryPayment() {
        try {
            loadingDialog.show();
            MPNInqueryRequest inqParams = new MPNInqueryRequest();
            inqParams.setDevice_id(getDeviceId());
            inqParams.setMsisdn(new UserRepository(getContext()).getUserPhone());
            inqParams.setPaymentCode(inquiryJson.getString("paymentCode"));

            bankingApi.getApi().inqueryMPN(inqParams).enqueue(new Callback<BankingBasicResponse>() {
                @Override
                public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                    loadingDialog.hide();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("200")) {
                            if (response.body().getData().get("status_api").getAsString().equals("00")) {
                                try {
                                    JsonObject data = response.body().getData().get("message").getAsJsonObject();
                                    if (!data.get("ntb").isJsonNull() && !data.get("ntpn").isJsonNull()) {
                                        AppDialogs.showInfoDialog(getContext(), "Pembayaran Sukses"
                                                + "\nNTB : " + data.get("ntb").getAsString()
                                                + "\nNTPN : " + data.get("ntpn").getAsString(), "Pembayaran MPN");
                                    } else {
                                        AppDialogs.showInfoDialog(getContext(), "Something wrong", "Pembayaran MPN");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Pembayaran MPN");
                            }
                        } else {
                            AppDialogs.showInfoDialog(getContext(), response.body().getMessage(), "Pembayaran MPN");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                    loadingDialog.hide();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new DeviceInfo is built on each call; all three requests send this value.
     */
    private String getDeviceId() {
        return new DeviceInfo(getContext()).getDeviceId();
    }

    /**
     * Hides loadingView because submitPayment turns it on before either of its early exits.
     */
    private void showPaymentError() {
        loadingView.setVisibility(View.GONE);
        AppDialogs.showInfoDialog(getContext(), "Data pembayaran tidak lengkap", "Pembayaran MPN");
    }

    /**
     * Clears the title and wires the close icon to M0(), the same call made after a successful
     * payment and by setCancelable(true).
     */
    private void setupDialogHeader(View root) {
        TextView titleView = root.findViewById(R.id.tv_tb_dialog_title);
        ImageView closeImage = root.findViewById(R.id.iv_tb_dialog_btn_close);
        titleView.setText("");

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                M0();
            }
        });
    }
}
