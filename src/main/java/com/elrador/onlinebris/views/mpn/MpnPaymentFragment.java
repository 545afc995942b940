/*
 * Collects a source account and a billing code of at least 15 characters and sends an encrypted
 * MPN inquiry. On success it opens MpnInquiryFragment as a dialog, passing the inquiry result and
 * the chosen account. Accounts come from the local Realm store into a spinner, preselected from a
 * saved index in the user settings. All validation and the request run inside PayClickListener,
 * and the response callback decides whether the next screen opens or an info dialog shows the
 * server's message.
 */
package com.elrador.onlinebris.views.mpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.account.picker.AppDialogs;
import app.config.PrefKeys;
import app.data.AccountRepository;
import app.data.UserRepository;
import app.prefs.SessionPrefs;
import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.payment.MPNInqueryRequest;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MpnPaymentFragment extends Fragment {

    private Button payButton;
    private Spinner accountSpinner;


    private EditText billingCodeInput;
    private TextInputLayout billingCodeLayout;

    private RelativeLayout progressLayout;

    private ArrayAdapter<Account> accountAdapter;

    private ApiClient apiClient;
    /**
     * Set from the inquiry result's kode and used as the tag of the dialog fragment shown for that
     * result.
     */
    private String paymentCode = "";

    /**
     * Reads the value stored under the first key of PrefKeys.keys. The caller checks it for null
     * or empty before parsing.
     */
    private String getSavedAccountIndex() {
        return SessionPrefs.getSettingUserPref(getContext(), PrefKeys.keys[0]);
    }
    private void loadAccounts() {

        RealmResults<Account> accountGroups = new AccountRepository(getContext()).getAllAccounts();

        // With no accounts the spinner gets no adapter, so getSelectedItem returns null and
        // PayClickListener stops with the no-account dialog.
        if (accountGroups.size() > 0) {

            accountAdapter = new ArrayAdapter<Account>(getContext(),
                    R.layout.spinner_style, accountGroups);

            accountAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

            accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));

            if (getSavedAccountIndex() == null || getSavedAccountIndex().isEmpty()) {
                accountSpinner.setAdapter(accountAdapter);
            } else {
                accountSpinner.setAdapter(accountAdapter);
                // The saved value must parse as an int, or NumberFormatException propagates out of
                // onCreateView.
                accountSpinner.setSelection(Integer.parseInt(getSavedAccountIndex()));
            }

            accountGroups.get(0).getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mpn_fragment_payment, container, false);
        payButton = rootView.findViewById(R.id.btn_ok_payment);
        accountSpinner = rootView.findViewById(R.id.spinner_account_spinner);

        billingCodeInput = rootView.findViewById(R.id.payment_billingcode_edittext);
        billingCodeLayout = rootView.findViewById(R.id.payment_billingcode_til);;
        progressLayout = rootView.findViewById(R.id.progressbar_loading);

        billingCodeInput.setHint("Kode Pembayaran");
        // Must run after the spinner is looked up, since loadAccounts sets its adapter and
        // selection.
        loadAccounts();
        payButton.setOnClickListener(new PayClickListener());
        return rootView;
    }

    private class PayClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {

            try{
                if (accountSpinner.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(getContext(), getString(R.string.dialog_msg_validation_no_norek_selected),
                            getString(R.string.dialog_header_txt_alert));
                    return;
                }

                // Only the trimmed length is checked. For example, 14 characters sets the error
                // and stops, while 15 or 20 pass and are sent unchanged.
                if (billingCodeInput.getText().toString().trim().length() < 15){
                    billingCodeLayout.setError("Panjang field 15 karakter");
                    return;
                }

                // The progress layout is shown before the request is built, so the catch below
                // hides it again if device lookup, encryption or the call setup throws.
                progressLayout.setVisibility(View.VISIBLE);

                MPNInqueryRequest req = new MPNInqueryRequest();
                req.setDevice_id(new DeviceInfo(getContext()).getDeviceId());
                req.setMsisdn(new UserRepository(getContext()).getUserPhone());
                req.setPaymentCode(new AesStringCrypto().encrypt(billingCodeInput.getText().toString().trim()));
                apiClient = new ApiClient(getContext());
                apiClient.getApi().inqueryMPN(req).enqueue(new Callback<BankingBasicResponse>() {
                    @Override
                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                        progressLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            if (status.equals("200")) {
                                // When status_api is "00", message is a JSON object holding the
                                // inquiry result. Other codes carry message as plain text, which
                                // is shown in the "Pembayaran MPN" dialog.
                                String responseCode = response.body().getData().get("status_api").getAsString();
                                if(responseCode.equals("00")) {
                                    JsonObject resultInqueryReq = response.body().getData().get("message").getAsJsonObject();
                                    paymentCode =resultInqueryReq.get("kode").getAsString();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("inq_results", resultInqueryReq.toString());
                                    // The account is passed as the spinner item's toString, not as
                                    // an id.
                                    bundle.putString("account", accountSpinner.getSelectedItem().toString());

                                    MpnInquiryFragment inquiryFragment = new MpnInquiryFragment();
                                    inquiryFragment.setArguments(bundle);
                                    inquiryFragment.show(getFragmentManager(), paymentCode);
                                }
                                else{
                                    AppDialogs.showInfoDialog(getContext(),
                                            response.body().getData().get("message").getAsString(),
                                            "Pembayaran MPN");
                                }
                            }
                        } else {
                            // Retrofit leaves body null for non-2xx responses, so the dialog falls
                            // back to the HTTP status message.
                            AppDialogs.showInfoDialog(getContext(),   response.body() != null ? response.body().getMessage() : response.message(),          "Pembayaran MPN");
                        }
                    }

                    @Override
                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                        // On a network failure the only visible change is the progress layout
                        // being hidden.
                        progressLayout.setVisibility(View.GONE);
                    }
                });

            }catch (Exception e){
                progressLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }


}
