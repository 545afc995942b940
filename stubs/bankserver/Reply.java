// Stand-in for the bank's server: the reply envelopes the app reads ({status, message, data} and the ErrorResponse body).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {

    public static final String OK = "200";

    public final int code;
    public final JsonElement body;
    /** Raw bytes sent instead of the JSON body (an image), with their content type. */
    public final byte[] bytes;
    public final String contentType;

    private Reply(int code, JsonElement body) {
        this(code, body, null, null);
    }

    private Reply(int code, JsonElement body, byte[] bytes, String contentType) {
        this.code = code;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    private static JsonObject envelope(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", OK);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** BasicResponseObj: {"status":"200","message":..,"data":{..}}. */
    public static Reply obj(String message, JsonObject data) {
        return new Reply(200, envelope(message, data != null ? data : new JsonObject()));
    }

    /** BasicResponseArr: {"status":"200","message":..,"data":[..]}. */
    public static Reply arr(String message, JsonArray data) {
        return new Reply(200, envelope(message, data != null ? data : new JsonArray()));
    }

    /** BankingBasicResponse: HTTP 200, {"status":"200","message":..,"data":{"status_api":..,"message":..}}. */
    public static Reply banking(String statusApi, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status_api", statusApi);
        data.addProperty("message", message);
        return new Reply(200, envelope(message, data));
    }

    /** A refusal: HTTP code with an ErrorResponse body {"message":..,"status":"<code>"}. */
    public static Reply error(int httpCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status", String.valueOf(httpCode));
        return new Reply(httpCode, o);
    }

    /** BankingBasicResponse whose data.message is a JSON object (mutations and the like). */
    public static Reply banking(String statusApi, JsonElement message, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("status_api", statusApi);
        data.add("message", message);
        return new Reply(200, envelope(text, data));
    }

    /** The Tx envelope of the trx... routes: HTTP 200, {"status":"Tx00" or "Tx<apicode>","message":..,"data":{..} or [..]}. */
    public static Reply tx(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data != null ? data : new JsonObject());
        return new Reply(200, o);
    }

    /** Any JSON body with the given HTTP code. */
    public static Reply json(int httpCode, JsonElement body) {
        return new Reply(httpCode, body);
    }

    /** Raw bytes, e.g. an image/png. */
    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, null, data, contentType);
    }
}
