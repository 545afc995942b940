/*
 * Robolectric tests with native graphics drive the dashboard of a logged-in user. setUp logs in
 * through AppDriver and stores an encrypted app PIN; open() saves one account and starts the
 * dashboard. From there each test walks into the balance card, the account sheet, mutations, the
 * inbox, promotions, financing offers, the menus and the bottom-navigation tabs. The app works on
 * timers, so most waits go through until(), which advances time before each check. tearDown resets
 * the shared BankServer so that accounts, balances and history changed by one test do not carry
 * into the next.
 */
package com.elrador.onlinebris;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.MenuAllActivity;
import com.elrador.onlinebris.activity.MutationActivity;
import com.elrador.onlinebris.activity.UserAccountActivity;
import com.elrador.onlinebris.database.pojos.History;
import com.elrador.onlinebris.fragment.FDashboardHistory;
import com.elrador.onlinebris.fragment.FDashboardHome;
import com.elrador.onlinebris.fragment.FDashboardTerjadwal;
import com.elrador.onlinebris.fragment.FDashboardUser;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.menu.views.ListMenuConstruct;
import com.elrador.onlinebris.views.promo.PromoActivity;
import com.elrador.onlinebris.views.promo.PromoDetailActivity;
import com.elrador.onlinebris.views.webview.GeneralWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.picker.AccountSpinnerHelper;
import app.data.AccountRepository;
import app.data.HistoryRepository;
import app.prefs.SessionPrefs;
import bankserver.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard after a PIN login, as BUDI on his device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {
    /**
     * Phone number under which open() stores the account.
     */
    private static final String MSISDN = "6281234567890";
    /**
     * Set only by open(). shown(), tab(), balanceShows() and tapGrid() read it, so they work only
     * after open() has run.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn();
        // Stores the session's auth value as the AesStringCrypto encryption of the PIN 123456.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setUserAuth(new AesStringCrypto().encrypt("123456"));
    }

    @After
    public void tearDown() {
        // Resets the shared server after every test, whatever state the test left behind.
        BankServer.get().reset();
    }

    /** Opens the dashboard with the given stored account (alias, number), as after a login. */
    private DashboardActivity open(String alias, String number) {
        // Saves the given alias and number before the dashboard starts, so the dashboard finds
        // them at launch.
        new AccountRepository(RuntimeEnvironment.getApplication()).saveAccount(MSISDN, alias, number);
        dashboard = AppDriver.start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        // Waits for two stored accounts: the one saved here plus the one from the login. The
        // waitFor result is ignored, so open() returns even if the count never reaches two.
        AppDriver.waitFor(() -> new AccountRepository().getAllAccounts().size() == 2);
        return dashboard;
    }

    private Fragment shown() {
        // Runs pending fragment transactions first. Without this, a tab switch just clicked may
        // not have happened yet, and findFragmentById would return the previous tab's fragment.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * Clicks a bottom-navigation item and returns the root view of the fragment the nav host now
     * shows.
     */
    private View tab(int item) {
        dashboard.findViewById(item).performClick();
        return shown().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets time pass (the app waits on timers) until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        // Each poll first moves time forward 50 ms. A result filled 800 ms after loading is
        // therefore seen after about 16 polls, not at once.
        return AppDriver.waitFor(() -> {
            AppDriver.pass(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static void tapRow(RecyclerView list, int position) {
        // Waits until the row at that position exists. The until result is ignored, so a row that
        // never appears fails at getChildAt rather than at the wait.
        until(() -> list.getAdapter() != null && list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** Waits until the card shows the balance (the Saldo setting shows it; the card fills it 800 ms after it loads). */
    private boolean balanceShows(String expected) {
        // Reads the balance from the window's decor view, so the field is found wherever the home
        // fragment placed it in the tree.
        return until(() -> text(dashboard.getWindow().getDecorView(), R.id.tv_account_card_balance).equals(expected));
    }

    private static void confirmYes() {
        // Waits for a showing dialog and presses its yes button. Both the single delete and the
        // delete-all confirmations go through this.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_yes).performClick();
    }

    @Test
    public void theBalanceShowsAndTheSheetSwitchesTheAccount() throws Exception {
        open("REK UTAMA", "002101000123456");
        // The balance is shown with a "Rp " prefix and dots as thousands separators: 15000000
        // reads "Rp 15.000.000".
        assertTrue(balanceShows("Rp 15.000.000"));

        dashboard.findViewById(R.id.iv_card_list).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The sheet opened from the card-list icon holds the stored accounts in a RecyclerView
        // inside the newest dialog.
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.rv_account_card);
        tapRow(cards, 1);
        // Picking row 1 switches the card to the account aliased "Giro Usaha". Its own balance
        // then replaces the first account's.
        AppDriver.waitFor(() -> text(dashboard.getWindow().getDecorView(), R.id.tv_account_card_alias).equals("Giro Usaha"));
        assertTrue(balanceShows("Rp 42.500.000"));
        AppDriver.dump(dashboard, "target/screens/dashboard-home.png");
        View userCard = dashboard.findViewById(R.id.cv_user_card);
        View scroll = dashboard.findViewById(R.id.layout_home_scroll);
        // At first the user card is visible and lies below the bottom of the scroll area that
        // holds the menus.
        assertTrue(userCard.getGlobalVisibleRect(new Rect()) && userCard.getTop() >= scroll.getBottom());  // below the menus
        // Scrolling that area by 1000 px and letting 300 ms pass takes the user card off screen.
        scroll.scrollTo(0, 1000);
        AppDriver.pass(Duration.ofMillis(300));
        assertFalse(userCard.getGlobalVisibleRect(new Rect()));  // and slides out once they scroll

        ((android.view.ViewGroup) dashboard.findViewById(R.id.vp_account_card)).getChildAt(0).performClick();
        // Clicking the first page of the card pager opens the mutations of the account now
        // selected. The spinner preselects it in "number (alias)" form and shows its balance.
        Activity mutation = AppDriver.followStarted(5_000);
        Spinner account = mutation.findViewById(R.id.spinner_account_spinner);
        assertEquals("002101000777888 (Giro Usaha)", account.getSelectedItem().toString());
        assertTrue(AppDriver.waitFor(() -> text(mutation.getWindow().getDecorView(), R.id.tv_balance).equals("Rp 42.500.000")));
        AppDriver.dump(mutation, "target/screens/mutation-giro.png");
    }

    @Test
    public void aBalanceTheServerRefusesIsNotShown() {
        open("Tabungan Lama", "002101000999000");
        // A waitFor on a condition that never holds spends its whole 1500 limit, so here it serves
        // as a fixed wait.
        AppDriver.waitFor(() -> false, 1500);
        AppDriver.pass(Duration.ofSeconds(1));
        // Even after the extra second, the card still reads "Loading..." for an account whose
        // balance the server refuses.
        assertEquals("Loading...", text(dashboard.getWindow().getDecorView(), R.id.tv_account_card_balance));
    }

    @Test
    public void theCardOpensItsMutationsWhichAreSavedToTheInbox() {
        open("REK UTAMA", "002101000123456");
        ((android.view.ViewGroup) dashboard.findViewById(R.id.vp_account_card)).getChildAt(0).performClick();
        Activity mutation = AppDriver.followStarted(5_000);
        assertTrue(mutation instanceof MutationActivity);
        RecyclerView rows = mutation.findViewById(R.id.rv_list_mutation);
        // The server returns four mutation rows for the main account, and the mutation screen
        // shows the same balance as the card.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4));
        assertEquals("Rp 15.000.000", text(mutation.getWindow().getDecorView(), R.id.tv_balance));

        // Saving to the inbox adds one history entry. Its reference holds the rows in a "date time
        // type  amount" layout, as the check on the 50.000 debit shows.
        mutation.findViewById(R.id.tv_save_to_inbox).performClick();
        List<History> inbox = HistoryRepository.getAllHistory();
        assertEquals(1, inbox.size());
        assertTrue(inbox.get(0).getReference().contains("04/05/2024 09:45  D  50.000"));
    }

    @Test
    public void theChosenDefaultAccountIsTheOneTheSpinnersPreselect() {
        open("REK UTAMA", "002101000123456");
        RecyclerView menu = tab(R.id.nav_user).findViewById(R.id.rv_menu_user);
        // Row 0 of the profile tab's menu opens the account list.
        tapRow(menu, 0);
        Activity accounts = AppDriver.followStarted(5_000);
        assertTrue(accounts instanceof UserAccountActivity);
        ListView list = accounts.findViewById(R.id.lv_accounts);
        // Item 1 of the account list, confirmed with the dialog's positive button, becomes the
        // default account.
        shadowOf(list).performItemClick(1);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> !ask.isShowing());

        // getNumber() of the default account is expected to equal the alias text "Giro Usaha".
        assertEquals("Giro Usaha", new AccountRepository(accounts).getDefaultAccount().getNumber());
        // A fresh Spinner, filled by AccountSpinnerHelper after the choice, shows that spinners
        // built from then on preselect the new default.
        Spinner spinner = new Spinner(accounts);
        new AccountSpinnerHelper(accounts).populate(spinner);
        assertEquals("002101000777888 (Giro Usaha)", spinner.getSelectedItem().toString());
    }

    @Test
    public void theInboxListsOpensSharesAndDeletesOneThenAll() {
        HistoryRepository history = new HistoryRepository();
        // Two entries are stored before the dashboard opens: a plain one, then a detailed transfer
        // with JSON for the source and destination and a title from a string resource.
        history.addHistory("Rekening:\n\nSaldo 15.000.000", "Rekening");
        history.addHistoryDetailed("02/05/24 12:30", "Transfer ke SITI AMINAH sebesar 250.000",
                "{\"accSource\":\"002101000123456\",\"trxDatetime\":\"02/05/24 12:30\",\"trxNoref\":\"771\"}",
                "{\"destName\":\"SITI AMINAH\",\"destAcc\":\"002101000654321\",\"trxAmount\":\"250.000\"}",
                RuntimeEnvironment.getApplication().getString(R.string.txt_title_transfer_sesama_bris));
        open("REK UTAMA", "002101000123456");
        RecyclerView inbox = tab(R.id.nav_history).findViewById(R.id.rv_history_trx);
        // The inbox rows follow repository order. Row 1 is the transfer, whose file name below
        // uses getAllHistory().get(1).
        assertEquals(2, inbox.getAdapter().getItemCount());

        tapRow(inbox, 1);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The receipt masks the source account, keeping the first four and last two digits:
        // 002101000123456 becomes "0021XXXX56".
        assertEquals("0021XXXX56", text(receipt.getWindow().getDecorView(), R.id.acc_source));
        // The storage permission is granted before sharing. The share writes the receipt as a PNG
        // named after the entry's id in the external files dir and starts a chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt.findViewById(R.id.iv_share).performClick();
        // Idling the main looper lets the share finish starting its chooser before the test reads
        // the next started activity.
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(dashboard.getExternalFilesDir(null), HistoryRepository.getAllHistory().get(1).getId() + ".png").length() > 0);
        receipt.dismiss();

        tapRow(inbox, 0);
        // Waits for a dialog other than the dismissed receipt, since getLatestDialog keeps
        // returning the old one until a new dialog opens.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != receipt);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).performClick();
        confirmYes();
        assertTrue(until(() -> inbox.getAdapter().getItemCount() == 1));
        // Deleting row 0, the plain entry, leaves only the transfer, and the adapter count drops
        // from 2 to 1.
        assertEquals("Transfer ke SITI AMINAH sebesar 250.000", HistoryRepository.getAllHistory().get(0).getReference());

        // The delete-all button clears every remaining entry after its own confirmation.
        dashboard.findViewById(R.id.btn_delete_history).performClick();
        confirmYes();
        assertTrue(until(() -> inbox.getAdapter().getItemCount() == 0));
    }

    @Test
    public void promotionsListAndOpenTheirDetail() {
        open("REK UTAMA", "002101000123456");
        dashboard.findViewById(R.id.btn_all_promo).performClick();
        Activity promos = AppDriver.followStarted(5_000);
        assertTrue(promos instanceof PromoActivity);
        RecyclerView list = promos.findViewById(R.id.rv_promo);
        // Row 2 of the three promotions opens a detail screen that shows its title and its
        // valid-until date.
        tapRow(list, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        Activity detail = AppDriver.followStarted(5_000);
        assertTrue(detail instanceof PromoDetailActivity);
        assertEquals("Diskon Pulsa 10%", text(detail.getWindow().getDecorView(), R.id.tv_promo_detail_title));
        assertEquals("2099-12-31", text(detail.getWindow().getDecorView(), R.id.tv_promo_valid_until));
    }

    @Test
    public void aFinancingOfferOpensItsPage() {
        open("REK UTAMA", "002101000123456");
        // Row 1 of the financing offers opens the general web view. The link is passed as
        // EXTRA_URL and is also the URL the WebView loads.
        tapRow(dashboard.findViewById(R.id.rv_pembiayaan), 1);
        Activity page = AppDriver.followStarted(5_000);
        assertTrue(page instanceof GeneralWebViewActivity);
        assertEquals("https://forms.example/pembiayaan/oto", page.getIntent().getStringExtra(GeneralWebViewActivity.Keys.EXTRA_URL));
        assertEquals("https://forms.example/pembiayaan/oto", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_ibank)).getLastLoadedUrl());
    }

    @Test
    public void salamDigitalOnTheMainMenuListsTheOffers() {
        com.elrador.onlinebris.activity.MainActivity main = AppDriver.start(com.elrador.onlinebris.activity.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.elrador.onlinebris.activity.MainActivity.class));
        // Calls the main menu's item handler directly with the salam digital label. The offers
        // appear in a list dialog, and item 1 leads to the same page as financing row 1.
        main.onItemSelected(0, main.getString(R.string.menu_salam_digital));
        assertTrue(AppDriver.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog offers = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(offers).clickOnItem(1);
        Activity page = AppDriver.followStarted(5_000);
        assertTrue(page instanceof GeneralWebViewActivity);
        assertEquals("https://forms.example/pembiayaan/oto", page.getIntent().getStringExtra(GeneralWebViewActivity.Keys.EXTRA_URL));
    }

    @Test
    public void theMenusRouteAndTheBottomNavigationSwitchesTheTabs() {
        open("REK UTAMA", "002101000123456");
        assertTrue(shown() instanceof FDashboardHome);
        assertTrue(tab(R.id.nav_history) != null && shown() instanceof FDashboardHistory);
        assertTrue(tab(R.id.nav_terjadwal) != null && shown() instanceof FDashboardTerjadwal);
        RecyclerView profile = tab(R.id.nav_user).findViewById(R.id.rv_menu_user);
        assertTrue(shown() instanceof FDashboardUser);
        // The profile tab shows five menu rows. Row 0's subtitle shows the status "Aktif" and row
        // 2's lists the card actions.
        assertEquals(5, profile.getAdapter().getItemCount());
        until(() -> profile.getChildCount() == 5);
        assertEquals("Aktif", text(profile.getChildAt(0), R.id.tv_subtitle));
        assertEquals("Info, Blokir, Ubah PIN ATM", text(profile.getChildAt(2), R.id.tv_subtitle));
        // Switches home, history, home in quick succession, before the home tab's headlines
        // answer. The check is that home is still the tab shown afterwards.
        tab(R.id.nav_home);
        tab(R.id.nav_history);  // before the home tab's headlines answer
        tab(R.id.nav_home);
        assertTrue(shown() instanceof FDashboardHome);

        // The portfolio grid entry opens a submenu list with three items.
        tapGrid(RuntimeEnvironment.getApplication().getString(R.string.menu_portofolio));
        Activity portfolio = AppDriver.followStarted(5_000);
        assertTrue(portfolio instanceof ListMenuConstruct);
        assertEquals(3, ((ListView) portfolio.findViewById(R.id.lv_submenu_construct)).getAdapter().getCount());

        tapGrid(RuntimeEnvironment.getApplication().getString(R.string.menu_bayarbeli));
        Activity all = AppDriver.followStarted(5_000);
        assertTrue(all instanceof MenuAllActivity);
        RecyclerView sections = all.findViewById(R.id.rv_categ_items);
        // The pay-and-buy entry opens the all-menu screen with five sections. Tapping category tag
        // 1 narrows it to a single section.
        assertEquals(5, sections.getAdapter().getItemCount());
        tapRow(all.findViewById(R.id.rv_categ_tag), 1);
        assertTrue(AppDriver.waitFor(() -> sections.getAdapter().getItemCount() == 1));
    }

    /**
     * Clicks every grid cell whose title equals the given one, after waiting for at least one
     * cell. If none match, nothing is clicked and the following followStarted finds no new
     * activity.
     */
    private void tapGrid(String title) {
        android.widget.GridView grid = dashboard.findViewById(R.id.lay_menu_home_1);
        until(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.menu_title).equals(title)) grid.getChildAt(i).performClick();
        }
    }
}
