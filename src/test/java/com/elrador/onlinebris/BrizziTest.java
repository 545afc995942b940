/*
 * Drives the BRIZZI top-up and balance screens end to end against BankServer and a CardReader
 * loaded with one card. A top-up is paid first through the form, a PIN dialog and a receipt, which
 * debits the account; tapping the card on the inquiry screen then writes the pending amount onto
 * the card and opens the balance screen. Further tests cover a plain balance check leading back
 * into the form, a phone without NFC, a failed card write that is reversed, and a form sent
 * without a card number.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.BrizziInquiryBalanceNFCActivity;
import com.elrador.onlinebris.activity.BrizziUpdateBalanceNFCActivity;
import com.elrador.onlinebris.activity.PurchaseTopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;

import app.menu.items.MenuItems;
import app.util.CurrencyFormatter;
import bankserver.BankServer;
import id.co.bri.sdk.CardReader;

import static com.elrador.onlinebris.AppDriver.alert;
import static com.elrador.onlinebris.AppDriver.enterPin;
import static com.elrador.onlinebris.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BRIZZI card: a top-up paid and written to the card over NFC, a balance check, and their error paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrizziTest {
    /**
     * The account logged in as REK UTAMA; every debit and reversal is read from its server
     * balance.
     */
    private static final String ACCOUNT = "002101000123456";
    /**
     * The account's balance on a reset server: a 50 000 top-up leaves 14 950 000.
     */
    private static final long START = 15_000_000;
    /**
     * The card starts with 25 000 on it and no pending amount.
     */
    private static final String CARD = "6013500012345678";

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", ACCOUNT);
        CardReader.reset();
        CardReader.putCard(CARD, 25_000, "2812");
        nfc(true);
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    private static void nfc(boolean present) {
        // Both the package feature and the adapter's hardware flag are set, so either kind of NFC
        // check sees the same answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
        ShadowNfcAdapter.setNfcHardwareExists(present);
    }

    private static long balance() {
        return BankServer.get().state().account(ACCOUNT).balance;
    }

    /** The BRIZZI top-up form, once its credentials and packages have come. */
    private static Activity form() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseTopupActivity.class)
                .putExtra(MenuItems.menuIdKey, RuntimeEnvironment.getApplication().getString(R.string.menu_topup_brizzi));
        Activity screen = AppDriver.start(PurchaseTopupActivity.class, intent);
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.progressbar_loading).getVisibility() == View.GONE));
        return screen;
    }

    /** Types the card number, picks the 50 000 package and submits. */
    private static void submit(Activity screen, String card) {
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText(card);
        screen.findViewById(R.id.spinner_fake_clickable).performClick();
        AppDriver.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
        // The package picker shows as a dialog holding a RecyclerView; the first one in its view
        // tree is taken.
        RecyclerView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> grid.getChildCount() > 1);
        // Child 1 is the 50 000 package the totals below rely on; the wait above makes sure it
        // exists.
        grid.getChildAt(1).performClick();
        // Gives the main looper 600 ms after the pick before OK is pressed.
        AppDriver.pass(Duration.ofMillis(600));
        screen.findViewById(R.id.btn_ok).performClick();
    }

    /** Pays a 50 000 top-up of the card with the PIN and taps OK on the receipt. */
    private static void payTopup() {
        submit(form(), CARD);
        assertTrue(text(alert()).contains("BRIZZI"));
        // The confirmation is answered with the PIN, and the dialog that follows must be a
        // successful receipt.
        AlertDialog receipt = enterPin("123456");
        assertTrue(text(receipt).startsWith("Transaksi BERHASIL"));
        receipt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 15 000 000 minus 50 000: the debit happens at payment, before any card write.
        assertEquals(START - 50_000, balance());
    }

    /** Lays the card on the phone: the reader hands the screen's NFC dispatch intent a tag. */
    private static void tap(Activity screen) {
        // The screen registers a PendingIntent for foreground dispatch; its saved Intent is copied
        // so the tag reaches the same activity a real tap would.
        Intent dispatch = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(screen)).getIntent()).getSavedIntent();
        Intent tag = new Intent(dispatch).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
        new Instrumentation().callActivityOnNewIntent(screen, tag);
    }

    /** Follows the inquiry screen, taps the card and follows to the balance screen. */
    private static Activity tapToBalance() {
        Activity inquiry = AppDriver.followStarted(5_000);
        assertTrue(inquiry instanceof BrizziInquiryBalanceNFCActivity);
        tap(inquiry);
        // 1.6 s lets the card read and write finish before the balance screen is followed.
        AppDriver.pass(Duration.ofMillis(1_600));
        Activity shown = AppDriver.followStarted(5_000);
        assertTrue(shown instanceof BrizziUpdateBalanceNFCActivity);
        AppDriver.pass(Duration.ofMillis(600));
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type, String text) {
        // A null text matches any view of the type; otherwise the view must be a TextView whose
        // text contains it.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().contains(text))) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static boolean shows(Activity screen, String text) {
        // Waits up to 10 s, since the screen fills in its texts after the server answers.
        return AppDriver.waitFor(() -> find(screen.getWindow().getDecorView(), TextView.class, text) != null);
    }

    @Test
    public void topsUpACardAndWritesTheNewBalance() throws Exception {
        payTopup();
        Activity shown = tapToBalance();

        // 25 000 on the card plus the 50 000 pending gives 75 000.
        assertEquals(75_000, CardReader.card(CARD).getBalance());
        assertTrue(shows(shown, CARD));
        assertTrue(shows(shown, CurrencyFormatter.format(75_000)));
        assertTrue(shows(shown, "Saldo pending " + CurrencyFormatter.format(50_000) + " berhasil di tambahkan"));
        AppDriver.dump(shown, "target/screens/brizzi-balance.png");
    }

    @Test
    public void checksACardBalanceAndTopsItUpFromThere() throws Exception {
        form().findViewById(R.id.purchase_topup_emoney_update_button).performClick();
        Activity shown = tapToBalance();

        assertTrue(shows(shown, CurrencyFormatter.format(25_000)));
        assertTrue(shows(shown, "Tidak ada saldo pending"));

        shown.findViewById(R.id.emoney_card_topup_button).performClick();
        Activity auth = AppDriver.followStarted(2_000);
        // Six presses on the first six keypad cells enter the PIN.
        for (int key = 0; key < 6; key++) ((GridView) auth.findViewById(R.id.gv_keypad)).getChildAt(key).performClick();
        assertTrue(AppDriver.waitFor(auth::isFinishing));
        // AppDriver builds each activity on its own, so the auth screen's result is handed to the
        // balance screen by hand.
        shadowOf(shown).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        Activity topup = AppDriver.followStarted(2_000);
        assertTrue(topup instanceof PurchaseTopupActivity);
        // The top-up form opens with the tapped card's number already filled in.
        assertEquals(CARD, ((EditText) topup.findViewById(R.id.edittext_billingcode_edittext)).getText().toString());
        AppDriver.dump(topup, "target/screens/brizzi-topup-from-balance.png");
    }

    @Test
    public void withoutNfcTheBalanceIsLeftToAnAtm() {
        nfc(false);
        payTopup();

        assertTrue(text(alert()).contains("NFC tidak tersedia"));
        // The card keeps its 25 000: nothing was written to it.
        assertEquals(0, CardReader.card(CARD).getBalance() - 25_000);
    }

    @Test
    public void aFailedWriteIsReversed() {
        payTopup();
        // The next card write fails with code "10", after which the payment is expected to be
        // reversed.
        CardReader.card(CARD).failNextUpdate("10");
        tapToBalance();

        // The 50 000 comes back, so the balance is START again; the card keeps 25 000 and nothing
        // stays pending.
        assertTrue(AppDriver.waitFor(() -> balance() == START));
        assertEquals(25_000, CardReader.card(CARD).getBalance());
        assertEquals(0, CardReader.pendingAmount(CARD));
    }

    @Test
    public void aFormWithoutCardNumberIsRefused() {
        Activity screen = form();
        submit(screen, "");

        assertTrue(shows(screen, "Mohon isi Nomor Kartu"));
        // No pending top-up is recorded on the server for BUDI's number.
        assertNull(BankServer.get().state().customer("6281234567890").pending);
    }
}
