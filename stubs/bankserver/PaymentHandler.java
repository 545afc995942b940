// Stand-in for the bank's server: bill areas and institutions, state revenue (MPN) and the Hajj settlement.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Seed: seed-payment.json (area "payment"). Bills themselves are paid through /trx (CommandHandler, BAYAR).
 *   GET  /getPaymentProductById/{id}   id "pdam" | "esamsat"   @GET getPaymentProductById(@Path("id") String): Call<BasicResponseArr>
 *        200 {"status":"Tx00","message":..,"data":[{"regional_code","regional_name"}]}; unknown id: "Tx14", []
 *   GET  /getInstitutionList/{type}    "union" | "school" | "university" | "insurance"   Call<BasicResponseArr>
 *        200 {"status":"200",..,"data":[{"institusi_code","institusi_name"}]} ([] for an unknown type)
 *   MPN (BankingBasicResponse; msisdn and device_id plain, the rest AesStringCrypto-encrypted or plain):
 *   POST /inqueryMPN     MPNInqueryRequest {"msisdn","paymentCode","device_id"}
 *        "00" message = the bill {kode, paymentCode, bankId, branchCode, customerName, amount, currency, and the
 *        kind's rows: DJP npwp akun kodejenisSetoran masaPajak nomorSK alamat; DJA kl unitEselon satuanKerja;
 *        others idwajibPajak jenisDokumen nomorDokumen tanggalDokumen kodeKPPBC}; a paid one adds ntb, ntpn
 *        (asking again settles a pending payment); "14" unknown code
 *   POST /paymentMPN     MPNPaymentRequest {"msisdn","paymentCode","amount","currency","customerName","debetAccno","user","device_id","kode"}
 *        debits the bill's amount: "00" message {ntb, ntpn}; a bill seeded "pending" answers "90" (debited,
 *        NTPN not yet given); "88" already paid; "14" unknown code or account; "13" amount differs; "51" balance
 *   POST /reInqueryMPN   MPNInqueryRequest: settles a pending payment: "00" text; "14" no payment for the code
 *   GET  /historyMPN/{msisdn}   (msisdn as stored, encrypted) Call<BasicResponseArr>: {"status":"200","data":[{kode, paymentCode, ntb, ntpn,
 *        customerName, message, responseCode "00"|"90"}]} newest first
 *   Hajj (BankingBasicResponse; accno and porsino encrypted):
 *   POST /inquiryHaji    HajiInquiryRequest {"accno","device_id","msisdn","porsino"}
 *        "00" message {PORSINO, NAMA, TYPE_HAJI, TAHUNTUNDA, MATA_UANG, TOTAL_BAYAR, SUDAH_DIBAYAR, BELUM_DIBAYAR,
 *        EMBARKASI}; "14" unknown portion; "88" already settled
 *   POST /paymentHaji    HajiPaymentRequest {..as inquiry, "responinquiry" (the inquiry's message object)}: debits
 *        BELUM_DIBAYAR: "00" message {FTREF, PAYDATE}; "88" settled; "14" unknown portion or account, or an inquiry
 *        of another portion; "51" balance
 *   All: "03" unknown customer or another device holds the account.
 */
final class PaymentHandler implements BankServer.Handler {

    static final String AREA = "payment";

    static final class Data {
        Map<String, List<Named>> areas = new LinkedHashMap<>();
        Map<String, List<Named>> institutions = new LinkedHashMap<>();
        List<Billing> mpn = new ArrayList<>();
        List<Portion> portions = new ArrayList<>();
        transient List<MpnPayment> payments = new ArrayList<>();
    }

    static final class Named {
        String code;
        String name;
    }

    static final class Billing {
        String paymentCode, kode, customerName, currency, bankId, branchCode;
        String npwp, akun, kodejenisSetoran, masaPajak, nomorSk, alamat;
        String kl, unitEselon, satuanKerja;
        String idwajibPajak, jenisDokumen, nomorDokumen, tanggalDokumen, kodeKppbc;
        long amount;
        boolean pending;  // the state answers "90" first; a later inquiry settles it
    }

    static final class MpnPayment {
        String msisdn, ntb, ntpn, responseCode, message;
        Billing bill;
    }

    static final class Portion {
        String porsino, nama, typeHaji, tahuntunda, mataUang, embarkasi;
        long totalBayar, sudahDibayar;
    }

    @Override
    public void register(BankServer server) {
        server.get("/getPaymentProductById/{id}", this::products);
        server.get("/getInstitutionList/{type}", this::institutions);
        server.post("/inqueryMPN", this::inquiryMpn);
        server.post("/reInqueryMPN", this::reInquiryMpn);
        server.post("/paymentMPN", this::payMpn);
        server.get("/historyMPN/{msisdn}", this::historyMpn);
        server.post("/inquiryHaji", this::inquiryHaji);
        server.post("/paymentHaji", this::payHaji);
    }

    private static Data data(State s) {
        Data d = s.area(AREA, Data.class);
        if (d.payments == null) d.payments = new ArrayList<>();
        return d;
    }

    private Reply products(State s, Request r) {
        List<Named> list = data(s).areas.get(r.field("id"));
        JsonArray rows = new JsonArray();
        if (list != null) for (Named n : list) rows.add(row("regional_code", n.code, "regional_name", n.name));
        JsonObject o = new JsonObject();
        o.addProperty("status", list != null ? "Tx00" : "Tx14");
        o.addProperty("message", list != null ? "OK" : "Produk tidak dikenal");
        o.add("data", rows);
        return Reply.json(200, o);
    }

    private Reply institutions(State s, Request r) {
        JsonArray rows = new JsonArray();
        List<Named> list = data(s).institutions.get(r.field("type"));
        if (list != null) for (Named n : list) rows.add(row("institusi_code", n.code, "institusi_name", n.name));
        return Reply.arr("OK", rows);
    }

    private static JsonObject row(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    /** The calling customer, or null when unknown or another device holds the account. */
    private static State.Customer customer(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return null;
        String device = r.plain("device_id");
        boolean bound = c.deviceId != null && !c.deviceId.isEmpty();
        return bound && device != null && !device.isEmpty() && !c.deviceId.equals(device) ? null : c;
    }

    private static Reply denied() {
        return Reply.banking(CommandHandler.DENIED, "Nasabah tidak terdaftar pada perangkat ini");
    }

    // ---- MPN ----

    private static Billing billing(State s, String code) {
        for (Billing b : data(s).mpn) if (b.paymentCode.equals(code)) return b;
        return null;
    }

    private static MpnPayment paymentOf(State s, String code) {
        for (MpnPayment p : data(s).payments) if (p.bill.paymentCode.equals(code)) return p;
        return null;
    }

    private static void settle(State s, MpnPayment p) {
        if (!"90".equals(p.responseCode)) return;
        p.responseCode = "00";
        p.ntpn = s.digits(16);
        p.message = "Pembayaran berhasil";
    }

    private Reply inquiryMpn(State s, Request r) {
        if (customer(s, r) == null) return denied();
        String code = r.plain("paymentCode");
        Billing b = billing(s, code);
        if (b == null) return Reply.banking(CommandHandler.UNKNOWN, "Kode billing " + code + " tidak ditemukan");
        JsonObject o = new JsonObject();
        o.addProperty("kode", b.kode);
        o.addProperty("paymentCode", b.paymentCode);
        o.addProperty("bankId", b.bankId);
        o.addProperty("branchCode", b.branchCode);
        o.addProperty("customerName", b.customerName);
        o.addProperty("amount", String.valueOf(b.amount));
        o.addProperty("currency", b.currency);
        if ("DJP".equals(b.kode)) {
            o.addProperty("npwp", b.npwp);
            o.addProperty("akun", b.akun);
            o.addProperty("kodejenisSetoran", b.kodejenisSetoran);
            o.addProperty("masaPajak", b.masaPajak);
            o.addProperty("nomorSK", b.nomorSk);
            o.addProperty("alamat", b.alamat);
        } else if ("DJA".equals(b.kode)) {
            o.addProperty("kl", b.kl);
            o.addProperty("unitEselon", b.unitEselon);
            o.addProperty("satuanKerja", b.satuanKerja);
        } else {
            o.addProperty("idwajibPajak", b.idwajibPajak);
            o.addProperty("jenisDokumen", b.jenisDokumen);
            o.addProperty("nomorDokumen", b.nomorDokumen);
            o.addProperty("tanggalDokumen", b.tanggalDokumen);
            o.addProperty("kodeKPPBC", b.kodeKppbc);
        }
        MpnPayment p = paymentOf(s, code);
        if (p != null) {
            settle(s, p);
            o.addProperty("ntb", p.ntb);
            o.addProperty("ntpn", p.ntpn);
        }
        return Reply.banking(CommandHandler.OK, o, "OK");
    }

    private Reply payMpn(State s, Request r) {
        State.Customer c = customer(s, r);
        if (c == null) return denied();
        String code = r.plain("paymentCode");
        Billing b = billing(s, code);
        if (b == null) return Reply.banking(CommandHandler.UNKNOWN, "Kode billing " + code + " tidak ditemukan");
        if (paymentOf(s, code) != null) return Reply.banking(CommandHandler.PAID, "Kode billing " + code + " sudah dibayar");
        State.Account a = CommandHandler.findOwn(c, r.plain("debetAccno"));
        if (a == null || !"open".equals(a.status)) return Reply.banking(CommandHandler.UNKNOWN, "Rekening debit tidak ditemukan");
        if (Ledger.parseAmount(r.plain("amount")) != b.amount) return Reply.banking(CommandHandler.BAD_AMOUNT, "Nominal tidak sesuai tagihan");
        if (a.balance < b.amount) return Reply.banking(CommandHandler.NO_FUNDS, "Saldo tidak mencukupi");
        MpnPayment p = new MpnPayment();
        p.msisdn = c.msisdn;
        p.bill = b;
        p.ntb = Ledger.newRef(s);
        Ledger.post(a, "D", b.amount, "MPN " + b.kode + " " + b.paymentCode, p.ntb);
        data(s).payments.add(0, p);
        if (b.pending) {
            p.responseCode = "90";
            p.message = "Pembayaran sedang diproses";
            return Reply.banking("90", "Pembayaran sedang diproses, silakan cek kembali status pembayaran");
        }
        p.responseCode = "00";
        p.ntpn = s.digits(16);
        p.message = "Pembayaran berhasil";
        JsonObject o = new JsonObject();
        o.addProperty("ntb", p.ntb);
        o.addProperty("ntpn", p.ntpn);
        return Reply.banking(CommandHandler.OK, o, "OK");
    }

    private Reply reInquiryMpn(State s, Request r) {
        if (customer(s, r) == null) return denied();
        MpnPayment p = paymentOf(s, r.plain("paymentCode"));
        if (p == null) return Reply.banking(CommandHandler.UNKNOWN, "Pembayaran tidak ditemukan");
        settle(s, p);
        return Reply.banking(CommandHandler.OK, "Pembayaran " + p.bill.paymentCode + " berhasil, NTPN " + p.ntpn);
    }

    private Reply historyMpn(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        JsonArray rows = new JsonArray();
        for (MpnPayment p : data(s).payments) {
            if (c == null || !c.msisdn.equals(p.msisdn)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("kode", p.bill.kode);
            o.addProperty("paymentCode", p.bill.paymentCode);
            o.addProperty("ntb", p.ntb);
            o.addProperty("ntpn", p.ntpn == null ? "" : p.ntpn);
            o.addProperty("customerName", p.bill.customerName);
            o.addProperty("message", p.message);
            o.addProperty("responseCode", p.responseCode);
            rows.add(o);
        }
        return Reply.arr("OK", rows);
    }

    // ---- Hajj ----

    private static Portion portion(State s, String porsino) {
        for (Portion p : data(s).portions) if (p.porsino.equals(porsino)) return p;
        return null;
    }

    /** The portion the request names, or the refusal as a Reply. */
    private static Object open(State s, Request r) {
        String no = r.plain("porsino");
        Portion p = portion(s, no);
        if (p == null) return Reply.banking(CommandHandler.UNKNOWN, "Nomor porsi " + no + " tidak terdaftar");
        if (p.sudahDibayar >= p.totalBayar) return Reply.banking(CommandHandler.PAID, "Nomor porsi " + no + " sudah lunas");
        return p;
    }

    private Reply inquiryHaji(State s, Request r) {
        if (customer(s, r) == null) return denied();
        Object found = open(s, r);
        if (found instanceof Reply) return (Reply) found;
        Portion p = (Portion) found;
        JsonObject o = new JsonObject();
        o.addProperty("PORSINO", p.porsino);
        o.addProperty("NAMA", p.nama);
        o.addProperty("TYPE_HAJI", p.typeHaji);
        o.addProperty("TAHUNTUNDA", p.tahuntunda);
        o.addProperty("MATA_UANG", p.mataUang);
        o.addProperty("TOTAL_BAYAR", String.valueOf(p.totalBayar));
        o.addProperty("SUDAH_DIBAYAR", String.valueOf(p.sudahDibayar));
        o.addProperty("BELUM_DIBAYAR", String.valueOf(p.totalBayar - p.sudahDibayar));
        o.addProperty("EMBARKASI", p.embarkasi);
        return Reply.banking(CommandHandler.OK, o, "OK");
    }

    private Reply payHaji(State s, Request r) {
        State.Customer c = customer(s, r);
        if (c == null) return denied();
        Object found = open(s, r);
        if (found instanceof Reply) return (Reply) found;
        Portion p = (Portion) found;
        JsonElement inquiry = r.json().get("responinquiry");
        JsonElement inquired = inquiry != null && inquiry.isJsonObject() ? inquiry.getAsJsonObject().get("PORSINO") : null;
        if (inquired == null || !p.porsino.equals(inquired.getAsString())) {
            return Reply.banking(CommandHandler.UNKNOWN, "Data inquiry tidak sesuai");
        }
        State.Account a = CommandHandler.findOwn(c, r.plain("accno"));
        if (a == null || !"open".equals(a.status)) return Reply.banking(CommandHandler.UNKNOWN, "Rekening debit tidak ditemukan");
        long due = p.totalBayar - p.sudahDibayar;
        if (a.balance < due) return Reply.banking(CommandHandler.NO_FUNDS, "Saldo tidak mencukupi");
        String ref = Ledger.newRef(s);
        Ledger.post(a, "D", due, "PELUNASAN HAJI " + p.porsino, ref);
        p.sudahDibayar = p.totalBayar;
        JsonObject o = new JsonObject();
        o.addProperty("FTREF", ref);
        o.addProperty("PAYDATE", Ledger.now("dd-MM-yyyy HH:mm"));
        return Reply.banking(CommandHandler.OK, o, "OK");
    }
}
