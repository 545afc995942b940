/*
 * Covers scheduled transfers and bill payments on AutotrxActivity, logged in as BUDI against the
 * bank server that is reset after each test. open picks the transfer or payment list through the
 * menu id extra. Tests pick a kind in the list's spinner, press add and reach the form through
 * followStarted. They then walk the confirmation, PIN and answer dialogs with press and enterPin.
 * labels reads back what the list shows, which starts with one seeded schedule per list: Kiriman
 * Ibu for transfers and Internet Rumah for payments.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.views.terjadwal.ATransferAntarBankAuto;
import com.elrador.onlinebris.views.terjadwal.AutotrxActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.menu.items.MenuItems;
import bankserver.BankServer;

import static com.elrador.onlinebris.AppDriver.alert;
import static com.elrador.onlinebris.AppDriver.enterPin;
import static com.elrador.onlinebris.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Scheduled transfers and bill payments: create, list by type, view, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", "002101000123456");
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    /**
     * The menu string passed as the extra decides which list the activity shows; the
     * scheduled-transfer and scheduled-payment menus are the two used here.
     */
    private static AutotrxActivity open(int menu) {
        return AppDriver.start(AutotrxActivity.class, new Intent(RuntimeEnvironment.getApplication(), AutotrxActivity.class)
                .putExtra(MenuItems.menuIdKey, RuntimeEnvironment.getApplication().getString(menu)));
    }

    /** The labels of the listed schedules, once the list has loaded. */
    private static List<String> labels(Activity list) {
        // Reads only the rows the RecyclerView has laid out as children, not the adapter's item
        // count.
        RecyclerView rv = list.findViewById(R.id.rv_fav_trans);
        AppDriver.waitFor(() -> rv.getAdapter() != null);
        // The adapter being set does not mean its rows are bound yet; the 200 ms pass lets them
        // bind before they are read.
        AppDriver.pass(java.time.Duration.ofMillis(200));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.title_item_fav)).getText().toString());
        }
        return out;
    }

    /** Presses the dialog's OK/Proses and returns the next dialog shown. */
    private static AlertDialog press(AlertDialog d) {
        // The next dialog is told apart from this one by identity against the latest alert, so the
        // method returns only after a new dialog has been shown.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        return alert();
    }

    /** Opens the field's date picker and picks today plus the given days. */
    private static void pickDate(Activity screen, int field, int days) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is today plus days, and days may be negative for a date in the past.
        // Calendar.MONTH is zero-based, as updateDate expects.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close so the next step does not run while it is still up.
        AppDriver.waitFor(() -> !picker.isShowing());
    }

    /** From the transfer list, opens the same-bank form and fills a schedule every N days. */
    private static Activity transferForm(String label, int endDays) {
        // Spinner position 1 of the transfer list is the same-bank kind.
        AutotrxActivity list = open(R.string.menu_transfer_terjadwal);
        ((Spinner) list.findViewById(R.id.spinner_fav_trans)).setSelection(1);
        list.findViewById(R.id.btn_add_tjw).performClick();
        Activity form = AppDriver.followStarted(2_000);
        ((EditText) form.findViewById(R.id.edittext_rek_tujuan)).setText("002101000654321");
        ((EditText) form.findViewById(R.id.deposito_create_principal)).setText("250000");
        ((Spinner) form.findViewById(R.id.spinner_frekuensi)).setSelection(1);
        // Lets the frequency choice settle before the end-date picker is opened.
        AppDriver.pass(java.time.Duration.ofMillis(100));
        // endDays counts from today, so 30 ends a month ahead and -5 ends five days back.
        pickDate(form, R.id.et_end_date, endDays);
        ((EditText) form.findViewById(R.id.editext_label_trfjadwal)).setText(label);
        // Only sends; the confirmation dialog or form errors that follow are left for the caller
        // to check.
        form.findViewById(R.id.btn_send_onus).performClick();
        return form;
    }

    @Test
    public void schedulesATransferThenListsIt() throws Exception {
        Activity form = transferForm("Arisan Bulanan", 30);
        // The first alert is the confirmation. Pressing it brings up the PIN dialog, which names
        // the destination account's owner.
        AlertDialog pin = press(alert());
        assertTrue(text(pin).contains("SITI AMINAH"));
        assertTrue(text(enterPin("123456")).contains("berhasil disimpan"));
        AppDriver.dump(form, "target/screens/schedule-transfer.png");

        AutotrxActivity list = open(R.string.menu_transfer_terjadwal);
        // The new schedule is listed after the seeded one.
        assertEquals(List.of("Kiriman Ibu", "Arisan Bulanan"), labels(list));
        RecyclerView rv = list.findViewById(R.id.rv_fav_trans);
        rv.getChildAt(1).performClick();
        // Clicking a row opens the detail as a fragment. Running pending transactions attaches it
        // at once so tv_last_date can be found.
        list.getSupportFragmentManager().executePendingTransactions();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        String shown = ((TextView) list.findViewById(R.id.tv_last_date)).getText().toString();
        // Only the year of today plus 30 days is checked, so the date format on screen does not
        // matter.
        assertTrue(shown, shown.contains(String.valueOf(end.get(Calendar.YEAR))));
        AppDriver.pass(java.time.Duration.ofMillis(100));
        AppDriver.dump(list, "target/screens/schedule-detail.png");
    }

    @Test
    public void schedulesAnOtherBankTransferThenListsIt() throws Exception {
        AutotrxActivity list = open(R.string.menu_transfer_terjadwal);
        ((Spinner) list.findViewById(R.id.spinner_fav_trans)).setSelection(2);
        // Spinner position 2 is the other-bank kind, and add opens ATransferAntarBankAuto.
        list.findViewById(R.id.btn_add_tjw).performClick();
        ATransferAntarBankAuto form = (ATransferAntarBankAuto) AppDriver.followStarted(2_000);
        // The form's bank entries must be loaded before the bank code is typed.
        AppDriver.waitFor(() -> form.bankEntries != null);
        ((EditText) form.findViewById(R.id.kode_bank)).setText("014 - BANK BCA");
        ((EditText) form.findViewById(R.id.edittext_rek_tujuan_antar)).setText("1234567890");
        ((EditText) form.findViewById(R.id.editext_jumlah_transfer_antar)).setText("300000");
        ((Spinner) form.findViewById(R.id.spinner_frekuensi)).setSelection(1);
        AppDriver.pass(java.time.Duration.ofMillis(100));
        pickDate(form, R.id.et_end_date, 60);
        ((EditText) form.findViewById(R.id.editext_label_trfjadwal)).setText("Bayar Kos");
        form.findViewById(R.id.btn_ok_trans_antar).performClick();
        AlertDialog pin = press(alert());
        // The PIN dialog names the other bank's account holder.
        assertTrue(text(pin).contains("RINA KURNIA"));
        assertTrue(text(enterPin("123456")).contains("berhasil disimpan"));
        AppDriver.dump(form, "target/screens/schedule-antarbank.png");
        // The new schedule is listed after the seeded Kiriman Ibu.
        assertEquals(List.of("Kiriman Ibu", "Bayar Kos"), labels(open(R.string.menu_transfer_terjadwal)));
    }

    @Test
    public void schedulesABillPaymentThenListsIt() {
        AutotrxActivity list = open(R.string.menu_pembayaran_terjadwal);
        ((Spinner) list.findViewById(R.id.spinner_fav_trans)).setSelection(1);
        list.findViewById(R.id.btn_add_tjw).performClick();
        Activity form = AppDriver.followStarted(2_000);
        ((Spinner) form.findViewById(R.id.sp_spinner_product)).setSelection(1);
        ((EditText) form.findViewById(R.id.payment_billingcode_edittext)).setText("512345678901");
        ((Spinner) form.findViewById(R.id.spinner_frekuensi)).setSelection(1);
        Spinner day = form.findViewById(R.id.sp_opsi_rek);
        // Dates are picked only once the day spinner has entries.
        AppDriver.waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() > 0);
        // The schedule starts two days ahead and ends ninety days ahead.
        pickDate(form, R.id.et_start_date, 2);
        pickDate(form, R.id.et_end_date, 90);
        ((EditText) form.findViewById(R.id.editext_label_trfjadwal)).setText("Listrik Kantor");
        form.findViewById(R.id.btn_ok_payment).performClick();
        AlertDialog pin = press(alert());
        assertTrue(text(enterPin("123456")).contains("berhasil disimpan"));

        // The seeded payment schedule is listed first.
        assertEquals(List.of("Internet Rumah", "Listrik Kantor"), labels(open(R.string.menu_pembayaran_terjadwal)));
    }

    @Test
    public void cancellingAScheduleLeavesTheOthers() {
        AutotrxActivity list = open(R.string.menu_pembayaran_terjadwal);
        // Called only to wait until the payment list has loaded.
        labels(list);
        RecyclerView rv = list.findViewById(R.id.rv_fav_trans);
        // Deletes the first and only payment schedule. Its confirmation is pressed, and the list
        // empties.
        rv.getChildAt(0).findViewById(R.id.btn_hapus_fav_item).performClick();
        press(alert());
        AppDriver.waitFor(() -> rv.getChildCount() == 0);
        assertEquals(List.of(), labels(list));
        // The transfer list keeps its seeded schedule, so the delete touched only the payment
        // schedule.
        assertEquals(List.of("Kiriman Ibu"), labels(open(R.string.menu_transfer_terjadwal)));
    }

    @Test
    public void anEndDateBeforeTheStartIsRefused() {
        // An end date five days back still gets past the form. The refusal comes in the answer
        // after the PIN, and nothing is added to the list.
        transferForm("Mundur", -5);
        AlertDialog pin = press(alert());
        assertTrue(text(enterPin("123456")).contains("sebelum tanggal mulai"));
        assertEquals(List.of("Kiriman Ibu"), labels(open(R.string.menu_transfer_terjadwal)));
    }

    @Test
    public void anEmptyLabelOrAmountIsStoppedByTheForm() {
        // With an empty label the form puts an error on the label's layout. Emptying the amount
        // and sending again then puts an error on the amount's layout.
        Activity form = transferForm("", 30);
        assertNotNull(((TextInputLayout) form.findViewById(R.id.til_label_trfjadwal)).getError());
        ((EditText) form.findViewById(R.id.deposito_create_principal)).setText("");
        form.findViewById(R.id.btn_send_onus).performClick();
        assertNotNull(((TextInputLayout) form.findViewById(R.id.til_jumlah_onus)).getError());
    }

    @Test
    public void theListIsFilteredByType() {
        AutotrxActivity list = open(R.string.menu_transfer_terjadwal);
        // Before any kind is picked, the list shows the seeded schedule; spinner position 2 shows
        // none.
        assertEquals(List.of("Kiriman Ibu"), labels(list));
        ((Spinner) list.findViewById(R.id.spinner_fav_trans)).setSelection(2);
        AppDriver.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_fav_trans)).getChildCount() == 0);
        assertEquals(List.of(), labels(list));
    }
}
