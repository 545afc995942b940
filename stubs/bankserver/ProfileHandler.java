// Stand-in for the bank's server: the user's profile (name, email and its verification through a mailed link, photo) and the FAQ.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Routes (msisdn values may be 0812.., 62812.. or AesStringCrypto-encrypted; data from seed-profile.json):
 *   GET  /getUserInfo/{msisdn}   @GET("getUserInfo/{msisdn}") getUserInfo(@Path("msisdn") String msisdn): Call<UserInfoResponse>
 *        200 {"status":"200","message":..,"data":{"name","email","email_status":"1" verified|"0","photo":<url or "">}}; 404 unknown msisdn
 *   POST /setUserInfo   multipart/form-data parts userId (the msisdn), name, email, photo (a file)
 *        @Multipart @POST("setUserInfo") setUserInfo(@Part("userId") RequestBody, @Part("name") RequestBody,
 *        @Part("email") RequestBody, @Part MultipartBody.Part photo): Call<BasicResponseArr>
 *        keeps the name, the email (a new one is unverified) and the photo's bytes (served at /userPhoto/{msisdn});
 *        200 {"status":"200","message":..,"data":[]}; 404 unknown user; 400 a name under 2 characters or a malformed email
 *   POST /setUserName   UserProfileRequest {"msisdn","name","email"}
 *        @POST("setUserName") setUserName(@Body UserProfileRequest r): Call<BasicResponseArr>   as setUserInfo, without a photo
 *   POST /sendEmailVerification   EmailVerificationRequest {"msisdn","email"}
 *        @POST("sendEmailVerification") sendEmailVerification(@Body EmailVerificationRequest r): Call<BasicResponseObj>
 *        200 {"status":"200","message":..,"data":{"status_api":"00","message":..}} and a mail with the link <base>verifyEmail/<token>
 *        goes out (the stand-in for mail prints it and keeps it: mails(state)); status_api "14" malformed email; 404 unknown msisdn
 *   GET  /verifyEmail/{token}   the mailed link: that email becomes the customer's, verified (a text/html page); 404 unknown token
 *   GET  /userPhoto/{msisdn}    the kept photo (image/jpeg); 404 none
 *   GET  /getFaq   @GET("getFaq") getFaq(): Call<BasicResponseArr>   200 {"status":"200","message":..,"data":[{"faq_title","faq_detail"}]}
 */
public final class ProfileHandler implements BankServer.Handler {

    /** seed-profile.json, with the mails, links and photos of this state. */
    public static final class Data {
        public String mailFrom;
        public List<Map<String, String>> faqs = new ArrayList<>();
        final transient List<String[]> mails = new ArrayList<>();          // {to, text}
        final transient Map<String, String[]> links = new HashMap<>();     // token -> {msisdn, email}
        final transient Map<String, byte[]> photos = new HashMap<>();      // msisdn -> bytes
    }

    private BankServer server;

    @Override
    public void register(BankServer server) {
        this.server = server;
        server.get("/getUserInfo/{msisdn}", this::getUserInfo);
        server.post("/setUserInfo", this::setUserInfo);
        server.post("/setUserName", (s, r) -> save(s, r.plain("msisdn"), r.field("name"), r.field("email"), null));
        server.post("/sendEmailVerification", this::sendEmailVerification);
        server.get("/verifyEmail/{token}", this::verifyEmail);
        server.get("/userPhoto/{msisdn}", this::photo);
        server.get("/getFaq", this::getFaq);
    }

    private static Data data(State s) {
        return s.area("profile", Data.class);
    }

    /** Every mail sent, as {to, text}. */
    public static List<String[]> mails(State s) {
        synchronized (s) {
            return new ArrayList<>(data(s).mails);
        }
    }

    private Reply getUserInfo(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String msisdn = State.normalizeMsisdn(c.msisdn);
        JsonObject d = new JsonObject();
        d.addProperty("name", c.name);
        d.addProperty("email", c.email);
        d.addProperty("email_status", "1".equals(c.emailStatus) ? "1" : "0");
        d.addProperty("photo", data(s).photos.containsKey(msisdn) ? server.baseUrl() + "userPhoto/" + msisdn : "");
        return Reply.obj("OK", d);
    }

    private Reply setUserInfo(State s, Request r) {
        Map<String, byte[]> parts = multipart(r);
        return save(s, Crypto.open(text(parts.get("userId"))), text(parts.get("name")), text(parts.get("email")),
                parts.get("photo"));
    }

    private Reply save(State s, String msisdn, String name, String email, byte[] photo) {
        State.Customer c = s.customer(msisdn);
        if (c == null) return Reply.error(404, "Pengguna tidak terdaftar");
        if (name == null || name.trim().length() < 2) return Reply.error(400, "Nama minimal 2 karakter");
        if (email == null) email = "";
        if (!email.isEmpty() && !isEmail(email)) return Reply.error(400, "Email tidak valid");
        c.name = name.trim();
        if (!email.equalsIgnoreCase(c.email == null ? "" : c.email)) {
            c.email = email;
            c.emailStatus = "0";
        }
        if (photo != null) data(s).photos.put(State.normalizeMsisdn(c.msisdn), photo);
        return Reply.arr("Profil berhasil diperbarui", new JsonArray());
    }

    private Reply sendEmailVerification(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String email = r.field("email");
        if (!isEmail(email)) return Reply.banking("14", "Email tidak valid");
        String token = UUID.randomUUID().toString().replace("-", "");
        Data d = data(s);
        d.links.put(token, new String[] { State.normalizeMsisdn(c.msisdn), email });
        String text = "Dari " + d.mailFrom + ": Yth. " + c.name + ", klik tautan berikut untuk memverifikasi email Anda: "
                + server.baseUrl() + "verifyEmail/" + token;
        d.mails.add(new String[] { email, text });
        System.out.println("[bankserver mail to " + email + "] " + text);
        return Reply.banking("00", "Email verifikasi telah dikirim ke " + email);
    }

    private Reply verifyEmail(State s, Request r) {
        String[] link = data(s).links.remove(r.field("token"));
        State.Customer c = link == null ? null : s.customer(link[0]);
        if (c == null) return Reply.error(404, "Tautan verifikasi tidak berlaku");
        c.email = link[1];
        c.emailStatus = "1";
        String page = "<html><body><p>Email " + link[1] + " berhasil diverifikasi.</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Reply photo(State s, Request r) {
        byte[] bytes = data(s).photos.get(State.normalizeMsisdn(Crypto.open(r.field("msisdn"))));
        if (bytes == null) return Reply.error(404, "Foto tidak ditemukan");
        return Reply.bytes("image/jpeg", bytes);
    }

    private Reply getFaq(State s, Request r) {
        JsonArray list = new JsonArray();
        for (Map<String, String> faq : data(s).faqs) {
            JsonObject o = new JsonObject();
            o.addProperty("faq_title", faq.get("faq_title"));
            o.addProperty("faq_detail", faq.get("faq_detail"));
            list.add(o);
        }
        return Reply.arr("OK", list);
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name, as bytes. */
    private static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0 || r.raw == null) return parts;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.raw, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
