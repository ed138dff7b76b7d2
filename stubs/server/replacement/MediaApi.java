// Replacement server (tests and the start command only): the older version's baby videos (subjects, a subject's videos, mine, publish), posts (publish), wishes (list, submit, "I want it too", fulfilled wishes' products), presigned upload/download URLs and the object store behind them (store.example), and what a user published (the personal tab's 我的发布).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static replacement.CommunityApi.*;

/**
 * Baby videos are topics of the community ("communityTopics") with a vedioKey and subjectIds, so
 * the topic detail, comments and likes of CommunityApi serve them too; the seed's videos
 * ("mediaVideos") join them at start. Subjects come from "mediaSubjects". Files live in the
 * object store ("mediaObjects", key to contentType and base64 bytes; a seed object without bytes
 * is that many zero bytes): getPresignedUrl method 2 hands out a new key and a signed PUT URL for
 * it, method 1 a signed GET URL for a stored key; the store takes a PUT or serves a GET only with
 * the signature of that key and method.
 */
public class MediaApi {
    static final String STORE = "store.example/";

    static void register(ReplacementServer server) {
        JsonArray topics = list(server, "communityTopics");
        for (JsonElement e : list(server, "mediaVideos")) {
            topics.add(e.getAsJsonObject().deepCopy());
        }
        on(server, "getPresignedUrl", MediaApi::presign);
        on(server, "subject/list.json", (s, r, in) -> {
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonElement e : list(s, "mediaSubjects")) {
                subjects.add(e.getAsJsonObject());
            }
            return ok(page(subjects, in, "subjectItems"));
        });
        on(server, "group/vedio/list.json", MediaApi::subjectVideos);
        on(server, "user/vedio.json", (s, r, in) -> ok(page(videos(s, t -> text(t, "authorPin").equals(caller(r))), in, "videoItems")));
        on(server, "group/vedio/publish.json", MediaApi::publishVideo);
        on(server, "group/topic/publish.json", MediaApi::publishTopic);
        server.route(STORE, r -> store(server, r));
        on(server, "getWishList", MediaApi::wishList);
        on(server, "wishSubmit", MediaApi::wishSubmit);
        on(server, "buySubmit", MediaApi::buySubmit);
        on(server, "getFulfilWishProductList", MediaApi::fulfilled);
    }

    // ---- wishes ("mediaWishes": wishId, authorPin, wishContent, skuid, dateTime, wantedBy, status 1 = fulfilled) ----

    private static JsonObject product(ReplacementServer server, String skuId) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (text(e.getAsJsonObject(), "skuId").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject wishItem(ReplacementServer server, JsonObject wish) {
        JsonObject item = new JsonObject();
        String author = text(wish, "authorPin");
        JsonObject product = product(server, text(wish, "skuid"));
        item.addProperty("wishId", wish.get("wishId").getAsInt());
        item.addProperty("wishName", text(wish, "wishName"));
        item.addProperty("wishContent", text(wish, "wishContent"));
        item.addProperty("wishAuthor", name(server, author));
        item.addProperty("wishAuthorPin", author);
        item.addProperty("wishAuthorIcon", icon(server, author));
        item.addProperty("dateTime", text(wish, "dateTime"));
        item.addProperty("skuid", text(wish, "skuid"));
        item.addProperty("skuName", product == null ? "" : text(product, "name"));
        item.addProperty("skuImg", product == null ? "" : "http://" + text(product, "image"));
        item.addProperty("jdPrice", product == null ? 0 : Double.parseDouble(text(product, "price")));
        item.addProperty("wishNum", array(wish, "wantedBy").size());
        item.addProperty("commentNum", array(wish, "comments").size());
        item.addProperty("status", wish.get("status").getAsInt());
        item.addProperty("emojiFlag", 0);
        item.addProperty("sortCode", 0);
        return item;
    }

    /** requestType 1: the wishes of pin (else the caller's); otherwise all. Newest first. */
    private static Object wishList(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String author = text(in, "pin").isEmpty() ? caller(r) : text(in, "pin");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(server, "mediaWishes")) {
            JsonObject wish = e.getAsJsonObject();
            if (num(in, "requestType", 0) != 1 || text(wish, "authorPin").equals(author)) {
                items.add(wishItem(server, wish));
            }
        }
        items.sort((a, b) -> text(b, "dateTime").compareTo(text(a, "dateTime")));
        return ok(page(items, in, "wishItems"));
    }

    /** A wish of the caller for the first product named (the product pickers send it without text); refused without a product the shop has. */
    private static Object wishSubmit(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String content = text(in, "wishContent").trim();
        String sku = text(in, "skuIds").split(",")[0].trim();
        if (product(server, sku) == null) {
            return refuse("请选择您想买的商品");
        }
        JsonObject wish = new JsonObject();
        wish.addProperty("wishId", nextId(server, "wish", 701));
        wish.addProperty("authorPin", caller(r));
        wish.addProperty("wishName", text(product(server, sku), "name"));
        wish.addProperty("wishContent", content);
        wish.addProperty("skuid", sku);
        wish.addProperty("dateTime", now());
        wish.addProperty("status", 0);
        wish.add("wantedBy", new JsonArray());
        list(server, "mediaWishes").add(wish);
        me(server, r);
        return ok(new JsonObject());
    }

    /** "I want it too": the caller joins the wish once (isbuy 1 when they already had). */
    private static Object buySubmit(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject wish = wish(server, num(in, "wishId", -1));
        if (wish == null) {
            return refuse("心愿不存在");
        }
        boolean had = has(wish, "wantedBy", caller(r));
        if (!had) {
            array(wish, "wantedBy").add(caller(r));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("isbuy", had ? 1 : 0);
        fields.addProperty("buyNum", array(wish, "wantedBy").size());
        return ok(fields);
    }

    /** The wish with that id, or null. */
    static JsonObject wish(ReplacementServer server, int id) {
        for (JsonElement e : list(server, "mediaWishes")) {
            if (e.getAsJsonObject().get("wishId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The products of fulfilled wishes (status 1). */
    private static Object fulfilled(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(server, "mediaWishes")) {
            JsonObject wish = e.getAsJsonObject();
            JsonObject product = product(server, text(wish, "skuid"));
            if (wish.get("status").getAsInt() == 1 && product != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", wish.get("wishId").getAsInt());
                item.addProperty("wishId", wish.get("wishId").getAsInt());
                item.addProperty("skuid", text(wish, "skuid"));
                item.addProperty("name", text(product, "name"));
                item.addProperty("icon", "http://" + text(product, "image"));
                item.addProperty("price", Double.parseDouble(text(product, "marketPrice")));
                item.addProperty("jdPrice", Double.parseDouble(text(product, "price")));
                item.addProperty("wishNum", array(wish, "wantedBy").size());
                item.addProperty("startTime", text(wish, "dateTime"));
                item.addProperty("endTime", text(wish, "fulfilledTime"));
                item.addProperty("leftTime", "");
                items.add(item);
            }
        }
        return ok(page(items, in, "productItems"));
    }

    /** The personal tab's 我的发布 of pin: its wishes, then its posts and videos (topics of the community), the newest first of each kind. */
    static String publishedPage(ReplacementServer server, String pin) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : list(server, "communityTopics")) {
            JsonObject topic = e.getAsJsonObject();
            if (text(topic, "authorPin").equals(pin)) {
                rows.add(0, (topic.has("vedioKey") ? "视频：" : "帖子：") + (text(topic, "name").isEmpty() ? text(topic, "content") : text(topic, "name")));
            }
        }
        for (JsonElement e : list(server, "mediaWishes")) {
            JsonObject wish = e.getAsJsonObject();
            if (text(wish, "authorPin").equals(pin)) {
                rows.add(0, "心愿：" + (text(wish, "wishContent").isEmpty() ? text(wish, "wishName") : text(wish, "wishContent")));
            }
        }
        StringBuilder html = AccountApi.page("我的发布");
        for (String row : rows) {
            html.append("<p>").append(row).append("</p>");
        }
        return html.append(rows.isEmpty() ? "<p>还没有发布过内容</p>" : "").append("</body></html>").toString();
    }

    private static JsonObject objects(ReplacementServer server) {
        if (!server.data.has("mediaObjects")) {
            server.data.add("mediaObjects", new JsonObject());
        }
        return server.data.getAsJsonObject("mediaObjects");
    }

    private static String signature(String method, String key, long expires) {
        return md5(method + "\n" + key + "\n" + expires + "\nmedia-store");
    }

    static String url(ReplacementServer server, String method, String key, int timeoutMillis) {
        long expires = System.currentTimeMillis() / 1000 + Math.max(60, timeoutMillis / 1000);
        return server.url() + "/" + STORE + key + "?Expires=" + expires + "&Signature=" + signature(method, key, expires);
    }

    /** The URL the app shows a stored picture by (a GET valid for a day). */
    static String imageUrl(ReplacementServer server, String key) {
        return key.startsWith("http") ? key : url(server, "GET", key, 86400000);
    }

    private static Object presign(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        int method = num(in, "method", 0);
        int timeout = num(in, "timeout", 60000);
        JsonObject fields = new JsonObject();
        if (method == 2) {
            String name = text(in, "fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            if (name.isEmpty()) {
                return refuse("缺少文件名");
            }
            String key = "u/" + md5(caller(r)).substring(0, 8) + "/" + nextId(server, "object", 1) + "-" + name;
            fields.addProperty("objKey", key);
            fields.addProperty("url", url(server, "PUT", key, timeout));
            return ok(fields);
        }
        String key = text(in, "objKey");
        JsonObject object = objects(server).has(key) ? objects(server).getAsJsonObject(key) : null;
        if (method != 1 || object == null) {
            return refuse("文件不存在");
        }
        fields.addProperty("objKey", key);
        fields.addProperty("url", url(server, "GET", key, timeout));
        fields.addProperty("contentLength", object.get("size").getAsLong());
        fields.addProperty("contentType", text(object, "contentType"));
        return ok(fields);
    }

    /** The object store: a signed PUT stores the body under the key, a signed GET serves it. */
    private static Object store(ReplacementServer server, ReplacementServer.Request r) throws Exception {
        String key = r.path.substring(1);
        long expires = Long.parseLong(r.param("Expires", "0"));
        if (expires < System.currentTimeMillis() / 1000 || !signature(r.method, key, expires).equals(r.param("Signature", ""))) {
            throw new ReplacementServer.Failure(403, "SignatureDoesNotMatch");
        }
        if ("PUT".equals(r.method)) {
            JsonObject object = new JsonObject();
            object.addProperty("contentType", r.headers.getOrDefault("content-type", "application/octet-stream"));
            object.addProperty("size", r.raw.length);
            object.addProperty("bytes", Base64.getEncoder().encodeToString(r.raw));
            objects(server).add(key, object);
            return "";
        }
        if (!stored(server, key)) {
            throw new ReplacementServer.Failure(404, "NoSuchKey");
        }
        JsonObject object = objects(server).getAsJsonObject(key);
        return object.has("bytes") ? Base64.getDecoder().decode(text(object, "bytes")) : new byte[object.get("size").getAsInt()];
    }

    static boolean stored(ReplacementServer server, String key) {
        return !key.isEmpty() && objects(server).has(key);
    }

    /** The video topics that pass the filter, newest first, as the old lists give them. */
    private static List<JsonObject> videos(ReplacementServer server, java.util.function.Predicate<JsonObject> wanted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(server, "communityTopics")) {
            JsonObject topic = e.getAsJsonObject();
            if (!text(topic, "vedioKey").isEmpty() && wanted.test(topic)) {
                found.add(topic);
            }
        }
        found.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject topic : found) {
            JsonObject item = new JsonObject();
            String author = text(topic, "authorPin");
            item.addProperty("topicId", topic.get("id").getAsInt());
            item.addProperty("topicContent", text(topic, "content"));
            item.addProperty("author", name(server, author));
            item.addProperty("authorPin", author);
            item.addProperty("authorIcon", icon(server, author));
            item.addProperty("views", topic.get("views").getAsInt());
            item.addProperty("likes", array(topic, "likedBy").size());
            item.addProperty("commentes", array(topic, "comments").size());
            JsonArray names = new JsonArray();
            for (JsonElement id : array(topic, "subjectIds")) {
                JsonObject subject = subject(server, id.getAsInt());
                names.add(subject == null ? "" : text(subject, "name"));
            }
            item.add("subjectNames", names);
            item.add("subjectIds", array(topic, "subjectIds"));
            item.addProperty("imgKey", array(topic, "imageUrls").size() > 0 ? array(topic, "imageUrls").get(0).getAsString() : "");
            item.addProperty("vedioKey", text(topic, "vedioKey"));
            item.addProperty("createTime", text(topic, "createTime"));
            items.add(item);
        }
        return items;
    }

    private static JsonObject subject(ReplacementServer server, int id) {
        for (JsonElement e : list(server, "mediaSubjects")) {
            if (e.getAsJsonObject().get("subjectId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object subjectVideos(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        int id = num(in, "subjectId", -1);
        JsonObject subject = subject(server, id);
        if (subject == null) {
            return refuse("话题不存在");
        }
        JsonObject fields = page(videos(server, t -> array(t, "subjectIds").contains(new com.google.gson.JsonPrimitive(id))), in, "videoItems");
        String author = text(subject, "authorPin");
        fields.addProperty("subjectId", id);
        fields.addProperty("subjectName", text(subject, "name"));
        fields.addProperty("description", text(subject, "description"));
        fields.addProperty("bannerUrl", text(subject, "bannerUrl"));
        fields.addProperty("authorPin", author);
        fields.addProperty("author", name(server, author));
        fields.addProperty("authorIcon", icon(server, author));
        return ok(fields);
    }

    /** A new topic of the caller; image keys (comma separated) become the store's picture URLs. */
    private static JsonObject newTopic(ReplacementServer server, ReplacementServer.Request r, int groupId, String name, String content, String imageKeys, String videoKey) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", nextId(server, "topic", 9101));
        topic.addProperty("groupId", groupId);
        topic.addProperty("authorPin", caller(r));
        topic.addProperty("name", name);
        topic.addProperty("content", content);
        topic.addProperty("createTime", now());
        JsonArray images = new JsonArray();
        for (String key : imageKeys.split(",")) {
            if (!key.trim().isEmpty()) {
                images.add(imageUrl(server, key.trim()));
            }
        }
        topic.add("imageUrls", images);
        topic.add("likedBy", new JsonArray());
        topic.add("favoritedBy", new JsonArray());
        topic.addProperty("views", 0);
        topic.add("comments", new JsonArray());
        if (!videoKey.isEmpty()) {
            topic.addProperty("vedioKey", videoKey);
        }
        list(server, "communityTopics").add(topic);
        me(server, r);
        return topic;
    }

    private static Object publishVideo(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String videoKey = text(in, "vedioKey");
        if (!stored(server, videoKey)) {
            return refuse("请先上传视频");
        }
        JsonArray subjects = new JsonArray();
        for (String id : text(in, "subjectIds").split(",")) {
            if (id.trim().matches("\\d+") && subject(server, Integer.parseInt(id.trim())) != null) {
                subjects.add(Integer.parseInt(id.trim()));
            }
        }
        JsonObject topic = newTopic(server, r, server.data.get("mediaVideoGroupId").getAsInt(), "", text(in, "vedioContent").trim(), text(in, "imageUrls"), videoKey);
        topic.add("subjectIds", subjects);
        JsonObject data = new JsonObject();
        data.addProperty("shareId", topic.get("id").getAsInt());
        data.addProperty("imageUrl", topic.getAsJsonArray("imageUrls").size() > 0 ? topic.getAsJsonArray("imageUrls").get(0).getAsString() : "");
        data.addProperty("shareUrl", server.data.get("mediaShareUrl").getAsString() + topic.get("id").getAsInt());
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** A post: refused when it has neither title, text nor pictures, or names a group that is not there. */
    private static Object publishTopic(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String name = text(in, "topicName").trim();
        String content = text(in, "topicContent").trim();
        String images = text(in, "imageUrls");
        if (name.isEmpty() && content.isEmpty() && images.isEmpty()) {
            return refuse("内容不能为空");
        }
        int group = num(in, "groupId", 0);
        if (find(server, "communityGroups", group) == null) {
            return refuse("小组不存在");
        }
        JsonObject topic = newTopic(server, r, group, name, content, images, stored(server, text(in, "vedioKey")) ? text(in, "vedioKey") : "");
        // The app submits while the voice note is still uploading: its key is kept as given.
        if (!text(in, "audioKey").isEmpty()) {
            topic.addProperty("audioKey", text(in, "audioKey"));
        }
        return ok(new JsonObject());
    }
}
