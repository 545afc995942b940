// Stand-in for the bank's server: transfer routes (in-bank and other-bank inquiries, their PIN confirmation, the bank list).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/*
 * Routes (body fields may be AesStringCrypto-encrypted, as the app sends them):
 *   POST /trxTransferOnus/{type}/{action}   type "internal", action "inquiry";
 *        TransferOnusInquiryRequest {"srcacc","destacc","valtrx","memo","alias"}
 *        @POST("trxTransferOnus/{type}/{action}") trxTransferOnus(@Path("type") String type, @Path("action") String action,
 *            @Body TransferOnusInquiryRequest r): Call<BasicResponseObj>
 *   POST /trxTransferInterBank/{type}/{action}   type "eksternal", action "inquiry";
 *        TransferInterBankInquiryRequest {"srcacc","destbank","destacc","valtrx","alias","memo"} (destbank = bank code)
 *        @POST("trxTransferInterBank/{type}/{action}") trxTransferInterBank(@Path("type") String type, @Path("action") String action,
 *            @Body TransferInterBankInquiryRequest r): Call<BasicResponseObj>
 *        both: 200 {"status":"Tx00","message":..,"data":{"destname","destacc","destbankname"("" in-bank),"valtrx","memo",
 *              "srcacc","fee","total"}}; the inquiry waits for trxConfirm (one per category, the latest wins).
 *        Refusals: 200 {"status":"Tx<apicode>","message":<desc>,"data":{"apicode","desc"}} with apicode
 *              13 bad amount or under the minimum, 14 unknown source/destination account, 12 destination = source,
 *              62 source or destination closed, 51 balance under amount + fee, 92 unknown or inactive bank,
 *              75 customer blocked; 404 other type/action.
 *   POST /trxConfirm/{product}/{category}   product "transfer", category "internal"/"eksternal";
 *        ConfirmTrxRequest {"product","xpin"} (xpin = app PIN, AesStringCrypto-encrypted or plain)
 *        @POST("trxConfirm/{product}/{category}") trxConfirm(@Path("product") String product, @Path("category") String category,
 *            @Body ConfirmTrxRequest r): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"noreff","timestamp"("dd/MM/yy HH:mm"),"srcacc","destacc","destname","destbankname",
 *             "valtrx","fee","memo","balance"}}: money moved, transactions recorded with the reference number;
 *        refusals as above with apicode 97 wrong PIN (the MAX_TRIES-th blocks the app PIN and drops the inquiry),
 *        76 no inquiry waiting, 51/62 when the source changed since the inquiry, 12 other product/category.
 *   GET  /getBankList   @GET("getBankList") getBankList(): Call<SupportBankResponse>
 *        200 {"status":200,"message":..,"data":[{"bank_id":<number>,"bank_code","bank_name","bank_is_actived"}]}
 */
final class TransferHandler implements BankServer.Handler {

    static final String INTERNAL = "internal";
    static final String EXTERNAL = "eksternal";

    @Override
    public void register(BankServer server) {
        server.post("/trxTransferOnus/{type}/{action}", this::onus);
        server.post("/trxTransferInterBank/{type}/{action}", this::interBank);
        server.post("/trxConfirm/{trx_product}/{trx_category}", this::confirm); // not {product}: the body has "product"
        server.get("/getBankList", this::bankList);
    }

    static Reply refuse(String apicode, String desc) {
        JsonObject data = new JsonObject();
        data.addProperty("apicode", apicode);
        data.addProperty("desc", desc);
        return Reply.tx("Tx" + apicode, desc, data);
    }

    private Reply onus(State s, Request r) {
        if (!INTERNAL.equals(r.field("type")) || !"inquiry".equals(r.field("action"))) {
            return Reply.error(404, "Layanan tidak ditemukan");
        }
        return inquiry(s, r, INTERNAL);
    }

    private Reply interBank(State s, Request r) {
        if (!EXTERNAL.equals(r.field("type")) || !"inquiry".equals(r.field("action"))) {
            return Reply.error(404, "Layanan tidak ditemukan");
        }
        return inquiry(s, r, EXTERNAL);
    }

    private Reply inquiry(State s, Request r, String category) {
        long amount = Ledger.parseAmount(r.plain("valtrx"));
        if (amount <= 0) return refuse("13", "Nominal transfer tidak valid");
        if (amount < s.fees.transferMinimum) return refuse("13", "Minimum transfer " + Ledger.rp(s.fees.transferMinimum));
        String src = trim(r.plain("srcacc"));
        State.Account source = s.account(src);
        State.Customer c = s.ownerOfAccount(src);
        if (source == null) return refuse("14", "Rekening sumber tidak ditemukan");
        if (State.BLOCKED.equals(c.status)) return refuse("75", "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
        if (!"open".equals(source.status)) return refuse("62", "Rekening sumber " + src + " sudah ditutup");
        String dest = trim(r.plain("destacc"));
        String memo = trim(r.plain("memo"));
        State.Pending p = new State.Pending();
        if (INTERNAL.equals(category)) {
            State.Account target = s.anyAccount(dest);
            if (target == null) return refuse("14", "Rekening tujuan " + dest + " tidak ditemukan");
            if (target == source) return refuse("12", "Rekening tujuan sama dengan rekening sumber");
            if (!"open".equals(target.status)) return refuse("62", "Rekening tujuan " + dest + " tidak aktif");
            p.kind = "TRANSFER";
            p.targetName = s.holderName(dest);
            p.creditAccount = dest;
            p.bankName = "";
            p.fee = s.fees.transferInternal;
        } else {
            String code = trim(r.plain("destbank"));
            State.OtherBank bank = s.bank(code);
            if (bank == null) return refuse("92", "Bank tujuan " + code + " tidak dikenal");
            if (!"1".equals(bank.bankIsActived)) return refuse("92", bank.bankName + " sedang tidak dapat menerima transfer");
            String name = null;
            for (State.OtherAccount o : bank.accounts) if (o.number.equals(dest)) name = o.name;
            if (name == null) return refuse("14", "Rekening tujuan " + dest + " tidak ditemukan di " + bank.bankName);
            p.kind = "TRANSFERBANKLAIN";
            p.targetName = name;
            p.bankCode = bank.bankCode;
            p.bankName = bank.bankName;
            p.fee = s.fees.transferInterbank;
        }
        if (source.balance < amount + p.fee) return refuse("51", "Saldo tidak mencukupi");
        p.customerId = c.id;
        p.source = src;
        p.target = dest;
        p.amount = amount;
        p.memo = memo;
        s.pendingTransfers.put(category, p);
        JsonObject data = new JsonObject();
        data.addProperty("destname", p.targetName);
        data.addProperty("destacc", dest);
        data.addProperty("destbankname", p.bankName);
        data.addProperty("valtrx", String.valueOf(amount));
        data.addProperty("memo", memo);
        data.addProperty("srcacc", src);
        data.addProperty("fee", String.valueOf(p.fee));
        data.addProperty("total", String.valueOf(amount + p.fee));
        return Reply.tx("Tx00", "Inquiry transfer berhasil", data);
    }

    private Reply confirm(State s, Request r) {
        String product = r.field("trx_product");
        String category = r.field("trx_category");
        if (!"transfer".equals(product) || !(INTERNAL.equals(category) || EXTERNAL.equals(category))) {
            return refuse("12", "Produk transaksi tidak dikenal");
        }
        State.Pending p = s.pendingTransfers.get(category);
        if (p == null) return refuse("76", "Tidak ada transaksi yang menunggu konfirmasi");
        State.Customer c = s.customerById(p.customerId);
        if (c == null || State.BLOCKED.equals(c.status)) {
            s.pendingTransfers.remove(category);
            return refuse("75", "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
        }
        if (c.pin == null || !c.pin.equals(r.plain("xpin"))) {
            return refuse("97", CommandHandler.wrongPinText(CommandHandler.countWrongPin(s, c), c));
        }
        c.pinFailures = 0;
        s.pendingTransfers.remove(category);
        State.Account source = s.account(p.source);
        if (source == null || !"open".equals(source.status)) return refuse("62", "Rekening sumber " + p.source + " sudah ditutup");
        if (source.balance < p.amount + p.fee) return refuse("51", "Saldo tidak mencukupi");
        String ref = Ledger.newRef(s);
        String timestamp = Ledger.now("dd/MM/yy HH:mm"); // the app keys its history by this form
        CommandHandler.moveTransfer(s, c, p, source, ref);
        JsonObject data = new JsonObject();
        data.addProperty("noreff", ref);
        data.addProperty("timestamp", timestamp);
        data.addProperty("srcacc", p.source);
        data.addProperty("destacc", p.target);
        data.addProperty("destname", p.targetName);
        data.addProperty("destbankname", p.bankName);
        data.addProperty("valtrx", String.valueOf(p.amount));
        data.addProperty("fee", String.valueOf(p.fee));
        data.addProperty("memo", p.memo);
        data.addProperty("balance", String.valueOf(source.balance));
        return Reply.tx("Tx00", "Transfer berhasil", data);
    }

    private Reply bankList(State s, Request r) {
        JsonArray list = new JsonArray();
        for (State.OtherBank b : s.banks) {
            JsonObject o = new JsonObject();
            long id = 0;
            try {
                id = Long.parseLong(b.bankId);
            } catch (RuntimeException ignored) {
                // a non-numeric id reads as 0
            }
            o.addProperty("bank_id", id);
            o.addProperty("bank_code", b.bankCode);
            o.addProperty("bank_name", b.bankName);
            o.addProperty("bank_is_actived", b.bankIsActived);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("message", "OK");
        body.add("data", list);
        return Reply.json(200, body);
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }
}
