/*
 * Runs the forgotten-PIN identity check in two network steps, then hands off to the PIN change
 * screen. The user types a card number and PIN, and text listeners enable the PIN field and the
 * OTP request button only once each entry reaches its required length. Requesting an OTP encrypts
 * both values and sends them. On success it stores the server's xkey, reveals the OTP section and
 * locks the first fields. Validating the OTP sends the encrypted code with that xkey and, on
 * success, opens OutterChangePINActivity with the xkey and a purpose string that selects its reset
 * path.
 */
package com.elrador.onlinebris.views.pincodenew.forgetpin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.account.picker.SnackbarHelper;
import app.card.DashSeparatorWatcher;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINRequest;
import com.elrador.onlinebris.api.models.user.forgetpin.UserAccountForgetPINValidateOTPRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.CommonUtils;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPINActivity extends AppCompatActivity
		implements View.OnClickListener, TextWatcher {

	private FrameLayout progressBar;
	private RelativeLayout container;
	private RelativeLayout otpLayout;
	private Button validateOtpButton, requestOtpButton;
	private EditText cardNumberInput, pinInput, otpInput;

	/**
	 * Stays empty until the OTP request succeeds; validateOtp does nothing while it is empty, and
	 * the same value is passed on to the PIN change screen.
	 */
	private String xKey = "";
	/**
	 * Holds the plain values only briefly: encryptCredentials replaces both with their encrypted
	 * forms before they are sent.
	 */
	private String pin;
	private String cardNumber;
	/**
	 * Set to true only after a successful OTP request; onTextChanged shows the validate button
	 * only when this is true and the PIN has 6 characters.
	 */
	public boolean otpVerified = false;

	private ApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpin);
		apiClient = new ApiClient(this);
		setupHeader();
		initViews();
	}

	private void initViews() {
		container = findViewById(R.ViewIds.container);
		cardNumberInput = findViewById(R.ViewIds.edittext_no_kartu_atm);
		pinInput = findViewById(R.ViewIds.edittext_pin_kartu_atm);
		otpInput = findViewById(R.ViewIds.edittext_otp);
		requestOtpButton = findViewById(R.ViewIds.forgetpin_req_otp_button);
		validateOtpButton = findViewById(R.ViewIds.btn_validate_otp);
		otpLayout = findViewById(R.ViewIds.layout_otp);
		progressBar = findViewById(R.ViewIds.frame_progressbar);
		progressBar.setVisibility(View.INVISIBLE);
		cardNumberInput.addTextChangedListener(new DashSeparatorWatcher());
		cardNumberInput.addTextChangedListener(this);
		pinInput.addTextChangedListener(this);
		otpInput.addTextChangedListener(this);
		// Only the background is set here; the button's enabled state is changed in onTextChanged
		// and after a successful OTP request.
		requestOtpButton.setBackground(getResources().getDrawable(R.drawable.rybutton_square_inactive));
		requestOtpButton.setOnClickListener(this);
		validateOtpButton.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * One listener serves all three fields, so the changed field is told apart by comparing the
	 * hash code of s with that of each field's current text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.hashCode() == cardNumberInput.getText().hashCode()) {
			// Checked on the displayed text, which may still hold dashes from the separator
			// watcher; they are removed only when the request is sent. Any other length disables
			// the PIN field again.
			if (cardNumberInput.getText().length() == 19) {
				pinInput.setEnabled(true);
			} else {
				pinInput.setEnabled(false);
			}
		}
		if (s.hashCode() == pinInput.getText().hashCode()) {
			// Exactly 6 characters enable the request; for example, 5 or 7 characters disable it
			// and grey the button.
			if (pinInput.length() == 6) {
				requestOtpButton.setBackground(getResources().getDrawable(R.drawable.button_shape_green));
				requestOtpButton.setEnabled(true);
			} else {
				requestOtpButton.setBackground(getResources().getDrawable(R.drawable.rybutton_square_inactive));
				requestOtpButton.setEnabled(false);
			}
		}
		if (s.hashCode() == otpInput.getText().hashCode()) {
			// The validate button appears only after an OTP request has succeeded, and it is
			// re-checked only when the OTP text changes.
			if (pinInput.length() == 6 && otpVerified) {
				validateOtpButton.setVisibility(View.VISIBLE);
			} else {
				validateOtpButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.ViewIds.forgetpin_req_otp_button:
				CommonUtils.hideKeyboard(this);
				sendForgetPinRequest();
				break;
			case R.ViewIds.btn_validate_otp:
				CommonUtils.hideKeyboard(this);
				validateOtp();
				break;
		}
	}

	private void validateOtp() {
		// Without an xkey from the OTP request there is nothing to validate, so the click is
		// ignored.
		if (!xKey.isEmpty()) {
			String otp = otpInput.getText().toString();
			// Codes shorter than 6 characters are rejected on the device with a snackbar, and no
			// request is made.
			if (otp.length() < 6) {
				SnackbarUtils.show(container, "Kode OTP tidak valid"
				);
				return;
			} else {
				try {
					AesStringCrypto securityHelper = new AesStringCrypto();
					otp = securityHelper.encrypt(otp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			progressBar.setVisibility(View.VISIBLE);
			Callback<BasicResponseArr> cb = new Callback<BasicResponseArr>() {
				@Override
				public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
					progressBar.setVisibility(View.GONE);
					if (response.isSuccessful()) {
						// navigateToChangePin shows the server's message as a toast before the
						// next screen opens.
						navigateToChangePin(response.body().getMessage());
					} else {
						ErrorResponseHandler.showErrorSnackbar(container, response);
					}
				}

				@Override
				public void onFailure(Call<BasicResponseArr> call, Throwable t) {
					progressBar.setVisibility(View.GONE);
					SnackbarUtils.show(container, getString(R.string.text_connection_failure)).show();
				}
			};

			UserAccountForgetPINValidateOTPRequest r = new UserAccountForgetPINValidateOTPRequest(otp, xKey);
			apiClient.getApi().reqForgetPINValidateOTP(r).enqueue(cb);
		}
	}

	private void sendForgetPinRequest() {
		progressBar.setVisibility(View.VISIBLE);
		// Dashes are stripped so that only the card digits are encrypted and sent.
		cardNumber = new DashSeparatorWatcher().stripDashes(cardNumberInput.getText() + "");
			pin = pinInput.getText().toString();
		// Must run before enqueueForgetPin: it overwrites the cardNumber and pin fields with their
		// encrypted forms, and those fields are what the call below passes.
		encryptCredentials(cardNumber, pin);

		enqueueForgetPin(new Callback<BasicResponseObj>() {
			@Override
			public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
				progressBar.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					// The xkey from the response data ties the later OTP validation and the PIN
					// reset to this request.
					xKey = response.body().getData().get("xkey").getAsString();
					otpVerified = true;
					otpLayout.setVisibility(View.VISIBLE);
					// The card field, the PIN field and the request button are locked so the
					// values cannot change after the server has issued the xkey.
					cardNumberInput.setEnabled(false);
					cardNumberInput.setTextColor(getResources().getColor(R.color.colorFontGrey));
					pinInput.setEnabled(false);
					pinInput.setTextColor(getResources().getColor(R.color.colorFontGrey));
					requestOtpButton.setEnabled(false);
					requestOtpButton.setBackground(getResources().getDrawable(R.drawable.rybutton_square_inactive));
				} else {
					ErrorResponseHandler.showErrorDialog(ForgotPINActivity.this, response, "Validasi Gagal");
				}
			}

			@Override
			public void onFailure(Call<BasicResponseObj> call, Throwable t) {
				progressBar.setVisibility(View.GONE);
				SnackbarUtils.show(container, getString(R.string.text_connection_failure)).show();
			}
		}, cardNumber, pin);
	}

	private void setupHeader() {
		SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
			@Override
			public void onBack() {
				onBackPressed();
			}

			@Override
			public void onMore() {

			}
		});
		snackbarHelper.showInfo(
			getString(R.string.label_validasi_identitas)
		);
	}

	/**
	 * Builds the request from whatever values it is given; the only caller passes the encrypted
	 * card number and PIN.
	 */
	private void enqueueForgetPin
		(Callback<BasicResponseObj> cb, String cardNumber, String pin) {
		UserAccountForgetPINRequest r = new UserAccountForgetPINRequest(cardNumber, pin);
		apiClient.getApi().reqForgetPIN(r).enqueue(cb);
	}

	private void navigateToChangePin(String message) {
		CommonUtils.showShortToast(this, message);
		Bundle bundle = new Bundle();
		// The purpose string label_validasi_identitas is what makes OutterChangePINActivity choose
		// its reset-PIN path.
		bundle.putString(OutterChangePINActivity.ExtraKeys.xKeyExtra, xKey);
		bundle.putString(OutterChangePINActivity.ExtraKeys.pagePurposeExtra, getString(R.string.label_validasi_identitas));
		new ActivityNavigator(this).startActivityWithExtras(OutterChangePINActivity.class, bundle);
	}

	/**
	 * Writes the encrypted results into the fields instead of returning them; one AesStringCrypto
	 * instance encrypts both values.
	 */
	private void encryptCredentials(String cardNumber, String pin) {
		try {
			AesStringCrypto securityHelper = new AesStringCrypto();
			this.cardNumber = securityHelper.encrypt(cardNumber);
			this.pin = securityHelper.encrypt(pin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
