/*
 * Drives the bill, state revenue, Hajj and donation screens under Robolectric against the
 * in-process bank server and checks results in two places: the reply text in dialogs and the
 * balances in the server state. Each test logs the same customer in first, and the server is reset
 * afterwards so seeded bills and balances start fresh. Most payments follow the same order: open a
 * screen with its menu extras, fill the form, tap OK, read the inquiry reply, then confirm with
 * the PIN. The helpers share only the server and the dialogs Robolectric tracks, so each step
 * depends on the dialog the step before left on screen.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrador.onlinebris.views.donation.DonationActivity;
import com.elrador.onlinebris.views.haji.HajjPaymentActivity;
import com.elrador.onlinebris.views.mpn.MPNMainActivity;
import com.elrador.onlinebris.views.payments.PaymentGeneralActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import app.account.picker.AppDialogs;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.menu.items.MenuItems;
import bankserver.BankServer;

import static com.elrador.onlinebris.AppDriver.alert;
import static com.elrador.onlinebris.AppDriver.enterPin;
import static com.elrador.onlinebris.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bills, state revenue (MPN), the Hajj settlement and donations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {
    /**
     * Account that setUp logs in with and that every balance assertion reads.
     */
    private static final String ACCOUNT = "002101000123456";
    /**
     * Opening balance of the account; each test's expected balance is this value minus the charges
     * it makes.
     */
    private static final long START = 15_000_000;

    /**
     * Runs before each test so every screen opens with a logged-in session on the main account.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", ACCOUNT);
    }

    /**
     * Without this reset a bill paid in one test would still read as paid in the next, and
     * balances would carry over.
     */
    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    /**
     * The root extra may be null, as every caller except the donation helper passes; the menu id
     * picks which form variant the screen shows.
     */
    private static <T extends Activity> T open(Class<T> screen, String id, String root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(MenuItems.menuIdKey, id).putExtra(MenuItems.menuRootKey, root);
        return AppDriver.start(screen, intent);
    }

    /**
     * Reads the balance from the server, not the screen, so the assertions check what was really
     * debited or credited.
     */
    private static long balance(String account) {
        return BankServer.get().state().anyAccount(account).balance;
    }

    /** Opens a bill form, chooses the product at this spinner position (none when negative) and types the customer number. */
    private static PaymentGeneralActivity billForm(int menu, int product, String number) {
        // Several forms open one after another in a single test, so a dialog left from the
        // previous payment is closed before the next form opens.
        AppDialogs.dismissCurrentDialog();
        // The menu id is the resolved text of the string resource, not its integer id.
        PaymentGeneralActivity screen = open(PaymentGeneralActivity.class, RuntimeEnvironment.getApplication().getString(menu), null);
        // A negative position leaves the spinner on its default; for example, -1 is passed for
        // forms that have no product choice to make.
        if (product >= 0) ((Spinner) screen.findViewById(R.id.sp_spinner_product)).setSelection(product);
        ((EditText) screen.findViewById(R.id.payment_billingcode_edittext)).setText(number);
        return screen;
    }

    /** Sends the form; the reply to the inquiry is returned. */
    private static String send(Activity form) {
        // The tap sends the inquiry, and alert() then waits for the dialog holding the server's
        // reply.
        form.findViewById(R.id.btn_ok_payment).performClick();
        return text(alert());
    }

    /** Pays a postpaid electricity bill; the reply to the inquiry is returned. */
    private static String payPln(String number) {
        // Position 1 of the product spinner is the postpaid choice this helper always uses.
        return send(billForm(R.string.menu_bayar_listrik, 1, number));
    }

    @Test
    public void paysABill() throws Exception {
        // The first inquiry for this number shows the customer name; after the PIN the balance
        // falls by the bill amount.
        assertTrue(payPln("512345678901").contains("BUDI SANTOSO"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertEquals(START - 352_500, balance(ACCOUNT));
        // Asking again for the same number now gets the already-paid reply, so the server marked
        // the bill as paid.
        assertTrue(payPln("512345678901").contains("sudah dibayar"));
    }

    @Test
    public void refusesUnknownAndPaidBills() {
        // Neither an unknown number nor a paid bill gets past the inquiry, so the balance stays at
        // START.
        assertTrue(payPln("599999999999").contains("tidak terdaftar"));
        assertTrue(payPln("512345678902").contains("sudah dibayar"));
        assertEquals(START, balance(ACCOUNT));
    }

    @Test
    public void eachBillFormPaysItsSeededBill() throws Exception {
        // Each payment is confirmed with the PIN before the next form opens, because billForm
        // closes whatever dialog is still showing.
        assertTrue(send(billForm(R.string.menu_bayar_tiket, 1, "8201234567890")).contains("Tiket KAI"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertTrue(send(billForm(R.string.menu_bayar_tvberbayar, 2, "401234567890")).contains("MNC Vision"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertTrue(send(billForm(R.string.menu_bayar_toped, -1, "8812345678")).contains("Tokopedia"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        // These two forms also need an institution picked from an autocomplete list that loads
        // asynchronously.
        for (int menu : new int[]{R.string.menu_bayar_institusi, R.string.menu_bayar_asuransi}) {
            PaymentGeneralActivity form = billForm(menu, -1, "0012345");
            AutoCompleteTextView institution = form.findViewById(R.id.payment_subproduct_act);
            // The list's adapter is set only after loading, so the test waits for it before
            // reading item 0.
            assertTrue(AppDriver.waitFor(() -> institution.getAdapter() != null));
            // The institution is chosen by typing the first item's text rather than by tapping a
            // dropdown row.
            institution.setText(institution.getAdapter().getItem(0).toString());
            assertTrue(send(form).contains("an. BUDI SANTOSO"));
            assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
            AppDriver.dump(form, "target/screens/bill-form.png");
        }
        // Five successful payments are checked once, together, at the end of the test.
        assertEquals(START - 157_500 - 201_500 - 275_000 - 150_000 - 400_000, balance(ACCOUNT));
    }

    @Test
    public void paysESamsatFromTheMainAccount() throws Exception {
        PaymentGeneralActivity form = billForm(R.string.menu_bayar_esamsat, -1, "120300123456");
        // The area is chosen in a search dialog: wait for the dialog's list, then for its rows,
        // then tap the first row.
        form.findViewById(R.id.spinner_fake_clickable).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_search_item) != null));
        RecyclerView areas = ShadowDialog.getLatestDialog().findViewById(R.id.rv_search_item);
        assertTrue(AppDriver.waitFor(() -> areas.getChildCount() > 0));
        areas.getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.edittext_amount_edittext)).setText("3171012345670001");
        // The number is sent only after an area has been chosen; the reply names the service.
        assertTrue(send(form).contains("e-Samsat"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertEquals(START - 1_755_000, balance(ACCOUNT));
        AppDriver.dump(form, "target/screens/esamsat.png");
    }

    /**
     * Opens the donation screen with the institution as menu id and the donation type as root,
     * waits 200 ms, enters the amount and taps send.
     */
    private static DonationActivity donate(String institution, String root, String amount) {
        DonationActivity screen = open(DonationActivity.class, institution, root);
        AppDriver.pass(java.time.Duration.ofMillis(200));
        ((EditText) screen.findViewById(R.id.field_nominal_donasi)).setText(amount);
        screen.findViewById(R.id.btn_send).performClick();
        return screen;
    }

    @Test
    public void donates() throws Exception {
        DonationActivity screen = donate("BAZNAS", "Zakat", "50000");
        // For this institution the donor phone field stays hidden; for the one in the next test it
        // shows.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_nomor_hp_donatur).getVisibility());
        assertTrue(text(alert()).contains("BAZNAS"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertEquals(START - 50_000, balance(ACCOUNT));
        // The same 50 000 reaches the institution's account, so the donation moves money rather
        // than only debiting it.
        assertEquals(50_000, balance("1000783214"));
    }

    @Test
    public void donatesToRumahZakatUnderTheChosenType() throws Exception {
        // An empty root is passed here; the reply still names a donation type, the one the screen
        // chose.
        DonationActivity screen = donate("Rumah Zakat", "", "50000");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_nomor_hp_donatur).getVisibility());
        assertTrue(text(alert()).contains("Donasi Beasiswa"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertEquals(50_000, balance("1000777001"));
        AppDriver.dump(screen, "target/screens/donation-rumah-zakat.png");
    }

    @Test
    public void stopsADonationUnderTheMinimum() {
        // 5 000 is below the minimum; the extra 300 ms gives the form time to set its error.
        DonationActivity screen = donate("BAZNAS", "Zakat", "5000");
        AppDriver.pass(java.time.Duration.ofMillis(300));
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.til_nominal)).getError());
        // No debit shows the form stopped the request before it reached the server.
        assertEquals(START, balance(ACCOUNT));
    }

    /** The bill's popup (the dialog with its Next button) while it is on screen, else null. */
    private static Dialog popup() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.btn_next) != null).findFirst().orElse(null);
    }

    /** Types a code on the MPN form, confirms the bill with the PIN; the result text is returned. */
    private static String payMpn(String code) {
        MPNMainActivity screen = open(MPNMainActivity.class, null, null);
        ((EditText) screen.findViewById(R.id.payment_billingcode_edittext)).setText(code);
        screen.findViewById(R.id.btn_ok_payment).performClick();
        // Codes shorter than 15 characters are stopped by the form, so there is no popup to wait
        // for and an empty string is returned.
        if (code.length() < 15) return "";
        AppDriver.waitFor(() -> popup() != null);
        // Next on the popup leads to the PIN entry, whose result dialog text is returned.
        popup().findViewById(R.id.btn_next).performClick();
        return text(enterPin("123456"));
    }

    /** Opens the MPN history tab again and returns its list. */
    private static RecyclerView mpnHistory() {
        MPNMainActivity screen = open(MPNMainActivity.class, null, null);
        ((BottomNavigationView) screen.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_booked);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void paysStateRevenueThenListsIt() throws Exception {
        // A paid code returns a result carrying an NTPN, and the popup is gone once payment is
        // done.
        assertTrue(payMpn("012345678901234").contains("NTPN"));
        assertNull(popup());
        assertEquals(START - 1_250_000, balance(ACCOUNT));
        RecyclerView list = mpnHistory();
        // The first history row shows the billing code just paid.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_2)).getText().toString().contains("012345678901234"));
        list.getChildAt(0).findViewById(R.id.tv_4).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_2) != null));
        // Tapping the row opens a detail dialog; for this paid entry its second button is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).getVisibility());
        AppDriver.dump((Activity) list.getContext(), "target/screens/mpn-history.png");
    }

    @Test
    public void rechecksAPendingStateRevenuePayment() {
        // This code gets a still-processing reply, and its popup stays open, so it has to be
        // closed by hand.
        assertTrue(payMpn("820240512345678").contains("diproses"));
        popup().findViewById(R.id.iv_tb_dialog_btn_close).performClick();
        assertNull(popup());
        // Rechecking from the history row and closing the detail dialog makes the app query again;
        // the toast reports success with an NTPN.
        mpnHistory().getChildAt(0).findViewById(R.id.tv_4).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("berhasil, NTPN"));
    }

    @Test
    public void stopsABillingCodeUnder15Characters() {
        MPNMainActivity screen = open(MPNMainActivity.class, null, null);
        ((EditText) screen.findViewById(R.id.payment_billingcode_edittext)).setText("01234567890");
        screen.findViewById(R.id.btn_ok_payment).performClick();
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.payment_billingcode_til)).getError());
    }

    @Test
    public void settlesAHajjPortion() throws Exception {
        HajjPaymentActivity screen = open(HajjPaymentActivity.class, null, null);
        ((EditText) screen.findViewById(R.id.payment_billingcode_edittext)).setText("3000123456");
        screen.findViewById(R.id.btn_ok_payment).performClick();
        AppDriver.waitFor(() -> popup() != null);
        popup().findViewById(R.id.btn_next).performClick();
        assertTrue(text(enterPin("123456")).contains("berhasil"));
        assertNull(popup());
        // Settling the portion debits 10 000 000 from the 15 000 000 start.
        assertEquals(START - 10_000_000, balance(ACCOUNT));
        AppDriver.dump(screen, "target/screens/hajj.png");
    }
}
