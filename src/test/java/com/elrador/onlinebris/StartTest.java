/*
 * Runs the app's start from the splash screen with no logged-in user. setUp starts and resets the
 * bank server, clears every Realm store and writes a device id into the secure settings.
 * startSplash lets three seconds pass. After that the splash has either moved on to the main
 * screen, shown the update dialog or stopped at a device dialog.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.activity.SplashScreenActivity;
import com.elrador.onlinebris.util.AesStringCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.data.AccountRepository;
import app.data.UserRepository;
import app.update.ui.UpdateDialogFragment;
import bankserver.BankServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: splash, version check, device check, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        BankServer.start().reset();
        // Each test starts with an empty local store and the same device id, unless the test
        // writes another one.
        Realm.clearAllStores();
        setDevice("5f3a9c0e7d1b2468");
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    private static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    private static SplashScreenActivity startSplash() {
        SplashScreenActivity splash = AppDriver.start(SplashScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // Lets three seconds of time pass before the caller checks where the splash went.
        AppDriver.pass(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void launcherChecksTheVersionAndOpensTheMainMenu() {
        startSplash();
        Activity main = AppDriver.followStarted(10_000);

        assertTrue(main instanceof MainActivity);
        RecyclerView menu = main.findViewById(R.id.rv_menu_content);
        // The main menu has seven entries, the first titled with menu_jadwal_sholat.
        assertEquals(7, menu.getAdapter().getItemCount());
        TextView first = menu.getChildAt(0).findViewById(R.id.menu_title);
        assertEquals(main.getString(R.string.menu_jadwal_sholat), first.getText().toString());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        // The server reports version 1.1.0 for android. The splash then shows UpdateDialogFragment
        // and starts no other screen within 500 ms.
        BankServer.get().state().setVersion("android", "1.1.0");
        SplashScreenActivity splash = startSplash();

        assertTrue(AppDriver.waitFor(() -> splash.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpdateDialogFragment)));
        assertEquals(null, AppDriver.followStarted(500));
    }

    @Test
    public void aUserBoundToAnotherDeviceIsStopped() throws Exception {
        String msisdn = "6285711112222";
        // A saved user, with its MSISDN encrypted by AesStringCrypto, and a saved account are in
        // place. Then the device id is changed from the one setUp wrote.
        new UserRepository().saveUser(msisdn, new AesStringCrypto().encrypt(msisdn));
        new AccountRepository(RuntimeEnvironment.getApplication()).saveAccount("1", "002101000333444", "REK UTAMA");
        setDevice("99aa88bb77cc66dd");
        startSplash();

        // The splash stops at a showing dialog with a non-empty message and starts no other
        // screen.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        assertTrue(message.getText().length() > 0);
        assertEquals(null, AppDriver.followStarted(500));
    }
}
