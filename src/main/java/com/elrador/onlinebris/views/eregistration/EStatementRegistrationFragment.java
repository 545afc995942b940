/*
 * Shows the e-statement registration intro screen and gates entry behind a PIN check. The button
 * opens a PIN dialog with this fragment as its MessageCallback; setMessage passes the string it
 * receives to checkPin, which sends the phone, encrypted PIN and device id to the server. On
 * status "00" it opens ERegistrationShow with the e-statement menu title, which makes that
 * activity load e-statement entries; any other status shows the server's message.
 */
package com.elrador.onlinebris.views.eregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.data.UserRepository;
import app.menu.items.MenuItems;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.rylabs.rylibrary.loading.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EStatementRegistrationFragment extends Fragment implements MessageCallback {
  private LoadingDialog loadingDialog;
  private ApiClient apiClient;
  private UserRepository sessionManager;
  private DeviceInfo deviceInfo;
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_eregistration, container, false);
    final Button btn_register = view.findViewById(R.id.btn_register_now);
    final TextView title = view.findViewById(R.id.tv_registration_title);
    final TextView detail = view.findViewById(R.id.tv_registration_detail);
    final ImageView icon = view.findViewById(R.id.iv_registration_icon);
    // Helpers are built here and used later by checkPin, so checkPin relies on onCreateView having
    // run first.
    sessionManager  = new UserRepository(getContext());
    loadingDialog = new LoadingDialog(getActivity());
    apiClient = new ApiClient(getContext());
    deviceInfo = new DeviceInfo(getContext());
    icon.setImageResource(R.drawable.estatement);
    title.setText(getString(R.string.menu_estatement));
    detail.setText(getString(R.string.text_ereg_estatement_detail));
    btn_register.setText("Registrasi");
    // Passes this fragment as the callback that receives the PIN.
    btn_register.setOnClickListener(v -> AppDialogs.showPinDialog(getContext(), "", getString(R.string.instruction_insert_confirmation), this));
    return view;
  }
  @Override public void show() { }
  @Override public void dismiss() { }
  @Override public void setMessage(String pin) {
    // Treats the received string as the PIN and starts verification.
    checkPin(pin);
  }
  private void checkPin(String pin) {
    // Dismissed in both onFailure and onResponse, before any dialog or navigation.
    loadingDialog.show();
    // The PIN is encrypted with CommonUtils.encrypt; the phone comes from the stored session.
    BankingCheckPinRequest request  = new BankingCheckPinRequest(sessionManager.getUserPhone(), CommonUtils.encrypt(pin), deviceInfo.getDeviceId());
    apiClient.getApi().checkPin(request).enqueue(new Callback<BankingBasicResponse>() {
      @Override public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
        loadingDialog.dismiss();
        AppDialogs.showConnectionFailureDialog(getContext(), getString(R.string.menu_estatement));
      }

      @Override public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
        loadingDialog.dismiss();
        if (response.isSuccessful()) {
          String status = response.body().getData().get("status_api").getAsString();
          // status_api "00" means the PIN passed; the menu string under menuIdKey decides which
          // list ERegistrationShow loads.
          if(status.equals("00")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), ERegistrationShow.class);
            bundle.putString(MenuItems.menuIdKey, getString(R.string.menu_estatement));
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
          }
          else {
            // Example: with menu string S, the dialog title becomes "Registrasi S" and the body is
            // the server's message field.
            AppDialogs.showInfoDialog(getContext(), response.body().getData().get("message").getAsString(), "Registrasi " + getString(R.string.menu_estatement));
          }
        }
      }
    });
  }
  @Override public void setCancelable(boolean b) {

  }
}
