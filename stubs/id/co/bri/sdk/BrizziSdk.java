// Stand-in for the BRIZZI SDK's BrizziSdk (a device: plain stand-in; the card and reader are CardReader): the
// real-named API of the one SDK instance (see a_2 for the short names it shares).
package id.co.bri.sdk;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import id.co.bri.sdk.error.BrizziException;

public class BrizziSdk extends a_2 {
    BrizziSdk() {
    }

    public static BrizziSdk getInstance() {
        return a_2.instance();
    }

    public void setActivity(Activity activity) {
        a(activity);
    }

    public void setCardKeys(String key, String token) {
        a(key, token);
    }

    public void setCardId(String cardId) {
        a(cardId);
    }

    public NfcAdapter getNfcAdapter() {
        return a();
    }

    /** Writes the oldest pending top-up on the card on the reader and reports the card after it. */
    public void updateBalance(Intent intent, String trxId, BalanceCallback callback) {
        a(intent, trxId, new c_2() {
            @Override
            public void a(b_2 cardData) {
                callback.onSuccess(new CardBalance(cardData.read));
            }

            @Override
            public void a(id.co.bri.sdk.g.a_2 error) {
                callback.onError(new BrizziException(error.a(), error.getMessage()));
            }
        });
    }

    public void requestReversal(ReversalCallback callback) {
        a(new d_2() {
            @Override
            public void a(String trxId) {
                callback.onReversal(trxId);
            }

            @Override
            public void a(id.co.bri.sdk.g.a_2 error) {
                callback.onError(new BrizziException(error.a(), error.getMessage()));
            }
        });
    }
}
