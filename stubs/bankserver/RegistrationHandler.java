// Stand-in for the bank's server: online-banking registration routes.
package bankserver;

import com.google.gson.JsonArray;

/*
 * Routes (bodies are JSON; every field may be AesStringCrypto-encrypted, as the app sends them):
 *   POST /setRegisterBrisol   BankingRegistrationRequest {"msisdn","accno","xcnum","xcpin","idcard","email"}
 *        @POST("setRegisterBrisol") setRegisterBrisol(@Body BankingRegistrationRequest r): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[]}: the card PIN was right; a PIN is to be created next
 *        404 unknown account/card pair; 401 wrong card PIN; 409 card not active, account closed, or a
 *        msisdn that is not the account's; errors carry {"message":..,"status":"<http code>"}
 *   POST /setRegisterBrisolCreatePIN   BankingRegistrationCreatePINRequest {"msisdn","xpin"}
 *        xpin = enc(<card PIN> + " " + <new 6-digit PIN>) (the app's xkey is the encrypted card PIN)
 *        @POST("setRegisterBrisolCreatePIN") setRegisterBrisolCreatePIN(@Body BankingRegistrationCreatePINRequest r): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[]}: PIN set, customer active, device binding cleared
 *        (the first good checkPin binds the device); 404 unknown msisdn; 409 no registration pending
 *        or bad PIN format; 401 card PIN (key) wrong
 */
final class RegistrationHandler implements BankServer.Handler {

    @Override
    public void register(BankServer server) {
        server.post("/setRegisterBrisol", this::register);
        server.post("/setRegisterBrisolCreatePIN", this::createPin);
    }

    private Reply register(State s, Request r) {
        String accno = r.plain("accno");
        String cardNo = r.plain("xcnum");
        State.Card card = cardNo == null ? null : s.card(cardNo);
        if (card == null || accno == null || !accno.equals(card.account)) {
            return Reply.error(404, "Nomor rekening dan nomor kartu tidak sesuai");
        }
        State.Customer c = s.ownerOfCard(cardNo);
        State.Account account = s.account(accno);
        if (account == null || s.ownerOfAccount(accno) != c || !"open".equals(account.status)) {
            return Reply.error(409, "Rekening tidak aktif");
        }
        if (!State.CARD_ACTIVE.equals(card.status)) return Reply.error(409, "Kartu Anda tidak aktif atau diblokir");
        if (!card.pin.equals(r.plain("xcpin"))) return Reply.error(401, "PIN kartu salah");
        String msisdn = State.normalizeMsisdn(r.plain("msisdn"));
        if (msisdn == null || !msisdn.equals(State.normalizeMsisdn(c.msisdn))) {
            return Reply.error(409, "Nomor HP tidak terdaftar pada rekening ini");
        }
        String idcard = r.plain("idcard");
        String email = r.plain("email");
        if (idcard != null && !idcard.isEmpty()) c.idcard = idcard;
        if (email != null && !email.isEmpty() && !email.equals(c.email)) {
            c.email = email;
            c.emailStatus = "0";
        }
        c.pendingCard = card.number;
        return Reply.arr("Registrasi berhasil. Silakan buat PIN Contoh Bank Anda.", new JsonArray());
    }

    private Reply createPin(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor HP tidak terdaftar");
        if (c.pendingCard == null) return Reply.error(409, "Silakan lakukan registrasi terlebih dahulu");
        String xpin = r.plain("xpin");
        int space = xpin == null ? -1 : xpin.lastIndexOf(' ');
        if (space < 0) return Reply.error(409, "Format PIN tidak valid");
        String key = xpin.substring(0, space);
        String pin = xpin.substring(space + 1);
        State.Card card = s.card(c.pendingCard);
        if (card == null || !card.pin.equals(key)) return Reply.error(401, "Kunci registrasi tidak valid");
        if (!PinHandler.isPin(pin)) return Reply.error(409, "PIN harus 6 angka");
        c.pin = pin;
        c.status = State.ACTIVE;
        c.pinFailures = 0;
        c.deviceId = "";
        c.pendingCard = null;
        return Reply.arr("PIN berhasil dibuat. Silakan masuk dengan PIN baru Anda.", new JsonArray());
    }
}
