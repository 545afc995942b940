/*
 * Robolectric tests drive the e-registration screens end to end against the in-process BankServer.
 * Each test logs the test customer in with one main account, may save a second giro account
 * locally, then opens a tab of ERegistrationMain, answers its PIN dialog and follows the started
 * activities to the list, form or multi-account screen. The helpers share ShadowAlertDialog's
 * latest-dialog state: submit snapshots it and waits for a newer dialog, and message reads
 * whichever dialog is latest. Resetting the server after each test keeps registrations from
 * leaking into the next test.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.eregistration.ERegistrationForm;
import com.elrador.onlinebris.views.eregistration.ERegistrationMain;
import com.elrador.onlinebris.views.eregistration.ERegistrationMultiAcc;
import com.elrador.onlinebris.views.eregistration.ERegistrationShow;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.data.AccountRepository;
import bankserver.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** e-Registration: e-statement by email, transaction notifications, multi-account (tabs of ERegistrationMain). */
@RunWith(RobolectricTestRunner.class)
public class ERegistrationTest {

    private static final String MSISDN = "6281234567890";
    /**
     * The account logged in by setUp; once registered, the list tests expect it in the row after
     * GIRO.
     */
    private static final String MAIN = "002101000123456";
    private static final String GIRO = "002101000777888"; // seeded with an e-statement and a notification
    /**
     * Used to build intents, to read recorded activity starts through shadowOf(app), and as the
     * AccountRepository context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts logged in; the tab PIN "123456" is accepted
        // and "111111" refused below.
        AppDriver.budiLoggedIn("REK UTAMA", MAIN);
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    private void addGiro() throws Exception {
        // Stores the giro account only on the device, with the phone number passed through
        // AesStringCrypto first; the multi-account test skips this and expects its register button
        // to add the account instead.
        new AccountRepository(app).saveAccount(new AesStringCrypto().encrypt(MSISDN), "Giro Usaha", GIRO);
    }

    /** Opens the tab, taps its button and answers the PIN dialog. */
    private ERegistrationMain openTab(int tab, String pin) {
        ERegistrationMain main = AppDriver.start(ERegistrationMain.class, new Intent(app, ERegistrationMain.class));
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Selecting the tab does not press anything, and the pager can hold more than one page as
        // children, so the loop presses the button only on the page whose title matches this tab's
        // text.
        tabs.getTabAt(tab).getView().performClick();
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_registration_title);
            if (title.getText().equals(tabs.getTabAt(tab).getText())) {
                pager.getChildAt(i).findViewById(R.id.btn_register_now).performClick();
            }
        }
        // Taken to be the PIN dialog raised by the button press.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The PIN field is found by type, not id, so the first EditText in the dialog's view tree
        // gets the PIN.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return main;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that can return v itself, gives the first match in child order, and
        // returns null when nothing in the tree matches.
        if (type.isInstance(v)) return type.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The next started activity, with its controller (so it can be resumed when the user comes back). */
    private <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // Waits until a start is recorded, then consumes it with getNextStartedActivity, so
        // calling follow again needs a new start. setup() creates, starts and resumes the
        // activity, and the controller is returned so comeBack can pause and resume it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static String message() {
        // String.valueOf turns a missing message into "null" rather than throwing, so the waits
        // below can keep polling.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The texts of a view of each row of the registration list, once it shows count rows. */
    private static String rows(ERegistrationShow show, int count, int viewId) {
        RecyclerView list = show.findViewById(R.id.rv_ereg);
        // Both the adapter count and the number of attached children must reach count, because the
        // texts are read from the laid-out child views. Example: with rows for GIRO and MAIN the
        // result is "002101000777888 002101000123456", and trim drops the trailing space.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) b.append(((TextView) list.getChildAt(i).findViewById(viewId)).getText()).append(' ');
        return b.toString().trim();
    }

    /** The user comes back to the list: it is fetched again (a new adapter) from the server. */
    private static void comeBack(ActivityController<ERegistrationShow> list) {
        RecyclerView rv = list.get().findViewById(R.id.rv_ereg);
        // Captures the current adapter before pause and resume; waiting for a different instance
        // shows that the refetch has finished, so rows are not read from the stale list.
        RecyclerView.Adapter<?> old = rv.getAdapter();
        list.pause().resume();
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter() != old));
    }

    private static View row(ERegistrationShow show, String account) {
        RecyclerView list = show.findViewById(R.id.rv_ereg);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only attached child views are scanned; if no row shows the account, an
            // AssertionError fails the test.
            if (((TextView) row.findViewById(R.id.tv_accountno)).getText().toString().equals(account)) return row;
        }
        throw new AssertionError("no row for " + account);
    }

    /** Fills the form and submits it; returns once the server answered. */
    private static void submit(ERegistrationForm form, String email) {
        // Snapshot of the latest dialog; without it the wait would pass at once on an older dialog
        // instead of waiting for the server's answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.email_edit_text)).setText(email);
        form.findViewById(R.id.btn_gen_eregistration).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
    }

    @Test
    public void eStatementIsRegisteredByEmailAndDeletingOneKeepsTheOthers() throws Exception {
        addGiro();
        openTab(0, "123456");
        ActivityController<ERegistrationShow> list = follow(ERegistrationShow.class);
        ERegistrationShow show = list.get();
        // Before anything is registered, only the seeded giro account is listed.
        assertEquals(GIRO, rows(show, 1, R.id.tv_accountno));

        show.findViewById(R.id.btn_custom).performClick();
        ERegistrationForm form = follow(ERegistrationForm.class).get();
        ((Spinner) form.findViewById(R.id.spinner_account_spinner)).setSelection(0);
        submit(form, "budi@example.com");
        // The reference number must be "ES" followed by exactly ten digits; message() is also
        // passed as the failure text.
        assertTrue(message(), message().matches("Data berhasil ditambah\\. Reff no\\. ES[0-9]{10}"));
        // On success the form closes itself; compare the refused case, where it stays open.
        assertTrue(form.isFinishing());

        comeBack(list);
        assertEquals(GIRO + " " + MAIN, rows(show, 2, R.id.tv_accountno));
        // The giro email comes from the seed and the main one from this form.
        assertEquals("budi.usaha@example.com budi@example.com", rows(show, 2, R.id.tv_email));

        row(show, GIRO).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is confirmed through the latest dialog's positive button, and success is seen
        // only when the dialog message becomes "Sukses Delete".
        assertTrue(AppDriver.waitFor(() -> message().equals("Sukses Delete")));
        assertEquals(MAIN, rows(show, 1, R.id.tv_accountno));
        comeBack(list);
        // After a refetch the giro row is still gone, so the delete reached the server and not
        // just the on-screen list.
        assertEquals(MAIN, rows(show, 1, R.id.tv_accountno));
    }

    @Test
    public void notificationsAreRegisteredAndChanged() throws Exception {
        addGiro();
        openTab(1, "123456");
        ActivityController<ERegistrationShow> list = follow(ERegistrationShow.class);
        ERegistrationShow show = list.get();
        // The seeded giro notification has limit 1000000.
        assertEquals("1000000", rows(show, 1, R.id.tv_limit_trx));

        show.findViewById(R.id.btn_custom).performClick();
        ERegistrationForm form = follow(ERegistrationForm.class).get();
        // The form prefills the phone field in 0-prefixed form: MSISDN 6281234567890 is shown as
        // 081234567890.
        assertEquals("081234567890", ((EditText) form.findViewById(R.id.edittext_billingcode_edittext)).getText().toString());
        ((Spinner) form.findViewById(R.id.spinner_limit_trx)).setSelection(2);  // after the prompt row: 250000
        ((Spinner) form.findViewById(R.id.spinner_type_trx)).setSelection(1);   // Debit Saja
        ((Switch) form.findViewById(R.id.switch_is_email_on)).setChecked(true);
        submit(form, "budi@example.com");
        // Only the start of the message is fixed.
        assertTrue(message(), message().startsWith("Registrasi notifikasi transaksi rekening " + MAIN + " berhasil"));

        comeBack(list);
        assertEquals(GIRO + " " + MAIN, rows(show, 2, R.id.tv_accountno));
        assertEquals("1000000 250000", rows(show, 2, R.id.tv_limit_trx));
        // The seeded giro row shows type 3, and the new main row shows 1, taken from spinner index
        // 1.
        assertEquals("3 1", rows(show, 2, R.id.tv_type_trx));
        // The email switch was turned on, so the main row carries the submitted email.
        assertEquals("budi@example.com", ((TextView) row(show, MAIN).findViewById(R.id.tv_email)).getText().toString());

        row(show, GIRO).findViewById(R.id.btn_edit).performClick();
        form = follow(ERegistrationForm.class).get();
        Spinner account = form.findViewById(R.id.spinner_account_spinner);
        assertTrue(account.getSelectedItem().toString().startsWith(GIRO));
        // When editing, the account is preselected to the edited row and locked.
        assertFalse(account.isEnabled());
        ((Spinner) form.findViewById(R.id.spinner_limit_trx)).setSelection(4);  // 5000000
        // An edit with an empty email still succeeds.
        submit(form, "");
        assertTrue(message(), message().startsWith("Perubahan notifikasi transaksi rekening " + GIRO + " berhasil"));

        comeBack(list);
        // Spinner index 4 gives 5000000 for the giro, and the main account keeps 250000.
        assertEquals("5000000 250000", rows(show, 2, R.id.tv_limit_trx));
    }

    @Test
    public void multiAccountLinksTheOtherAccounts() {
        // No addGiro here, so the device starts with the main account only.
        openTab(2, "123456");
        ERegistrationMultiAcc multi = follow(ERegistrationMultiAcc.class).get();
        TextView status = multi.findViewById(R.id.tv_status_multirek);
        // The status text starts with a space, both here and after activation.
        assertEquals(" Tidak Aktif", status.getText().toString());

        multi.findViewById(R.id.btn_submit_register_multirek).performClick();
        assertTrue(AppDriver.waitFor(() -> status.getText().toString().equals(" Aktif")));
        // The repository gains the giro account as its second entry, whose getName returns the
        // account number.
        assertEquals(2, new AccountRepository(app).getAllAccounts().size());
        assertEquals(GIRO, new AccountRepository(app).getAllAccounts().get(1).getName());
        assertEquals(2, ((android.widget.ListView) multi.findViewById(R.id.lv_account)).getAdapter().getCount());
    }

    @Test
    public void registeringAnAccountTwiceIsRefused() throws Exception {
        addGiro();
        openTab(0, "123456");
        ERegistrationShow show = follow(ERegistrationShow.class).get();
        // Called only to wait until the list has loaded before pressing the button.
        rows(show, 1, R.id.tv_accountno);
        show.findViewById(R.id.btn_custom).performClick();
        ERegistrationForm form = follow(ERegistrationForm.class).get();
        ((Spinner) form.findViewById(R.id.spinner_account_spinner)).setSelection(1);
        submit(form, "lain@example.com");
        assertEquals("Rekening " + GIRO + " sudah terdaftar e-Statement", message());
        // On refusal the form stays open for another try.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aWrongPinAtTheTabOpensNothing() {
        openTab(0, "111111");
        // The wrong PIN is reported in a dialog, and no activity is started within 500 ms.
        assertTrue(AppDriver.waitFor(() -> message().startsWith("PIN salah")));
        assertNull(AppDriver.followStarted(500));
    }
}
