/*
 * Lets the user pick a source account and enter a Hajj portion number, then sends an inquiry and
 * opens a verification dialog on success. onCreateView binds the views and calls loadAccounts,
 * which fills the spinner from the stored accounts and restores a saved position. The click
 * listener validates the input and builds a request with the device id, phone number and the
 * encrypted portion and account numbers, then enqueues it. The response callback hides the loading
 * overlay and then shows either HajiVerifyFragment or an info dialog with a message.
 */
package com.elrador.onlinebris.views.haji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.PrefKeys;
import app.prefs.SessionPrefs;
import app.data.AccountRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;

import com.google.gson.JsonElement;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.payment.HajiInquiryRequest;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HajiPaymentFragment extends Fragment {
    /**
     * Receives the length-validation error for the portion-number field.
     */
    private TextInputLayout billingCodeLayout;

    private ArrayAdapter<Account> accountAdapter;
    private EditText billingCodeEdit;
    private Spinner accountSpinner;
    private Button okButton;
    private ApiClient api;
    private RelativeLayout loadingLayout;
    /**
     * Fragment tag for the verification dialog; set to "haji" just before the dialog is shown.
     */
    private String dialogTag="";


    /**
     * Returns the saved spinner position as a string; null or empty means no saved choice.
     */
    private String getSavedAccountIndex() {
        return SessionPrefs.getSettingUserPref(getContext(), PrefKeys.keys[0]);
    }

    /**
     * With no stored accounts the spinner gets no adapter, so getSelectedItem returns null and the
     * click handler stops with an alert.
     */
    private void loadAccounts() {
        AccountRepository userRepo = new AccountRepository(getContext());
        RealmResults<Account> listAccount = userRepo.getAllAccounts();
        if (listAccount.size() > 0) {
            accountAdapter = new ArrayAdapter<>(
                    getContext(), R.layout.spinner_style, listAccount);
            accountAdapter.setDropDownViewResource(
                    R.layout.support_simple_spinner_dropdown_item);

            accountSpinner.setPrompt(getString(R.string.hint_prompt_pilih_rekening));
            if (getSavedAccountIndex() == null || getSavedAccountIndex().isEmpty()) {
                accountSpinner.setAdapter(accountAdapter);
            } else {
                accountSpinner.setAdapter(accountAdapter);
                // The saved value is parsed as a position, so it must be a decimal integer string;
                // for example "2" selects the third account.
                accountSpinner.setSelection(Integer.parseInt(getSavedAccountIndex()));
            }
            listAccount.get(0).getId();
        }



    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The payment layout is reused, and the hint is replaced in code so the field asks for the
        // portion number.
        View v =  inflater.inflate(R.layout.mpn_fragment_payment, container, false);
        okButton = v.findViewById(R.id.btn_ok_payment);
        accountSpinner = v.findViewById(R.id.spinner_account_spinner);
        billingCodeEdit = v.findViewById(R.id.payment_billingcode_edittext);
        billingCodeLayout = v.findViewById(R.id.payment_billingcode_til);
        loadingLayout = v.findViewById(R.id.progressbar_loading);
        billingCodeEdit.setHint("Nomor Porsi");
        // Must run after accountSpinner is bound, because it sets the adapter on that view.
        loadAccounts();

        okButton.setOnClickListener(new InquiryClickListener());
        return v;
    }

    private class InquiryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try{
                // A null selection happens when no accounts were loaded.
                if(accountSpinner.getSelectedItem() == null) {
                    MinimumAmountUtils.showInfoDialog(
                            getContext(),
                            getString(R.string.dialog_msg_validation_no_norek_selected),
                            getString(R.string.dialog_header_txt_alert));
                    return;
                }

                // Checks the trimmed length, which must be 9 or 10: "12345678" (8) is rejected and
                // "1234567890" (10) passes.
                if (billingCodeEdit.getText().toString().trim().length() < 9 || billingCodeEdit.getText().toString().trim().length() > 10){
                    billingCodeLayout.setError("Panjang field 9 atau 10 karakter");
                    return;
                }



                // The overlay stays visible until a callback or the outer catch hides it.
                loadingLayout.setVisibility(View.VISIBLE);
                HajiInquiryRequest request = new HajiInquiryRequest();
                request.setDevice_id(new DeviceInfo(getContext()).getDeviceId());
                request.setMsisdn(new UserRepository(getContext()).getUserPhone());
                // The portion number and account number are encrypted with AesStringCrypto; the
                // device id and phone number are sent as they are.
                request.setPorsino(new AesStringCrypto().encrypt(billingCodeEdit.getText().toString().trim()));
                // The account number is the spinner item's text after
                // CommonUtils.removeParenthesesSuffix.
                request.setAccno(new AesStringCrypto().encrypt(CommonUtils.removeParenthesesSuffix(accountSpinner.getSelectedItem().toString())));



                api = new ApiClient(getContext());
                // Runs asynchronously; on Android, Retrofit delivers both callbacks on the main
                // thread, so the views can be touched directly.
                api.getApi().inquiryHaji(request).enqueue(new Callback<BankingBasicResponse>() {
                    @Override
                    public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                        loadingLayout.setVisibility(View.GONE);
                        t.printStackTrace();
                        // Shown on network or transport failure, with no response at all.
                        AppDialogs.showInfoDialog(getContext(), "Gagal terhubung ke server, silakan coba lagi", "Pelunasan Haji");
                    }

                    @Override
                    public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                        loadingLayout.setVisibility(View.GONE);

                        String message;

                        // Any exception here, such as a null body or a missing "status_api" or
                        // "message" key, is only printed, so the overlay is hidden and no dialog
                        // appears.
                        try {
                            // The verification dialog opens only when all three checks pass: HTTP
                            // success, body status "200" and data status_api "00". Each failing
                            // level picks its own message, for example "Gagal melakukan inquiry
                            // (500)".
                            if(response.isSuccessful()) {
                                if(response.body().getStatus().equals("200")) {
                                    if(response.body().getData().get("status_api").getAsString().equals("00")) {
                                        // On success, data.message must be a JSON object; it is
                                        // forwarded as a string under "inq_results".
                                        JsonElement resperJson = response.body().getData().get("message").getAsJsonObject();

                                        dialogTag ="haji";
                                        Bundle bundle = new Bundle();

                                        bundle.putString("inq_results", resperJson.toString());
                                        // Passes the full spinner text, without the suffix removal
                                        // applied to the request.
                                        bundle.putString("account", accountSpinner.getSelectedItem().toString());
                                        HajiVerifyFragment interruptFragment = new HajiVerifyFragment();
                                        interruptFragment.setArguments(bundle);
                                        interruptFragment.show(getFragmentManager(), dialogTag);

                                        // Returning here skips the shared info dialog below.
                                        return;
                                    } else {
                                        message = response.body().getData().get("message").getAsString();
                                    }
                                } else {
                                    message = response.body().getMessage();
                                }
                            } else {
                                message = "Gagal melakukan inquiry (" + response.code() + ")";
                            }

                            // Shared by the three failure branches, each of which assigns message.
                            AppDialogs.showInfoDialog(getContext(), message, "Pelunasan Haji");

                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                });
            } catch (Exception ex){
                // Hides the overlay if building or sending the request throws after it was made
                // visible.
                loadingLayout.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        }
    }
}
