/*
 * Settings screen with rows for the profile, changing the PIN, a balance visibility switch and a
 * fingerprint login switch, all backed by SessionPrefs. The balance switch writes "1" or "0"
 * straight to prefs. Turning the fingerprint switch on does not set the flag by itself: it
 * launches AuthBiometricActivity for a result, and onActivityResult sets the flag and label from
 * the outcome. Turning it off clears the flag at once. Each switch gets its initial checked state
 * before its listener is attached, so restoring the state does not write it back to prefs.
 */
package com.elrador.onlinebris.views.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.picker.SnackbarHelper;
import app.biometric.BiometricUtils;
import app.config.BundleKeys;
import app.data.UserRepository;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.views.user.InnerChangePinActivity;
import com.elrador.onlinebris.views.user.UserProfileActivity;

public class SettingActivity extends BaseActivity implements ToolbarActions {

    private ActivityNavigator navigator = new ActivityNavigator(this);
    /**
     * One bundle shared by the profile and PIN click handlers; keys written by earlier clicks stay
     * in it.
     */
    private Bundle extras = new Bundle();
    private ConstraintLayout profileLayout;
    private ConstraintLayout pinLayout;
    private SwitchCompat balanceSwitch;
    private SwitchCompat fingerprintSwitch;

    private ConstraintLayout fingerprintLayout;
    private LinearLayout loginLayout;

    private SessionPrefs prefs;
    /**
     * Request code for the AuthBiometricActivity launch; onActivityResult acts only on results
     * carrying this code.
     */
    private int fingerprintRequestCode = 1;

    private TextView balanceDescText;
    private TextView fingerprintDescText;

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than OK and CANCELED are ignored and leave the switch and flag as
        // they are.
        if (requestCode == fingerprintRequestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The "result" extra is set by AuthBiometricActivity.onSucceeded, the only
                    // path there that returns RESULT_OK with an extra.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                    prefs.setFingerprintFlag(true);
                    fingerprintDescText.setText("Aktif");
                    break;
                case Activity.RESULT_CANCELED:
                    // If the switch was checked, unchecking it also fires
                    // FingerprintCheckListener's off branch, which clears the same flag and label.
                    fingerprintSwitch.setChecked(false);

                    prefs.setFingerprintFlag(false);
                    fingerprintDescText.setText("Tidak Aktif");
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        profileLayout = findViewById(R.id.lay_setting_profil);
        pinLayout = findViewById(R.id.lay_setting_pin);
        balanceSwitch = findViewById(R.id.sw_saldo);
        balanceDescText = findViewById(R.id.tv_desc_setting_saldo);
        fingerprintLayout = findViewById(R.id.lay_setting_fingerprint);
        fingerprintSwitch = findViewById(R.id.sw_fingerprint);
        fingerprintDescText = findViewById(R.id.tv_desc_fingerprint);
        loginLayout = findViewById(R.id.lay_setting_login);

        // Must exist before setupBalanceToggle and setupFingerprintToggle, which both read from
        // it.
        prefs = new SessionPrefs(this);

        profileLayout.setOnClickListener(new ProfileClickListener());
        pinLayout.setOnClickListener(new ChangePinClickListener());
        final SnackbarHelper helper = new SnackbarHelper(this);
        helper.showInfo("Pengaturan");

        setupBalanceToggle();
        setupFingerprintToggle();
    }

    private void setupBalanceToggle() {
        // Only "1" in any letter case counts as shown; every other stored value shows the hidden
        // state.
        if (prefs.getFlagViewSaldo().equalsIgnoreCase("1")) {
            balanceSwitch.setChecked(true);
            balanceDescText.setText("Nominal ditampilkan");
        } else {
            balanceSwitch.setChecked(false);
            balanceDescText.setText("Nominal disembunyikan");
        }

        balanceSwitch.setOnCheckedChangeListener(new BalanceCheckListener());
    }

    private void setupFingerprintToggle() {
        // Three outcomes. Before Marshmallow, both rows are hidden. On P and later, the switch is
        // enabled from prefs with no hardware checks. In between, hardware, enrolment and
        // permission are checked in that order.
        if (BiometricUtils.isMarshmallowOrLater()) {
            if (BiometricUtils.isAndroidPOrLater()) {
                fingerprintSwitch.setEnabled(true);
                if (prefs.isFingerprintEnabled()) {
                    fingerprintSwitch.setChecked(true);
                    fingerprintDescText.setText("Aktif");
                } else {
                    fingerprintSwitch.setChecked(false);
                    fingerprintDescText.setText("Tidak Aktif");
                }
                fingerprintSwitch.setOnCheckedChangeListener(new FingerprintCheckListener());
            } else {
                // Before Android P, hardware is checked first: without fingerprint hardware, both
                // the login and fingerprint rows are hidden.
                if (BiometricUtils.isHardwareDetected(this)) {
                    // With no enrolled fingerprint, the switch is disabled and shows a red hint.
                    // No listener is attached, so it cannot be toggled.
                    if (!BiometricUtils.hasEnrolledFingerprints(this)) {
                        fingerprintSwitch.setEnabled(false);
                        fingerprintDescText.setText("Registrasi Fingerprint di perangkat anda terlebih dahulu");
                        fingerprintDescText.setTextColor(getResources().getColor(R.color.colorFontRed));
                        return;
                    } else if (!BiometricUtils.hasFingerprintPermission(this)) {
                        // Without the fingerprint permission the method returns before enabling
                        // the switch or attaching a listener, so the switch keeps its layout
                        // defaults.
                        return;
                    }
                    fingerprintSwitch.setEnabled(true);
                    if (prefs.isFingerprintEnabled()) {
                        fingerprintSwitch.setChecked(true);
                        fingerprintDescText.setText("Aktif");
                    } else {
                        fingerprintSwitch.setChecked(false);
                        fingerprintDescText.setText("Tidak Aktif");
                    }
                    fingerprintSwitch.setOnCheckedChangeListener(new FingerprintCheckListener());
                } else {
                    loginLayout.setVisibility(View.GONE);
                    fingerprintLayout.setVisibility(View.GONE);
                }
            }

        } else {
            loginLayout.setVisibility(View.GONE);
            fingerprintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the PIN screen title into the shared bundle before navigating to
     * InnerChangePinActivity.
     */
    private class ChangePinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            extras.putString(BundleKeys.menuIdKey, getString(R.string.menu_gantipin));
            navigator.startActivity(InnerChangePinActivity.class);
        }
    }

    private class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                prefs.setFlagViewSaldo("1");
                balanceDescText.setText("Nominal ditampilkan");

            } else {
                prefs.setFlagViewSaldo("0");
                balanceDescText.setText("Nominal disembunyikan");
            }
        }
    }

    private class FingerprintCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag is set only later, in onActivityResult, after a RESULT_OK; checking the
            // switch alone only launches authentication.
            if (isChecked) {

                Intent intent = new Intent(SettingActivity.this, AuthBiometricActivity.class);
                intent.putExtra(BundleKeys.menuIdKey, "Autentikasi Fingerprint");
                startActivityForResult(intent, fingerprintRequestCode);
            } else {
                prefs.setFingerprintFlag(false);
                fingerprintDescText.setText("Tidak Aktif");
            }
        }
    }

    private class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null stored name is sent as an empty string.
            extras.putString("name", prefs.getUserName() != null ? prefs.getUserName() : "");
            UserRepository userInfo = new UserRepository(SettingActivity.this);
            // The "phone" key is filled from UserRepository.getUserName, not from getUserPhone.
            extras.putString("phone", userInfo.getUserName());
            extras.putString(BundleKeys.menuIdKey, getString(R.string.menu_title_user_profile));
            navigator.startActivityWithExtras(UserProfileActivity.class, extras);
        }
    }
}
