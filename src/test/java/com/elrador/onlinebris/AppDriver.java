package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrador.onlinebris.util.AesStringCrypto;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.data.AccountRepository;
import app.data.UserRepository;
import bankserver.BankServer;
import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: starts screens, lets time pass, follows started activities. */
public final class AppDriver {
    private AppDriver() {
    }

    /** BUDI's phone number, and the device id his phone is registered with on the bank server stand-in. */
    public static final String BUDI = "6281234567890";
    public static final String BUDI_DEVICE = "a1b2c3d4e5f60718";

    /** A fresh bank server and app store, on BUDI's phone. */
    public static void freshPhone() {
        BankServer.start().reset();
        Realm.clearAllStores();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, BUDI_DEVICE);
    }

    /**
     * A fresh phone after BUDI's login, stored as the app stores it: the user (his number, and its encryption as the id his
     * account rows carry) and his accounts, given as alias and number pairs.
     */
    public static void budiLoggedIn(String... aliasAndNumber) throws Exception {
        freshPhone();
        budiLoggedInAgain(aliasAndNumber);
    }

    /** The app started again on BUDI's phone: its store is empty until his login fills it as above; the server keeps its state. */
    public static void budiLoggedInAgain(String... aliasAndNumber) throws Exception {
        Realm.clearAllStores();
        String id = new AesStringCrypto().encrypt(BUDI);
        new UserRepository().saveUser(BUDI, id);
        for (int i = 0; i < aliasAndNumber.length; i += 2) {
            new AccountRepository().saveAccount(id, aliasAndNumber[i], aliasAndNumber[i + 1]);
        }
    }

    /** The alert dialog on screen, once one shows. */
    public static AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A dialog's message. */
    public static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the PIN into the PIN dialog on screen, presses OK and returns the dialog that answers. */
    public static AlertDialog enterPin(String pin) {
        AlertDialog ask = alert();
        find(ask.getWindow().getDecorView(), EditText.class).setText(pin);
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        return alert();
    }

    /** The first view of this type in the tree, or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    /** Lets the main looper run while the server answers, until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the given time pass on the main looper, as a user waiting. */
    public static void pass(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts an activity with the intent and brings it to the screen, focused. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Waits for the app to start an activity and brings it to the screen; null when none is started. */
    @SuppressWarnings("unchecked")
    public static Activity followStarted(long waitMillis) {
        if (!waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, waitMillis)) {
            return null;
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows each started activity until none is started for a while; returns the last one on screen. */
    public static Activity followAll(Activity from) {
        Activity current = from;
        for (Activity next = followStarted(2_000); next != null; next = followStarted(2_000)) {
            current = next;
        }
        return current;
    }

    /** Prints the activity's view tree with its texts and writes the screen as a PNG. */
    public static void dump(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(decor, "");
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(png);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #0x" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
