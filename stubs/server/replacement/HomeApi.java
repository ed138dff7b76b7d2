// Replacement server (tests and the start command only): the home tab's services (tags, articles, collect, scripts, upgrade).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class HomeApi {

    static void register(ReplacementServer server) {
        server.route("api.shop.example/tag/query.htm", r -> reply(server.data.get("homeTags")));
        server.route("api.shop.example/article/query.htm", r -> articles(server, r));
        server.route("api.shop.example/article/operate/collect.htm", r -> collect(server, r));
        // The older screens ask the same services on the other host.
        server.route("api.babyshop.example/article/query.htm", r -> articles(server, r));
        server.route("api.babyshop.example/article/operate/collect.htm", r -> collect(server, r));
        server.route("api.babyshop.example/js/deal.htm", r -> {
            JsonObject reply = server.data.getAsJsonObject("homeScripts").deepCopy();
            reply.addProperty("success", true);
            return reply;
        });
        server.route("api.babyshop.example/common/user/getUpgrade.htm", r -> upgrade(server, r));
        // Article images: a small picture per path, in one colour drawn from the path.
        server.route("img14.cdn.example/", r -> image(r.path));
    }

    private static JsonObject reply(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("code", "0");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The articles of one category tag that carry every chosen tag of tagIds, one page of them. */
    private static JsonObject articles(ReplacementServer server, ReplacementServer.Request r) {
        String category = r.param("categoryTagId", "");
        String[] chosen = r.param("tagIds", "").split(",");
        int index = Math.max(1, Integer.parseInt(r.param("index", "1")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        JsonArray collected = collectedOf(server, r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            JsonArray tags = e.getAsJsonObject().getAsJsonArray("tags");
            boolean match = tags.contains(new JsonPrimitive(category));
            for (String tag : chosen) {
                match &= tag.isEmpty() || "null".equals(tag) || tags.contains(new JsonPrimitive(tag));
            }
            if (match) {
                found.add(e.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            JsonObject a = found.get(i);
            JsonObject release = new JsonObject();
            for (String key : new String[]{"articleId", "title", "author", "summary", "image", "gmtPublished"}) {
                release.add(key, a.get(key));
            }
            JsonObject stat = new JsonObject();
            for (String key : new String[]{"browseNum", "commentNum", "praiseNum"}) {
                stat.addProperty(key, a.get(key).getAsString());
            }
            JsonObject item = new JsonObject();
            item.addProperty("collected", collected.contains(a.get("articleId")));
            item.addProperty("praised", false);
            item.add("articleRelease", release);
            item.add("statInfo", stat);
            page.add(item);
        }
        JsonObject reply = reply(page);
        reply.addProperty("totalItem", found.size());
        return reply;
    }

    private static JsonArray collectedOf(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject user = server.user(r);
        if (!user.has("collected")) {
            user.add("collected", new JsonArray());
        }
        return user.getAsJsonArray("collected");
    }

    /** type 1 collects the article for the signed-in user, 0 drops it. */
    private static JsonObject collect(ReplacementServer server, ReplacementServer.Request r) {
        if (r.param("pin", "").isEmpty() || r.param("wskey", "").isEmpty()) {
            return fail("3", "请先登录");
        }
        JsonElement id = new JsonPrimitive(r.param("articleId", ""));
        JsonArray collected = collectedOf(server, r);
        collected.remove(id);
        if ("1".equals(r.param("type", "1"))) {
            collected.add(id);
        }
        return reply(null);
    }

    /** Nothing when the sent curVersion is the latest; forced (2) below minVersion, else optional (1). */
    private static JsonObject upgrade(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject latest = server.data.getAsJsonObject("homeUpgrade");
        String current = r.param("curVersion", "0");
        if (compare(current, latest.get("version").getAsString()) >= 0) {
            return reply(null);
        }
        JsonObject content = new JsonObject();
        content.add("version", latest.get("version"));
        content.add("desc", latest.get("desc"));
        content.add("downloadPath", latest.get("downloadPath"));
        content.addProperty("upgradeStrategy", compare(current, latest.get("minVersion").getAsString()) < 0 ? 2 : 1);
        return reply(content);
    }

    private static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * A 4x4 BMP in one colour. Its bytes all stay below 0x80, so it travels unchanged as the
     * text reply the server sends.
     */
    static String image(String path) {
        int hash = path.hashCode() * 0x9E3779B1;
        char[] bmp = new char[102];
        bmp[0] = 'B';
        bmp[1] = 'M';
        bmp[2] = 102;
        bmp[10] = 54;
        bmp[14] = 40;
        bmp[18] = 4;
        bmp[22] = 4;
        bmp[26] = 1;
        bmp[28] = 24;
        bmp[34] = 48;
        for (int i = 54; i < 102; i += 3) {
            bmp[i] = (char) (0x20 + ((hash >>> 8) & 0x5f));
            bmp[i + 1] = (char) (0x20 + ((hash >>> 16) & 0x5f));
            bmp[i + 2] = (char) (0x20 + ((hash >>> 24) & 0x5f));
        }
        return new String(bmp);
    }
}
