// Stand-in for the bank's server: sharia time deposits, the portfolio, monthly e-statements (PDF) and the e-SBSN portal link, over seed-deposit.json and the accounts in State.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/*
 * Routes (body and query fields may be AesStringCrypto-encrypted, as the app sends them):
 *   GET  /inqueryParams   @GET("inqueryParams") inqueryParams(): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"list_tenor":["1M",..],"principal":{"is_fixed","fixed_amount","min","max"}}}
 *   POST /inqueryNisbah   DepositoNisbahRequest {"acc_source","acc_liq","tenor","principal","flag_aro","zakat","email"}
 *        @POST("inqueryNisbah") inqueryNisbah(@Body DepositoNisbahRequest r): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"acc_source","acc_liq","tenor","principal","nisbah","zakat","flag_aro",
 *             "materai_idr":<int>}}: nisbah = the rule of the tenor with the highest "from" not above the principal;
 *             materai_idr = stamp_duty.amount when the principal is above stamp_duty.from, else 0
 *   POST /openDeposito   DepositoOpenRequest {"investor","acc_source","principal","tenor","nisbah","zakat","flag_aro","email"}
 *        @POST("openDeposito") openDeposito(@Body DepositoOpenRequest r): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"investor","principal","bilyet_no","tenor","final_maturity":"dd/MM/yyyy",
 *             "nisbah","acc_source","acc_liq_principal","flag_aro"}}: principal and stamp duty debited from acc_source,
 *             the deposit starts today and matures tenor months later; its principal returns to acc_source
 *   POST /showDeposito   DepositoShowRequest {"account_list": JSON array text of account numbers}
 *        @POST("showDeposito") showDeposito(@Body DepositoShowRequest r): Call<BasicResponseArr>
 *        200 {"status":"Tx00","message":..,"data":[{"account","data":[{"trx_id","mm_reff","bilyet_no","tenor",
 *             "next_maturity":"yyyyMMdd","nominal_pokok":"5000000","flag_aro","flag_pencairan":0|1}]}]} one entry per known account
 *   GET  /detailDeposito?trx_id=&mm_reff=&bilyet_no=
 *        @GET("detailDeposito") detailDeposito(@Query("trx_id") String, @Query("mm_reff") String, @Query("bilyet_no") String): Call<BasicResponseObj>
 *        200 {"status":"Tx00","message":..,"data":{"trx_id","mm_reff","bilyet_no","nominal_pokok":"5.000.000","flag_aro","tenor",
 *             "nisbah","account_src","acc_prin_liq","zakat","email","date_deal":"yyyyMMdd","next_maturity":"dd/MM/yyyy",
 *             "flag_pencairan":0|1,"date_pencairan":"dd/MM/yyyy"|""}}
 *   POST /disbursement   DepositoDisburseRequest {"trx_id","mmref","bilyet_no"}
 *        @POST("disbursement") disbursement(@Body DepositoDisburseRequest r): Call<BasicResponseArr>
 *        200 {"status":"Tx00","message":..,"data":[]}: the principal is credited to the liquidation account, the deposit
 *             is marked disbursed today
 *   Deposit refusals: 200 {"status":"Tx<code>","message":<desc>,"data":{"apicode","desc"}} (data [] on /disbursement) with
 *        12 unknown tenor, 13 principal outside min..max, 14 unknown account or deposit, 51 balance under principal + stamp
 *        duty, 62 account closed, 88 deposit already disbursed.
 *   POST /setPortofolioraw   BankingPortofolioRequest {"accno","type": "tabungan"|"deposito"|"pembiayaan"}
 *        @POST("setPortofolioraw") setPortofolioraw(@Body BankingPortofolioRequest r): Call<ResponseBody>
 *        HTTP/1.1 200 OK {"message":..,"data":{"params":{"cif","portfolioinfo":{"list":[{"c0".."cN"}]}}}} for the owner of
 *        accno; "data":[] when the customer holds none of that type. Columns:
 *          tabungan: c0 account, c1 product code, c2 product name, c3 currency, c4 balance, c5 blocked, c6 available, c7 branch
 *          deposito (active ones): c0 deposit account, c2 name, c3 currency, c4 principal, c5 product code, c6 product name,
 *            c7 start, c8 next maturity, c9 final maturity, c10 tenor, c11 auto rollover, c12 capitalisation, c13 nisbah,
 *            c14 liquidation account, c15 profit account, c16 bilyet, c17 blocked, c18 status, c19 branch code
 *          pembiayaan: c0 number, c1 name, c2 currency, c3 nominal, c4 description, c5 start, c6 due
 *        404 unknown accno or type
 *   POST /getEstatements   EstatementRequest {"cif","accno","month":"1".."12","year"}
 *        @POST("getEstatements") getEstatements(@Body EstatementRequest r): Call<BankingBasicResponse>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","message":..,"estatement_url":"<base>estatement/<key>"}}
 *        404 unknown account (or one of another cif), or no transaction on the account in that month
 *   GET  /estatement/{key}   application/pdf: the month's statement (opening balance, transactions, closing balance)
 *   POST /getEsbsnUrl   SbsnRequest {"acc_no"}   @POST("getEsbsnUrl") getEsbsnUrl(@Body SbsnRequest r): Call<BasicResponseObj>
 *        200 {"status":"200","message":..,"data":{"link_code":"<base>esbsn/<key>"}}; 404 unknown account
 *   GET  /esbsn/{key}   text/html: the e-SBSN offer page for that customer (sbsn_series)
 */
final class DepositHandler implements BankServer.Handler {

    static final String AREA = "deposit";

    /** seed-deposit.json. */
    static final class Data {
        List<String> listTenor = new ArrayList<>();
        Principal principal = new Principal();
        List<NisbahRule> nisbahRules = new ArrayList<>();
        StampDuty stampDuty = new StampDuty();
        Product depositProduct = new Product();
        Map<String, Product> savingsProducts = new HashMap<>();
        String branch;
        List<Deposit> deposits = new ArrayList<>();
        List<Financing> financings = new ArrayList<>();
        List<Series> sbsnSeries = new ArrayList<>();
        /** Keys handed out in estatement_url / link_code: key -> {kind, account, year, month}. */
        transient Map<String, String[]> links = new HashMap<>();
    }

    static final class Principal {
        boolean isFixed;
        long fixedAmount;
        long min;
        long max;
    }

    static final class NisbahRule {
        String tenor;
        long from;
        String nisbah;
    }

    static final class StampDuty {
        long from;
        long amount;
    }

    static final class Product {
        String code;
        String name;
        String branchCode;
    }

    static final class Deposit {
        String trxId;
        String number;
        String mmReff;
        String bilyetNo;
        String account;      // source, also where the principal returns
        String investor;
        long principal;
        String tenor;
        String nisbah;
        String zakat;
        boolean flagAro;
        String email;
        String dateDeal;     // yyyyMMdd
        String maturity;     // yyyyMMdd
        boolean disbursed;
        String dateDisbursed; // yyyyMMdd or ""
    }

    static final class Financing {
        String customerId;
        String number;
        String description;
        String currency;
        long nominal;
        String start;
        String due;
    }

    static final class Series {
        String code;
        String name;
        String returnRate;
        long minimum;
    }

    private BankServer server;

    @Override
    public void register(BankServer server) {
        this.server = server;
        server.get("/inqueryParams", this::params);
        server.post("/inqueryNisbah", this::nisbah);
        server.post("/openDeposito", this::open);
        server.post("/showDeposito", this::show);
        server.get("/detailDeposito", this::detail);
        server.post("/disbursement", this::disburse);
        server.post("/setPortofolioraw", this::portfolio);
        server.post("/getEstatements", this::estatements);
        server.get("/estatement/{key}", this::estatementPdf);
        server.post("/getEsbsnUrl", this::esbsnUrl);
        server.get("/esbsn/{key}", this::esbsnPage);
    }

    private static Data data(State s) {
        return s.area(AREA, Data.class);
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    // ---- deposits ----

    private Reply params(State s, Request r) {
        Data d = data(s);
        JsonArray tenors = new JsonArray();
        for (String t : d.listTenor) tenors.add(t);
        JsonObject principal = new JsonObject();
        principal.addProperty("is_fixed", d.principal.isFixed);
        principal.addProperty("fixed_amount", d.principal.fixedAmount);
        principal.addProperty("min", d.principal.min);
        principal.addProperty("max", d.principal.max);
        JsonObject data = new JsonObject();
        data.add("list_tenor", tenors);
        data.add("principal", principal);
        return Reply.tx("Tx00", "Parameter deposito", data);
    }

    /** The terms of a new deposit: a refusal, or {nisbah, stamp duty}. */
    private static final class Terms {
        Reply refusal;
        State.Account source;
        long principal;
        String tenor;
        String nisbah;
        long stampDuty;
    }

    private static Terms terms(State s, Request r) {
        Data d = data(s);
        Terms t = new Terms();
        String src = trim(r.plain("acc_source"));
        t.source = s.account(src);
        t.tenor = trim(r.plain("tenor"));
        t.principal = Ledger.parseAmount(r.plain("principal"));
        if (t.source == null) {
            t.refusal = TransferHandler.refuse("14", "Rekening sumber tidak ditemukan");
        } else if (!"open".equals(t.source.status)) {
            t.refusal = TransferHandler.refuse("62", "Rekening sumber " + src + " sudah ditutup");
        } else if (!d.listTenor.contains(t.tenor)) {
            t.refusal = TransferHandler.refuse("12", "Jangka waktu " + t.tenor + " tidak tersedia");
        } else if (d.principal.isFixed ? t.principal != d.principal.fixedAmount
                : t.principal < d.principal.min || t.principal > d.principal.max) {
            t.refusal = TransferHandler.refuse("13", "Pokok deposito antara " + Ledger.rp(d.principal.min)
                    + " hingga " + Ledger.rp(d.principal.max));
        } else {
            NisbahRule best = null;
            for (NisbahRule n : d.nisbahRules) {
                if (n.tenor.equals(t.tenor) && n.from <= t.principal && (best == null || n.from > best.from)) best = n;
            }
            t.nisbah = best == null ? "0" : best.nisbah;
            t.stampDuty = t.principal > d.stampDuty.from ? d.stampDuty.amount : 0;
            if (t.source.balance < t.principal + t.stampDuty) {
                t.refusal = TransferHandler.refuse("51", "Saldo tidak mencukupi");
            }
        }
        return t;
    }

    private static String zakat(Request r) {
        return "2.5".equals(trim(r.plain("zakat"))) ? "2.5" : "0";
    }

    private Reply nisbah(State s, Request r) {
        Terms t = terms(s, r);
        if (t.refusal != null) return t.refusal;
        JsonObject data = new JsonObject();
        data.addProperty("acc_source", t.source.number);
        data.addProperty("acc_liq", t.source.number);
        data.addProperty("tenor", t.tenor);
        data.addProperty("principal", String.valueOf(t.principal));
        data.addProperty("nisbah", t.nisbah);
        data.addProperty("zakat", zakat(r));
        data.addProperty("flag_aro", Boolean.parseBoolean(r.field("flag_aro")));
        data.addProperty("materai_idr", t.stampDuty);
        return Reply.tx("Tx00", "Nisbah deposito " + t.nisbah + "%", data);
    }

    private Reply open(State s, Request r) {
        Terms t = terms(s, r);
        if (t.refusal != null) return t.refusal;
        Data d = data(s);
        String ref = Ledger.newRef(s);
        Deposit dep = new Deposit();
        dep.trxId = "DP" + ref;
        dep.mmReff = "MM" + ref;
        dep.bilyetNo = "BLT" + s.digits(7);
        dep.number = "002103" + s.digits(9);
        dep.account = t.source.number;
        dep.investor = trim(r.plain("investor")).isEmpty() ? s.holderName(t.source.number) : trim(r.plain("investor"));
        dep.principal = t.principal;
        dep.tenor = t.tenor;
        dep.nisbah = t.nisbah;
        dep.zakat = zakat(r);
        dep.flagAro = Boolean.parseBoolean(r.field("flag_aro"));
        dep.email = trim(r.plain("email"));
        dep.dateDeal = Ledger.now("yyyyMMdd");
        Calendar due = Calendar.getInstance(Ledger.JAKARTA);
        due.add(Calendar.MONTH, Integer.parseInt(t.tenor.replace("M", "")));
        dep.maturity = format(due, "yyyyMMdd");
        dep.disbursed = false;
        dep.dateDisbursed = "";
        d.deposits.add(dep);
        Ledger.post(t.source, "D", t.principal, "Penempatan deposito " + dep.bilyetNo, ref);
        if (t.stampDuty > 0) Ledger.post(t.source, "D", t.stampDuty, "Bea meterai deposito " + dep.bilyetNo, ref);

        JsonObject data = new JsonObject();
        data.addProperty("investor", dep.investor);
        data.addProperty("principal", String.valueOf(dep.principal));
        data.addProperty("bilyet_no", dep.bilyetNo);
        data.addProperty("tenor", dep.tenor);
        data.addProperty("final_maturity", display(dep.maturity));
        data.addProperty("nisbah", dep.nisbah);
        data.addProperty("acc_source", dep.account);
        data.addProperty("acc_liq_principal", dep.account);
        data.addProperty("flag_aro", dep.flagAro);
        return Reply.tx("Tx00", "Deposito " + dep.bilyetNo + " berhasil dibuka", data);
    }

    private Reply show(State s, Request r) {
        Data d = data(s);
        JsonArray groups = new JsonArray();
        JsonElement list;
        try {
            list = JsonParser.parseString(trim(r.plain("account_list")));
        } catch (RuntimeException e) {
            list = new JsonArray();
        }
        if (list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String number = e.getAsString().trim();
                if (s.account(number) == null) continue;
                JsonArray rows = new JsonArray();
                for (Deposit dep : d.deposits) {
                    if (!dep.account.equals(number)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("trx_id", dep.trxId);
                    o.addProperty("mm_reff", dep.mmReff);
                    o.addProperty("bilyet_no", dep.bilyetNo);
                    o.addProperty("tenor", dep.tenor);
                    o.addProperty("next_maturity", dep.maturity);
                    o.addProperty("nominal_pokok", String.valueOf(dep.principal));
                    o.addProperty("flag_aro", dep.flagAro);
                    o.addProperty("flag_pencairan", dep.disbursed ? 1 : 0);
                    rows.add(o);
                }
                JsonObject group = new JsonObject();
                group.addProperty("account", number);
                group.add("data", rows);
                groups.add(group);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "Tx00");
        body.addProperty("message", "Daftar deposito");
        body.add("data", groups);
        return Reply.json(200, body);
    }

    private static Deposit find(State s, String trxId, String mmReff, String bilyetNo) {
        for (Deposit dep : data(s).deposits) {
            if (dep.trxId.equals(trxId) && dep.mmReff.equals(mmReff) && dep.bilyetNo.equals(bilyetNo)) return dep;
        }
        return null;
    }

    private Reply detail(State s, Request r) {
        Deposit dep = find(s, trim(r.plain("trx_id")), trim(r.plain("mm_reff")), trim(r.plain("bilyet_no")));
        if (dep == null) return TransferHandler.refuse("14", "Deposito tidak ditemukan");
        JsonObject data = new JsonObject();
        data.addProperty("trx_id", dep.trxId);
        data.addProperty("mm_reff", dep.mmReff);
        data.addProperty("bilyet_no", dep.bilyetNo);
        data.addProperty("nominal_pokok", Ledger.dots(dep.principal));
        data.addProperty("flag_aro", dep.flagAro);
        data.addProperty("tenor", dep.tenor);
        data.addProperty("nisbah", dep.nisbah);
        data.addProperty("account_src", dep.account);
        data.addProperty("acc_prin_liq", dep.account);
        data.addProperty("zakat", dep.zakat);
        data.addProperty("email", dep.email);
        data.addProperty("date_deal", dep.dateDeal);
        data.addProperty("next_maturity", display(dep.maturity));
        data.addProperty("flag_pencairan", dep.disbursed ? 1 : 0);
        data.addProperty("date_pencairan", dep.disbursed ? display(dep.dateDisbursed) : "");
        return Reply.tx("Tx00", "Detail deposito " + dep.bilyetNo, data);
    }

    private static Reply arrTx(String status, String message) {
        return Reply.tx(status, message, new JsonArray());
    }

    private Reply disburse(State s, Request r) {
        Deposit dep = find(s, trim(r.plain("trx_id")), trim(r.plain("mmref")), trim(r.plain("bilyet_no")));
        if (dep == null) return arrTx("Tx14", "Deposito tidak ditemukan");
        if (dep.disbursed) return arrTx("Tx88", "Deposito " + dep.bilyetNo + " sudah dicairkan");
        State.Account liq = s.account(dep.account);
        if (liq == null || !"open".equals(liq.status)) return arrTx("Tx62", "Rekening pencairan tidak aktif");
        Ledger.post(liq, "K", dep.principal, "Pencairan deposito " + dep.bilyetNo, Ledger.newRef(s));
        dep.disbursed = true;
        dep.dateDisbursed = Ledger.now("yyyyMMdd");
        return arrTx("Tx00", "Pencairan deposito " + dep.bilyetNo + " sebesar " + Ledger.rp(dep.principal)
                + " ke rekening " + liq.number + " berhasil");
    }

    // ---- portfolio ----

    private Reply portfolio(State s, Request r) {
        Data d = data(s);
        String accno = trim(r.plain("accno"));
        State.Customer c = s.ownerOfAccount(accno);
        if (c == null) return Reply.error(404, "Rekening tidak ditemukan");
        String type = trim(r.plain("type")).toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        String label;
        switch (type) {
            case "tabungan":
                label = "tabungan";
                for (State.Account a : c.accounts) {
                    if (!"open".equals(a.status)) continue;
                    Product p = d.savingsProducts.get(a.product);
                    list.add(row(a.number, p == null ? "" : p.code, p == null ? a.product : p.name, a.currency,
                            Ledger.dots(a.balance), "0", Ledger.dots(a.balance), d.branch));
                }
                break;
            case "deposito":
                label = "deposito aktif";
                for (Deposit dep : d.deposits) {
                    if (dep.disbursed || !c.equals(s.ownerOfAccount(dep.account))) continue;
                    list.add(row(dep.number, "", c.name, "IDR", Ledger.dots(dep.principal), d.depositProduct.code,
                            d.depositProduct.name, display(dep.dateDeal), display(dep.maturity),
                            dep.flagAro ? "-" : display(dep.maturity), dep.tenor.replace("M", " Bulan"),
                            dep.flagAro ? "Ya" : "Tidak", "Tidak", dep.nisbah + "%", dep.account, dep.account,
                            dep.bilyetNo, "0", "Aktif", d.depositProduct.branchCode));
                }
                break;
            case "pembiayaan":
                label = "pembiayaan";
                for (Financing f : d.financings) {
                    if (!c.id.equals(f.customerId)) continue;
                    list.add(row(f.number, c.name, f.currency, Ledger.dots(f.nominal), f.description, f.start, f.due));
                }
                break;
            default:
                return Reply.error(404, "Jenis portofolio tidak dikenal: " + type);
        }
        JsonObject body = new JsonObject();
        if (list.size() == 0) {
            body.addProperty("message", "Anda belum memiliki " + label);
            body.add("data", new JsonArray());
        } else {
            JsonObject info = new JsonObject();
            info.add("list", list);
            JsonObject params = new JsonObject();
            params.addProperty("cif", c.cif);
            params.add("portfolioinfo", info);
            JsonObject data = new JsonObject();
            data.add("params", params);
            body.addProperty("message", list.size() + " " + label);
            body.add("data", data);
        }
        return Reply.json(200, body);
    }

    private static JsonObject row(String... columns) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < columns.length; i++) o.addProperty("c" + i, columns[i]);
        return o;
    }

    // ---- e-statements ----

    private Reply estatements(State s, Request r) {
        String accno = trim(r.plain("accno"));
        State.Account a = s.account(accno);
        State.Customer c = s.ownerOfAccount(accno);
        String cif = trim(r.plain("cif"));
        if (a == null || (!cif.isEmpty() && !cif.equals(c.cif))) return Reply.error(404, "Rekening tidak ditemukan");
        int month, year;
        try {
            month = Integer.parseInt(trim(r.plain("month")));
            year = Integer.parseInt(trim(r.plain("year")));
        } catch (NumberFormatException e) {
            return Reply.error(404, "Periode e-Statement tidak valid");
        }
        if (inMonth(a, year, month).isEmpty()) {
            return Reply.error(404, "Tidak ada e-Statement rekening " + accno + " untuk " + period(year, month));
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        data(s).links.put(key, new String[] { "estatement", accno, String.valueOf(year), String.valueOf(month) });
        JsonObject data = new JsonObject();
        data.addProperty("status_api", CommandHandler.OK);
        data.addProperty("message", "e-Statement " + period(year, month));
        data.addProperty("estatement_url", server.baseUrl() + "estatement/" + key);
        return Reply.json(200, envelope("e-Statement " + period(year, month), data));
    }

    private static JsonObject envelope(String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", Reply.OK);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    private static List<State.Transaction> inMonth(State.Account a, int year, int month) {
        String prefix = String.format(Locale.US, "%04d-%02d", year, month);
        List<State.Transaction> list = new ArrayList<>();
        for (State.Transaction t : a.transactions) if (t.date != null && t.date.startsWith(prefix)) list.add(t);
        list.sort((x, y) -> x.date.compareTo(y.date));
        return list;
    }

    private static final String[] MONTHS = { "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember" };

    private static String period(int year, int month) {
        return (month >= 1 && month <= 12 ? MONTHS[month - 1] : String.valueOf(month)) + " " + year;
    }

    private Reply estatementPdf(State s, Request r) {
        String[] link = data(s).links.get(r.field("key"));
        if (link == null || !"estatement".equals(link[0])) return Reply.error(404, "e-Statement tidak ditemukan");
        State.Account a = s.account(link[1]);
        int year = Integer.parseInt(link[2]), month = Integer.parseInt(link[3]);
        List<State.Transaction> moves = inMonth(a, year, month);
        // The closing balance is today's less what moved after the month; the opening one less the month's own.
        String end = String.format(Locale.US, "%04d-%02d-99", year, month);
        long closing = a.balance;
        for (State.Transaction t : a.transactions) {
            if (t.date != null && t.date.compareTo(end) > 0) closing -= signed(t);
        }
        long opening = closing;
        for (State.Transaction t : moves) opening -= signed(t);
        List<String> lines = new ArrayList<>();
        lines.add("e-Statement Rekening");
        lines.add("Nama      : " + s.holderName(a.number));
        lines.add("Rekening  : " + a.number + " (" + a.product + ")");
        lines.add("Periode   : " + period(year, month));
        lines.add("");
        lines.add("Saldo awal              " + Ledger.rp(opening));
        for (State.Transaction t : moves) {
            lines.add(t.date + "  " + ("D".equals(t.type) ? "Debet " : "Kredit") + "  " + Ledger.rp(t.amount) + "  " + t.desc);
        }
        lines.add("Saldo akhir             " + Ledger.rp(closing));
        return Reply.bytes("application/pdf", Pdf.page(lines));
    }

    private static long signed(State.Transaction t) {
        return "D".equals(t.type) ? -t.amount : t.amount;
    }

    // ---- e-SBSN ----

    private Reply esbsnUrl(State s, Request r) {
        String accno = trim(r.plain("acc_no"));
        if (s.account(accno) == null) return Reply.error(404, "Rekening tidak ditemukan");
        String key = UUID.randomUUID().toString().replace("-", "");
        data(s).links.put(key, new String[] { "esbsn", accno });
        JsonObject data = new JsonObject();
        data.addProperty("link_code", server.baseUrl() + "esbsn/" + key);
        return Reply.obj("Portal e-SBSN", data);
    }

    private Reply esbsnPage(State s, Request r) {
        String[] link = data(s).links.get(r.field("key"));
        if (link == null || !"esbsn".equals(link[0])) return Reply.error(404, "Tautan e-SBSN tidak berlaku");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>e-SBSN</title></head><body>");
        html.append("<h1>Pemesanan SBSN Ritel</h1><p>Investor: ").append(s.holderName(link[1]))
                .append("<br>Rekening dana: ").append(link[1]).append("</p><ul>");
        for (Series x : data(s).sbsnSeries) {
            html.append("<li>").append(x.name).append(" (").append(x.code).append("), imbal hasil ")
                    .append(x.returnRate).append(", minimum ").append(Ledger.rp(x.minimum)).append("</li>");
        }
        html.append("</ul></body></html>");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- dates ----

    private static String format(Calendar c, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(Ledger.JAKARTA);
        return f.format(c.getTime());
    }

    /** "20270101" -> "01/01/2027". */
    private static String display(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.length() != 8) return yyyyMMdd;
        return yyyyMMdd.substring(6, 8) + "/" + yyyyMMdd.substring(4, 6) + "/" + yyyyMMdd.substring(0, 4);
    }
}
