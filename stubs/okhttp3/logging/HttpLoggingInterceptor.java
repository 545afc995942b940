// Stand-in for OkHttp's HttpLoggingInterceptor (logging-interceptor is not in the offline repository):
// an okhttp3.Interceptor that writes each exchange to android.util.Log (tag "OkHttp") at the level set with setLevel.
package okhttp3.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Writes each exchange's request and response lines, and at HEADERS or BODY also headers and
 * bodies, to android.util.Log.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final String TAG = "OkHttp";
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor() {
    }

    /**
     * A null level becomes NONE here, whereas OkHttp's setLevel throws NullPointerException.
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level lv = level;
        Request request = chain.request();
        if (lv == Level.NONE) return chain.proceed(request);

        boolean headers = lv == Level.HEADERS || lv == Level.BODY;
        boolean body = lv == Level.BODY;
        RequestBody requestBody = request.body();
        Log.d(TAG, "--> " + request.method() + " " + request.url()
                + (requestBody != null && !headers ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (headers) {
            logHeaders(request.headers());
            // Request and response bodies are decoded as UTF-8 whatever their type, unlike OkHttp,
            // which omits binary or gzip-encoded bodies.
            if (body && requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Log.d(TAG, buffer.readString(StandardCharsets.UTF_8));
            }
            Log.d(TAG, "--> END " + request.method());
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + " " + response.request().url() + " (" + tookMs + "ms)");
        if (headers) {
            logHeaders(response.headers());
            if (body && response.body() != null) {
                Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
            }
            Log.d(TAG, "<-- END HTTP");
        }
        return response;
    }

    private static void logHeaders(Headers headers) {
        for (int n = 0; n < headers.size(); n++) {
            Log.d(TAG, headers.name(n) + ": " + headers.value(n));
        }
    }
}
