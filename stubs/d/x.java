// Stand-in for OkHttpClient under its minified name d.x: a real okhttp3.OkHttpClient (so Retrofit takes it) whose
// calls go to the client that d.x.b_2 built. b_2 is the short OkHttpClient.Builder: a()=build,
// a(boolean)=retryOnConnectionFailure, a(Interceptor)=addInterceptor, b(long,TimeUnit)=readTimeout,
// c(long,TimeUnit)=connectTimeout.
package d;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class x extends OkHttpClient {
    private final OkHttpClient built;

    public x() {
        this(new OkHttpClient());
    }

    public x(OkHttpClient built) {
        this.built = built;
    }

    /** The real client doing the work. */
    public OkHttpClient unwrap() {
        return built;
    }

    @Override public Call newCall(Request request) { return built.newCall(request); }
    @Override public WebSocket newWebSocket(Request request, WebSocketListener listener) { return built.newWebSocket(request, listener); }
    @Override public OkHttpClient.Builder newBuilder() { return built.newBuilder(); }
    @Override public List<Interceptor> interceptors() { return built.interceptors(); }
    @Override public List<Interceptor> networkInterceptors() { return built.networkInterceptors(); }
    @Override public int connectTimeoutMillis() { return built.connectTimeoutMillis(); }
    @Override public int readTimeoutMillis() { return built.readTimeoutMillis(); }
    @Override public int writeTimeoutMillis() { return built.writeTimeoutMillis(); }
    @Override public int callTimeoutMillis() { return built.callTimeoutMillis(); }
    @Override public boolean retryOnConnectionFailure() { return built.retryOnConnectionFailure(); }

    public static class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public b_2() {
        }

        public x a() { return new x(builder.build()); }
        public x build() { return a(); }

        public b_2 a(boolean retry) { builder.retryOnConnectionFailure(retry); return this; }
        public b_2 retryOnConnectionFailure(boolean retry) { return a(retry); }

        public b_2 a(Interceptor interceptor) { builder.addInterceptor(interceptor); return this; }
        public b_2 addInterceptor(Interceptor interceptor) { return a(interceptor); }

        public b_2 b(long timeout, TimeUnit unit) { builder.readTimeout(timeout, unit); return this; }
        public b_2 readTimeout(long timeout, TimeUnit unit) { return b(timeout, unit); }

        public b_2 c(long timeout, TimeUnit unit) { builder.connectTimeout(timeout, unit); return this; }
        public b_2 connectTimeout(long timeout, TimeUnit unit) { return c(timeout, unit); }

        public b_2 writeTimeout(long timeout, TimeUnit unit) { builder.writeTimeout(timeout, unit); return this; }
    }
}
