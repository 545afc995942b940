/*
 * Collects and confirms a new PIN, then either resets a forgotten PIN or creates one for a new
 * registration, chosen by the purpose string in the intent extras. onCreate reads the xkey,
 * purpose and msisdn extras, and setupViews adapts the labels and title to the purpose before the
 * toolbar title is set. A submit click validates the two entries and dispatches to resetPin or
 * createPin, which encrypt the PIN in different ways and send it with the key. On success the user
 * or session data is saved and the flow moves on; a connection failure clears the inputs, and an
 * error response is shown as a snackbar. Pressing back asks for confirmation before leaving to
 * MainActivity.
 */
package com.elrador.onlinebris.views.pincodenew.forgetpin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.picker.AppDialogs;
import app.data.UserRepository;
import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.banking.registration.BankingRegistrationCreatePINRequest;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINResetPINRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.MinimumAmountUtils;
import com.rylabs.rylibrary.loading.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutterChangePINActivity extends AppCompatActivity implements View.OnClickListener {

	private LoadingDialog loadingDialog;
	private EditText currentPinInput, newPinInput, confirmPinInput;
	private Button submitButton;
	/**
	 * title starts as the change-PIN title, and setupViews replaces it for the registration
	 * purpose; xKey holds the key taken from the extras.
	 */
	private String confirmPin, newPin, title = "Ganti PIN", xKey = "";
	private ApiClient apiClient;
	private AesStringCrypto securityHelper;
	private LinearLayout currentPinLayout;
	private ViewGroup rootView;
	private TextView toolbarTitle;

	/**
	 * Set by encryptPin or createPin just before a request; after a successful reset it is also
	 * stored as the user auth value.
	 */
	private String encryptedPin = null;
	/**
	 * Must be present in the extras, because setupViews and onClick call equalsIgnoreCase on it
	 * without a null check.
	 */
	private String pagePurpose = null;
	private String msisdn = null;

	/**
	 * Kept so that repeated back presses do not stack several confirmation dialogs.
	 */
	private AlertDialog dialog = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.ViewIds.btn_submit_gantipin:
				CommonUtils.hideKeyboard(this);
				// The entries are copied into fields because validatePins reads them from there.
				newPin = newPinInput.getText().toString();
				confirmPin = confirmPinInput.getText().toString();

				boolean isValidParameters = validatePins();

				if (isValidParameters) {
					// A purpose that matches neither string passes validation but sends nothing.
					if (pagePurpose.equalsIgnoreCase(getString(R.string.label_validasi_identitas))) {
						resetPin();
					} else if (pagePurpose.equalsIgnoreCase(getString(R.string.header_register_new))) {
						createPin();
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pin_outter);

		//Init class
		loadingDialog = new LoadingDialog(this);
		apiClient = new ApiClient(this);
		rootView = findViewById(android.R.id.content);

		currentPinInput = findViewById(R.ViewIds.edittext_curr_pin);
		newPinInput = findViewById(R.ViewIds.edittext_new_pin);
		confirmPinInput = findViewById(R.ViewIds.edittext_confirm_new_pin);
		submitButton = findViewById(R.ViewIds.btn_submit_gantipin);
		currentPinLayout = findViewById(R.ViewIds.layout_curr_pin);
		Toolbar mToolbar = findViewById(R.ViewIds.tb_ganti_pin);
		toolbarTitle = findViewById(R.ViewIds.tv_toolbar);
		CommonUtils.hideKeyboard(this);

		// Opening this screen without extras would fail here, since the bundle is used without a
		// check.
		Bundle extra = getIntent().getExtras();
		xKey = extra.getString(ExtraKeys.xKeyExtra);
		pagePurpose = extra.getString(ExtraKeys.pagePurposeExtra);
		msisdn = extra.getString(ExtraKeys.msisdnExtra);

		// setupViews must run before the title is applied, because it may change title to the
		// registration title.
		setupViews();
		toolbarTitle.setText(title);
	}

	/**
	 * Also clears the current-PIN field, which setupViews hides.
	 */
	private void clearInputs() {
		currentPinInput.setText("");
		newPinInput.setText("");
		confirmPinInput.setText("");
	}

	/**
	 * Used for the registration purpose; unlike resetPin, it encrypts with CommonUtils instead of
	 * AesStringCrypto and sends the msisdn with the result.
	 */
	private void createPin() {
		loadingDialog.show();
		Callback<BasicResponseArr> cb = new Callback<BasicResponseArr>() {
			@Override
			public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
				loadingDialog.dismiss();
				if (response.isSuccessful()) {
					BasicResponseArr body = response.body();
					// The registered user is kept on the device, so the splash and the login find it.
					new UserRepository().saveUser(CommonUtils.decrypt(msisdn), msisdn);
					AppDialogs.showInfoDialogWithButton(OutterChangePINActivity.this, body.getMessage(), "Buat PIN", "", "");
				} else {
					ErrorResponseHandler.showErrorSnackbar(rootView, response);
				}
			}

			@Override
			public void onFailure(Call<BasicResponseArr> call, Throwable t) {
				loadingDialog.dismiss();
				// Inputs are cleared only on a connection failure; an error response keeps them so
				// the user can correct them.
				clearInputs();
				AppDialogs.showConnectionFailureDialog(OutterChangePINActivity.this, title);
			}
		};

		// The decrypted key and the plain new PIN are joined by one space and encrypted as a
		// single string. For example, key K and PIN 123456 give "K 123456". The xKey field keeps
		// the value received in the extras.
		String plainKey = CommonUtils.decrypt(xKey);
		encryptedPin = newPinInput.getText().toString();
		encryptedPin = CommonUtils.encrypt(plainKey + " " + encryptedPin);

		BankingRegistrationCreatePINRequest r = new BankingRegistrationCreatePINRequest(msisdn, encryptedPin);
		apiClient.getApi().setRegisterBrisolCreatePIN(r).enqueue(cb);


	}

	private void resetPin() {
		// Must run first so that encryptedPin holds the encrypted PIN before the request below is
		// built.
		encryptPin();
		loadingDialog.show();
		Callback<BasicResponseArr> cb = new Callback<BasicResponseArr>() {
			@Override
			public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
				loadingDialog.dismiss();
				if (response.isSuccessful()) {
					SessionPrefs sessionPrefs = new SessionPrefs(OutterChangePINActivity.this);
					// The new PIN (encrypted) is what the fingerprint login sends from now on.
					sessionPrefs.setUserAuth(encryptedPin);
					// A successful reset also lifts any app lock and sets its unlock time to 0.
					if (sessionPrefs.isAppLocked()) {
						sessionPrefs.setAppLocked(false);
						sessionPrefs.setAppTimeUnlocked(0L);
					}
					CommonUtils.showShortToast(OutterChangePINActivity.this, response.body().getMessage());
					Bundle extras = new Bundle();
					// MainActivity receives status 1 and the task is cleared, so back cannot
					// return to the PIN screens.
					extras.putInt(MainActivity.getStatusKey(), 1);
					new ActivityNavigator(OutterChangePINActivity.this)
						.startActivityWithExtrasClearTaskAndFinish(MainActivity.class, extras);
				} else {
					ErrorResponseHandler.showErrorSnackbar(rootView, response);
				}
			}

			@Override
			public void onFailure(Call<BasicResponseArr> call, Throwable t) {
				loadingDialog.dismiss();
				clearInputs();
				AppDialogs.showConnectionFailureDialog(OutterChangePINActivity.this, title);
			}
		};

		// The xKey is sent exactly as it arrived in the extras.
		UserAccountForgetPINResetPINRequest r = new UserAccountForgetPINResetPINRequest(this.encryptedPin, this.xKey);
		apiClient.getApi().reqForgetPINResetPIN(r).enqueue(cb);
	}

	/**
	 * Starts from the plain new PIN and replaces it by purpose: the PIN alone is encrypted for
	 * identity validation, or the decrypted key, a space and the PIN for registration.
	 */
	private void encryptPin() {
		encryptedPin = newPinInput.getText().toString();

		try {
			securityHelper = new AesStringCrypto();
			if (pagePurpose.equalsIgnoreCase(getString(R.string.label_validasi_identitas))) {
				encryptedPin = securityHelper.encrypt(encryptedPin);
			} else if (pagePurpose.equalsIgnoreCase(getString(R.string.header_register_new))) {
				xKey = securityHelper.decrypt(xKey);
				encryptedPin = securityHelper.encrypt(xKey + " " + encryptedPin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false with feedback on the first rule that fails, length first and then equality.
	 * For example, new 12345 and confirm 12345 fail on length with an info dialog, while 123456
	 * and 654321 fail on equality with a toast. Only a minimum length of 6 is checked.
	 */
	private boolean validatePins() {
		String message = "";
		if (newPin.length() < 6 || confirmPin.length() < 6) {
			message = "Format PIN tidak valid";
			MinimumAmountUtils.showInfoDialog(this, message, title);
			return false;
		} else if (!newPin.equalsIgnoreCase(confirmPin)) {
			// The mismatch wording depends on the purpose; a null purpose gets the change-PIN
			// wording.
			message = pagePurpose != null &&
					pagePurpose.equalsIgnoreCase(getString(R.string.header_register_new)) ?
				"PIN dan konfirmasi PIN tidak sama" : "PIN baru dan konfirmasi tidak sama";
			CommonUtils.showLongToast(this, message);
			return false;
		}
		return true;
	}

	private void setupViews() {
		// For registration the fields are relabelled and the title is changed; for every purpose
		// the current-PIN section is hidden, so the old PIN is never asked for.
		if (pagePurpose.equalsIgnoreCase(getString(R.string.header_register_new))) {
			TextView newPinText = findViewById(R.ViewIds.tv_new_pin);
			TextView confirmPinText = findViewById(R.ViewIds.tv_confirm_new_pin);
			newPinText.setText("PIN");
			confirmPinText.setText("Konfirmasi PIN");
			title = "Pembuatan PIN";
		}
		currentPinLayout.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);


	}

	@Override
	public void onBackPressed() {
		ActivityNavigator navigator = new ActivityNavigator(this);
		// The dialog is built and shown on the UI thread and cannot be cancelled by tapping
		// outside it, so the user must pick an answer.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder;
				alertDialogBuilder = new AlertDialog.Builder(OutterChangePINActivity.this);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setMessage(
					"Pembuatan PIN diperlukan agar dapat menggunakan layanan Contoso Mobile. Apakah anda yakin akan membatalkan tahapan ini ?"
				);
				alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Yes leaves the flow entirely and opens MainActivity with the task
						// cleared.
						navigator.startActivityClearTaskAndFinish(MainActivity.class);
					}
				});
				alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				if (OutterChangePINActivity.this.dialog == null || !OutterChangePINActivity.this.dialog.isShowing()) {
					OutterChangePINActivity.this.dialog = alertDialogBuilder.create();
					OutterChangePINActivity.this.dialog.show();
				}

			}
		});
	}

	/**
	 * Key names shared by the screen that starts this one and by onCreate; both sides must use
	 * these same strings.
	 */
	public static class ExtraKeys {
		public static String xKeyExtra = "xkey";
		public static String pagePurposeExtra = "page_purpose";
		public static String msisdnExtra = "msisdn";
	}
}
