/*
 * Stand-in for the app's server, which can't be had. It listens on 127.0.0.1 only: HTTP on the
 * port given at its start (the API paths of ProfileApi, ApiService and SysNotifyService, the
 * upload host at "/" and the uploaded files under /files/), and the chat WebSocket (ChatSocket)
 * on the next port, which the config reply names. It answers from what it was sent and what it
 * keeps in memory (Store), in the CommonRsp shape {code, msg, data}.
 * Run it alone with: java -cp ... server.StandInServer PORT (see README, "Stand-in server").
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** The request as the handlers see it: its fields, and the signed-in user if any. */
    public static class Call {
        public final Map<String, String> params;
        public JsonObject user;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public long getLong(String key, long def) {
            try {
                return (long) Double.parseDouble(params.get(key));
            } catch (Exception e) {
                return def;
            }
        }

        public int getInt(String key, int def) {
            return (int) getLong(key, def);
        }

        public long uid() {
            return user.get("uid").getAsLong();
        }
    }

    /** An error answer: its code and message go back in the CommonRsp shape. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Handler {
        JsonElement handle(Call call) throws Failure;
    }

    static final int OVERDUE_SESSION = 20;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Store store = new Store();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> signedIn = new HashMap<>();
    private HttpServer http;
    private ExecutorService workers;
    private ChatSocket socket;
    private String baseUrl;

    public StandInServer() {
        Account.register(this);
        Uploads.register(this);
        Records.register(this);
        Spaces.register(this);
        Circles.register(this);
        Tasks.register(this);
        Rooms.register(this);
        Profiles.register(this);
        Home.register(this);
        Feeds.register(this);
        Letters.register(this);
        Chats.register(this);
        Settings.register(this);
        Search.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer();
        server.start(port);
        System.out.println("Stand-in server: API " + server.getBaseUrl() + ", socket port " + server.getSocketPort());
    }

    /** Starts HTTP on port (0 picks a free one) and the socket on port + 1 (or a free one). */
    public synchronized void start(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        http.createContext("/", this::serve);
        workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.start();
        int httpPort = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + httpPort + "/";
        socket = new ChatSocket(this, new InetSocketAddress(local, port == 0 ? 0 : httpPort + 1));
        socket.startAndWait();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (workers != null) workers.shutdownNow();
        if (socket != null) socket.shutdown();
        http = null;
        socket = null;
    }

    /** The address the app's base-URL setting must name. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getSocketPort() {
        return socket.getBoundPort();
    }

    public Store getStore() {
        return store;
    }

    /** The last captcha "sent" to a phone for a purpose (login, bind, reset), as an SMS would carry it. */
    public String captchaFor(String mobile, String type) {
        synchronized (store) {
            return store.captchas.get(mobile + "|" + type);
        }
    }

    ChatSocket socket() {
        return socket;
    }

    /** A path any caller may use. */
    void route(String path, Handler handler) {
        open.put(path, handler);
    }

    /** A path that needs a signed-in caller; others get code 20 (session overdue). */
    void routeSignedIn(String path, Handler handler) {
        signedIn.put(path, handler);
    }

    String fileUrl(long id) {
        return baseUrl + "files/" + id;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
            } else if (type.toLowerCase().startsWith("multipart/form-data")) {
                try {
                    reply(ex, 200, Uploads.receive(this, body, type));
                } catch (Failure f) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", f.getMessage());
                    reply(ex, f.code, error);
                }
            } else {
                Map<String, String> params = params(body, type, ex.getRequestURI().getRawQuery());
                reply(ex, 200, answer(path, params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Finds the handler (the base URL's path, such as api/, is skipped) and wraps its answer. */
    JsonObject answer(String path, Map<String, String> params) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (!open.containsKey(p) && !signedIn.containsKey(p) && p.indexOf('/') >= 0) {
            p = p.substring(p.indexOf('/') + 1);
        }
        JsonObject rsp = new JsonObject();
        try {
            synchronized (store) {
                Call call = new Call(params);
                call.user = signer(params);
                Handler h = open.get(p);
                if (h == null) {
                    h = signedIn.get(p);
                    if (h == null) throw new Failure(404, "no such path: " + path);
                    if (call.user == null) throw new Failure(OVERDUE_SESSION, "session overdue");
                }
                JsonElement data = h.handle(call);
                rsp.addProperty("code", 0);
                rsp.addProperty("msg", "");
                rsp.add("data", data);
            }
        } catch (Failure f) {
            rsp.addProperty("code", f.code);
            rsp.addProperty("msg", f.getMessage());
        }
        return rsp;
    }

    /**
     * The user whose session signed the fields: sig is the MD5 of the other fields, sorted by
     * key as "k=v" joined by '&', followed by the session token.
     */
    private JsonObject signer(Map<String, String> params) {
        String sig = params.get("sig");
        if (sig == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sig")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String base = sb.toString();
        for (Map.Entry<String, Long> s : store.sessions.entrySet()) {
            if (Store.md5(base + s.getKey()).equals(sig)) return store.user(s.getValue());
        }
        return null;
    }

    /** Fields of a JSON body (what ApiClient sends), a form body or a query string. */
    static Map<String, String> params(byte[] body, String type, String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(text, params);
        }
        if (query != null) form(query, params);
        return params;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.file(Long.parseLong(id.replaceAll("\\D", "")));
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.sendResponseHeaders(200, f.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(f.bytes);
        out.close();
    }

    private void reply(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String base64Url(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
