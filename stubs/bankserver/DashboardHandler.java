// Stand-in for the bank's server: dashboard routes (accounts, favourites, balance, mutations, promos, financing offers and their images).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Routes (msisdn path segments may be 0812.., 62812.. or AesStringCrypto-encrypted):
 *   GET  /getAccounts/{msisdn}   @GET("getAccounts/{msisdn}") getAccounts(@Path("msisdn") String msisdn): Call<UserAccountResponse>
 *        200 {"status":"200","message":..,"data":{"acc_name","acc_email","acc_email_status",
 *             "acc_list":[{"account","alias","product","currency"}]}} (open accounts, main first); 404 unknown msisdn
 *   GET  /getFavorites/{msisdn}   @GET("getFavorites/{msisdn}") getFavorites(@Path("msisdn") String msisdn): Call<UserFavoriteResponse>
 *        200 {"status":"200","message":..,"data":[{"id":<number>,"category","fav_data","msisdn"}]}; 404 unknown msisdn
 *   POST /setFavorites   UserFavoriteRequest {"phone_id","category","data"}
 *        @POST("setFavorites") setFavorites(@Body UserFavoriteRequest r): Call<BasicResponseArr>
 *        replaces the customer's favourites of that category with data (empty data removes them);
 *        200 {"status":"200","message":..,"data":[<the category's entries, as in getFavorites>]}; 404 unknown phone_id; 400 no category
 *   GET  /getBalance/{account}   (account number, usually AesStringCrypto-encrypted)
 *        @GET("getBalance/{account}") getBalance(@Path("account") String account): Call<BasicResponseObj>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","account","name","balance":"15000000",
 *             "balance_idr":"Rp 15.000.000","currency"}}; 404 unknown account; 409 closed account
 *   POST /trxMutasi   BankingBasicRequest {"msisdn","option":enc("MUTASIMOB <auth> <alias>"),"device_id"}
 *        @POST("trxMutasi") trxMutasi(@Body BankingBasicRequest r): Call<BankingBasicResponse>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","message":{"balance":"15000000",
 *             "balance_idr":"15.000.000","mutations":[{"amount":"250.000","tgl":"02/05/2024 12:30","type":"D","desc"}],
 *             "smstime":"dd/MM/yyyy HH:mm:ss"}}} newest first; other status_api with a text message (see CommandHandler)
 *   GET  /getPromo/{type}   type "all" or "headline"
 *        @GET("getPromo/{type}") getPromo(@Path("type") String type): Call<BankingPromoResponse>
 *        200 {"status":"200","message":..,"data":[{"promo_id":<number>,"promo_title","promo_img_url","promo_detail",
 *             "promo_create_at","promo_valid_until","is_headline"}]} (promos still valid today); 404 other type
 *   GET  /getPembiayaanUri/{msisdn}   @GET("getPembiayaanUri/{msisdn}") getPembiayaanUri(@Path("msisdn") String msisdn): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[{"id","title","desc","img_url","page_url","action_url"}]}; 404 unknown msisdn
 *   GET  /img/{name}   image/png banner for the names the promos and offers use (img_url); 404 other names
 */
final class DashboardHandler implements BankServer.Handler {

    private BankServer server;

    @Override
    public void register(BankServer server) {
        this.server = server;
        server.get("/getAccounts/{msisdn}", this::getAccounts);
        server.get("/getFavorites/{msisdn}", this::getFavorites);
        server.post("/setFavorites", this::setFavorites);
        server.get("/getBalance/{account}", this::getBalance);
        server.post("/trxMutasi", this::trxMutasi);
        server.get("/getPromo/{type}", this::getPromo);
        server.get("/getPembiayaanUri/{msisdn}", this::getPembiayaanUri);
        server.get("/img/{name}", this::image);
    }

    private String imageUrl(String name) {
        return server.baseUrl() + "img/" + name + ".png";
    }

    private Reply getAccounts(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        return Reply.obj("OK", accounts(c));
    }

    /** UserAccountResponse's data: the customer's name, e-mail and open accounts (main first). */
    static JsonObject accounts(State.Customer c) {
        JsonArray list = new JsonArray();
        for (State.Account a : c.accounts) {
            if (!"open".equals(a.status)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("account", a.number);
            o.addProperty("alias", a.alias);
            o.addProperty("product", a.product);
            o.addProperty("currency", a.currency);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("acc_name", c.name);
        data.addProperty("acc_email", c.email);
        data.addProperty("acc_email_status", c.emailStatus);
        data.add("acc_list", list);
        return data;
    }

    private static JsonObject favourite(State.Customer c, State.Favourite f) {
        JsonObject o = new JsonObject();
        long id = 0;
        try {
            id = Long.parseLong(f.id.replaceAll("[^0-9]", ""));
        } catch (RuntimeException ignored) {
            // an id without digits reads as 0
        }
        o.addProperty("id", id);
        o.addProperty("category", f.category);
        o.addProperty("fav_data", f.favData);
        o.addProperty("msisdn", c.msisdn);
        return o;
    }

    private Reply getFavorites(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        JsonArray list = new JsonArray();
        for (State.Favourite f : c.favourites) list.add(favourite(c, f));
        return Reply.arr("OK", list);
    }

    private Reply setFavorites(State s, Request r) {
        State.Customer c = s.customer(r.plain("phone_id"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String category = r.plain("category");
        if (category == null || category.trim().isEmpty()) return Reply.error(400, "Kategori favorit kosong");
        category = category.trim().toUpperCase();
        String data = r.plain("data");
        for (Iterator<State.Favourite> it = c.favourites.iterator(); it.hasNext(); ) {
            if (category.equals(it.next().category)) it.remove();
        }
        JsonArray list = new JsonArray();
        if (data != null && !data.trim().isEmpty()) {
            State.Favourite f = new State.Favourite();
            f.id = String.valueOf(nextFavouriteId(s));
            f.category = category;
            f.favData = data.trim();
            c.favourites.add(f);
            list.add(favourite(c, f));
        }
        return Reply.arr(list.size() == 0 ? "Favorit " + category + " dihapus" : "Favorit " + category + " disimpan", list);
    }

    private static long nextFavouriteId(State s) {
        long max = 0;
        for (State.Customer c : s.customers) {
            for (State.Favourite f : c.favourites) {
                try {
                    max = Math.max(max, Long.parseLong(f.id.replaceAll("[^0-9]", "")));
                } catch (RuntimeException ignored) {
                    // no digits
                }
            }
        }
        return max + 1;
    }

    private Reply getBalance(State s, Request r) {
        String number = r.plain("account");
        if (number != null) number = number.trim(); // the deposit form sends the spinner text before "(", blank included
        State.Account a = s.anyAccount(number);
        if (a == null) return Reply.error(404, "Rekening tidak ditemukan");
        if (!"open".equals(a.status)) return Reply.error(409, "Rekening tidak aktif");
        JsonObject data = new JsonObject();
        data.addProperty("status_api", "00");
        data.addProperty("account", a.number);
        data.addProperty("name", s.holderName(a.number));
        data.addProperty("balance", String.valueOf(a.balance));
        data.addProperty("balance_idr", Ledger.rp(a.balance));
        data.addProperty("currency", a.currency);
        return Reply.obj("OK", data);
    }

    private Reply trxMutasi(State s, Request r) {
        CommandHandler.Basic b = CommandHandler.Basic.read(s, r);
        if (b.refusal != null) return b.refusal;
        String[] words = b.command.trim().split("\\s+");
        if (!"MUTASIMOB".equalsIgnoreCase(words[0])) {
            return Reply.banking(CommandHandler.FORMAT, "Format perintah mutasi salah");
        }
        return mutations(s, b.customer, words);
    }

    /** MUTASIMOB [<auth>] [<alias or account>]: auth, when sent (6 digits), must be the app PIN. */
    static Reply mutations(State s, State.Customer c, String[] words) {
        List<String> rest = new ArrayList<>();
        for (int i = 1; i < words.length; i++) rest.add(words[i]);
        if (!rest.isEmpty() && rest.get(0).matches("[0-9]{6}")) {
            String auth = rest.remove(0);
            if (!auth.equals(c.pin)) return CommandHandler.wrongPin(s, c);
            c.pinFailures = 0;
        }
        State.Account a = CommandHandler.findOwnOrMain(c, String.join(" ", rest));
        if (a == null && !rest.isEmpty()) return Reply.banking(CommandHandler.UNKNOWN, "Rekening " + String.join(" ", rest) + " tidak ditemukan");
        if (a == null || !"open".equals(a.status)) return Reply.banking(CommandHandler.CLOSED, "Rekening tidak aktif");
        JsonArray list = new JsonArray();
        for (State.Transaction t : Ledger.newestFirst(a)) {
            JsonObject m = new JsonObject();
            m.addProperty("amount", Ledger.dots(t.amount));
            m.addProperty("tgl", displayDate(t.date));
            m.addProperty("type", t.type);
            m.addProperty("desc", t.desc);
            list.add(m);
        }
        JsonObject message = new JsonObject();
        message.addProperty("balance", String.valueOf(a.balance));
        message.addProperty("balance_idr", Ledger.dots(a.balance));
        message.add("mutations", list);
        message.addProperty("smstime", Ledger.now("dd/MM/yyyy HH:mm:ss"));
        return Reply.banking(CommandHandler.OK, message, "Mutasi rekening " + a.number);
    }

    /** "2024-05-02 12:30" -> "02/05/2024 12:30". */
    private static String displayDate(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}.*")) return date;
        return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4) + date.substring(10);
    }

    private Reply getPromo(State s, Request r) {
        String type = r.field("type");
        boolean headline;
        if ("all".equalsIgnoreCase(type)) headline = false;
        else if ("headline".equalsIgnoreCase(type)) headline = true;
        else return Reply.error(404, "Jenis promo tidak dikenal: " + type);
        String today = Ledger.now("yyyy-MM-dd");
        JsonArray list = new JsonArray();
        for (State.Promo p : s.promos) {
            if (p.promoValidUntil != null && p.promoValidUntil.compareTo(today) < 0) continue;
            if (headline && !"1".equals(p.isHeadline)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("promo_id", p.promoId);
            o.addProperty("promo_title", p.promoTitle);
            o.addProperty("promo_img_url", imageUrl(p.promoImg));
            o.addProperty("promo_detail", p.promoDetail);
            o.addProperty("promo_create_at", p.promoCreateAt);
            o.addProperty("promo_valid_until", p.promoValidUntil);
            o.addProperty("is_headline", p.isHeadline);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", Reply.OK);
        body.addProperty("message", list.size() + " promo");
        body.add("data", list);
        return Reply.json(200, body);
    }

    private Reply getPembiayaanUri(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        JsonArray list = new JsonArray();
        for (State.Financing f : s.financing) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("title", f.title);
            o.addProperty("desc", f.desc);
            o.addProperty("img_url", imageUrl(f.img));
            o.addProperty("page_url", f.pageUrl);
            o.addProperty("action_url", f.actionUrl);
            list.add(o);
        }
        return Reply.arr("OK", list);
    }

    private Reply image(State s, Request r) {
        String file = r.field("name");
        if (file == null || !file.endsWith(".png")) return Reply.error(404, "Gambar tidak ditemukan");
        String name = file.substring(0, file.length() - 4);
        boolean known = false;
        for (State.Promo p : s.promos) known |= name.equals(p.promoImg);
        for (State.Financing f : s.financing) known |= name.equals(f.img);
        if (!known) return Reply.error(404, "Gambar tidak ditemukan: " + file);
        return Reply.bytes("image/png", Png.banner(name));
    }
}
