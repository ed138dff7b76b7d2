// Replacement server (tests and the start command only): the shopping SDK's services (token, authorisation, hot fix, error log).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's side of the shop, kept in data.kepler:
 * - kplCode (the host's authorisation service) gives a one-time code to a signed-in host user
 *   (one who sends an A2 "wskey" and a pin); the token service trades the code for an access
 *   token (and a refresh token where token.refreshTokens is set). Plain stand-ins: the app key
 *   is not checked, nor passed as valid.
 * - tokenUser gives the user of the token in a request's cookie, or the redirect flag that asks
 *   for authorisation (1001 no token, 1003 unknown token, 1004 expired token): the cart
 *   (KeplerCart) answers errId 13 with it.
 * - hotfix.action describes the patch of seed hotfix (its sign is the patch's MD5 unless a sign
 *   is published), patch/ serves it; every request is recorded in hotfixClients.
 * - errorlog.action keeps the uploaded error rows in errorLogs.
 * - the SDK's web pages (pages: host + path -> title) are plain HTML.
 */
public class KeplerServices {
    static final String REDIRECT = "https://passport.shop.example/kepler/redirect";

    static void register(ReplacementServer server) {
        server.route("api.babyshop.example/auth/kplCode.html", request -> authCode(server, request));
        server.route("passport.shop.example/kepler/oauth/token", request -> token(server, request));
        server.route("api.shop.example/app/hotfix.action", request -> hotfix(server, request));
        server.route("api.shop.example/app/patch/", request -> patch(server, request));
        server.route("api.shop.example/app/errorlog.action", request -> errorLog(server, request));
        for (String page : kepler(server).getAsJsonObject("pages").keySet()) {
            server.route(page, request -> page(server, request));
        }
    }

    static JsonObject kepler(ReplacementServer server) {
        return server.data.getAsJsonObject("kepler");
    }

    private static JsonObject store(ReplacementServer server, String name) {
        if (!kepler(server).has(name)) {
            kepler(server).add(name, new JsonObject());
        }
        return kepler(server).getAsJsonObject(name);
    }

    private static Object authCode(ReplacementServer server, ReplacementServer.Request request) {
        String wskey = request.headers.getOrDefault("wskey", request.param("wskey", ""));
        String pin = request.headers.getOrDefault("pin", request.param("pin", ""));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (wskey.isEmpty() || pin.isEmpty()) {
            reply.put("success", false);
            return reply;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        store(server, "codes").addProperty(code, pin);
        reply.put("success", true);
        reply.put("code", code);
        return reply;
    }

    private static Object token(ReplacementServer server, ReplacementServer.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        JsonObject codes = store(server, "codes");
        String code = request.param("code", "");
        if (!"authorization_code".equals(request.param("grant_type", "")) || !codes.has(code)) {
            reply.put("code", 2);
            reply.put("msg", "invalid_grant");
            return reply;
        }
        String pin = codes.remove(code).getAsString();
        JsonObject settings = kepler(server).getAsJsonObject("token");
        long now = System.currentTimeMillis();
        long expiresIn = settings.get("expiresIn").getAsLong();
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject record = new JsonObject();
        record.addProperty("pin", pin);
        record.addProperty("expires", now + expiresIn * 1000);
        store(server, "tokens").add(token, record);
        reply.put("code", 0);
        reply.put("access_token", token);
        reply.put("token_type", "bearer");
        reply.put("expires_in", expiresIn);
        reply.put("time", now);
        reply.put("uid", pin);
        if (settings.get("refreshTokens").getAsBoolean()) {
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        }
        return reply;
    }

    /** The pin of the request's token, or the redirect flag that asks for one. */
    static Object tokenUser(ReplacementServer server, ReplacementServer.Request request) {
        String token = "";
        for (String part : request.headers.getOrDefault("cookie", "").split(";")) {
            if (part.trim().startsWith("token=")) {
                token = part.trim().substring(6);
            }
        }
        if (token.isEmpty()) {
            return 1001;
        }
        JsonObject record = store(server, "tokens").getAsJsonObject(token);
        if (record == null) {
            return 1003;
        }
        if (record.get("expires").getAsLong() < System.currentTimeMillis()) {
            return 1004;
        }
        return record.get("pin").getAsString();
    }

    /** The stored record of the host user with this pin (as ReplacementServer.user keys it). */
    static JsonObject userRecord(ReplacementServer server, String pin) {
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", pin);
        return server.user(byPin);
    }

    private static Object hotfix(ReplacementServer server, ReplacementServer.Request request) throws Exception {
        JsonObject client = new JsonParser().parse(request.param("p", "{}")).getAsJsonObject();
        if (!kepler(server).has("hotfixClients")) {
            kepler(server).add("hotfixClients", new JsonArray());
        }
        kepler(server).getAsJsonArray("hotfixClients").add(client);
        System.out.println("(server: hot-fix check from " + client + ")");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!client.has("client") || !"Android".equals(client.get("client").getAsString())) {
            reply.put("code", "1");
            return reply;
        }
        JsonObject fix = kepler(server).getAsJsonObject("hotfix");
        int version = fix.get("version").getAsInt();
        Map<String, Object> hotfix = new LinkedHashMap<>();
        hotfix.put("client", "Android");
        hotfix.put("buildName", fix.get("buildName").getAsString());
        hotfix.put("buildId", fix.get("buildId").getAsInt());
        hotfix.put("upgrade", fix.get("upgrade").getAsInt());
        hotfix.put("hotfixVersion", version);
        hotfix.put("hotfixUrl", "https://api.shop.example/app/patch/" + version + ".apatch");
        hotfix.put("hotfixSign", fix.has("sign") ? fix.get("sign").getAsString() : md5(fix.get("patch").getAsString()));
        hotfix.put("useWebFlags", fix.get("useWebFlags").getAsInt());
        reply.put("code", "0");
        reply.put("hotfix", hotfix);
        return reply;
    }

    private static Object patch(ReplacementServer server, ReplacementServer.Request request) throws Exception {
        JsonObject fix = kepler(server).getAsJsonObject("hotfix");
        if (!request.path.endsWith("/" + fix.get("version").getAsInt() + ".apatch")) {
            throw new ReplacementServer.Failure(404, "no patch " + request.path);
        }
        return fix.get("patch").getAsString();
    }

    private static Object errorLog(ReplacementServer server, ReplacementServer.Request request) {
        JsonObject log = new JsonParser().parse(request.param("log", "{}")).getAsJsonObject();
        if (!kepler(server).has("errorLogs")) {
            kepler(server).add("errorLogs", new JsonArray());
        }
        JsonArray logs = kepler(server).getAsJsonArray("errorLogs");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!log.has("error")) {
            reply.put("code", "1");
            return reply;
        }
        for (JsonElement row : log.getAsJsonArray("error")) {
            JsonObject entry = row.getAsJsonObject();
            entry.addProperty("token", log.has("token") ? log.get("token").getAsString() : "");
            entry.addProperty("devicemodel", log.has("devicemodel") ? log.get("devicemodel").getAsString() : "");
            logs.add(entry);
        }
        reply.put("code", "0");
        reply.put("count", log.getAsJsonArray("error").size());
        return reply;
    }

    private static Object page(ReplacementServer server, ReplacementServer.Request request) throws Exception {
        JsonObject pages = kepler(server).getAsJsonObject("pages");
        JsonObject page = pages.getAsJsonObject(request.host + request.path);
        if (page == null) {
            throw new ReplacementServer.Failure(404, "no page " + request.host + request.path);
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(page.get("title").getAsString())
                .append("</title></head><body><h1>").append(page.get("title").getAsString()).append("</h1>");
        for (Map.Entry<String, String> p : request.params.entrySet()) {
            html.append("<p>").append(p.getKey()).append(": ").append(p.getValue()).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The answer to a request without a valid token: errId 13 and the sign-in page that leads back to it. */
    static JsonObject signInFirst(ReplacementServer.Request request, Object flag) throws Exception {
        String query = request.params.isEmpty() ? "" : "?" + form(request.params);
        JsonObject answer = new JsonObject();
        answer.addProperty("errId", "13");
        answer.addProperty("nextUrl", REDIRECT + "?flag=" + flag + "&redirect_url="
                + URLEncoder.encode("http://" + request.host + request.path + query, "UTF-8"));
        return answer;
    }

    /** A JSON reply wrapped in the request's callback (android when it names none). */
    static String jsonp(ReplacementServer.Request request, JsonObject reply) {
        return request.param("callback", "android") + "(" + reply + ");";
    }

    static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
