/*
 * Drives the purchase screens (phone credit, data packages, electricity tokens and e-wallet
 * top-ups) under Robolectric through inquiry, PIN and result, then checks the server balance and
 * the receipts saved to the local Realm inbox. Products are picked from a bottom-sheet grid that
 * pickOption finds in the latest dialog. The favourite test reuses TransferTest's sheet and alert
 * helpers and logs in again to check that a saved favourite survives. The server is reset after
 * each test so balances and pending state start fresh.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.PurchaseTopupActivity;
import com.elrador.onlinebris.database.pojos.FavData;
import com.elrador.onlinebris.database.pojos.History;
import com.elrador.onlinebris.views.purchase.PurchaseCellularInternet;
import com.elrador.onlinebris.views.purchase.PurchaseCellularPulsa;
import com.elrador.onlinebris.views.purchase.PurchaseListrikActivity;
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

import app.favorite.ui.FavoriteFormSheet;
import app.menu.items.MenuItems;
import bankserver.BankServer;
import io.realm.Realm;

import static com.elrador.onlinebris.AppDriver.alert;
import static com.elrador.onlinebris.AppDriver.enterPin;
import static com.elrador.onlinebris.AppDriver.find;
import static com.elrador.onlinebris.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Purchases through the command engine: phone credit, data packages, electricity tokens, e-wallet top-ups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * Account the customer logs in with, and the only one whose balance is checked.
     */
    private static final String ACCOUNT = "002101000123456";
    /**
     * Opening balance; each expected balance is this minus the charges the test makes.
     */
    private static final long START = 15_000_000;

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", ACCOUNT);
    }

    @After
    public void tearDown() {
        // Resets the server after each test so balances and pending transactions do not carry
        // over.
        BankServer.get().reset();
    }

    /**
     * The menu id extra is the resolved text of the string resource; it picks the product family
     * or wallet the screen serves.
     */
    private static <T extends Activity> T open(Class<T> screen, int menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(MenuItems.menuIdKey, RuntimeEnvironment.getApplication().getString(menu));
        return AppDriver.start(screen, intent);
    }

    private static long balance() {
        return BankServer.get().state().account(ACCOUNT).balance;
    }

    /** The receipts saved to the inbox. */
    private static long inbox() {
        return Realm.getDefaultInstance().where(History.class).findAll().stream()
                .filter(h -> h.getReference().contains("Transaksi BERHASIL")).count();
    }

    /** Picks the n-th option of the grid sheet the screen shows; returns its row. */
    private static View pickOption(int n) {
        AppDriver.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = find(sheet.getWindow().getDecorView(), RecyclerView.class);
        AppDriver.waitFor(() -> grid.getChildCount() > n);
        View row = grid.getChildAt(n);
        row.performClick();
        return row;
    }

    /** Chooses the operator and the first product, types the number and asks to buy; returns the product's row. */
    private static View buyCellular(Activity screen, String phone) {
        // The operator spinner fills asynchronously, so the test waits for its adapter before
        // choosing position 1.
        Spinner operator = screen.findViewById(R.id.spinner_operator_spinner);
        assertTrue(AppDriver.waitFor(() -> operator.getAdapter() != null));
        operator.setSelection(1);
        // A short pause lets the product list follow the operator change before the sheet opens.
        AppDriver.pass(java.time.Duration.ofMillis(100));
        screen.findViewById(R.id.spinner_fake_clickable).performClick();
        View row = pickOption(0);
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText(phone);
        screen.findViewById(R.id.btn_ok).performClick();
        return row;
    }

    /** A second product tapped before the sheet closes is the only one marked. */
    @Test
    public void onlyTheLastTappedProductIsMarked() {
        PurchaseCellularPulsa screen = open(PurchaseCellularPulsa.class, R.string.menu_beli_pulsa);
        Spinner operator = screen.findViewById(R.id.spinner_operator_spinner);
        assertTrue(AppDriver.waitFor(() -> operator.getAdapter() != null));
        operator.setSelection(1);
        AppDriver.pass(java.time.Duration.ofMillis(100));
        screen.findViewById(R.id.spinner_fake_clickable).performClick();
        pickOption(0);
        // Both taps land while the sheet is still the latest dialog, so the grid checked below is
        // the same one.
        pickOption(1);
        AppDriver.pass(java.time.Duration.ofMillis(100));

        RecyclerView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        int primary = screen.getColor(R.color.colorPrimary);
        // Marking shows as the row background: only the last tapped row, position 1, has the
        // primary colour.
        assertNotEquals(primary, ((ColorDrawable) grid.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        assertEquals(primary, ((ColorDrawable) grid.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
    }

    @Test
    public void buysPhoneCredit() {
        PurchaseCellularPulsa screen = open(PurchaseCellularPulsa.class, R.string.menu_beli_pulsa);
        buyCellular(screen, "081234567890");

        assertTrue(text(alert()).contains("Pulsa Telkomsel 10.000"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        // Two amounts are debited for one credit purchase, and exactly one receipt lands in the
        // inbox.
        assertEquals(START - 10_500 - 1_000, balance());
        assertEquals(1, inbox());
    }

    @Test
    public void aSavedPhoneFavouriteIsFoundAfterTheAppStartsAgain() throws Exception {
        PurchaseCellularPulsa screen = open(PurchaseCellularPulsa.class, R.string.menu_beli_pulsa);
        Spinner operator = screen.findViewById(R.id.spinner_operator_spinner);
        assertTrue(AppDriver.waitFor(() -> operator.getAdapter() != null));
        // Position 3 selects a different operator; the number is typed before the favourite button
        // is tapped.
        operator.setSelection(3);
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText("087812340099");
        screen.findViewById(R.id.btn_fav).performClick();
        // The first alert offers to save the number; confirming opens the favourite form sheet for
        // a label.
        TransferTest.click(alert(), Dialog.BUTTON_POSITIVE);
        FavoriteFormSheet add = TransferTest.waitSheet(screen, FavoriteFormSheet.class);
        ((EditText) add.getView().findViewById(R.id.edittext_i_label_fav)).setText("Adik XL");
        add.getView().findViewById(R.id.btn_ok_insert_fav).performClick();
        TransferTest.click(alert(), Dialog.BUTTON_POSITIVE);
        AppDriver.pass(java.time.Duration.ofSeconds(2));
        // The save is done only once the sheet has closed.
        assertTrue(AppDriver.waitFor(() -> TransferTest.sheet(screen, FavoriteFormSheet.class) == null));

        // Logging in again and opening the dashboard stands for an app restart; favourites are
        // reloaded into Realm, and the test waits for at least one.
        AppDriver.budiLoggedInAgain("REK UTAMA", ACCOUNT);
        AppDriver.start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        assertTrue(AppDriver.waitFor(() -> Realm.getDefaultInstance().where(FavData.class).findAll().size() > 0));
        PurchaseCellularPulsa again = open(PurchaseCellularPulsa.class, R.string.menu_beli_pulsa);
        Spinner operatorAgain = again.findViewById(R.id.spinner_operator_spinner);
        assertTrue(AppDriver.waitFor(() -> operatorAgain.getAdapter() != null));
        operatorAgain.setSelection(3);
        again.findViewById(R.id.btn_fav).performClick();
        RecyclerView saved = ShadowDialog.getLatestDialog().findViewById(app.ui.kit.IdRes.bsf_rv);
        // With the same operator chosen, the favourites sheet lists exactly the one saved entry,
        // and tapping it fills the number field.
        assertTrue(AppDriver.waitFor(() -> saved.getChildCount() == 1));
        saved.getChildAt(0).performClick();
        assertEquals("087812340099", ((EditText) again.findViewById(R.id.edittext_billingcode_edittext)).getText().toString());
        AppDriver.dump(again, "target/screens/purchase-favourite.png");
    }

    @Test
    public void buysDataPackage() throws Exception {
        PurchaseCellularInternet screen = open(PurchaseCellularInternet.class, R.string.menu_beli_paket_internet);
        View row = buyCellular(screen, "081234567890");

        // The picked row shows the package detail, and the inquiry names the package bought.
        assertEquals("Kuota 5GB 30 hari", ((TextView) row.findViewById(R.id.cellular_item_detail)).getText().toString());
        assertTrue(text(alert()).contains("Paket Telkomsel 5GB"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        assertEquals(START - 52_000, balance());
        assertEquals(1, inbox());
        AppDriver.dump(screen, "target/screens/purchase-data.png");
    }

    @Test
    public void buysElectricityToken() throws Exception {
        PurchaseListrikActivity screen = open(PurchaseListrikActivity.class, R.string.menu_beli_token_listrik);
        screen.findViewById(R.id.spinner_fake_clickable).performClick();
        pickOption(0);
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText("12345678901");
        screen.findViewById(R.id.btn_ok).performClick();

        assertTrue(text(alert()).contains("BUDI SANTOSO"));
        AlertDialog result = enterPin("123456");
        // The token result carries the token text, and two amounts are debited.
        assertTrue(text(result).contains("Token: "));
        assertEquals(START - 20_000 - 2_500, balance());
        assertEquals(1, inbox());
        AppDriver.dump(screen, "target/screens/purchase-token.png");
    }

    @Test
    public void aWrongPinDebitsNothing() {
        PurchaseCellularPulsa screen = open(PurchaseCellularPulsa.class, R.string.menu_beli_pulsa);
        buyCellular(screen, "081234567890");

        // A wrong PIN gets the PIN error, debits nothing and saves no receipt.
        assertTrue(text(enterPin("111111")).contains("PIN salah"));
        assertEquals(START, balance());
        assertEquals(0, inbox());
    }

    @Test
    public void aRefusedInquiryAsksForNoPin() {
        PurchaseListrikActivity screen = open(PurchaseListrikActivity.class, R.string.menu_beli_token_listrik);
        screen.findViewById(R.id.spinner_fake_clickable).performClick();
        pickOption(0);
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText("99999999999");
        screen.findViewById(R.id.btn_ok).performClick();

        AlertDialog refusal = alert();
        assertTrue(text(refusal).contains("tidak terdaftar"));
        // The refusal dialog holds no text field, so no PIN is asked for after a failed inquiry.
        assertNull(find(refusal.getWindow().getDecorView(), EditText.class));
        assertEquals(START, balance());
    }

    /** Fills the e-wallet top-up form and submits it. */
    private static Activity topUp(int wallet, String number, String amount) {
        Activity screen = open(PurchaseTopupActivity.class, wallet);
        ((EditText) screen.findViewById(R.id.edittext_billingcode_edittext)).setText(number);
        ((EditText) screen.findViewById(R.id.edittext_amount_edittext)).setText(amount);
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    @Test
    public void topsUpAnEwallet() {
        topUp(R.string.menu_topup_gpay, "081234567890", "50000");

        assertTrue(text(alert()).contains("GoPay"));
        assertTrue(text(enterPin("123456")).startsWith("Transaksi BERHASIL"));
        // The top-up debits the amount plus a second charge of 1 000.
        assertEquals(START - 50_000 - 1_000, balance());
        assertEquals(1, inbox());
    }

    @Test
    public void anAmountUnderTheWalletMinimumIsStoppedByTheForm() {
        Activity screen = topUp(R.string.menu_topup_ovo, "081234567890", "15000");

        TextInputLayout amount = screen.findViewById(R.id.edittext_amount_til);
        // 15 000 is below this wallet's minimum, so the amount field shows the error text.
        assertEquals("Minimum Transaksi Rp 20.000", String.valueOf(amount.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No alert and no pending transaction on the server show the form stopped the request
        // before any inquiry was sent.
        assertNull(BankServer.get().state().customer("6281234567890").pending);
    }
}
