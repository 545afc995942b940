// Stand-in for the BRIZZI SDK entry point under its minified name id.co.bri.sdk.a_2 (a device: plain stand-in; the
// card and reader are CardReader). One instance serves both names (BrizziSdk extends a_2). Short names: static b()=
// getInstance, a(Activity)=setActivity, a(String,String)=setCardKeys, a(String)=setCardId (the user), a()=
// getNfcAdapter (Android's NfcAdapter, null without NFC), a(Intent,String,c_2)=update balance, a(Intent,c_2)=inquiry,
// a(d_2)=request reversal. Results reach the callbacks on the main thread.
package id.co.bri.sdk;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static BrizziSdk instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String cardKey;
    private String cardToken;
    private String cardId;

    a_2() {
    }

    public static synchronized a_2 b() {
        return BrizziSdk.getInstance();
    }

    static synchronized BrizziSdk instance() {
        if (instance == null) instance = new BrizziSdk();
        return instance;
    }

    public void a(Activity activity) {
        this.activity = activity;
    }

    public void a(String key, String token) {
        this.cardKey = key;
        this.cardToken = token;
    }

    public void a(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public NfcAdapter a() {
        return activity == null ? null : NfcAdapter.getDefaultAdapter(activity);
    }

    /**
     * Update pass: writes the oldest pending top-up on the card on the reader, then reads it. The write takes its
     * time (it is done on the main looper after the call), so an inquiry pass of the same tap reads the card as it
     * was before the write.
     */
    public void a(Intent intent, String requestId, c_2 callback) {
        main.post(() -> report(intent == null ? null : CardReader.update(requestId), callback));
    }

    /** Inquiry pass: reads the card on the reader at once. */
    public void a(Intent intent, c_2 callback) {
        CardReader.Read r = intent == null ? null : CardReader.inquiry();
        main.post(() -> report(r, callback));
    }

    public void a(d_2 callback) {
        CardReader.PendingTopup t = CardReader.takeReversal();
        main.post(() -> {
            if (t != null) callback.a(t.trxId);
            else callback.a(new id.co.bri.sdk.g.a_2(CardReader.CODE_NOTHING_TO_REVERSE, "Tidak ada transaksi untuk direversal"));
        });
    }

    private static void report(CardReader.Read r, c_2 callback) {
        if (r == null) callback.a(new id.co.bri.sdk.g.a_2(CardReader.CODE_READ_FAILED, "Kartu gagal dibaca, tempelkan kartu kembali"));
        else if (r.failed()) callback.a(new id.co.bri.sdk.g.a_2(r.code, r.message));
        else callback.a(new b_2(r));
    }
}
