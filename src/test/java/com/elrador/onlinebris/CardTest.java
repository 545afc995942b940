/*
 * Robolectric tests drive the card screens against the test bank server. setUp reuses the profile
 * test's setup and stores a second account. openCard opens the card list and follows a row click
 * to the detail activity, and enterPin answers the newest PIN alert dialog. Each test then checks
 * both what the detail screen shows and the card record in the server state read through
 * ProfileTest.state(), so a change to either side shows up here.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.views.cardmanagement.CardManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AccountRepository;
import app.prefs.SessionPrefs;
import bankserver.State;

import static com.elrador.onlinebris.ProfileTest.alert;
import static com.elrador.onlinebris.ProfileTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cards: the list, revealing a number, blocking and unblocking, the card PIN. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Number of the card at row 0. The block and PIN tests look it up in the server state by this
     * value, while the detail screen masks all but its last four digits.
     */
    static final String ACTIVE = "6013010012345678";

    @Before
    public void setUp() throws Exception {
        // Runs the profile test's setup on a throwaway instance, so these tests start from the
        // same logged-in state and server as that class.
        new ProfileTest().setUp();
        // Adds a second stored account alongside what the profile setup saved.
        new AccountRepository(RuntimeEnvironment.getApplication()).saveAccount("2", "Giro Usaha", "002101000777888");
    }

    /** The card list, then the detail of the card at that row. */
    private static Activity openCard(int row) {
        CardManagementActivity list = ProfileTest.start(CardManagementActivity.class);
        RecyclerView cards = list.findViewById(R.id.rv_cardlist);
        // The list must hold exactly two rows before the click: row 0 is the active card and row 1
        // the bank-blocked one. Clicking before the adapter is attached would hit a null child.
        assertTrue(AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 2));
        cards.getChildAt(row).performClick();
        return AppDriver.followStarted(2_000);
    }

    /** Answers the PIN dialog. */
    private static void enterPin(String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is cast straight to EditText, so the PIN dialog's view must be
        // the field itself rather than a layout around it.
        EditText field = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
        field.setText(pin);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCardsAndRevealsANumber() {
        AppDriver.start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        // The detail screen's name check later in this test depends on the stored user name, so
        // the test waits until the name is non-empty before opening a card.
        assertTrue(AppDriver.waitFor(() -> !new SessionPrefs(RuntimeEnvironment.getApplication()).getUserName().isEmpty()));
        Activity detail = openCard(0);
        assertEquals("BUDI SANTOSO", text(detail, R.id.tv_nama));
        // Masked form keeps only the last four digits of ACTIVE, here 5678.
        assertEquals("xxxx-xxxx-xxxx-5678", text(detail, R.id.tv_cardnumber));
        detail.findViewById(R.id.btn_shownumber).performClick();
        enterPin("123456");
        // After the right PIN the full number is shown in groups of four: 6013010012345678 becomes
        // "6013 0100 1234 5678".
        assertTrue(AppDriver.waitFor(() -> text(detail, R.id.tv_cardnumber).equals("6013 0100 1234 5678")));
    }

    @Test
    public void aWrongAppPinRevealsNothing() {
        Activity detail = openCard(0);
        detail.findViewById(R.id.btn_shownumber).performClick();
        // A wrong app PIN raises an alert, and the number stays masked.
        enterPin("111111");
        alert("PIN salah");
        assertEquals("xxxx-xxxx-xxxx-5678", text(detail, R.id.tv_cardnumber));
    }

    @Test
    public void blocksAndUnblocksACard() {
        Activity detail = openCard(0);
        detail.findViewById(R.id.btn_blockcard).performClick();
        enterPin("123456");
        alert("Blokir Kartu Berhasil");
        assertEquals("Diblokir", text(detail, R.id.tv_cardstatus));
        // A block by the user is stored on the server as status "D". Pressing the same button
        // again, with the PIN, unblocks the card and returns it to State.CARD_ACTIVE.
        assertEquals("D", state().card(ACTIVE).status);

        detail.findViewById(R.id.btn_blockcard).performClick();
        enterPin("123456");
        alert("Buka Blokir Berhasil");
        assertEquals(State.CARD_ACTIVE, state().card(ACTIVE).status);
    }

    @Test
    public void aCardBlockedByTheBankCannotBeUnblocked() {
        // Row 1 is the card the bank blocked, status "B". The block button then only shows a
        // toast, asks for no PIN and leaves the server status unchanged.
        Activity detail = openCard(1);
        assertEquals("Terblokir", text(detail, R.id.tv_cardstatus));
        detail.findViewById(R.id.btn_blockcard).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("terblokir otomatis"));
        assertEquals("B", state().card("6013010087654321").status);
    }

    @Test
    public void changesTheCardPin() {
        Activity detail = openCard(0);
        detail.findViewById(R.id.btn_changepin).performClick();
        // Change PIN opens its own activity. The new PIN is typed twice, and then the PIN dialog
        // takes the current app PIN before the server stores the new one.
        Activity change = AppDriver.followStarted(2_000);
        ProfileTest.type(change, R.id.edittext_new_pin, "222333");
        ProfileTest.type(change, R.id.edittext_confirm_new_pin, "222333");
        change.findViewById(R.id.btn_submit_gantipin).performClick();
        enterPin("123456");
        alert("berhasil diubah");
        assertEquals("222333", state().card(ACTIVE).pin);
    }
}
