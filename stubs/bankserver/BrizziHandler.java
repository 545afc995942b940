// Stand-in for the bank's server: BRIZZI prepaid cards (the SDK credentials and packages, top-ups paid through the trx
// engine and handed to the card reader, reversal of a write that failed).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import id.co.bri.sdk.CardReader;

/*
 * Routes (seed-brizzi.json holds the credentials and the packages):
 *   GET /getBrizziCredentials   @GET("getBrizziCredentials") getBrizziCredentials(): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"credentials":{"token","secret_key","username"},
 *             "list_amount":[{"amount_idr":"Rp 50.000","amount":<int>,"amount_sale":<int>}]}}
 *   GET /reversalTopupBrizzi/{trxId}   @GET("reversalTopupBrizzi/{trxId}") reversalTopupBrizzi(@Path String trxId): Call<BasicResponseObj>
 *        a top-up (the trx reference of its PIN step) whose write on the card failed: the amount goes back to the
 *        account it was paid from; 200 {"status":"Tx00",..,"data":{"trx_id","card_number","amount","account"}};
 *        "Tx14" unknown reference, "Tx88" already reversed.
 * TOPUP 21 <card> <amount> through /trx (CommandHandler): at the PIN step the amount is debited and handed, once, to
 * the card reader as the card's pending top-up (written on the card at its next update).
 */
final class BrizziHandler implements BankServer.Handler {

    /** seed-brizzi.json; topups are the paid ones (kept per state). */
    static final class Data {
        JsonObject credentials;
        JsonArray listAmount;
        List<Topup> topups = new ArrayList<>();
    }

    static final class Topup {
        String trxId, card, account;
        long amount;
        boolean reversed;
    }

    @Override
    public void register(BankServer server) {
        server.get("/getBrizziCredentials", this::credentials);
        server.get("/reversalTopupBrizzi/{trxId}", this::reversal);
    }

    private Reply credentials(State s, Request r) {
        Data d = s.area("brizzi", Data.class);
        JsonObject data = new JsonObject();
        data.add("credentials", d.credentials.deepCopy());
        data.add("list_amount", d.listAmount.deepCopy());
        return Reply.tx("Tx00", "OK", data);
    }

    /** A BRIZZI top-up paid at the PIN step: kept, and handed to the card reader as pending for the card. */
    static void paid(State s, String card, long amount, String account, String trxId) {
        Topup t = new Topup();
        t.trxId = trxId;
        t.card = card;
        t.amount = amount;
        t.account = account;
        s.area("brizzi", Data.class).topups.add(t);
        CardReader.addPendingTopup(card, amount, trxId);
    }

    private Reply reversal(State s, Request r) {
        String id = r.field("trxId");
        Topup t = null;
        for (Topup x : s.area("brizzi", Data.class).topups) if (x.trxId.equals(id)) t = x;
        if (t == null) return Reply.tx("Tx14", "Transaksi " + id + " tidak ditemukan", null);
        if (t.reversed) return Reply.tx("Tx88", "Transaksi " + id + " sudah direversal", null);
        State.Account source = s.account(t.account);
        t.reversed = true;
        Ledger.post(source, "K", t.amount, "REVERSAL TOPUP BRIZZI " + t.card, id);
        JsonObject data = new JsonObject();
        data.addProperty("trx_id", id);
        data.addProperty("card_number", t.card);
        data.addProperty("amount", t.amount);
        data.addProperty("account", t.account);
        return Reply.tx("Tx00", "Reversal top up BRIZZI " + t.card + " sebesar " + Ledger.rp(t.amount) + " berhasil", data);
    }
}
