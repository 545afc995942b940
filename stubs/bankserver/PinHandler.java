// Stand-in for the bank's server: app PIN check and the forgot-PIN routes.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/*
 * Routes (bodies are JSON; fields may be AesStringCrypto-encrypted, as the app sends them):
 *   POST /checkPin   BankingCheckPinRequest {"msisdn","xpin","device_id"}
 *        @POST("checkPin") checkPin(@Body BankingCheckPinRequest r): Call<BankingBasicResponse>
 *        always HTTP 200 {"status":"200","message":..,"data":{"status_api":..,"message":..}}
 *        status_api "00" PIN right (the first good check binds the device when none holds the account);
 *        "01" (LOGIN_FAILED) wrong PIN, tries left; "03" (LOGIN_DENIED) unknown msisdn, no app PIN yet,
 *        another device holds the account, or PIN blocked (MAX_TRIES wrong PINs block it; Lupa PIN unblocks)
 *   POST /reqForgetPIN   UserAccountForgetPINRequest {"xcnum","xcpin"}
 *        @POST("reqForgetPIN") reqForgetPIN(@Body UserAccountForgetPINRequest r): Call<BasicResponseObj>
 *        200 {"status":"200","message":..,"data":{"xkey":"<opaque key>"}}, and an OTP goes out by SMS
 *        (State.lastOtp(msisdn)); 404 unknown card; 401 wrong card PIN; 409 card not active or no app account
 *   POST /reqForgetPINValidateOTP   UserAccountForgetPINValidateOTPRequest {"xotp","xkey"}
 *        @POST("reqForgetPINValidateOTP") reqForgetPINValidateOTP(@Body UserAccountForgetPINValidateOTPRequest r): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[]}; 401 unknown xkey or wrong OTP (MAX_TRIES wrong OTPs end the key)
 *   POST /reqForgetPINResetPIN   UserAccountForgetPINResetPINRequest {"npin","xkey"}
 *        @POST("reqForgetPINResetPIN") reqForgetPINResetPIN(@Body UserAccountForgetPINResetPINRequest r): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[]}: PIN replaced, block lifted; 401 key unknown or OTP
 *        not validated; 409 PIN not 6 digits
 * Errors carry {"message":..,"status":"<http code>"}.
 */
final class PinHandler implements BankServer.Handler {

    public static final String OK = "00";
    public static final String LOGIN_FAILED = "01";
    public static final String LOGIN_DENIED = "03";
    public static final int MAX_TRIES = 3;

    static boolean isPin(String pin) {
        return pin != null && pin.matches("[0-9]{6}");
    }

    @Override
    public void register(BankServer server) {
        server.post("/checkPin", this::checkPin);
        server.post("/reqForgetPIN", this::forgetPin);
        server.post("/reqForgetPINValidateOTP", this::validateOtp);
        server.post("/reqForgetPINResetPIN", this::resetPin);
    }

    private Reply checkPin(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.banking(LOGIN_DENIED, "Nomor tidak terdaftar di Contoh Bank");
        if (State.UNREGISTERED.equals(c.status) || c.pin == null || c.pin.isEmpty()) {
            return Reply.banking(LOGIN_DENIED, "Akun belum terdaftar di Contoh Bank. Silakan registrasi.");
        }
        if (State.BLOCKED.equals(c.status)) {
            return Reply.banking(LOGIN_DENIED, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
        }
        String device = r.plain("device_id");
        boolean bound = c.deviceId != null && !c.deviceId.isEmpty();
        if (bound && !c.deviceId.equals(device)) {
            return Reply.banking(LOGIN_DENIED, "Akun Anda sudah terdaftar di perangkat lain.");
        }
        if (!c.pin.equals(r.plain("xpin"))) {
            c.pinFailures++;
            if (c.pinFailures >= MAX_TRIES) {
                c.status = State.BLOCKED;
                return Reply.banking(LOGIN_DENIED, "PIN salah " + MAX_TRIES + " kali. PIN Anda terblokir, silakan gunakan menu Lupa PIN.");
            }
            return Reply.banking(LOGIN_FAILED, "PIN salah. Sisa kesempatan " + (MAX_TRIES - c.pinFailures) + " kali.");
        }
        c.pinFailures = 0;
        if (!bound && device != null && !device.isEmpty()) c.deviceId = device;
        return Reply.banking(OK, "PIN benar");
    }

    private Reply forgetPin(State s, Request r) {
        String cardNo = r.plain("xcnum");
        State.Card card = cardNo == null ? null : s.card(cardNo);
        if (card == null) return Reply.error(404, "Nomor kartu tidak terdaftar");
        if (!State.CARD_ACTIVE.equals(card.status)) return Reply.error(409, "Kartu Anda tidak aktif atau diblokir");
        if (!card.pin.equals(r.plain("xcpin"))) return Reply.error(401, "PIN kartu salah");
        State.Customer c = s.ownerOfCard(cardNo);
        if (State.UNREGISTERED.equals(c.status) || c.pin == null || c.pin.isEmpty()) {
            return Reply.error(409, "Kartu belum terdaftar di Contoh Bank. Silakan registrasi.");
        }
        String msisdn = State.normalizeMsisdn(c.msisdn);
        for (Iterator<Map.Entry<String, State.ForgetPin>> it = s.forgetPins.entrySet().iterator(); it.hasNext(); ) {
            if (msisdn.equals(it.next().getValue().msisdn)) it.remove(); // a new request ends the old key
        }
        State.ForgetPin f = new State.ForgetPin();
        f.msisdn = msisdn;
        f.otp = s.digits(6);
        String xkey = UUID.randomUUID().toString().replace("-", "");
        s.forgetPins.put(xkey, f);
        s.sendOtp(msisdn, f.otp);
        JsonObject data = new JsonObject();
        data.addProperty("xkey", xkey);
        return Reply.obj("Kode OTP telah dikirim ke nomor " + masked(msisdn), data);
    }

    private Reply validateOtp(State s, Request r) {
        String xkey = r.field("xkey");
        State.ForgetPin f = xkey == null ? null : s.forgetPins.get(xkey);
        if (f == null) return Reply.error(401, "Sesi tidak berlaku. Silakan minta kode OTP baru.");
        if (!f.otp.equals(r.plain("xotp"))) {
            f.wrongOtps++;
            if (f.wrongOtps >= MAX_TRIES) {
                s.forgetPins.remove(xkey);
                return Reply.error(401, "Kode OTP salah " + MAX_TRIES + " kali. Silakan minta kode OTP baru.");
            }
            return Reply.error(401, "Kode OTP salah");
        }
        f.otpValidated = true;
        return Reply.arr("Kode OTP benar. Silakan buat PIN baru Anda.", new JsonArray());
    }

    private Reply resetPin(State s, Request r) {
        String xkey = r.field("xkey");
        State.ForgetPin f = xkey == null ? null : s.forgetPins.get(xkey);
        if (f == null || !f.otpValidated) return Reply.error(401, "Sesi tidak berlaku. Silakan ulangi dari awal.");
        String pin = r.plain("npin");
        if (!isPin(pin)) return Reply.error(409, "PIN harus 6 angka");
        State.Customer c = s.customer(f.msisdn);
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        c.pin = pin;
        c.status = State.ACTIVE;
        c.pinFailures = 0;
        s.forgetPins.remove(xkey);
        return Reply.arr("PIN berhasil diubah. Silakan masuk dengan PIN baru Anda.", new JsonArray());
    }

    private static String masked(String msisdn) {
        if (msisdn.length() <= 6) return msisdn;
        return msisdn.substring(0, 4) + "****" + msisdn.substring(msisdn.length() - 3);
    }
}
