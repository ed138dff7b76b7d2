// Replacement server (tests and the start command only): stands in for the app's and the SDK's
// servers, which cannot be had. The app sends http://127.0.0.1:PORT/<original host>/<path> when
// the system property mommywant.server names this server. Each service module registers the
// paths it answers; replies are computed from the request, the seed data in seed/*.json beside
// this file and what earlier requests stored.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ReplacementServer {
    public static final String SETTING = "mommywant.server";
    static final File SEED = new File("stubs/server/seed");

    /** Answers one request; a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String host;
        public String path;
        public String method;
        public String body = "";
        /** The body's bytes as sent (an upload). */
        public byte[] raw = new byte[0];
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    /** A reply with another status than 200. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final JsonObject data = new JsonObject();
    private final Map<String, Handler> routes = new TreeMap<>();
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastReply;
    private HttpServer http;

    /** Loads the seed data, registers the service modules and listens on a free local port. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer server = new ReplacementServer();
        File[] seeds = SEED.listFiles();
        if (seeds != null) {
            for (File seed : seeds) {
                JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    server.data.add(e.getKey(), e.getValue());
                }
            }
        }
        StateApi.register(server);
        HomeApi.register(server);
        AccountApi.register(server);
        CommunityApi.register(server);
        MessageApi.register(server);
        KeplerServices.register(server);
        ProductApi.register(server);
        KeplerCart.register(server);
        KeplerProduct.register(server);
        ArticleApi.register(server);
        KeplerAddress.register(server);
        KeplerTrade.register(server);
        DiscoverApi.register(server);
        OldShopApi.register(server);
        MediaApi.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty(SETTING, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(SETTING);
        http.stop(0);
    }

    /** Registers a handler for the requests to host/pathPrefix. */
    public void route(String hostAndPath, Handler handler) {
        routes.put(hostAndPath, handler);
    }

    /**
     * The stored record of the user a request comes from: the signed-in pin, else the device id
     * (openudid) the app sends with every request.
     */
    public JsonObject user(Request request) {
        if (!data.has("users")) {
            data.add("users", new JsonObject());
        }
        JsonObject users = data.getAsJsonObject("users");
        String key = request.param("pin", request.param("openudid", "anonymous"));
        if (!users.has(key)) {
            users.add(key, new JsonObject());
        }
        return users.getAsJsonObject(key);
    }

    /** True while a request is being answered or was answered in the last moment. */
    public boolean isBusy() {
        return busy.get() > 0 || System.currentTimeMillis() - lastReply < 100;
    }

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            Request request = parse(exchange);
            Handler handler = null;
            String key = request.host + request.path;
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                if (key.startsWith(route.getKey())) {
                    handler = route.getValue();
                }
            }
            int status = 200;
            Object reply;
            try {
                if (handler == null) {
                    throw new Failure(404, "no service at " + key);
                }
                synchronized (this) {
                    reply = handler.handle(request);
                }
            } catch (Failure f) {
                status = f.status;
                reply = f.getMessage();
                if (status / 100 == 3) {
                    // a redirect: the message is where to
                    exchange.getResponseHeaders().set("Location", f.getMessage());
                }
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
            }
            byte[] bytes = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : !(reply instanceof String) ? "application/json; charset=utf-8"
                    : ((String) reply).startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            lastReply = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String raw = exchange.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        request.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        request.path = slash < 0 ? "/" : raw.substring(slash);
        request.method = exchange.getRequestMethod();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        addForm(request, java.util.Objects.toString(exchange.getRequestURI().getRawQuery(), ""));
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            request.body = body.toString("UTF-8");
            request.raw = body.toByteArray();
        }
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(request, request.body);
        }
        return request;
    }

    private static void addForm(Request request, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
