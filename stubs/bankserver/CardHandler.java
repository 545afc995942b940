// Stand-in for the bank's server: the customer's ATM cards (list, block and unblock, card PIN change), over the cards in State.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Routes (bodies are JSON; fields may be AesStringCrypto-encrypted, as the app sends them; seed-cards.json maps card types to codes):
 *   POST /cardList   CardListRequest {"msisdn","acclist":"acc1|acc2","device_id"}
 *        @POST("cardList") cardList(@Body CardListRequest r): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[{"cardtype":"01" platinum|"02" gold|"03" silver,"status":"A" active|
 *             "B" blocked by the bank|"D" blocked by the customer,"cardno","expdate":"yyyy-MM-dd","accno","limitwd","limittrf"}]}
 *        (the customer's cards on the listed accounts); 404 unknown msisdn; 403 another device holds the account
 *   POST /cardBlockir   CardBlockirRequest {"msisdn","accno","pan","pin","status","device_id"}
 *        @POST("cardBlockir") cardBlockir(@Body CardBlockirRequest r): Call<BankingBasicResponse>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","message":{"status":<the card's new status>,"cardno"}}}:
 *        status D blocks an active card, A unblocks one the customer blocked; otherwise data.message is a text and status_api is
 *        "05" a card blocked by the bank stays blocked, "12" no such change, "14" not the customer's card on that account,
 *        "55" wrong app PIN ("75" after MAX_TRIES: the app PIN is blocked), "03" unknown customer or another device
 *   POST /cardChangePin   CardChangePinRequest {"msisdn","accno","pan","pin" (app PIN),"cardpin" (new card PIN),"device_id"}
 *        @POST("cardChangePin") cardChangePin(@Body CardChangePinRequest r): Call<BankingBasicResponse>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","message":..}}: the card's PIN is now cardpin;
 *        "05" card not active, "30" card PIN not 6 digits, and "14", "55", "75", "03" as above
 */
final class CardHandler implements BankServer.Handler {

    /** seed-cards.json. */
    static final class Data {
        Map<String, String> typeCodes = new HashMap<>();
    }

    @Override
    public void register(BankServer server) {
        server.post("/cardList", this::cardList);
        server.post("/cardBlockir", this::cardBlockir);
        server.post("/cardChangePin", this::cardChangePin);
    }

    private Reply cardList(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String device = r.plain("device_id");
        if (c.deviceId != null && !c.deviceId.isEmpty() && !c.deviceId.equals(device)) {
            return Reply.error(403, "Akun Anda sudah terdaftar di perangkat lain.");
        }
        String listed = r.plain("acclist");
        List<String> accounts = Arrays.asList((listed == null ? "" : listed).split("\\|"));
        Map<String, String> codes = s.area("cards", Data.class).typeCodes;
        JsonArray list = new JsonArray();
        for (State.Card k : c.cards) {
            if (!accounts.contains(k.account)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("cardtype", codes.getOrDefault(k.type, "03"));
            o.addProperty("status", k.status);
            o.addProperty("cardno", k.number);
            String[] mmyy = k.expdate.split("/"); // MM/yy: valid through the month's last day
            o.addProperty("expdate", YearMonth.of(2000 + Integer.parseInt(mmyy[1]), Integer.parseInt(mmyy[0])).atEndOfMonth().toString());
            o.addProperty("accno", k.account);
            o.addProperty("limitwd", String.valueOf(k.limitwd));
            o.addProperty("limittrf", String.valueOf(k.limittrf));
            list.add(o);
        }
        return Reply.arr("OK", list);
    }

    /** The customer's card named by the request after the device and app PIN checks, or the refusal as a Reply. */
    private static Object card(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null || State.UNREGISTERED.equals(c.status)) return Reply.banking(CommandHandler.DENIED, "Nomor tidak terdaftar di Contoh Bank");
        if (State.BLOCKED.equals(c.status)) return Reply.banking(CommandHandler.BLOCKED, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
        if (c.deviceId != null && !c.deviceId.isEmpty() && !c.deviceId.equals(r.plain("device_id"))) {
            return Reply.banking(CommandHandler.DENIED, "Akun Anda sudah terdaftar di perangkat lain.");
        }
        State.Card card = null;
        for (State.Card k : c.cards) {
            if (k.number.equals(r.plain("pan")) && k.account.equals(r.plain("accno"))) card = k;
        }
        if (card == null) return Reply.banking(CommandHandler.UNKNOWN, "Kartu tidak ditemukan pada rekening Anda");
        if (!c.pin.equals(r.plain("pin"))) return CommandHandler.wrongPin(s, c);
        c.pinFailures = 0;
        return card;
    }

    private Reply cardBlockir(State s, Request r) {
        Object found = card(s, r);
        if (found instanceof Reply) return (Reply) found;
        State.Card card = (State.Card) found;
        if ("B".equals(card.status)) {
            return Reply.banking("05", "Kartu diblokir oleh bank dan tidak dapat diubah melalui aplikasi. Silakan hubungi kantor cabang.");
        }
        String wanted = r.plain("status");
        boolean block = "D".equals(wanted) && State.CARD_ACTIVE.equals(card.status);
        boolean unblock = State.CARD_ACTIVE.equals(wanted) && "D".equals(card.status);
        if (!block && !unblock) return Reply.banking(CommandHandler.BAD_PRODUCT, "Perubahan status kartu tidak dapat diproses");
        card.status = wanted;
        JsonObject message = new JsonObject();
        message.addProperty("status", card.status);
        message.addProperty("cardno", card.number);
        return Reply.banking(CommandHandler.OK, message, block ? "Kartu berhasil diblokir" : "Blokir kartu berhasil dibuka");
    }

    private Reply cardChangePin(State s, Request r) {
        Object found = card(s, r);
        if (found instanceof Reply) return (Reply) found;
        State.Card card = (State.Card) found;
        if (!State.CARD_ACTIVE.equals(card.status)) return Reply.banking("05", "Kartu tidak aktif atau diblokir");
        String cardPin = r.plain("cardpin");
        if (!PinHandler.isPin(cardPin)) return Reply.banking(CommandHandler.FORMAT, "PIN kartu harus 6 angka");
        card.pin = cardPin;
        return Reply.banking(CommandHandler.OK, "PIN kartu " + card.number.substring(card.number.length() - 4) + " berhasil diubah");
    }
}
