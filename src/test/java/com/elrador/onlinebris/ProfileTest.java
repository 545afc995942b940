/*
 * Checks the settings screen (PIN change, fingerprint login, hiding balances) and the profile
 * screen (name, photo and email verification) by driving them under Robolectric and then reading
 * both the server state and the app's stored session. Every test starts logged in with the
 * fingerprint stub reset. Alerts are awaited by their message text, and activities the app starts
 * are followed with AppDriver.followStarted. Results Robolectric does not deliver by itself, such
 * as a gallery pick or a PIN screen's result, are fed back with receiveResult.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.setting.SettingActivity;
import com.elrador.onlinebris.views.user.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import app.biometric.BiometricDialog;
import app.prefs.SessionPrefs;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import bankserver.BankServer;
import bankserver.ProfileHandler;
import bankserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the app PIN, fingerprint login, balances; the profile and its email. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Key of the customer record in the server state; the same number is passed as the phone extra
     * when opening the profile.
     */
    static final String MSISDN = "6281234567890";

    @Before
    public void setUp() throws Exception {
        // The fingerprint stub is reset so a device or authentication result set in one test does
        // not carry into the next.
        AppDriver.budiLoggedIn("REK UTAMA", "002101000123456");
        FingerprintManagerCompat.reset();
    }

    static State state() {
        return BankServer.get().state();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return AppDriver.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for an alert whose message holds the text. */
    static AlertDialog alert(String text) {
        assertTrue(text, AppDriver.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Opens settings, taps the PIN row, follows the PIN screen it starts (waiting up to 2 000 ms),
     * fills the three fields and submits; the result alert is left to the caller.
     */
    private Activity changePin(String current, String fresh, String confirm) {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.lay_setting_pin).performClick();
        Activity screen = AppDriver.followStarted(2_000);
        type(screen, R.id.edittext_curr_pin, current);
        type(screen, R.id.edittext_new_pin, fresh);
        type(screen, R.id.edittext_confirm_new_pin, confirm);
        screen.findViewById(R.id.btn_submit_gantipin).performClick();
        return screen;
    }

    @Test
    public void changesTheAppPin() throws Exception {
        changePin("123456", "654321", "654321");
        // Confirming the success alert moves on to the main screen.
        alert("berhasil diubah").getButton(Dialog.BUTTON_POSITIVE).performClick();

        Activity main = AppDriver.followStarted(2_000);
        assertTrue(main instanceof MainActivity);
        // The default 0 makes a missing index extra fail the check, so the main screen has to be
        // opened at index 1.
        assertEquals(1, main.getIntent().getIntExtra(MainActivity.getIndexKey(), 0));
        assertEquals("654321", state().customer(MSISDN).pin);
        String auth = new SessionPrefs(main).getUserAuth();
        // The session keeps the PIN encrypted; decrypting it shows the app stored the new PIN, not
        // only the server.
        assertEquals("654321", new AesStringCrypto().decrypt(auth));
    }

    @Test
    public void aWrongCurrentPinIsRefused() {
        changePin("111111", "654321", "654321");
        // The server rejects the wrong current PIN, and the stored PIN stays the seeded one.
        alert("PIN salah");
        assertEquals("123456", state().customer(MSISDN).pin);
    }

    @Test
    public void aMismatchedNewPinIsNotSent() {
        changePin("123456", "654321", "654322");
        alert("PIN baru dan konfirmasi tidak sama");
        // The mismatch is caught in the app; the one-second wait would let any request that was
        // sent reach the server before the PIN is checked.
        AppDriver.pass(Duration.ofSeconds(1));
        assertEquals("123456", state().customer(MSISDN).pin);
    }

    @Test
    public void turnsFingerprintLoginOnAndOff() {
        // The stub reports a device with enrolled fingerprints, and its next authentication
        // succeeds.
        FingerprintManagerCompat.setDevice(true, true);
        FingerprintManagerCompat.setNextAuthentication(true);
        SettingActivity setting = start(SettingActivity.class);
        CompoundButton toggle = setting.findViewById(R.id.sw_fingerprint);
        toggle.performClick();
        Activity auth = AppDriver.followStarted(2_000);
        for (int key = 0; key < 6; key++) {  // keys 1..6
            ((android.widget.GridView) auth.findViewById(R.id.gv_keypad)).getChildAt(key).performClick();
        }
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BiometricDialog));
        AppDriver.pass(Duration.ofSeconds(2));  // the prompt shows the match for a second
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Robolectric does not deliver the PIN screen's result by itself, so it is passed back to
        // settings, which then stores the setting and updates the label.
        shadowOf(setting).receiveResult(auth.getIntent(), Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        assertTrue(new SessionPrefs(setting).isFingerprintEnabled());
        assertEquals("Aktif", ((TextView) setting.findViewById(R.id.tv_desc_fingerprint)).getText().toString());

        // Turning fingerprint login off needs no PIN and takes effect at once.
        toggle.performClick();
        assertFalse(new SessionPrefs(setting).isFingerprintEnabled());
    }

    @Test
    public void hidesBalances() {
        SettingActivity setting = start(SettingActivity.class);
        // The flag value "0" is what the app stores when balances are hidden.
        setting.findViewById(R.id.sw_saldo).performClick();
        assertEquals("0", new SessionPrefs(setting).getFlagViewSaldo());
        assertEquals("Nominal disembunyikan", ((TextView) setting.findViewById(R.id.tv_desc_setting_saldo)).getText().toString());

        TextView balance = start(DashboardActivity.class).findViewById(R.id.tv_account_card_balance);
        AppDriver.pass(Duration.ofSeconds(1));
        assertEquals("Tap To Show", balance.getText().toString());
        // Each round taps once; if the amount shows, it is done, otherwise a second tap hides it
        // again and 900 ms pass, so the next round starts hidden while the balance loads.
        assertTrue(AppDriver.waitFor(() -> {  // a tap shows the balance once it has loaded
            balance.performClick();
            if (balance.getText().toString().equals("Rp 15.000.000")) return true;
            balance.performClick();
            AppDriver.pass(Duration.ofMillis(900));
            return false;
        }));
    }

    /**
     * The screen gets its name and phone from extras and is used only once the main layout is
     * shown.
     */
    private static UserProfileActivity openProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("name", "BUDI SANTOSO").putExtra("phone", MSISDN);
        UserProfileActivity profile = AppDriver.start(UserProfileActivity.class, intent);
        assertTrue(AppDriver.waitFor(() -> profile.findViewById(R.id.layout_main_profile).isShown()));
        return profile;
    }

    @Test
    public void editsTheNameAndPhoto() {
        UserProfileActivity profile = openProfile();
        type(profile, R.id.edittext_user_name, "Budi S");
        profile.findViewById(R.id.btn_open_gallery).performClick();
        // The gallery request is caught rather than started; a 1000×800 PNG is registered under a
        // content URI and returned as the pick result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        profile.findViewById(R.id.btn_custom).performClick();

        // Saving finishes the screen, and only then are the server and session checked.
        assertTrue(AppDriver.waitFor(profile::isFinishing));
        assertEquals("Budi S", state().customer(MSISDN).name);
        assertEquals("Budi S", new SessionPrefs(profile).getUserName());
        assertNotNull(new SessionPrefs(profile).getAvatarInfo().get("avatar_image"));
        byte[] kept = photoBytes();
        // A PNG was picked but the server holds bytes starting with the JPEG start marker, so the
        // app re-encoded it before upload.
        assertEquals((byte) 0xFF, kept[0]);  // the scaled JPEG
        assertEquals((byte) 0xD8, kept[1]);
    }

    private static byte[] photoBytes() {
        // Fetches the stored photo over HTTP from the server's userPhoto endpoint; any failure
        // becomes an AssertionError so the test fails rather than erroring.
        try (InputStream in = new URL(BankServer.get().baseUrl() + "userPhoto/" + MSISDN).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anEmptyNameIsRefused() {
        UserProfileActivity profile = openProfile();
        type(profile, R.id.edittext_user_name, "");
        profile.findViewById(R.id.btn_custom).performClick();
        // An empty name fails the two-character minimum: the field shows the error, the screen
        // stays open and the server keeps the old name.
        assertEquals("Nama minimal 2 karakter", String.valueOf(((EditText) profile.findViewById(R.id.edittext_user_name)).getError()));
        assertFalse(profile.isFinishing());
        assertEquals("BUDI SANTOSO", state().customer(MSISDN).name);
    }

    @Test
    public void verifiesTheEmailThroughTheMailedLink() throws Exception {
        // Marks the email unverified on the server so the profile opens with the unverified tag.
        state().customer(MSISDN).emailStatus = "0";
        UserProfileActivity profile = openProfile();
        TextView tag = profile.findViewById(R.id.tv_email_verify_status);
        assertEquals(profile.getString(R.string.text_unverified), tag.getText().toString());
        type(profile, R.id.edittext_user_email, "budi.baru@example.com");
        tag.performClick();
        // Tapping the tag opens a confirmation dialog; its OK sends the verification mail.
        ShadowDialog.getLatestDialog().findViewById(R.id.bsi_btn_ok).performClick();
        alert("Email verifikasi telah kami kirimkan");

        List<String[]> mails = ProfileHandler.mails(state());
        // Uses the last mail sent; element 1 is taken as its text, and the link runs from the
        // first "http" to the end.
        String text = mails.get(mails.size() - 1)[1];
        // Opening the link verifies the address on the server, and a reopened profile shows the
        // verified tag.
        new URL(text.substring(text.indexOf("http"))).openStream().close();
        assertEquals("budi.baru@example.com", state().customer(MSISDN).email);
        UserProfileActivity again = openProfile();
        assertEquals(profile.getString(R.string.text_verified),
                ((TextView) again.findViewById(R.id.tv_email_verify_status)).getText().toString());
    }
}
