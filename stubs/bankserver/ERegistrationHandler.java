// Stand-in for the bank's server: e-registration routes (e-statement by email, transaction notifications, multi-account).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Registrations live in seed-eregistration.json (area "eregistration"), one per account and service.
 * Fields may be AesStringCrypto-encrypted, as the app sends them. The two lists answer for every
 * account of the customer who holds the given account.
 *   GET  /getEStatement/{account}   @GET("getEStatement/{account}") getEStatement(@Path("account") String a): Call<ERBasicResponse>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","data":[{"accno","email","reffno"}]}}; 404 unknown account
 *   POST /setEStatement   ERSetEStatementRequest {"acct_no","email"}     @POST("setEStatement") setEStatement(@Body ..): Call<BasicResponseObj>
 *   POST /updateEStatement   ERSetEStatementRequest {"acct_no","email"}  @POST("updateEStatement") updateEStatement(@Body ..): Call<BasicResponseObj>
 *   POST /deleteEStatement   ERDeleteEStatementRequest {"acct_no"}       @POST("deleteEStatement") deleteEStatement(@Body ..): Call<BasicResponseObj>
 *        200 {"status":"200","message":..,"data":{"status_api":..,"message":..,"reffno":..}}: "00" done;
 *        "94" account already registered (set); "95" email empty or not valid; "96" account unknown or closed;
 *        "98" account not registered (update, delete)
 *   GET  /getNotifTrx/{account}   @GET("getNotifTrx/{account}") getNotifTrx(@Path("account") String a): Call<ERBasicResponse>
 *        200 as getEStatement, items {"acct_no","reffno","no_hp","limit_amt":"1000000","trx_type":"1|2|3",
 *        "flag_sms":"Y","flag_email":"Y|N","email"}; 404 unknown account
 *   POST /setNotifTrx   ERSetNotifTrxRequest {"acct_no","no_hp","limit","trx_type","email"}   @POST("setNotifTrx") setNotifTrx(@Body ..): Call<BasicResponseObj>
 *   POST /updateNotifTrx   ERUpdateNotifTrxRequest {"reffno",..as set}   @POST("updateNotifTrx") updateNotifTrx(@Body ..): Call<BasicResponseObj>
 *   POST /deleteNotifTrx   ERDeleteNotifTrxRequest {"acct_no","reffno"}  @POST("deleteNotifTrx") deleteNotifTrx(@Body ..): Call<BasicResponseObj>
 *        200 as setEStatement: "00" done; "94" account already registered (set); "97" account unknown or closed,
 *        phone, limit, type (1 debit, 2 credit, 3 both) or email not valid; "98" unknown reference
 *   POST /setMultiAcc   ERSetMultiAccRequest {"msisdn"}   @POST("setMultiAcc") setMultiAcc(@Body ..): Call<UserAccountResponse>
 *        links the customer's open accounts to the app: 200 {"status":"200","message":..,"data":{"acc_name","acc_email",
 *        "acc_email_status","acc_list":[{"account","alias","product","currency"}]}}; 404 unknown msisdn
 */
final class ERegistrationHandler implements BankServer.Handler {

    static final String AREA = "eregistration";

    /** The area's seed data (snake_case keys). */
    static final class Data {
        List<EStatement> estatements = new ArrayList<>();
        List<NotifTrx> notifTrx = new ArrayList<>();
    }

    static final class EStatement {
        String accno;
        String email;
        String reffno;
    }

    static final class NotifTrx {
        String acctNo;
        String reffno;
        String noHp;
        String limitAmt;    // digits
        String trxType;     // 1 debit, 2 credit, 3 both
        String email;       // "" = no email
    }

    @Override
    public void register(BankServer server) {
        server.get("/getEStatement/{account}", this::getEStatement);
        server.post("/setEStatement", (s, r) -> saveEStatement(s, r, false));
        server.post("/updateEStatement", (s, r) -> saveEStatement(s, r, true));
        server.post("/deleteEStatement", this::deleteEStatement);
        server.get("/getNotifTrx/{account}", this::getNotifTrx);
        server.post("/setNotifTrx", (s, r) -> saveNotifTrx(s, r, null));
        server.post("/updateNotifTrx", (s, r) -> saveNotifTrx(s, r, r.plain("reffno")));
        server.post("/deleteNotifTrx", this::deleteNotifTrx);
        server.post("/setMultiAcc", this::setMultiAcc);
    }

    private static Data data(State s) {
        return s.area(AREA, Data.class);
    }

    private static Reply result(String code, String message, String reffno) {
        JsonObject data = new JsonObject();
        data.addProperty("status_api", code);
        data.addProperty("message", message);
        if (reffno != null) data.addProperty("reffno", reffno);
        return Reply.obj(message, data);
    }

    private static Reply list(String message, JsonArray items) {
        JsonObject data = new JsonObject();
        data.addProperty("status_api", "00");
        data.add("data", items);
        return Reply.obj(message, data);
    }

    private static boolean isOpen(State s, String account) {
        State.Account a = account == null ? null : s.account(account);
        return a != null && "open".equals(a.status);
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The accounts of the customer who holds the path's account, or null. */
    private static List<String> ownAccounts(State s, Request r) {
        State.Customer c = s.ownerOfAccount(r.plain("account"));
        if (c == null) return null;
        List<String> numbers = new ArrayList<>();
        for (State.Account a : c.accounts) numbers.add(a.number);
        return numbers;
    }

    private Reply getEStatement(State s, Request r) {
        List<String> own = ownAccounts(s, r);
        if (own == null) return Reply.error(404, "Rekening tidak ditemukan");
        JsonArray items = new JsonArray();
        for (EStatement e : data(s).estatements) {
            if (!own.contains(e.accno)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("accno", e.accno);
            o.addProperty("email", e.email);
            o.addProperty("reffno", e.reffno);
            items.add(o);
        }
        return list("OK", items);
    }

    private static EStatement eStatement(State s, String account) {
        for (EStatement e : data(s).estatements) if (e.accno.equals(account)) return e;
        return null;
    }

    private Reply saveEStatement(State s, Request r, boolean update) {
        String account = r.plain("acct_no");
        String email = r.plain("email");
        if (!isOpen(s, account)) return result("96", "Rekening tidak ditemukan atau tidak aktif", null);
        if (email == null || email.trim().isEmpty()) return result("95", "Alamat email wajib diisi", null);
        if (!isEmail(email.trim())) return result("95", "Alamat email tidak valid", null);
        EStatement e = eStatement(s, account);
        if (update) {
            if (e == null) return result("98", "Rekening " + account + " belum terdaftar e-Statement", null);
            e.email = email.trim();
            return result("00", "e-Statement rekening " + account + " akan dikirim ke " + e.email, e.reffno);
        }
        if (e != null) return result("94", "Rekening " + account + " sudah terdaftar e-Statement", null);
        e = new EStatement();
        e.accno = account;
        e.email = email.trim();
        e.reffno = "ES" + s.digits(10);
        data(s).estatements.add(e);
        return result("00", "e-Statement rekening " + account + " akan dikirim ke " + e.email, e.reffno);
    }

    private Reply deleteEStatement(State s, Request r) {
        String account = r.plain("acct_no");
        EStatement e = account == null ? null : eStatement(s, account);
        if (e == null) return result("98", "Rekening belum terdaftar e-Statement", null);
        data(s).estatements.remove(e);
        return result("00", "Registrasi e-Statement rekening " + account + " dihapus", e.reffno);
    }

    private Reply getNotifTrx(State s, Request r) {
        List<String> own = ownAccounts(s, r);
        if (own == null) return Reply.error(404, "Rekening tidak ditemukan");
        JsonArray items = new JsonArray();
        for (NotifTrx n : data(s).notifTrx) {
            if (!own.contains(n.acctNo)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("acct_no", n.acctNo);
            o.addProperty("reffno", n.reffno);
            o.addProperty("no_hp", n.noHp);
            o.addProperty("limit_amt", n.limitAmt);
            o.addProperty("trx_type", n.trxType);
            o.addProperty("flag_sms", "Y");
            o.addProperty("flag_email", n.email.isEmpty() ? "N" : "Y");
            o.addProperty("email", n.email);
            items.add(o);
        }
        return list("OK", items);
    }

    private static NotifTrx notifTrx(State s, String reffno) {
        for (NotifTrx n : data(s).notifTrx) if (n.reffno.equals(reffno)) return n;
        return null;
    }

    private Reply saveNotifTrx(State s, Request r, String reffno) {
        String account = r.plain("acct_no");
        String phone = r.plain("no_hp");
        String limit = r.plain("limit") == null ? "" : r.plain("limit").replaceAll("[^0-9]", "");
        String type = r.plain("trx_type");
        String email = r.plain("email") == null ? "" : r.plain("email").trim();
        NotifTrx n = reffno == null ? null : notifTrx(s, reffno);
        if (reffno != null && n == null) return result("98", "Nomor referensi tidak ditemukan", null);
        if (!isOpen(s, account) || (n != null && !n.acctNo.equals(account))) {
            return result("97", "Rekening tidak ditemukan atau tidak aktif", null);
        }
        if (phone == null || !phone.replaceAll("[^0-9]", "").matches("(08|628)[0-9]{7,11}")) {
            return result("97", "Nomor ponsel tidak valid", null);
        }
        if (limit.isEmpty() || Long.parseLong(limit) <= 0) return result("97", "Limit transaksi tidak valid", null);
        if (type == null || !type.matches("[123]")) return result("97", "Tipe transaksi tidak valid", null);
        if (!email.isEmpty() && !isEmail(email)) return result("97", "Alamat email tidak valid", null);
        if (n == null) {
            for (NotifTrx o : data(s).notifTrx) {
                if (o.acctNo.equals(account)) {
                    return result("94", "Rekening " + account + " sudah terdaftar notifikasi transaksi", null);
                }
            }
            n = new NotifTrx();
            n.acctNo = account;
            n.reffno = "NT" + s.digits(10);
            data(s).notifTrx.add(n);
        }
        n.noHp = phone.replaceAll("[^0-9]", "");
        n.limitAmt = limit;
        n.trxType = type;
        n.email = email;
        String message = (reffno == null ? "Registrasi" : "Perubahan") + " notifikasi transaksi rekening " + account
                + " berhasil. Notifikasi dikirim ke " + n.noHp + (email.isEmpty() ? "" : " dan " + email);
        return result("00", message, n.reffno);
    }

    private Reply deleteNotifTrx(State s, Request r) {
        NotifTrx n = notifTrx(s, r.plain("reffno"));
        if (n == null || !n.acctNo.equals(r.plain("acct_no"))) return result("98", "Nomor referensi tidak ditemukan", null);
        data(s).notifTrx.remove(n);
        return result("00", "Notifikasi transaksi rekening " + n.acctNo + " dihapus", n.reffno);
    }

    private Reply setMultiAcc(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        JsonObject data = DashboardHandler.accounts(c);
        return Reply.obj(data.getAsJsonArray("acc_list").size() > 1 ? "Multi rekening aktif" : "Hanya satu rekening", data);
    }
}
