// Stand-in for the bank's server: a small HTTP server on 127.0.0.1 (JDK HttpServer) whose every reply is computed from State, loaded from seed.json.
package bankserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start with {@code BankServer.start(port)} or {@code BankServer.get()} (default port 8089, or the
 * system property bankserver.port); {@code reset()} reloads the seed; {@code state()} is what a
 * test reads. Each area of the API is a {@link Handler} listed in AREAS that registers its routes.
 */
public final class BankServer {

    public static final int DEFAULT_PORT = 8089;

    /** One handler per area of the API; later areas are added here. */
    private static Handler[] areas() {
        return new Handler[] {
                new AppHandler(),
                new RegistrationHandler(),
                new PinHandler(),
                new DashboardHandler(),
                new TransferHandler(),
                new CommandHandler(),
                new ERegistrationHandler(),
                new LocationHandler(),
                new ProfileHandler(),
                new CardHandler(),
                new DepositHandler(),
                new QrHandler(),
                new PaymentHandler(),
                new BrizziHandler(),
                new TravelHandler(),
                new ScheduleHandler(),
        };
    }

    /** A route computes one reply from the state and the request. */
    public interface Route {
        Reply handle(State state, Request request) throws Exception;
    }

    /** An area of the API: registers its routes with server.get(...) / server.post(...). */
    public interface Handler {
        void register(BankServer server);
    }

    // A server started by another class loader (another Robolectric sandbox) is asked to give
    // up the port through this path before this one binds it.
    private static final String HANDOVER_PATH = "/_bankserver/handover";
    private static final Gson GSON = new Gson();
    private static BankServer current;

    private final int port;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>(); // {method, String[] segments, Route}
    private volatile State state;

    private BankServer(int port) throws IOException {
        this.port = port;
        this.state = State.load();
        for (Handler area : areas()) area.register(this);
        this.http = bind(port);
        http.createContext("/", this::dispatch);
        http.setExecutor(null);
        http.start();
        System.out.println("[bankserver] listening on " + baseUrl());
    }

    public static int defaultPort() {
        return Integer.getInteger("bankserver.port", DEFAULT_PORT);
    }

    public static synchronized BankServer start(int port) {
        if (current != null) {
            if (current.port == port) return current;
            current.stop();
        }
        try {
            current = new BankServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("bankserver: cannot listen on 127.0.0.1:" + port, e);
        }
        return current;
    }

    public static BankServer start() {
        return start(defaultPort());
    }

    /** The running server, started on the default port if none runs. */
    public static synchronized BankServer get() {
        return current != null ? current : start();
    }

    public int port() { return port; }

    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    public State state() { return state; }

    /** Reloads the state from the seed, so each test starts clean. */
    public void reset() {
        State fresh = State.load();
        state = fresh;
    }

    public void stop() {
        http.stop(0);
        synchronized (BankServer.class) {
            if (current == this) current = null;
        }
    }

    public void get(String pattern, Route route) { routes.add(new Object[] { "GET", split(pattern), route }); }

    public void post(String pattern, Route route) { routes.add(new Object[] { "POST", split(pattern), route }); }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            if (HANDOVER_PATH.equals(path)) {
                send(ex, Reply.arr("stopping", new com.google.gson.JsonArray()));
                new Thread(this::stop, "bankserver-handover").start();
                return;
            }
            Map<String, String> params = new HashMap<>();
            Route route = find(method, split(path), params);
            if (route == null) {
                reply = Reply.error(404, "Layanan tidak ditemukan: " + method + " " + path);
            } else {
                Request request = Request.read(ex, params);
                State s = state;
                synchronized (s) {
                    reply = route.handle(s, request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Kesalahan server: " + e);
        }
        System.out.println("[bankserver] " + method + " " + path + " -> " + reply.code);
        send(ex, reply);
    }

    private Route find(String method, String[] segs, Map<String, String> params) {
        for (Object[] r : routes) {
            String[] pat = (String[]) r[1];
            if (!r[0].equals(method) || pat.length != segs.length) continue;
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].startsWith("{") && pat[i].endsWith("}")) {
                    found.put(pat[i].substring(1, pat[i].length() - 1), Request.urlDecode(segs[i]));
                } else {
                    ok = pat[i].equals(segs[i]);
                }
            }
            if (ok) {
                params.putAll(found);
                return (Route) r[2];
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        if (reply.bytes != null) {
            bytes = reply.bytes;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
        } else {
            bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static HttpServer bind(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        try {
            return HttpServer.create(address, 0);
        } catch (BindException busy) {
            askHandover(port);
            for (int i = 0; i < 30; i++) {
                try {
                    Thread.sleep(100);
                    return HttpServer.create(address, 0);
                } catch (BindException stillBusy) {
                    // the other server has not let go yet
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            throw busy;
        }
    }

    private static void askHandover(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + HANDOVER_PATH).openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) {
            // not a bankserver, or already gone
        }
    }

    /** Runs the server alone: java bankserver.BankServer [port]. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : defaultPort());
    }
}
