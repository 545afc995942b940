/*
 * Exercises transfers from TransferActivity as BUDI, who has two accounts, REK UTAMA and Giro
 * Usaha, against the bank server that is reset after each test. The activity's pager holds the
 * same-bank form at position 0 and the other-bank form at position 1. Fields are filled through
 * each compound field's inner input. sendAndConfirm clicks send, confirms the inquiry sheet and
 * taps the PIN on the keypad sheet. Outcomes are read from the receipt screen, dialogs, bottom
 * sheets found among the fragments, and balances and favourites in the server's state.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.ReceiptActivity;
import com.elrador.onlinebris.activity.TransferActivity;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.database.pojos.History;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.favorite.FavTransFragment;
import app.favorite.ui.BankListSheet;
import app.favorite.ui.ConfirmTrxSheet;
import app.favorite.ui.FavoriteFormSheet;
import app.favorite.ui.TransferConfirmSheet;
import app.menu.items.MenuItems;
import bankserver.BankServer;
import bankserver.State;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transfers to the same bank and to other banks (PIN confirmation, receipt) and the saved favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {

    /**
     * BUDI is the source account when no other is chosen, as the other-bank test's balance check
     * shows; GIRO is the second bound account.
     */
    static final String BUDI = "002101000123456";
    static final String GIRO = "002101000777888";

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", BUDI, "Giro Usaha", GIRO);
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    static TransferActivity open() {
        return AppDriver.start(TransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class));
    }

    /** The form of the tab on screen (0 same bank, 1 other banks). */
    static View tab(TransferActivity a, int page) {
        // Relies on the pager's children being in page order, with both pages attached.
        ViewGroup pager = a.findViewById(R.id.viewpager);
        return pager.getChildAt(page);
    }

    /**
     * Each form field is a compound view; the text goes into its inner view with the id input.
     */
    static void type(View form, int part, String text) {
        ((EditText) form.findViewById(part).findViewById(R.id.input)).setText(text);
    }

    static <T extends Fragment> T sheet(Activity a, Class<T> cls) {
        // Returns the first fragment of the class whose view exists, so a sheet that is added but
        // has no view counts as absent. Returns null when there is none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    static <T extends Fragment> T waitSheet(Activity a, Class<T> cls) {
        // The class's simple name is the failure message, naming the sheet that never appeared.
        assertTrue(cls.getSimpleName(), AppDriver.waitFor(() -> sheet(a, cls) != null));
        return sheet(a, cls);
    }

    /** Sends the form, confirms the inquiry and types the PIN on the keypad; returns the PIN sheet. */
    static ConfirmTrxSheet sendAndConfirm(TransferActivity a, View form, String pin) {
        form.findViewById(R.id.sendButton).performClick();
        waitSheet(a, TransferConfirmSheet.class).getView().findViewById(R.id.confirm_button).performClick();
        ConfirmTrxSheet sheet = waitSheet(a, ConfirmTrxSheet.class);
        ViewGroup keypad = sheet.getView().findViewById(R.id.gv_keypad);
        // For each PIN digit, every keypad child whose label equals that digit is clicked. A digit
        // with no matching key is skipped without error.
        for (char c : pin.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                TextView key = keypad.getChildAt(i).findViewById(R.id.tv_key_number);
                if (key.getText().toString().equals(String.valueOf(c))) keypad.getChildAt(i).performClick();
            }
        }
        return sheet;
    }

    static long balance(String account) {
        // Reads the balance from the server's state, not from the app's screens.
        return BankServer.get().state().account(account).balance;
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is still showing and has the standard message
        // view, so a dismissed dialog no longer counts.
        TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
        return message != null ? message.getText().toString() : null;
    }

    static void click(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
    }

    static boolean showsText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first. Any TextView whose text contains the string matches,
     * whether it is visible or not.
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aSameBankTransferMovesTheMoneyAndShowsTheReceipt() throws Exception {
        TransferActivity a = open();
        View form = tab(a, 0);
        // the source account (the bound number under its label) opens the account list
        ((ViewGroup) form.findViewById(R.id.accSourceLabel).getParent()).getChildAt(1).performClick();
        // The source picker is a dialog listing both bound accounts; index 1 picks GIRO, as the
        // balance check shows.
        ViewGroup accounts = ShadowDialog.getLatestDialog().findViewById(app.ui.kit.IdRes.bsf_rv);
        assertTrue(AppDriver.waitFor(() -> accounts.getChildCount() == 2));
        accounts.getChildAt(1).performClick();
        type(form, R.id.accountDestMerge, "002101000333444");
        type(form, R.id.amountMerge, "50000");
        sendAndConfirm(a, form, "123456");

        Activity receipt = AppDriver.followStarted(10_000);
        assertTrue(receipt instanceof ReceiptActivity);
        AppDriver.dump(receipt, "target/screens/transfer-receipt.png");
        assertTrue(showsText(receipt, "TRANSFER SUKSES"));
        assertTrue(showsText(receipt, "ANDI WIJAYA"));
        // GIRO starts at 42,500,000 and drops by 50,000 to 42,450,000. The destination, ANDI
        // WIJAYA, goes from 780,000 to 830,000.
        assertEquals(42_500_000 - 50_000, balance(GIRO));
        assertEquals(780_000 + 50_000, balance("002101000333444"));
        // The first stored History row records the transfer with the plain, unformatted amount.
        assertEquals("Transfer ke ANDI WIJAYA sebesar 50000", Realm.getDefaultInstance().where(History.class).findAll().get(0).getReference());

        receipt.findViewById(R.id.btn_finish).performClick();
        // Finishing the receipt starts DashboardActivity, which is read from the application's
        // queue.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
    }

    static void chooseBca(TransferActivity a, View form) {
        // Opens the bank sheet and waits until more than one bank is listed. It then filters by
        // bca until one row remains and picks that row.
        form.findViewById(R.id.bankTitle).performClick();
        BankListSheet banks = waitSheet(a, BankListSheet.class);
        ViewGroup list = banks.getView().findViewById(R.id.bss_rv);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1));
        ((EditText) banks.getView().findViewById(R.id.bss_search_query)).setText("bca");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();
    }

    @Test
    public void anOtherBankTransferGoesToTheChosenBank() {
        TransferActivity a = open();
        View form = tab(a, 1);
        chooseBca(a, form);
        assertEquals("014 - BANK BCA", ((TextView) form.findViewById(R.id.bankTitle)).getText().toString());
        type(form, R.id.accountDestMerge, "1234567890");
        type(form, R.id.amountMerge, "100000");
        sendAndConfirm(a, form, "123456");

        Activity receipt = AppDriver.followStarted(10_000);
        assertTrue(showsText(receipt, "Transfer Antar Bank"));
        assertTrue(showsText(receipt, "RINA KURNIA"));
        // The other-bank fee from the server's state is charged on top, so BUDI's 15,000,000 falls
        // by 100,000 plus that fee.
        assertEquals(15_000_000 - 100_000 - BankServer.get().state().fees.transferInterbank, balance(BUDI));
    }

    @Test
    public void theFormStopsAnAmountUnderTheMinimumAndAShortDestination() {
        TransferActivity a = open();
        View form = tab(a, 0);
        type(form, R.id.accountDestMerge, "002101000333444");
        // 5,000 is under the 10,000 minimum, and the message appears on the form itself.
        type(form, R.id.amountMerge, "5000");
        form.findViewById(R.id.sendButton).performClick();
        // A condition that is never true turns waitFor into a fixed 300 ms pause.
        AppDriver.waitFor(() -> false, 300);
        assertTrue(showsText(a, "Minimum Transfer Rp 10.000"));

        type(form, R.id.accountDestMerge, "");
        type(form, R.id.amountMerge, "50000");
        AppDriver.pass(Duration.ofSeconds(1));
        form.findViewById(R.id.sendButton).performClick();
        AppDriver.waitFor(() -> false, 300);
        assertTrue(showsText(a, "Rekening tujuan tidak valid!"));
        // No confirmation sheet opens for either invalid form.
        assertNull(sheet(a, TransferConfirmSheet.class));
    }

    @Test
    public void anAmountPastTheIntRangeGoesToTheBank() {
        TransferActivity a = open();
        View form = tab(a, 0);
        type(form, R.id.accountDestMerge, "002101000333444");
        // 3,000,000,000 is above the int maximum of 2,147,483,647. On both tabs the amount still
        // reaches the server, which answers with insufficient balance.
        type(form, R.id.amountMerge, "3000000000");
        form.findViewById(R.id.sendButton).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("Saldo tidak mencukupi")));

        // Dismissing the first answer stops dialogMessage from matching it again while the second
        // tab is tried.
        ShadowDialog.getLatestDialog().dismiss();
        View other = tab(a, 1);
        chooseBca(a, other);
        type(other, R.id.accountDestMerge, "1234567890");
        type(other, R.id.amountMerge, "3000000000");
        other.findViewById(R.id.sendButton).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("Saldo tidak mencukupi")));
    }

    @Test
    public void anUnknownDestinationIsRefusedByTheBank() {
        TransferActivity a = open();
        View form = tab(a, 0);
        type(form, R.id.accountDestMerge, "002101000999999");
        type(form, R.id.amountMerge, "50000");
        form.findViewById(R.id.sendButton).performClick();
        assertTrue(AppDriver.waitFor(() -> dialogMessage() != null));
        // The server's refusal text, with its code in brackets, is the dialog message, and no
        // confirmation sheet opens.
        assertEquals("Rekening tujuan 002101000999999 tidak ditemukan (14)", dialogMessage());
        assertNull(sheet(a, TransferConfirmSheet.class));
    }

    @Test
    public void aWrongPinKeepsThePinSheetOpenAndMovesNothing() {
        TransferActivity a = open();
        View form = tab(a, 0);
        type(form, R.id.accountDestMerge, "002101000333444");
        type(form, R.id.amountMerge, "50000");
        ConfirmTrxSheet pin = sendAndConfirm(a, form, "111111");

        // The wrong-PIN answer ends with (97).
        assertTrue(AppDriver.waitFor(() -> dialogMessage() != null && dialogMessage().endsWith("(97)")));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> false, 300);
        // After OK the PIN sheet is still showing for another try. No screen follows, and BUDI
        // keeps 15,000,000.
        assertNotNull(pin.getDialog());
        assertTrue(pin.getDialog().isShowing());
        assertNull(AppDriver.followStarted(500));
        assertEquals(15_000_000, balance(BUDI));
    }

    @Test
    public void aFavouriteIsSavedListedUsedToFillTheDestinationAndDeleted() {
        TransferActivity a = open();
        View form = tab(a, 1);
        chooseBca(a, form);
        type(form, R.id.accountDestMerge, "1234567890");
        // With a destination typed, the favourite button first asks. Its positive button opens the
        // form that saves the destination under a label.
        form.findViewById(R.id.btnFavorit).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        FavoriteFormSheet add = waitSheet(a, FavoriteFormSheet.class);
        ((EditText) add.getView().findViewById(R.id.edittext_i_label_fav)).setText("Rina BCA");
        add.getView().findViewById(R.id.btn_ok_insert_fav).performClick();
        // Saving brings up one more dialog, whose positive button is pressed before the sheet
        // closes.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AppDriver.pass(Duration.ofSeconds(2));
        // BUDI's customer record on the server; the same object is checked again after the delete.
        State.Customer budi = BankServer.get().state().customer("6281234567890");
        assertTrue(AppDriver.waitFor(() -> sheet(a, FavoriteFormSheet.class) == null));
        // The stored favourite joins label, account and bank with -- and ends with 00:00||.
        assertTrue(budi.favourites.stream().anyMatch(f -> f.favData.equals("Rina BCA--1234567890--014 - BANK BCA--00:00||")));

        // With the destination emptied and the bank title back at its hint, the same button lists
        // the saved favourites, and picking one fills both fields.
        type(form, R.id.accountDestMerge, "");
        ((TextView) form.findViewById(R.id.bankTitle)).setText(R.string.hint_choose_bank);
        form.findViewById(R.id.btnFavorit).performClick();
        ViewGroup saved = ShadowDialog.getLatestDialog().findViewById(app.ui.kit.IdRes.bsf_rv);
        assertTrue(AppDriver.waitFor(() -> saved.getChildCount() == 1));
        saved.getChildAt(0).performClick();
        assertEquals("1234567890", ((EditText) form.findViewById(R.id.accountDestMerge).findViewById(R.id.input)).getText().toString());
        assertEquals("014 - BANK BCA", ((TextView) form.findViewById(R.id.bankTitle)).getText().toString());

        // The favourites list is hosted in a bare activity whose only view is a FrameLayout given
        // the viewpager id. replaceFragment puts FavTransFragment into that container.
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout holder = new FrameLayout(menu);
        holder.setId(R.id.viewpager);
        menu.setContentView(holder);
        Bundle args = new Bundle();
        args.putString(MenuItems.menuIdKey, menu.getString(R.string.menu_favorit_transfer));
        // The fragment gets the favourite-transfer menu id and category TRF; spinner position 2
        // then lists the saved favourite.
        args.putString("category", "TRF");
        new ActivityNavigator(menu).replaceFragment(new FavTransFragment(), args, R.id.viewpager);
        AppDriver.waitFor(() -> menu.findViewById(R.id.spinner_fav_trans) != null);
        ((Spinner) menu.findViewById(R.id.spinner_fav_trans)).setSelection(2);
        RecyclerView list = menu.findViewById(R.id.rv_fav_trans);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1));
        assertTrue(showsText(menu, "Rina BCA"));
        list.getChildAt(0).findViewById(R.id.btn_hapus_fav_item).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> "Hapus Data favorit Berhasil".equals(dialogMessage())));
        assertEquals(0, list.getChildCount());
        // After the delete, the server's record holds no favourite of category TRFA.
        assertTrue(budi.favourites.stream().noneMatch(f -> f.category.equals("TRFA")));
    }
}
