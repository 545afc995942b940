// Stand-in for the bank's server: scheduled transfers and scheduled bill payments (create, list, cancel).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Schedules live in seed-schedule.json (area "schedule"). Request fields may be AesStringCrypto-encrypted
 * as the app sends them; msisdn may be the phone (plain or encrypted) or an account number of the customer.
 *   POST /inquiryTRFA   TrfATerjadwalRequest {"src_accno","bankcode","bank_code","bank_name","refnumber","dest_accno","amount"}
 *        @POST("inquiryTRFA") inquiryTRFA(@Body ..): Call<BankingBasicResponse>
 *        200 data {"status_api","message","dest_acc_name","BIT61"}: "00" the name from the other-bank directory;
 *        "92" unknown or inactive bank; "14" unknown destination; "13" bad amount
 *   POST /createAutoTrf   BankingAutoTrfRequest (msisdn, source_account, dest_account, sched_* ..)
 *   POST /createAutoPayment   BankingAutoPaymentRequest (msisdn, source_account, tagihan_*, sched_* ..)
 *        @POST(..) createAutoTrf / createAutoPayment(@Body ..): Call<BankingBasicResponse>
 *        200 data {"status_api","message"}: "00" stored; "03" unknown customer; "14" source not the customer's;
 *        "30" a label, date or destination missing, or the end date (last_date) before the start (first_date)
 *        (the PIN is checked before by /checkPin)
 *   POST /getAutoTrf   BankingGetTrfTerjadwal {"msisdn","type"}: type all | internal (type_trx 1) | antarbank (3, 4)
 *   POST /getAutoPayment   same; type all | tag_pln | telepon | internet | tv (= type_trx)
 *        @POST(..) getAutoTrf / getAutoPayment(@Body ..): Call<BasicResponseArr>
 *        200 data [{"id_table","sched_label","type_trx","source_account","source_acc_name","dest_account","dest_acc_name",
 *        "bank_code_name","sched_nominal" | "tagihan_no","tagihan_desc", "last_status","first_date","last_date",
 *        "sched_type","sched_value","last_periode"}]; 404 unknown customer
 *   GET  /delAutoTrf/{id}   GET /delAutoPayment/{id}   @GET(..) delAutoTrf / delAutoPayment(@Path("id") ..): Call<BankingBasicResponse>
 *        200 data {"status_api":"00","message"}; 404 unknown id
 */
final class ScheduleHandler implements BankServer.Handler {

    static final String AREA = "schedule";

    static final class Data {
        int nextId = 1;
        List<Schedule> transfers = new ArrayList<>();
        List<Schedule> payments = new ArrayList<>();
    }

    /** One schedule: a transfer (dest_*, bank_*, sched_nominal) or a payment (tagihan_*). */
    static final class Schedule {
        String idTable, msisdn, schedLabel, typeTrx, sourceAccount, sourceAccName, destAccount, destAccName,
                bankCode, bankCodeName, schedNominal, tagihanNo, tagihanCode, tagihanDesc, lastStatus,
                firstDate, lastDate, schedType, schedValue, lastPeriode;
    }


    private static final String[] TRANSFER_KEYS = {"dest_account", "dest_acc_name", "bank_code_name", "sched_nominal"};
    private static final String[] PAYMENT_KEYS = {"tagihan_no", "tagihan_desc"};

    @Override
    public void register(BankServer server) {
        server.post("/inquiryTRFA", this::inquiry);
        server.post("/createAutoTrf", (s, r) -> create(s, r, true));
        server.post("/createAutoPayment", (s, r) -> create(s, r, false));
        server.post("/getAutoTrf", (s, r) -> list(s, r, true));
        server.post("/getAutoPayment", (s, r) -> list(s, r, false));
        server.get("/delAutoTrf/{id}", (s, r) -> delete(s, r, true));
        server.get("/delAutoPayment/{id}", (s, r) -> delete(s, r, false));
    }

    private static Data data(State s) {
        return s.area(AREA, Data.class);
    }

    /** The customer named by a phone or one of their account numbers. */
    private static State.Customer customer(State s, String id) {
        if (id == null) return null;
        State.Customer c = s.customer(id);
        return c != null ? c : s.ownerOfAccount(id.trim());
    }

    private static String plain(Request r, String name) {
        String v = r.plain(name);
        return v == null ? "" : v.trim();
    }

    private Reply inquiry(State s, Request r) {
        State.OtherBank bank = s.bank(plain(r, "bank_code"));
        if (bank == null || !"1".equals(bank.bankIsActived)) return Reply.banking(CommandHandler.BAD_BANK, "Bank tujuan tidak dikenal");
        String dest = plain(r, "dest_accno");
        String name = null;
        for (State.OtherAccount o : bank.accounts) if (o.number.equals(dest)) name = o.name;
        if (name == null) return Reply.banking(CommandHandler.UNKNOWN, "Rekening tujuan " + dest + " tidak ditemukan di " + bank.bankName);
        long amount = Ledger.parseAmount(plain(r, "amount"));
        if (amount < s.fees.transferMinimum) return Reply.banking(CommandHandler.BAD_AMOUNT, "Minimum transfer " + Ledger.rp(s.fees.transferMinimum));
        Reply reply = Reply.banking(CommandHandler.OK, "Transfer terjadwal ke " + bank.bankName + " rek " + dest + " an. " + name
                + " sebesar " + Ledger.rp(amount) + ". Masukkan PIN untuk melanjutkan.");
        JsonObject d = reply.body.getAsJsonObject().getAsJsonObject("data");
        d.addProperty("dest_acc_name", name);
        d.addProperty("BIT61", bank.bankCode + dest);
        return reply;
    }

    private Reply create(State s, Request r, boolean transfer) {
        State.Customer c = customer(s, plain(r, "msisdn"));
        if (c == null) return Reply.banking(CommandHandler.DENIED, "Nomor tidak terdaftar");
        Schedule x = new Schedule();
        x.msisdn = c.msisdn;
        x.sourceAccount = plain(r, "source_account");
        if (CommandHandler.findOwn(c, x.sourceAccount) == null) return Reply.banking(CommandHandler.UNKNOWN, "Rekening sumber tidak ditemukan");
        x.sourceAccName = plain(r, "source_acc_name");
        x.schedLabel = plain(r, "sched_label");
        x.typeTrx = plain(r, "type_trx");
        x.firstDate = plain(r, "first_date");
        x.lastDate = plain(r, "last_date");
        x.schedType = plain(r, "sched_type");
        x.schedValue = plain(r, "sched_value");
        x.lastPeriode = plain(r, "last_periode");
        x.lastStatus = plain(r, "last_status");
        if (transfer) {
            x.destAccount = plain(r, "dest_account");
            x.destAccName = plain(r, "dest_acc_name");
            x.bankCode = plain(r, "bank_code");
            x.bankCodeName = plain(r, "bank_code_name");
            x.schedNominal = String.valueOf(Ledger.parseAmount(plain(r, "sched_nominal")));
        } else {
            x.tagihanNo = plain(r, "tagihan_no");
            x.tagihanCode = plain(r, "tagihan_code");
            x.tagihanDesc = plain(r, "tagihan_desc");
        }
        if (x.schedLabel.isEmpty() || x.firstDate.isEmpty() || x.lastDate.isEmpty()
                || (transfer ? x.destAccount : x.tagihanNo).isEmpty()) {
            return Reply.banking(CommandHandler.FORMAT, "Data jadwal tidak lengkap");
        }
        if (x.lastDate.compareTo(x.firstDate) < 0) {
            return Reply.banking(CommandHandler.FORMAT, "Tanggal selesai tidak boleh sebelum tanggal mulai");
        }
        Data d = data(s);
        x.idTable = String.valueOf(d.nextId++);
        (transfer ? d.transfers : d.payments).add(x);
        return Reply.banking(CommandHandler.OK, "Jadwal '" + x.schedLabel + "' berhasil disimpan");
    }

    private static boolean matches(Schedule x, String type, boolean transfer) {
        if (type.isEmpty() || "all".equalsIgnoreCase(type)) return true;
        if (!transfer) return type.equalsIgnoreCase(x.typeTrx);
        return "internal".equalsIgnoreCase(type) ? "1".equals(x.typeTrx) : !"1".equals(x.typeTrx);
    }

    private Reply list(State s, Request r, boolean transfer) {
        State.Customer c = customer(s, plain(r, "msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String type = plain(r, "type");
        JsonArray rows = new JsonArray();
        for (Schedule x : transfer ? data(s).transfers : data(s).payments) {
            if (!c.msisdn.equals(x.msisdn) || !matches(x, type, transfer)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id_table", x.idTable);
            o.addProperty("sched_label", x.schedLabel);
            o.addProperty("type_trx", x.typeTrx);
            o.addProperty("source_account", x.sourceAccount);
            o.addProperty("source_acc_name", x.sourceAccName);
            String[] values = transfer ? new String[] {x.destAccount, x.destAccName, x.bankCodeName, x.schedNominal}
                    : new String[] {x.tagihanNo, x.tagihanDesc};
            String[] keys = transfer ? TRANSFER_KEYS : PAYMENT_KEYS;
            for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], values[i] == null ? "" : values[i]);
            o.addProperty("last_status", x.lastStatus);
            o.addProperty("first_date", x.firstDate);
            o.addProperty("last_date", x.lastDate);
            o.addProperty("sched_type", x.schedType);
            o.addProperty("sched_value", x.schedValue);
            o.addProperty("last_periode", x.lastPeriode);
            rows.add(o);
        }
        return Reply.arr("OK", rows);
    }

    private Reply delete(State s, Request r, boolean transfer) {
        String id = r.field("id");
        List<Schedule> list = transfer ? data(s).transfers : data(s).payments;
        for (Schedule x : list) {
            if (x.idTable.equals(id)) {
                list.remove(x);
                return Reply.banking(CommandHandler.OK, "Jadwal '" + x.schedLabel + "' dihapus");
            }
        }
        return Reply.error(404, "Jadwal tidak ditemukan");
    }
}
