/*
 * Robolectric tests for opening, listing and breaking deposits, the portfolio detail screens,
 * e-statement downloads and the e-SBSN portal. They run against BankServer state prepared by
 * AppDriver.budiLoggedIn with two stored accounts. Helpers search a view tree for shown text or
 * the first EditText, pick the newest showing dialog that holds a text, press a button by its
 * label, and tap list rows with touch events. The deposit helpers chain these into the
 * form-filling and break flows. Tests compare the screens with the server's account record from
 * account(), and tearDown resets the shared server after each test.
 */
package com.elrador.onlinebris;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.database.pojos.History;
import com.elrador.onlinebris.util.AmountFormatter;
import com.elrador.onlinebris.views.deposito.DepositoCreateActivity;
import com.elrador.onlinebris.views.deposito.DepositoCreatePreviewActivity;
import com.elrador.onlinebris.views.deposito.DepositoMainActivity;
import com.elrador.onlinebris.views.portofolio.EstatementsActivity;
import com.elrador.onlinebris.views.portofolio.PortofolioActivity;
import com.elrador.onlinebris.views.portofolio.PortofolioDepositoDetailActivity;
import com.elrador.onlinebris.views.portofolio.PortofolioPembiayaanDetailActivity;
import com.elrador.onlinebris.views.portofolio.PortofolioTabunganDetailActivity;
import com.elrador.onlinebris.views.webview.GeneralWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import app.menu.items.MenuItems;
import bankserver.BankServer;
import bankserver.State;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deposits (open, list, detail, break), the portfolio, its e-statements and the e-SBSN portal. */
@RunWith(RobolectricTestRunner.class)
public class DepositoPortofolioTest {

    static final String MSISDN = "6281234567890";
    /**
     * The account whose balance the deposit tests follow. It starts at 15,000,000, as the balance
     * checks below show.
     */
    static final String ACCOUNT = "002101000123456";

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", ACCOUNT, "Giro Usaha", "002101000777888");
    }

    @After
    public void tearDown() {
        // Resets the shared server so that balances, deposits and transactions changed by a test
        // do not carry into the next.
        BankServer.get().reset();
    }

    static State.Account account() {
        // Reads straight from the server state, so the checks see balances after the app's
        // requests have been handled.
        return BankServer.get().state().account(ACCOUNT);
    }

    static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        // Starts the activity with the given extras copied into its intent.
        return AppDriver.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras));
    }

    /** The shown view (in the window's tree) whose text is or contains the given one, else null. */
    static TextView find(View v, String text) {
        // Matches on contains, not equality, and only views that are shown. The search is
        // depth-first and returns the first match in child order, so a label such as "OK" can
        // match a longer text that contains it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static EditText editText(View v) {
        // Depth-first search that returns the first EditText in child order, or null if there is
        // none. It fills the PIN dialog's field.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The showing dialog, newest first, that shows the text. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from the newest back and skips any that are no longer showing.
        // With stacked dialogs, the topmost one holding the text wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    static void waitAndClick(String dialogText, String button) {
        // The awaited text is the assertion message, so a timeout names the dialog that never
        // appeared.
        assertTrue(dialogText, AppDriver.waitFor(() -> dialogWith(dialogText) != null));
        find(dialogWith(dialogText).getWindow().getDecorView(), button).performClick();
        AppDriver.waitFor(() -> true);
    }

    static void tap(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        // Taps the centre of the row in the list's coordinates. A DOWN at t and an UP 50 ms later
        // go through the list's own touch dispatch rather than a click on the child view.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.waitFor(() -> true);
    }

    /** The deposit list once loaded (it is drawn a second after the answer). */
    static RecyclerView depositList(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv_deposito_list);
        assertTrue(AppDriver.waitFor(() -> {
            // Each poll passes 500 ms. The list counts as loaded once every adapter item has a
            // child view, which an empty adapter with no children meets at once.
            AppDriver.pass(Duration.ofMillis(500));
            return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount();
        }));
        return list;
    }

    static DepositoMainActivity startDeposits() {
        return start(DepositoMainActivity.class, new Bundle());
    }

    static DepositoCreateActivity openForm(String amount) {
        startDeposits().findViewById(R.id.btn_deposito_open_new).performClick();
        DepositoCreateActivity form = (DepositoCreateActivity) AppDriver.followStarted(2_000);
        // Waits for the balance text and the tenor spinner's adapter before filling the form,
        // because setSelection needs an attached adapter.
        assertTrue(AppDriver.waitFor(() -> ((TextView) form.findViewById(R.id.tv_balance)).getText().length() > 0
                && ((Spinner) form.findViewById(R.id.spinner_tenor)).getAdapter() != null));
        ((Spinner) form.findViewById(R.id.spinner_tenor)).setSelection(2); // "3 bulan"
        ((TextView) form.findViewById(R.id.deposito_create_principal)).setText(amount);
        ((TextView) form.findViewById(R.id.deposito_create_email_notifikasi)).setText("budi.santoso@example.com");
        // Submits the form without waiting for the outcome. Callers check for either the next
        // activity or an error message.
        form.findViewById(R.id.btn_ok).performClick();
        return form;
    }

    @Test
    public void opensADeposit() {
        openForm("6000000");
        Activity preview = AppDriver.followStarted(10_000);
        assertTrue(preview instanceof DepositoCreatePreviewActivity);
        // The confirm screen shows a 42% nisbah and a materai of 10000 once AmountFormatter strips
        // its formatting.
        assertEquals("42%", ((TextView) preview.findViewById(R.id.tv_confirm_deposito_nisbah)).getText().toString());
        assertEquals("10000", AmountFormatter.unformat(
                ((TextView) preview.findViewById(R.id.tv_confirm_deposito_materai)).getText().toString()));

        // Ticking the terms checkbox opens the terms dialog, which must be accepted before
        // processing.
        preview.findViewById(R.id.cb_snk).performClick();
        waitAndClick("Syarat dan Ketentuan Deposito", "Setuju");
        preview.findViewById(R.id.btn_confirm_deposito_process).performClick();
        waitAndClick("kode bilyet", "OK");
        // Worked balance: 15,000,000 less the 6,000,000 principal less the 10,000 materai leaves
        // 8,990,000.
        assertEquals(15_000_000L - 6_000_000L - 10_000L, account().balance);
        // The first History record in Realm holds the result text with the bilyet code.
        assertTrue(Realm.getDefaultInstance().where(History.class).findAll().get(0).getReference().contains("kode bilyet"));
        Activity main = AppDriver.followStarted(2_000);
        assertTrue(main instanceof DepositoMainActivity);
        // After the receipt the app returns to the deposit list, which now has two active
        // deposits: the existing one and the new one.
        assertEquals(2, depositList(main).getAdapter().getItemCount());
    }

    @Test
    public void theFormStopsAnAmountAboveTheBalance() {
        // 20,000,000 is above the 15,000,000 balance. The form shows an inline message and starts
        // no activity within 500 ms.
        DepositoCreateActivity form = openForm("20000000");
        assertTrue(AppDriver.waitFor(() -> find(form.getWindow().getDecorView(), "Saldo tidak mencukupi") != null));
        assertNull(AppDriver.followStarted(500));
    }

    @Test
    public void theFormStopsAnAmountPastTwoBillionAboveTheBalance() {
        // 3,000,000,000 is past the int limit of 2,147,483,647, so the balance check must also
        // hold for principals that do not fit in an int.
        DepositoCreateActivity form = openForm("3000000000");
        assertTrue(AppDriver.waitFor(() -> find(form.getWindow().getDecorView(), "Saldo tidak mencukupi") != null));
        assertNull(AppDriver.followStarted(500));
    }

    @Test
    public void theFormStopsAnAmountUnderTheMinimum() {
        // 500,000 is below the minimum in the range message, so a dialog stops the form and no
        // activity starts.
        openForm("500000");
        assertTrue(AppDriver.waitFor(() -> dialogWith("Pokok deposito antara Rp 1000000") != null));
        assertNull(AppDriver.followStarted(500));
    }

    @Test
    public void listsActiveDepositsWithTheirDetailsAndTheDisbursedApart() {
        DepositoMainActivity main = startDeposits();
        RecyclerView list = depositList(main);
        // Only BLT0000101 is active. The disbursed BLT0000102 appears only in the disbursement
        // history dialog that btn_custom opens.
        assertEquals(1, list.getAdapter().getItemCount()); // the disbursed BLT0000102 is not active
        tap(list, 0);
        assertTrue(AppDriver.waitFor(() -> dialogWith("01 Jan 2027") != null));
        // Tapping the row opens one dialog that holds both the maturity date and the bilyet
        // number.
        assertTrue(dialogWith("01 Jan 2027") == dialogWith("BLT0000101"));
        main.findViewById(R.id.btn_custom).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogWith("History Pencairan") != null
                && dialogWith("History Pencairan") == dialogWith("BLT0000102")));
    }

    static void breakFirstDeposit(String pin) {
        // The break flow opens the first listed deposit, presses "Cairkan", confirms, then types
        // the PIN into the PIN dialog's first EditText and presses OK. It does not wait for the
        // result.
        tap(depositList(startDeposits()), 0);
        waitAndClick("BLT0000101", "Cairkan");
        waitAndClick("Anda akan melakukan pencairan deposito", "Ya, Lanjutkan");
        assertTrue(AppDriver.waitFor(() -> dialogWith("Masukkan PIN") != null));
        Dialog pinDialog = dialogWith("Masukkan PIN");
        editText(pinDialog.getWindow().getDecorView()).setText(pin);
        find(pinDialog.getWindow().getDecorView(), "OK").performClick();
    }

    @Test
    public void breaksADepositBeforeMaturity() {
        breakFirstDeposit("123456");
        waitAndClick("Pencairan deposito BLT0000101", "OK");
        // The balance goes from 15,000,000 to 20,000,000, so breaking the deposit credits
        // 5,000,000. The active list is then empty.
        assertEquals(20_000_000L, account().balance);
        assertEquals(0, depositList(startDeposits()).getAdapter().getItemCount());
    }

    @Test
    public void aWrongPinDoesNotBreakTheDeposit() {
        breakFirstDeposit("111111");
        assertTrue(AppDriver.waitFor(() -> dialogWith("PIN salah") != null));
        // With a wrong PIN the balance stays at 15,000,000 and the deposit is still listed.
        assertEquals(15_000_000L, account().balance);
        assertEquals(1, depositList(startDeposits()).getAdapter().getItemCount());
    }

    static Activity openPortfolioItem(int label) {
        Bundle extras = new Bundle();
        // The menu label's text, passed under MenuItems.menuIdKey, picks which kind of portfolio
        // the screen lists. Clicking its first row opens that kind's detail activity.
        extras.putString(MenuItems.menuIdKey, RuntimeEnvironment.getApplication().getString(label));
        PortofolioActivity portfolio = start(PortofolioActivity.class, extras);
        RecyclerView list = portfolio.findViewById(R.id.rv_list_mutation);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        return AppDriver.followStarted(2_000);
    }

    @Test
    public void showsThePortfolioOfEachKind() {
        Activity savings = openPortfolioItem(R.string.menu_portofolio_tabungan);
        assertTrue(savings instanceof PortofolioTabunganDetailActivity);
        // The savings detail shows the available balance with dot separators and no "Rp " prefix.
        assertEquals("15.000.000", ((TextView) savings.findViewById(R.id.tv_saldo_tersedia)).getText().toString());
        Activity deposit = openPortfolioItem(R.string.menu_portofolio_deposito);
        assertTrue(deposit instanceof PortofolioDepositoDetailActivity);
        assertEquals("BLT0000101", ((TextView) deposit.findViewById(R.id.tv_nomor_bilyet)).getText().toString());
        Activity financing = openPortfolioItem(R.string.menu_portofolio_pembiayaan);
        assertTrue(financing instanceof PortofolioPembiayaanDetailActivity);
        assertEquals("Pembiayaan Griya iB", ((TextView) financing.findViewById(R.id.tv_keterangan)).getText().toString());
    }

    static EstatementsActivity openEstatements() {
        // Grants the storage permission and mounts external storage before the statements screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openPortfolioItem(R.string.menu_portofolio_tabungan).findViewById(R.id.btn_dl_estatements).performClick();
        return (EstatementsActivity) AppDriver.followStarted(2_000);
    }

    @Test
    public void downloadsThisMonthsEstatement() throws Exception {
        // Adds a credit ("K") transaction dated now, in yyyy-MM-dd HH:mm form, so this month's
        // statement has a row to print.
        State.Transaction t = new State.Transaction();
        t.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        t.type = "K";
        t.amount = 750_000;
        t.desc = "Setoran tunai";
        account().transactions.add(t);
        openEstatements().findViewById(R.id.btn_download_new).performClick();
        assertTrue(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // Decodes the file as ISO-8859-1, which maps every byte to one character, so the "%PDF"
        // header and the text can be searched in the binary file.
        String pdf = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Setoran tunai"));
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMonthWithoutTransactionsHasNoEstatement() {
        RecyclerView lastYear = openEstatements().findViewById(R.id.rv_estatements_tahunsebelumnya);
        // The first row of the previous year's statements has no transactions. The download shows
        // an error toast, and no viewer starts within 500 ms.
        lastYear.getChildAt(0).findViewById(R.id.btn_download_estatements).performClick();
        assertTrue(AppDriver.waitFor(() -> "Gagal mendapatkan data".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 500));
    }

    /** MenuAllActivity's e-SBSN entry asks getEsbsnUrl and opens the link in the web view. */
    @Test
    public void opensTheEsbsnPortal() throws Exception {
        Bundle extras = new Bundle();
        // An empty menu id is passed when starting the all-menu screen.
        extras.putString(app.menu.items.MenuItems.menuIdKey, "");
        com.elrador.onlinebris.activity.MenuAllActivity menu = start(com.elrador.onlinebris.activity.MenuAllActivity.class, extras);
        // Calls the item handler directly with the SBSN label, which leads to the general web view
        // carrying the portal link.
        menu.onItemSelected(0, menu.getString(R.string.menu_investment_sbsn));
        Activity page = AppDriver.followStarted(5_000);
        assertTrue(page instanceof GeneralWebViewActivity);
        String link = page.getIntent().getStringExtra(GeneralWebViewActivity.Keys.EXTRA_URL);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_view_ibank)).getLastLoadedUrl());
        // Opens the link with java.net.URL and expects the portal page to include the test
        // customer's name.
        try (java.io.InputStream portal = new java.net.URL(link).openStream()) {
            assertTrue(new String(portal.readAllBytes(), "UTF-8").contains("BUDI SANTOSO"));
        }
    }
}
