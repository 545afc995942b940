// Stand-in for the bank's server: one parsed request (JSON body, form fields, query and path parameters).
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {

    public final String method;
    public final String path;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final JsonObject json;
    /** The body's bytes and content type as sent (a multipart body is read from these). */
    public byte[] raw;
    public String contentType;

    private Request(String method, String path, Map<String, String> pathParams, Map<String, String> query,
                    Map<String, String> form, JsonObject json) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = query;
        this.form = form;
        this.json = json;
    }

    static Request read(HttpExchange ex, Map<String, String> pathParams) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = null;
        Map<String, String> form = new HashMap<>();
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            JsonElement e = JsonParser.parseString(trimmed);
            if (e.isJsonObject()) json = e.getAsJsonObject();
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form = parsePairs(body);
        }
        Request request = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), pathParams,
                parsePairs(ex.getRequestURI().getRawQuery()), form, json);
        request.raw = raw;
        request.contentType = type;
        return request;
    }

    /** The named value as sent: JSON body key, form field, path parameter, then query parameter. */
    public String field(String name) {
        if (json != null && json.has(name)) {
            JsonElement e = json.get(name);
            if (e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(name)) return form.get(name);
        if (pathParams.containsKey(name)) return pathParams.get(name);
        return query.get(name);
    }

    /** The named value opened with the app's AesStringCrypto when it was sent encrypted. */
    public String plain(String name) {
        return Crypto.open(field(name));
    }

    public JsonObject json() {
        return json;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(urlDecode(pair), "");
            else map.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
        }
        return map;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
