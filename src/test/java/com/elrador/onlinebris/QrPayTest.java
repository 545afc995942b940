/*
 * Drives QRIS payments through the app under Robolectric, logged in as BUDI with one account,
 * against the in-process bank server that tearDown resets. Each test builds a code with qris and
 * feeds it through scan. scan clicks a scan button, accepts the terms dialog, types the code on
 * the scanner screen and hands the scanner's result back to the launching screen. pay then follows
 * to the payment screen. Checks read that screen's fields, the answer dialog shown after the PIN,
 * and the count of successful History rows in Realm.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.activity.MenuAllActivity;
import com.elrador.onlinebris.api.models.LocationInfo;
import com.elrador.onlinebris.database.pojos.History;
import com.elrador.onlinebris.views.brispay.AScanQR;
import com.elrador.onlinebris.views.brispay.ListMerchantActivity;
import com.elrador.onlinebris.views.brispay.ListMerchantDetailActivity;
import com.elrador.onlinebris.views.brispay.PaymentQrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.menu.items.MenuItems;
import app.prefs.SessionPrefs;
import bankserver.BankServer;
import io.realm.Realm;

import static com.elrador.onlinebris.AppDriver.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a merchant by QRIS from the dashboard, and the merchants that accept it, as BUDI. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPayTest {
    /**
     * Merchant account numbers placed in the code's merchant field. WARUNG is shown as Warung Kopi
     * Senja, and a TOKO_BUKU payment first comes back pending.
     */
    private static final String WARUNG = "9360042210000000017";
    private static final String TOKO_BUKU = "9360091130000000029";
    private static final String BAKSO = "9360042210000000033";

    @Before
    public void setUp() throws Exception {
        AppDriver.budiLoggedIn("REK UTAMA", "002101000123456");
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    /**
     * Encodes one tag-length-value field as the tag, the value length in two digits, then the
     * value, so tlv("54", "25000") gives "540525000". Values must stay under 100 characters for
     * the length to fit in two digits.
     */
    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /** A QRIS code of the merchant with this PAN: amount and tip fields as given ("" for none), then the CRC. */
    static String qris(String pan, String amountAndTip) {
        // Fields go in a fixed order, with the caller's amount and tip fields between the currency
        // and country fields. Field 62 carries INV plus the length of that text, for example INV9
        // for tlv("54", "25000"). The string ends with 6304, the checksum field's tag and length,
        // which the checksum itself also covers.
        String s = tlv("00", "01") + tlv("01", "12")
                + tlv("26", tlv("00", "ID.CO.QRIS.WWW") + tlv("01", pan) + tlv("03", "UMI"))
                + tlv("52", "5812") + tlv("53", "360") + amountAndTip + tlv("58", "ID")
                + tlv("59", "MERCHANT") + tlv("60", "JAKARTA") + tlv("62", tlv("01", "INV" + amountAndTip.length())) + "6304";
        // CRC-16 with polynomial 0x1021 and start value 0xFFFF, worked bit by bit over every
        // character, most significant bit first. The mask cuts the value back to 16 bits after
        // each shift.
        int crc = 0xFFFF;
        for (char ch : s.toCharArray()) {
            crc ^= ch << 8;
            for (int k = 0; k < 8; k++) crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        // Appended as four upper-case hex digits, zero-padded, to complete the checksum field.
        return s + String.format("%04X", crc);
    }

    /** Taps the dashboard's QR button and scans the code. */
    private static DashboardActivity scan(String code) {
        DashboardActivity dashboard = AppDriver.start(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        scan(dashboard, R.id.iv_qr_pay, code);
        return dashboard;
    }

    /** Taps the screen's scan button, accepts the terms, reads the code on the scanner screen and hands it back. */
    private static void scan(Activity screen, int button, String code) {
        // The button first shows a terms dialog, and only its positive button leads to the scanner
        // being started for a result.
        screen.findViewById(button).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Also takes the scanner launch off the application's queue of started activities, so that
        // queue next holds whatever the scan result starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The scanner is started by hand from the captured intent, so it gets the same extras the
        // screen sent.
        AScanQR scanner = AppDriver.start(AScanQR.class, request.intent);
        ((EditText) scanner.findViewById(R.id.et_scan_result)).setText(code);
        scanner.findViewById(R.id.btn_scan_result).performClick();
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to the waiting screen as if the scanner
        // had returned, which sets off the screen's handling of the scanned text.
        shadowOf(screen).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Waits up to 5,000 ms for the screen the scan result starts and expects it to be the payment
     * screen; the cast fails if it is anything else.
     */
    private static PaymentQrActivity pay(String code) {
        scan(code);
        return (PaymentQrActivity) AppDriver.followStarted(5_000);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pays with the PIN and returns the dialog that answers. */
    private static AlertDialog enterPin(Activity screen, String pin) {
        screen.findViewById(R.id.btn_pay).performClick();
        return AppDriver.enterPin(pin);
    }

    /**
     * Counts History rows in the default Realm whose reference contains Berhasil, the word that
     * ends each successful answer in these tests, so a refused or pending payment adds nothing.
     */
    private static long receipts() {
        return Realm.getDefaultInstance().where(History.class).findAll().stream()
                .filter(h -> h.getReference().contains("Berhasil")).count();
    }

    @Test
    public void aFixedAmountQrIsPaid() throws Exception {
        // The code's own name field holds MERCHANT, so the name shown is not read from the code.
        // The amount 25000 is shown with a dot as the thousands separator.
        PaymentQrActivity screen = pay(qris(WARUNG, tlv("54", "25000")));
        assertEquals("Warung Kopi Senja", text(screen, R.id.tv_name_merchantname));
        assertEquals("25.000", text(screen, R.id.tv_total_paymentdetail));
        AppDriver.dump(screen, "target/screens/qr-payment.png");
        AlertDialog answer = enterPin(screen, "123456");
        String receipt = AppDriver.text(answer);
        assertTrue(receipt, receipt.startsWith("Transaksi Pembayaran QRIS") && receipt.endsWith("Berhasil"));
        assertEquals(1, receipts());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the success dialog finishes the payment screen.
        assertTrue(AppDriver.waitFor(screen::isFinishing));
    }

    @Test
    public void aQrWithoutAmountIsTypedWithItsFixedTip() {
        // The code has no amount field, so the payer types 50,000 and the code's fixed tip of
        // 2,000 is added, giving 52.000 both on screen and in the answer.
        PaymentQrActivity screen = pay(qris(WARUNG, tlv("55", "02") + tlv("56", "2000")));
        ((EditText) screen.findViewById(R.id.et_enter_total_paymentdetail)).setText("50000");
        assertEquals("52.000", text(screen, R.id.tv_total_paymentdetail));
        assertTrue(AppDriver.text(enterPin(screen, "123456")).contains("Jumlah : Rp. 52.000"));
    }

    @Test
    public void aPercentageTipIsAddedToAFixedAmount() {
        // A 10 percent tip on 37,500 is filled in as 3.750, and the total becomes 37,500 + 3,750 =
        // 41.250.
        PaymentQrActivity screen = pay(qris(BAKSO, tlv("54", "37500") + tlv("55", "03") + tlv("57", "10")));
        assertEquals("3.750", text(screen, R.id.et_enter_tip));
        assertEquals("41.250", text(screen, R.id.tv_total_paymentdetail));
        assertTrue(AppDriver.text(enterPin(screen, "123456")).contains("Jumlah : Rp. 41.250"));
    }

    @Test
    public void theMerchantListOpensAMerchantsDetailWhichScansToPay() throws Exception {
        // A Jakarta location is stored before the menu opens, for the nearby-merchant list.
        new SessionPrefs(RuntimeEnvironment.getApplication())
                .saveLocationInfo(new LocationInfo(-6.1860, 106.8270, "Indonesia", "ID", "Jakarta", "Menteng", 0, 0, 0, 7));
        MenuAllActivity menu = AppDriver.start(MenuAllActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MenuAllActivity.class).putExtra(MenuItems.menuIdKey, RuntimeEnvironment.getApplication().getString(R.string.menu_bayarbeli)));
        RecyclerView sections = menu.findViewById(R.id.rv_categ_items);
        // Once loaded, the payment menu shows five sections. The fourth section holds the merchant
        // entry as its third item.
        AppDriver.waitFor(() -> sections.getChildCount() == 5);
        RecyclerView shops = sections.getChildAt(3).findViewById(R.id.rv_menu_category);
        assertEquals("Merchant QR Terdekat", ((TextView) shops.getChildAt(2).findViewById(R.id.menu_title)).getText().toString());
        shops.getChildAt(2).performClick();
        // Two merchants are listed, and the first one opens its detail screen.
        ListMerchantActivity list = (ListMerchantActivity) AppDriver.followStarted(2_000);
        RecyclerView merchants = list.findViewById(R.id.rv_merchant);
        AppDriver.waitFor(() -> merchants.getChildCount() == 2);
        AppDriver.dump(list, "target/screens/qr-merchants.png");
        merchants.getChildAt(0).performClick();
        ListMerchantDetailActivity detail = (ListMerchantDetailActivity) AppDriver.followStarted(2_000);
        assertEquals("Warung Kopi Senja", text(detail, R.id.tv_merchant_name));
        assertEquals("BRISQR Merchant", text(detail, R.id.tv_merchant_acquirer));
        detail.findViewById(R.id.cl_contact).performClick();
        // The contact row starts an intent carrying the merchant's tel: URI, which is read off the
        // detail screen's queue.
        assertEquals("tel:02131900001", shadowOf(detail).getNextStartedActivity().getDataString());
        // The detail screen has its own scan button and goes through the same terms, scanner and
        // result steps as the dashboard.
        scan(detail, R.id.cl_scan, qris(WARUNG, tlv("54", "25000")));
        PaymentQrActivity screen = (PaymentQrActivity) AppDriver.followStarted(5_000);
        assertEquals("25.000", text(screen, R.id.tv_total_paymentdetail));
    }

    @Test
    public void anUnreadableQrIsRefused() {
        // Text that is not a QRIS code ends in an Invalid QR Code alert instead of the payment
        // screen.
        scan("bukan kode QRIS");
        assertEquals("Invalid QR Code", AppDriver.text(alert()));
    }

    @Test
    public void aWrongPinPaysNothing() {
        // PIN 111111 is refused with PIN salah and leaves no successful History row.
        assertTrue(AppDriver.text(enterPin(pay(qris(WARUNG, tlv("54", "25000"))), "111111")).contains("PIN salah"));
        assertEquals(0, receipts());
    }

    @Test
    public void aPendingPaymentIsSettledByCekStatus() {
        // A TOKO_BUKU payment answers with a pending dialog whose positive button reads Cek
        // Status. Pressing it asks again; the test waits for a different dialog, which reports
        // success and adds the only receipt.
        AlertDialog pending = enterPin(pay(qris(TOKO_BUKU, tlv("54", "75000"))), "123456");
        assertEquals("Cek Status", pending.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        pending.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pending);
        assertTrue(AppDriver.text(alert()).endsWith("Berhasil"));
        assertEquals(1, receipts());
    }

    @Test
    public void anAmountOverTheCapIsRefused() {
        // With an empty amount-and-tip part the code carries no amount, so one is typed. 2,500,000
        // is over the 2,000,000 cap, and pressing pay shows the cap message in the confirmation
        // dialog.
        PaymentQrActivity screen = pay(qris(WARUNG, ""));
        ((EditText) screen.findViewById(R.id.et_enter_total_paymentdetail)).setText("2500000");
        screen.findViewById(R.id.btn_pay).performClick();
        assertEquals("Jumlah pembayaran maksimal Rp 2,000,000.",
                ((TextView) alert().findViewById(R.id.dialog_trx_confirm_message)).getText().toString());
    }

    @Test
    public void anAmountPastTwoBillionTypedOnIsRefused() {
        // 3,000,000,000 is built by appending a digit to 300,000,000, so the field's listeners see
        // the step past the int maximum of 2,147,483,647. The cap message still follows.
        PaymentQrActivity screen = pay(qris(WARUNG, ""));
        EditText total = screen.findViewById(R.id.et_enter_total_paymentdetail);
        total.setText("300000000");
        total.append("0");
        screen.findViewById(R.id.btn_pay).performClick();
        assertEquals("Jumlah pembayaran maksimal Rp 2,000,000.",
                ((TextView) alert().findViewById(R.id.dialog_trx_confirm_message)).getText().toString());
    }
}
