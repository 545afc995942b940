/*
 * Robolectric tests cover registration, login with the PIN or a fingerprint, the forgotten-PIN
 * reset by OTP, refused forms and the idle session timeout, all against an in-process BankServer.
 * Each test starts from AppDriver.freshPhone with FingerprintManagerCompat reset, and tearDown
 * resets the server state. startMain may save a user, openLogin opens the PIN sheet and typePin
 * clicks keypad cells. logIn waits for and returns the started intent, and alert reads the message
 * of the latest alert. Flows that cross screens follow each newly started activity with
 * AppDriver.followStarted.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.activity.RegistrationActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.pincodenew.forgetpin.ForgotPINActivity;
import com.elrador.onlinebris.views.pincodenew.forgetpin.OutterChangePINActivity;
import com.elrador.onlinebris.views.user.InnerChangePinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.data.UserRepository;
import app.favorite.ui.PinLoginSheet;
import app.prefs.SessionPrefs;
import bankserver.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in with the PIN or a fingerprint, reset a forgotten PIN, the idle timeout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    /**
     * An MSISDN the BankServer knows as a customer; logging in with 123456 reaches the dashboard.
     */
    private static final String BUDI = "6281234567890";

    @Before
    public void setUp() {
        AppDriver.freshPhone();
        androidx.core.hardware.fingerprint.FingerprintManagerCompat.reset();
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    private static String aes(String s) throws Exception {
        // logInWithThePin compares two separate encryptions of the same PIN, which only passes
        // because encrypt gives the same output for the same input.
        return new AesStringCrypto().encrypt(s);
    }

    private static MainActivity startMain(String msisdn) throws Exception {
        // A null msisdn saves no user, which is what the registration tests start from.
        if (msisdn != null) new UserRepository().saveUser(msisdn, aes(msisdn));
        return AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps "Masuk" and returns the PIN sheet's dialog. */
    private static Dialog openLogin(MainActivity main) {
        main.findViewById(R.id.tv_account_option).performClick();
        // The condition never holds, so this only lets 100 ms pass while the sheet fragment
        // attaches. The first fragment is then assumed to be the PinLoginSheet.
        AppDriver.waitFor(() -> false, 100);
        return ((PinLoginSheet) main.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    private static void typePin(Dialog sheet, String pin) {
        GridView keypad = sheet.findViewById(R.id.gv_keypad);
        // Digits 1 to 9 map to cells 0 to 8 and '0' maps to cell 10. For example, '5' gives '5' -
        // '1' = 4, the fifth cell.
        for (char c : pin.toCharArray()) keypad.getChildAt(c == '0' ? 10 : c - '1').performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for an alert and returns its message. */
    private static String alert() {
        // Waits for a showing AlertDialog. If the standard message view is empty, the custom
        // confirm-message view is read instead.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        if (message.getText().length() == 0) message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_trx_confirm_message);
        return message.getText().toString();
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean shows(View v, String text) {
        // Depth-first search through the view tree; true as soon as any TextView's text contains
        // the given text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Logs in and returns the screen the app opens. */
    private static Intent logIn(MainActivity main, String pin) {
        typePin(openLogin(main), pin);
        // peek leaves the intent queued while waiting, and get then takes it off the queue.
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertDashboard(Intent next) {
        // Compares class names as strings, so the intent is checked without starting the
        // dashboard.
        assertEquals("com.elrador.onlinebris.activity.DashboardActivity", next.getComponent().getClassName());
    }

    private static OutterChangePINActivity createPin(String pin, String confirm) {
        // Follows the PIN-creation screen started within five seconds, fills both fields and
        // submits; the caller checks the outcome.
        OutterChangePINActivity screen = (OutterChangePINActivity) AppDriver.followStarted(5_000);
        type(screen, R.id.edittext_new_pin, pin);
        type(screen, R.id.edittext_confirm_new_pin, confirm);
        screen.findViewById(R.id.btn_submit_gantipin).performClick();
        return screen;
    }

    private static RegistrationActivity fillRegistration(String cardPinConfirm) {
        RegistrationActivity reg = (RegistrationActivity) AppDriver.followStarted(2_000);
        type(reg, R.id.phone_number_edit_text, "081298765432");
        type(reg, R.id.account_number_edit_text, "002101000654321");
        ((EditText) reg.findViewById(R.id.x_card_number_edit_text)).append("6013010011112222");
        type(reg, R.id.x_card_pin_edit_text, "246810");
        type(reg, R.id.x_card_pin_confirm_edit_text, cardPinConfirm);
        type(reg, R.id.id_card_edit_text, "3273024508900002");
        type(reg, R.id.email_edit_text, "siti.aminah@example.com");
        reg.findViewById(R.id.register_button).performClick();
        return reg;
    }

    @Test
    public void registerThenLogInWithTheNewPin() throws Exception {
        startMain(null).findViewById(R.id.btn_signup).performClick();
        RegistrationActivity reg = fillRegistration("246810");
        assertEquals("6013-0100-1111-2222", ((EditText) reg.findViewById(R.id.x_card_number_edit_text)).getText().toString());
        // The first alert after registering must be acknowledged before the PIN-creation screen
        // appears.
        alert();
        pressOk();
        createPin("135135", "135135");
        assertTrue(alert().contains("PIN berhasil dibuat"));
        pressOk();

        // The stored user name is the entered phone number with its leading 0 replaced by 62.
        assertEquals("6281298765432", new UserRepository().getUserName());
        MainActivity main = (MainActivity) AppDriver.followStarted(2_000);
        Intent next = logIn(main, "135135");
        assertDashboard(next);
        Activity dashboard = AppDriver.start(DashboardActivity.class, next);
        assertEquals("REK UTAMA", ((TextView) dashboard.findViewById(R.id.tv_account_card_alias)).getText().toString());
        // The screenshot relies on native graphics mode, the same mode that lets the dot test
        // compare real bitmaps.
        AppDriver.dump(dashboard, "target/screens/first-login.png");
    }

    @Test
    public void aLoginWithoutAccountsToShowStaysOnTheMainScreen() throws Exception {
        // With every account closed, the login fails with the connection-failure text and no
        // screen is started.
        BankServer.get().state().customer(BUDI).accounts.forEach(a -> a.status = "closed");
        MainActivity main = startMain(BUDI);
        typePin(openLogin(main), "123456");
        assertEquals(main.getString(R.string.text_connection_failure), alert());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logInWithThePin() throws Exception {
        MainActivity main = startMain(BUDI);
        Intent next = logIn(main, "123456");
        assertDashboard(next);
        assertEquals(aes("123456"), new SessionPrefs(main).getUserAuth());
    }

    /** Turns the fingerprint login on, opens the login, lets the finger match and returns the screen the app opens. */
    private static Intent logInWithAFingerprint(MainActivity main) {
        // The flag turns the fingerprint login on; the two calls set up FingerprintManagerCompat
        // so that the next scan matches.
        new SessionPrefs(main).setFingerprintFlag(true);
        androidx.core.hardware.fingerprint.FingerprintManagerCompat.setDevice(true, true);
        androidx.core.hardware.fingerprint.FingerprintManagerCompat.setNextAuthentication(true);
        openLogin(main);
        // One second passes so the match is delivered before waiting for the started screen.
        AppDriver.pass(Duration.ofSeconds(1));
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void logInWithAFingerprint() throws Exception {
        // A saved encrypted PIN must exist, because the fingerprint login sends the stored PIN.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setUserAuth(aes("123456"));
        assertDashboard(logInWithAFingerprint(startMain(BUDI)));
    }

    /** Cancelling the fingerprint dialog stops the reader: a finger that matches afterwards logs nobody in. */
    @Test
    public void aCancelledFingerprintDialogStopsTheReader() throws Exception {
        new SessionPrefs(RuntimeEnvironment.getApplication()).setUserAuth(aes("123456"));
        MainActivity main = startMain(BUDI);
        new SessionPrefs(main).setFingerprintFlag(true);
        androidx.core.hardware.fingerprint.FingerprintManagerCompat.setDevice(true, true);
        openLogin(main);
        assertTrue(androidx.core.hardware.fingerprint.FingerprintManagerCompat.isAuthenticating());
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof app.biometric.BiometricDialog)
                .findFirst().get().findViewById(R.id.btn_cancel).performClick();
        AppDriver.pass(Duration.ofMillis(100));

        // completePending returns false here: after the cancel no scan is left to complete, so a
        // later match starts nothing.
        assertFalse(androidx.core.hardware.fingerprint.FingerprintManagerCompat.completePending(true));
        AppDriver.pass(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Each typed digit lights its dot, and the dot stays lit after the grid is laid out again. */
    @Test
    public void aTypedDigitLightsItsDot() throws Exception {
        Dialog sheet = openLogin(startMain(BUDI));
        typePin(sheet, "12");
        AppDriver.pass(Duration.ofMillis(100));

        GridView dots = sheet.findViewById(R.id.gv_pindot);
        android.graphics.Bitmap lit = ((android.graphics.drawable.BitmapDrawable) sheet.getContext().getDrawable(R.drawable.rybg_rounded_orange)).getBitmap();
        for (int i = 0; i < 3; i++) {
            android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) dots.getChildAt(i).getBackground()).getBitmap();
            // After typing "12", dots 0 and 1 must show the orange bitmap and dot 2 must not;
            // bitmaps are compared by pixels with sameAs.
            assertEquals(i < 2, lit.sameAs(shown));
        }
    }

    @Test
    public void aWrongPinIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = startMain(BUDI);
        typePin(openLogin(main), "111111");
        // The server's refusal text is shown as it is, and no screen is started.
        assertEquals("PIN salah. Sisa kesempatan 2 kali.", alert());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Lupa PIN: card number and card PIN, then the OTP the bank sent. */
    private static ForgotPINActivity requestOtp(MainActivity main) {
        openLogin(main).findViewById(R.id.tv_lupa_pin).performClick();
        ForgotPINActivity forgot = (ForgotPINActivity) AppDriver.followStarted(2_000);
        ((EditText) forgot.findViewById(R.id.edittext_no_kartu_atm)).append("6013010012345678");
        // The card-PIN field must be enabled once the card number has been entered.
        assertTrue(forgot.findViewById(R.id.edittext_pin_kartu_atm).isEnabled());
        type(forgot, R.id.edittext_pin_kartu_atm, "654321");
        forgot.findViewById(R.id.forgetpin_req_otp_button).performClick();
        // The OTP section becomes visible only after the bank accepts the card number and PIN.
        AppDriver.waitFor(() -> forgot.findViewById(R.id.layout_otp).getVisibility() == View.VISIBLE);
        return forgot;
    }

    /** The phone kept the old PIN for the fingerprint; after the reset the fingerprint sends the new one. */
    @Test
    public void resetAForgottenPinThenLogInWithAFingerprint() throws Exception {
        new SessionPrefs(RuntimeEnvironment.getApplication()).setUserAuth(aes("123456"));
        ForgotPINActivity forgot = requestOtp(startMain(BUDI));
        // Reads the OTP the server last issued for this customer.
        type(forgot, R.id.edittext_otp, BankServer.get().state().lastOtp(BUDI));
        forgot.findViewById(R.id.btn_validate_otp).performClick();
        createPin("246802", "246802");

        MainActivity main = (MainActivity) AppDriver.followStarted(5_000);
        // After the reset the main screen is opened with status extra 1; the default 0 would mean
        // the extra is missing.
        assertEquals(1, main.getIntent().getIntExtra(MainActivity.getStatusKey(), 0));
        assertDashboard(logInWithAFingerprint(main));
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        ForgotPINActivity forgot = requestOtp(startMain(BUDI));
        // Picks a code that always differs from the issued OTP: "000000", or "111111" when the
        // issued OTP happens to be "000000".
        type(forgot, R.id.edittext_otp, "000000".equals(BankServer.get().state().lastOtp(BUDI)) ? "111111" : "000000");
        forgot.findViewById(R.id.btn_validate_otp).performClick();
        View root = forgot.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> shows(root, "Kode OTP salah")));
        // No activity may start within 300 ms of the refused OTP.
        assertEquals(null, AppDriver.followStarted(300));
    }

    @Test
    public void aMismatchedPinConfirmationIsRefused() throws Exception {
        startMain(null).findViewById(R.id.btn_signup).performClick();
        fillRegistration("246810");
        alert();
        pressOk();
        createPin("135135", "135136");
        // A mismatch only shows a toast and starts no screen.
        assertEquals("PIN dan konfirmasi PIN tidak sama", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.followStarted(300));
    }

    @Test
    public void anEmptyFieldIsRefusedByTheForm() throws Exception {
        MainActivity main = startMain(null);
        main.findViewById(R.id.btn_signup).performClick();
        // An empty card-PIN confirmation makes the form show its all-fields-empty message.
        RegistrationActivity reg = fillRegistration("");
        assertEquals(reg.getString(R.string.validate_all_form_empty), alert());
    }

    @Test
    public void theSessionEndsAfterTwoIdleMinutes() throws Exception {
        new UserRepository().saveUser(BUDI, aes(BUDI));
        AppCompatActivity screen = AppDriver.start(InnerChangePinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InnerChangePinActivity.class));
        // No alert at 119 seconds but one at 121, so the timeout falls between those two marks.
        AppDriver.pass(Duration.ofSeconds(119));
        assertEquals(null, ShadowDialog.getLatestDialog());
        AppDriver.pass(Duration.ofSeconds(2));
        assertEquals(screen.getString(R.string.text_session_end_msg), alert());
        pressOk();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Confirming the alert reopens MainActivity at page 1 with FLAG_ACTIVITY_CLEAR_TASK set,
        // which clears the old task.
        assertEquals(1, next.getIntExtra(MainActivity.getPageKey(), 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
