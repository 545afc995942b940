// Stand-in for the bank's server: app version and device binding routes.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/*
 * Routes (Retrofit lines for ApiInterface):
 *   GET  /getAppVersion/{platform}   @GET("getAppVersion/{platform}") getAppVersion(@Path("platform") String platform): Call<BasicResponseObj>
 *        200 {"status":"200","message":"OK","data":{"versions":"<seed version of platform>"}}
 *        404 {"message":..,"status":"404"} for an unknown platform
 *   POST /validateDevice   JSON DeviceKey {"msisdn","device_id"} (either may be AesStringCrypto-encrypted)
 *        @POST("validateDevice") validateDevice(@Body DeviceKey key): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[]} when the device holds the account, or none does
 *        403 {"message":..,"status":"403"} when another device holds the account
 *        404 {"message":..,"status":"404"} for an unknown msisdn
 */
final class AppHandler implements BankServer.Handler {

    @Override
    public void register(BankServer server) {
        server.get("/getAppVersion/{platform}", this::getAppVersion);
        server.post("/validateDevice", this::validateDevice);
    }

    private Reply getAppVersion(State s, Request r) {
        String platform = r.field("platform");
        String version = s.version(platform);
        if (version == null) return Reply.error(404, "Versi aplikasi untuk " + platform + " tidak tersedia");
        JsonObject data = new JsonObject();
        data.addProperty("versions", version);
        return Reply.obj("OK", data);
    }

    private Reply validateDevice(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return Reply.error(404, "Nomor tidak terdaftar");
        String device = r.plain("device_id");
        if (c.deviceId != null && !c.deviceId.isEmpty() && !c.deviceId.equals(device)) {
            return Reply.error(403, "Akun Anda sudah terdaftar di perangkat lain. "
                    + "Silakan lakukan registrasi ulang untuk menggunakan Contoh Bank di perangkat ini.");
        }
        return Reply.arr("Perangkat terverifikasi", new JsonArray());
    }
}
