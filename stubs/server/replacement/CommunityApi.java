// Replacement server (tests and the start command only): the older version's community API on baby.example/v4/ (topics, parenting guides, experts, cities, the old profile, messages, favourites).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The older API (http/protocal/T*). Its requests carry the device id (openudid) and, where the app
 * has one, a "sid"; the caller is the one named by sid, else the device. Signed requests
 * (functionId style: expertAskList, getCityInfo...) send their fields as JSON in "body" with st,
 * sv and sign over functionId, body and uuid. Replies: {"code":0,"desc":..,"result":{"resultCode":0,
 * "resultMsg":.., ...}}; a refused request has code 2 and its reason in desc and resultMsg.
 * Topics, guides and experts come from the seed ("community*") and keep what later requests add:
 * likes and favourites (likedBy / favoritedBy, toggled per caller), comments, replies, views,
 * reports, questions and the callers' profiles ("communityUsers", keyed by pin or device).
 */
public class CommunityApi {
    /** The old stack joins its host "baby.example/v4/" and the path with one more slash. */
    static final String HOST = "baby.example/v4//";

    // ---- the old protocol's plumbing (shared with the other modules of the older API) ----

    /** The caller's key: the sid the app sends (the pin of a session AccountApi knows), else the device id. */
    static String caller(ReplacementServer.Request r) {
        return r.param("sid", r.param("openudid", r.param("uuid", "anonymous")));
    }

    /**
     * The JSON fields of a signed request ("body"), after checking its signature; a plain
     * request's form and query fields otherwise.
     */
    static JsonObject body(ReplacementServer.Request r) throws Exception {
        if (!r.body.isEmpty() && !r.headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            for (String pair : r.body.split("&")) {
                int eq = pair.indexOf('=');
                r.params.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = r.params.get("body");
        if (body == null) {
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                fields.addProperty(e.getKey(), e.getValue());
            }
            return fields;
        }
        if (r.params.containsKey("sign")) {
            String functionId = r.path.substring(r.path.lastIndexOf('/') + 1);
            String signed = "functionId=" + functionId + "&body=" + body + "&uuid=" + r.param("uuid", "")
                    + "&st=" + r.param("st", "") + "&sv=" + r.param("sv", "");
            if (!md5(signed).equals(r.params.get("sign"))) {
                throw new ReplacementServer.Failure(403, "bad sign");
            }
        }
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** A successful reply; fields go into "result" beside resultCode and resultMsg. */
    static JsonObject ok(JsonObject fields) {
        return reply(0, "", fields);
    }

    /** A refused request: code 2 with the reason. */
    static JsonObject refuse(String why) {
        return reply(2, why, new JsonObject());
    }

    static JsonObject reply(int code, String msg, JsonObject fields) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", code);
        result.addProperty("resultMsg", msg);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            result.add(e.getKey(), e.getValue());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", msg);
        reply.add("result", result);
        return reply;
    }

    /** One page of items (page or pageNum, pageSize) with the paging fields of the old replies. */
    static JsonObject page(List<JsonObject> items, JsonObject in, String listKey) {
        int page = Math.max(1, num(in, in.has("pageNum") ? "pageNum" : "page", 1));
        int size = Math.max(1, num(in, "pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject fields = new JsonObject();
        fields.add(listKey, list);
        fields.addProperty("totalRecord", items.size());
        fields.addProperty("itemTotal", items.size());
        fields.addProperty("totalPage", (items.size() + size - 1) / size);
        fields.addProperty("page", page);
        fields.addProperty("pageSize", size);
        return fields;
    }

    static int num(JsonObject in, String key, int fallback) {
        try {
            return in.has(key) && !in.get(key).getAsString().isEmpty() ? Integer.parseInt(in.get(key).getAsString().trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next id for new entries of a kind, above every id the seed holds. */
    static int nextId(ReplacementServer server, String kind, int base) {
        JsonObject ids = server.data.has("communityIds") ? server.data.getAsJsonObject("communityIds") : new JsonObject();
        server.data.add("communityIds", ids);
        int id = ids.has(kind) ? ids.get(kind).getAsInt() + 1 : base;
        ids.addProperty(kind, id);
        return id;
    }

    // ---- the community ----

    @FunctionalInterface
    interface Call {
        Object call(ReplacementServer server, ReplacementServer.Request r, JsonObject in) throws Exception;
    }

    /** Registers an older API route (also MediaApi's and OldShopApi's): the caller of a known session is its pin. */
    static void on(ReplacementServer server, String path, Call call) {
        server.route(HOST + path, r -> call.call(server, AccountApi.bySession(server, r), body(r)));
    }

    static void register(ReplacementServer server) {
        // Comment pictures: the file posted as the form field "pic"; the answer is its address.
        server.route("service.example/v4/imageUpload", r -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"pic\"; filename=\"([^\"]+)\"").matcher(r.body);
            if (!m.find()) {
                throw new ReplacementServer.Failure(400, "no picture");
            }
            return "http://img14.cdn.example/topic/" + nextId(server, "upload", 1) + "-" + m.group(1);
        });
        on(server, "group/topic/list.json", CommunityApi::topicList);
        on(server, "user/topics.json", CommunityApi::topicList);
        on(server, "user/favorite/topics.json", CommunityApi::topicList);
        on(server, "group/topic.json", CommunityApi::topicDetail);
        on(server, "group/topic/comments.json", (s, r, in) -> comments(s, r, in, commented(s, in), false));
        on(server, "group/topic/comment/hot_list.json", (s, r, in) -> comments(s, r, in, topic(s, num(in, "topicId", -1)), true));
        on(server, "group/topic/comment/replies.json", (s, r, in) -> replies(s, r, in, "communityTopics"));
        on(server, "group/topic/comment/publish.json", (s, r, in) -> comment(s, r, in, commented(s, in)));
        on(server, "group/topic/reply/publish.json", (s, r, in) -> reply(s, r, in, "communityTopics"));
        on(server, "group/topic/like.json", (s, r, in) -> like(s, r, topic(s, num(in, "topicId", -1))));
        on(server, "group/topic/comment/like.json", (s, r, in) -> like(s, r, commentOf(s, "communityTopics", num(in, "commentId", -1))));
        on(server, "group/topic/favorite.json", (s, r, in) -> favorite(s, r, topic(s, num(in, "topicId", -1))));
        on(server, "group/topic/delete.json", CommunityApi::delete);
        on(server, "group/topic/report.json", CommunityApi::report);
        on(server, "group/topic/view.json", (s, r, in) -> view(topic(s, num(in, "topicId", -1))));
        on(server, "guide/list.json", CommunityApi::guideList);
        on(server, "user/favorite/guide.json", CommunityApi::guideList);
        on(server, "guide.json", CommunityApi::guideDetail);
        on(server, "guide/like.json", (s, r, in) -> like(s, r, guide(s, num(in, "guideId", -1))));
        on(server, "guide/favorite.json", (s, r, in) -> favorite(s, r, guide(s, num(in, "guideId", -1))));
        on(server, "guide/comments.json", (s, r, in) -> comments(s, r, in, guide(s, num(in, "guideId", -1)), false));
        on(server, "guide/comment/replies.json", (s, r, in) -> replies(s, r, in, "communityGuides"));
        on(server, "guide/comment/publish.json", (s, r, in) -> comment(s, r, in, guide(s, num(in, "guideId", -1))));
        on(server, "guide/reply/publish.json", (s, r, in) -> reply(s, r, in, "communityGuides"));
        server.route("parenting.example/v4//guide.html", r -> guidePage(server, r));
        on(server, "expertActiveIndex", CommunityApi::expertIndex);
        on(server, "expertActiveDetail", (s, r, in) -> {
            JsonObject active = expert(s, num(in, "activeId", -1));
            JsonObject fields = new JsonObject();
            if (active == null) {
                return refuse("活动不存在");
            }
            fields.add("active", activeItem(s, r, active));
            return ok(fields);
        });
        on(server, "expertAskList", CommunityApi::askList);
        on(server, "expertAskSubmit", CommunityApi::askSubmit);
        on(server, "expertAnswerSubmit", CommunityApi::answerSubmit);
        on(server, "getCityInfo", (s, r, in) -> {
            JsonObject me = me(s, r);
            JsonArray cities = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("communityCities")) {
                JsonObject city = e.getAsJsonObject().deepCopy();
                city.addProperty("isDefault", city.get("cityId").getAsInt() == me.get("cityId").getAsInt() ? 1 : 0);
                cities.add(city);
            }
            JsonObject fields = new JsonObject();
            fields.add("cityItems", cities);
            return ok(fields);
        });
        on(server, "user/get.json", CommunityApi::userGet);
        on(server, "user/modify.json", CommunityApi::userModify);
        on(server, "user/topics/state.json", CommunityApi::messages);
        on(server, "getRecommendAppList", (s, r, in) -> {
            JsonObject fields = new JsonObject();
            fields.add("appItems", s.data.get("communityApps"));
            fields.addProperty("itemTotal", s.data.getAsJsonArray("communityApps").size());
            return ok(fields);
        });
        on(server, "questionSubmit", (s, r, in) -> {
            if (text(in, "content").trim().isEmpty()) {
                return refuse("请输入内容");
            }
            in.addProperty("caller", caller(r));
            list(s, "communityQuestions").add(in);
            return ok(new JsonObject());
        });
    }

    // ---- people ----

    /** The caller's profile, made from "communityNewUser" on first use. */
    static JsonObject me(ReplacementServer server, ReplacementServer.Request r) {
        return person(server, caller(r), true);
    }

    static JsonObject person(ReplacementServer server, String pin, boolean create) {
        JsonObject users = server.data.getAsJsonObject("communityUsers");
        if (!users.has(pin) && create) {
            JsonObject user = server.data.getAsJsonObject("communityNewUser").deepCopy();
            user.addProperty("pin", pin);
            users.add(pin, user);
        }
        return users.has(pin) ? users.getAsJsonObject(pin) : null;
    }

    static String name(ReplacementServer server, String pin) {
        JsonObject user = person(server, pin, false);
        return user == null ? pin : text(user, "nickName");
    }

    static String icon(ReplacementServer server, String pin) {
        JsonObject user = person(server, pin, false);
        return user == null ? "" : text(user, "icon");
    }

    private static Object userGet(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject user = in.has("pin") ? person(server, text(in, "pin"), false) : me(server, r);
        if (user == null) {
            return refuse("用户不存在");
        }
        JsonObject fields = new JsonObject();
        fields.add("data", user.deepCopy());
        return ok(fields);
    }

    /** Stores the fields sent (nickName, birthday, gender, icon, cityId, cityName); a blank nickname is refused. */
    private static Object userModify(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject me = me(server, r);
        if (in.has("nickName") && text(in, "nickName").trim().isEmpty()) {
            return refuse("昵称不能为空");
        }
        for (String key : new String[]{"nickName", "birthday", "icon", "cityName"}) {
            if (in.has(key)) {
                me.addProperty(key, text(in, key).trim());
            }
        }
        for (String key : new String[]{"gender", "cityId"}) {
            if (in.has(key)) {
                me.addProperty(key, num(in, key, 0));
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("data", me.deepCopy());
        return ok(fields);
    }

    // ---- topics and guides ----

    static JsonArray list(ReplacementServer server, String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    static JsonObject find(ReplacementServer server, String key, int id) {
        for (JsonElement e : list(server, key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject topic(ReplacementServer server, int id) {
        return find(server, "communityTopics", id);
    }

    /** What a comment request's topicId names: a topic, or with requestType 1 a wish. */
    private static JsonObject commented(ReplacementServer server, JsonObject in) {
        int id = num(in, "topicId", -1);
        return num(in, "requestType", 0) == 1 ? MediaApi.wish(server, id) : topic(server, id);
    }

    static JsonObject guide(ReplacementServer server, int id) {
        return find(server, "communityGuides", id);
    }

    static JsonObject expert(ReplacementServer server, int id) {
        return find(server, "communityExperts", id);
    }

    /** The comment with that id under any entry of the kind. */
    static JsonObject commentOf(ReplacementServer server, String kind, int id) {
        for (JsonElement e : list(server, kind)) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonArray array(JsonObject item, String key) {
        if (!item.has(key)) {
            item.add(key, new JsonArray());
        }
        return item.getAsJsonArray(key);
    }

    static boolean has(JsonObject item, String key, String pin) {
        return array(item, key).contains(new JsonPrimitive(pin));
    }

    /** Adds the pin to the set if absent, else removes it; true when it is in now. */
    static boolean toggle(JsonObject item, String key, String pin) {
        JsonArray set = array(item, key);
        if (set.remove(new JsonPrimitive(pin))) {
            return false;
        }
        set.add(pin);
        return true;
    }

    private static int commentCount(JsonObject item) {
        return array(item, "comments").size();
    }

    private static JsonObject topicItem(ReplacementServer server, String me, JsonObject topic) {
        JsonObject item = new JsonObject();
        String author = text(topic, "authorPin");
        item.addProperty("id", topic.get("id").getAsInt());
        item.addProperty("name", text(topic, "name"));
        item.addProperty("createTime", text(topic, "createTime"));
        item.addProperty("author", name(server, author));
        item.addProperty("authorPin", author);
        item.addProperty("topicAuthorIcon", icon(server, author));
        item.addProperty("isLike", has(topic, "likedBy", me));
        item.addProperty("isFavorite", has(topic, "favoritedBy", me));
        item.addProperty("likes", array(topic, "likedBy").size());
        item.addProperty("favorites", array(topic, "favoritedBy").size());
        item.addProperty("comments", commentCount(topic));
        item.addProperty("views", topic.get("views").getAsInt());
        item.add("imageUrls", array(topic, "imageUrls"));
        item.addProperty("hasImage", array(topic, "imageUrls").size() > 0);
        item.addProperty("hasVideo", !text(topic, "vedioKey").isEmpty());
        item.addProperty("vedioKey", text(topic, "vedioKey"));
        item.addProperty("isTop", topic.has("isTop") && topic.get("isTop").getAsBoolean());
        item.addProperty("isHot", array(topic, "likedBy").size() + commentCount(topic) >= 3);
        item.addProperty("isNew", text(topic, "createTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))) >= 0);
        JsonObject group = find(server, "communityGroups", topic.get("groupId").getAsInt());
        item.addProperty("groupId", topic.get("groupId").getAsInt());
        item.addProperty("groupName", group == null ? "" : text(group, "name"));
        return item;
    }

    /** requestType 0: a group's topics (group 0: all); 1: the caller's favourites; 2: the posts of pin (else the caller's). Top ones first, then newest. */
    private static Object topicList(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String me = caller(r);
        int type = num(in, "requestType", 0);
        int group = num(in, "groupId", 0);
        String author = in.has("pin") ? text(in, "pin") : me;
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : list(server, "communityTopics")) {
            JsonObject topic = e.getAsJsonObject();
            boolean wanted = type == 1 ? has(topic, "favoritedBy", me)
                    : type == 2 ? text(topic, "authorPin").equals(author)
                    : group == 0 || topic.get("groupId").getAsInt() == group;
            if (wanted) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> {
            boolean topA = type == 0 && a.has("isTop") && a.get("isTop").getAsBoolean();
            boolean topB = type == 0 && b.has("isTop") && b.get("isTop").getAsBoolean();
            return topA != topB ? (topA ? -1 : 1) : text(b, "createTime").compareTo(text(a, "createTime"));
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject topic : topics) {
            items.add(topicItem(server, me, topic));
        }
        return ok(page(items, in, "topicItems"));
    }

    private static Object topicDetail(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject topic = topic(server, num(in, "topicId", -1));
        if (topic == null) {
            return refuse("话题已删除");
        }
        String me = caller(r);
        JsonObject data = topicItem(server, me, topic);
        String author = text(topic, "authorPin");
        JsonObject person = person(server, author, false);
        data.addProperty("authorIcon", icon(server, author));
        data.addProperty("content", text(topic, "content"));
        data.addProperty("location", person == null ? "" : text(person, "cityName"));
        data.addProperty("babyInfo", person == null || text(person, "birthday").isEmpty() ? "" : "宝宝生日 " + text(person, "birthday"));
        data.addProperty("isMine", author.equals(me));
        JsonObject group = find(server, "communityGroups", topic.get("groupId").getAsInt());
        data.addProperty("groupTypeId", group == null ? 0 : group.get("typeId").getAsInt());
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    private static JsonObject replyItem(ReplacementServer server, String me, JsonObject comment, JsonObject reply) {
        JsonObject item = new JsonObject();
        item.addProperty("id", reply.get("id").getAsInt());
        item.addProperty("commentId", comment.get("id").getAsInt());
        item.addProperty("toId", reply.get("toId").getAsInt());
        item.addProperty("author", name(server, text(reply, "authorPin")));
        item.addProperty("authorPin", text(reply, "authorPin"));
        item.addProperty("toAuthorPin", text(reply, "toAuthorPin"));
        item.addProperty("toAuthor", name(server, text(reply, "toAuthorPin")));
        item.addProperty("content", text(reply, "content"));
        item.addProperty("createTime", text(reply, "createTime"));
        item.addProperty("mine", text(reply, "authorPin").equals(me));
        return item;
    }

    private static JsonObject commentItem(ReplacementServer server, String me, JsonObject comment) {
        JsonObject item = new JsonObject();
        item.addProperty("id", comment.get("id").getAsInt());
        item.addProperty("author", name(server, text(comment, "authorPin")));
        item.addProperty("authorPin", text(comment, "authorPin"));
        item.addProperty("authorIcon", icon(server, text(comment, "authorPin")));
        item.addProperty("content", text(comment, "content"));
        item.addProperty("imageUrls", text(comment, "imageUrls"));
        item.addProperty("createTime", text(comment, "createTime"));
        item.addProperty("likes", array(comment, "likedBy").size());
        item.addProperty("isLiked", has(comment, "likedBy", me));
        JsonArray replies = array(comment, "replies");
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(2, replies.size()); i++) {
            first.add(replyItem(server, me, comment, replies.get(i).getAsJsonObject()));
        }
        item.add("replies", first);
        item.addProperty("totalReplies", replies.size());
        return item;
    }

    /** The comments of a topic or guide, newest first, each with its first two replies; hot: the three most liked with at least three likes. */
    private static Object comments(ReplacementServer server, ReplacementServer.Request r, JsonObject in, JsonObject owner, boolean hot) {
        if (owner == null) {
            return refuse("内容已删除");
        }
        String me = caller(r);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : array(owner, "comments")) {
            if (!hot || array(e.getAsJsonObject(), "likedBy").size() >= 3) {
                comments.add(e.getAsJsonObject());
            }
        }
        if (hot) {
            comments.sort((a, b) -> array(b, "likedBy").size() - array(a, "likedBy").size());
            comments = comments.subList(0, Math.min(3, comments.size()));
        } else {
            comments.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : comments) {
            items.add(commentItem(server, me, comment));
        }
        return ok(page(items, in, "commentItems"));
    }

    /** The replies of a comment in the order written. */
    private static Object replies(ReplacementServer server, ReplacementServer.Request r, JsonObject in, String kind) {
        JsonObject comment = commentOf(server, kind, num(in, "commentId", -1));
        if (comment == null) {
            return refuse("评论已删除");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(comment, "replies")) {
            items.add(replyItem(server, caller(r), comment, e.getAsJsonObject()));
        }
        return ok(page(items, in, "commentItems"));
    }

    /** A comment on a topic or guide; an empty one is refused. Returns its id and the count before it. */
    private static Object comment(ReplacementServer server, ReplacementServer.Request r, JsonObject in, JsonObject owner) {
        if (owner == null) {
            return refuse("内容已删除");
        }
        String content = text(in, "content").trim();
        if (content.isEmpty() && text(in, "imageUrls").isEmpty()) {
            return refuse("评论内容不能为空");
        }
        int before = commentCount(owner);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId(server, "comment", 9001));
        comment.addProperty("authorPin", caller(r));
        comment.addProperty("content", content);
        comment.addProperty("imageUrls", text(in, "imageUrls"));
        comment.addProperty("createTime", now());
        comment.add("likedBy", new JsonArray());
        comment.add("replies", new JsonArray());
        array(owner, "comments").add(comment);
        me(server, r);
        JsonObject data = new JsonObject();
        data.addProperty("commentId", comment.get("id").getAsInt());
        data.addProperty("comments", before);
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** A reply to a comment (toId: the reply answered, 0 the comment itself); an empty one is refused. */
    private static Object reply(ReplacementServer server, ReplacementServer.Request r, JsonObject in, String kind) {
        JsonObject comment = commentOf(server, kind, num(in, "commentId", -1));
        if (comment == null) {
            return refuse("评论已删除");
        }
        String content = text(in, "content").trim();
        if (content.isEmpty()) {
            return refuse("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextId(server, "reply", 9501));
        reply.addProperty("authorPin", caller(r));
        reply.addProperty("toAuthorPin", in.has("toAuthorPin") ? text(in, "toAuthorPin") : text(comment, "authorPin"));
        reply.addProperty("toId", num(in, "toId", 0));
        reply.addProperty("content", content);
        reply.addProperty("createTime", now());
        array(comment, "replies").add(reply);
        me(server, r);
        JsonObject data = new JsonObject();
        data.addProperty("id", reply.get("id").getAsInt());
        data.addProperty("replies", array(comment, "replies").size());
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** Likes, or takes back the like of, a topic, guide or comment. */
    private static Object like(ReplacementServer server, ReplacementServer.Request r, JsonObject item) {
        if (item == null) {
            return refuse("内容已删除");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isLike", toggle(item, "likedBy", caller(r)));
        data.addProperty("likes", array(item, "likedBy").size());
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** Favourites, or unfavourites, a topic or guide. */
    private static Object favorite(ReplacementServer server, ReplacementServer.Request r, JsonObject item) {
        if (item == null) {
            return refuse("内容已删除");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFavorite", toggle(item, "favoritedBy", caller(r)));
        data.addProperty("favorites", array(item, "favoritedBy").size());
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return ok(fields);
    }

    /** Deletes a topic: only its author may. */
    private static Object delete(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject topic = topic(server, num(in, "topicId", -1));
        if (topic == null) {
            return refuse("话题已删除");
        }
        if (!text(topic, "authorPin").equals(caller(r))) {
            return refuse("只能删除自己的话题");
        }
        list(server, "communityTopics").remove(topic);
        JsonObject fields = new JsonObject();
        fields.addProperty("data", true);
        return ok(fields);
    }

    /** Reports a topic once per caller. */
    private static Object report(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject topic = topic(server, num(in, "topicId", -1));
        if (topic == null) {
            return refuse("话题已删除");
        }
        boolean first = !has(topic, "reportedBy", caller(r));
        if (first) {
            array(topic, "reportedBy").add(caller(r));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("data", first);
        return ok(fields);
    }

    private static Object view(JsonObject item) {
        if (item == null) {
            return refuse("内容已删除");
        }
        item.addProperty("views", item.get("views").getAsInt() + 1);
        JsonObject fields = new JsonObject();
        fields.addProperty("data", true);
        return ok(fields);
    }

    /** The guides of a stage (type), or the caller's favourite guides. */
    private static Object guideList(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        boolean favourites = r.path.endsWith("user/favorite/guide.json");
        int type = num(in, "type", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(server, "communityGuides")) {
            JsonObject guide = e.getAsJsonObject();
            if (favourites ? has(guide, "favoritedBy", caller(r)) : guide.get("type").getAsInt() == type) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "topic", "content", "img", "logo", "views"}) {
                    item.add(key, guide.get(key));
                }
                item.addProperty("comments", commentCount(guide));
                items.add(item);
            }
        }
        return ok(page(items, in, "guideItems"));
    }

    /** A guide; each read counts as a view. */
    private static Object guideDetail(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject guide = guide(server, num(in, "id", -1));
        if (guide == null) {
            return refuse("文章不存在");
        }
        guide.addProperty("views", guide.get("views").getAsInt() + 1);
        String me = caller(r);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"id", "topic", "content", "logo", "views"}) {
            detail.add(key, guide.get(key));
        }
        detail.addProperty("comments", commentCount(guide));
        detail.addProperty("likes", array(guide, "likedBy").size());
        detail.addProperty("isLike", has(guide, "likedBy", me));
        detail.addProperty("isFavorite", has(guide, "favoritedBy", me));
        JsonObject fields = new JsonObject();
        fields.add("guideDetail", detail);
        return ok(fields);
    }

    /** A guide's web page (id): its title and text. */
    private static Object guidePage(ReplacementServer server, ReplacementServer.Request r) throws Exception {
        JsonObject guide = guide(server, Integer.parseInt(r.param("id", "-1")));
        if (guide == null) {
            throw new ReplacementServer.Failure(404, "no guide " + r.param("id", ""));
        }
        return AccountApi.page(text(guide, "topic")).append("<h3>").append(text(guide, "topic")).append("</h3><p>").append(text(guide, "content")).append("</p></body></html>").toString();
    }

    // ---- experts ----

    /** 0 not begun, 1 going on, 2 over, by the activity's times and now. */
    static int status(JsonObject active) {
        String now = now();
        return now.compareTo(text(active, "sStartTime")) < 0 ? 0 : now.compareTo(text(active, "sEndTime")) <= 0 ? 1 : 2;
    }

    private static long millis(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
    }

    private static JsonObject activeItem(ReplacementServer server, ReplacementServer.Request r, JsonObject active) throws Exception {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "name", "expertPin", "expertName", "expertTitle", "expertDescription", "expertImgUrl", "sStartTime", "sEndTime"}) {
            item.add(key, active.get(key));
        }
        item.addProperty("startTime", millis(text(active, "sStartTime")));
        item.addProperty("endTime", millis(text(active, "sEndTime")));
        item.addProperty("status", status(active));
        int answers = 0;
        for (JsonElement e : array(active, "asks")) {
            answers += text(e.getAsJsonObject(), "answerContent").isEmpty() ? 0 : 1;
        }
        item.addProperty("askNum", array(active, "asks").size());
        item.addProperty("answerNum", answers);
        item.addProperty("self", text(active, "expertPin").equals(caller(r)) ? 1 : 0);
        return item;
    }

    /** activeFlag 1: going on, 0: not begun, 2: over, 100: all (going on and not begun whole, the ended ones paged). */
    private static Object expertIndex(ReplacementServer server, ReplacementServer.Request r, JsonObject in) throws Exception {
        int flag = num(in, "activeFlag", 100);
        List<List<JsonObject>> byStatus = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            byStatus.add(new ArrayList<>());
        }
        for (JsonElement e : list(server, "communityExperts")) {
            byStatus.get(status(e.getAsJsonObject())).add(activeItem(server, r, e.getAsJsonObject()));
        }
        String[] keys = {"newActiveList", "curActiveList", "endActiveList"};
        int paged = flag == 100 ? 2 : flag;
        JsonObject fields = page(byStatus.get(paged), in, keys[paged]);
        if (flag == 100) {
            for (int i = 0; i < 2; i++) {
                JsonArray all = new JsonArray();
                byStatus.get(i).forEach(all::add);
                fields.add(keys[i], all);
            }
        }
        fields.addProperty("newActiveTotal", byStatus.get(0).size());
        fields.addProperty("curActiveTotal", byStatus.get(1).size());
        return ok(fields);
    }

    private static JsonObject askItem(ReplacementServer server, ReplacementServer.Request r, JsonObject active, JsonObject ask) {
        JsonObject item = new JsonObject();
        String pin = text(ask, "pin");
        item.addProperty("id", ask.get("id").getAsInt());
        item.addProperty("activeId", active.get("id").getAsInt());
        item.addProperty("pin", pin);
        item.addProperty("nickName", name(server, pin));
        item.addProperty("imgUrl", icon(server, pin));
        item.addProperty("content", text(ask, "content"));
        item.addProperty("createTime", text(ask, "createTime"));
        item.addProperty("expertPin", text(active, "expertPin"));
        item.addProperty("expertName", text(active, "expertName"));
        item.addProperty("expertImgUrl", text(active, "expertImgUrl"));
        item.addProperty("answerContent", text(ask, "answerContent"));
        item.addProperty("answerTime", text(ask, "answerTime"));
        item.addProperty("answerId", text(ask, "answerContent").isEmpty() ? 0 : ask.get("id").getAsInt());
        item.addProperty("status", text(ask, "answerContent").isEmpty() ? 0 : 1);
        item.addProperty("self", pin.equals(caller(r)) ? 1 : 0);
        item.addProperty("isNew", text(ask, "answerContent").isEmpty() ? 1 : 0);
        return item;
    }

    /** The questions of an activity, newest first; answerFlag 0: all (the list's first filter), 1: answered only, 2: not yet answered. */
    private static Object askList(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject active = expert(server, num(in, "activeId", -1));
        if (active == null) {
            return refuse("活动不存在");
        }
        int flag = num(in, "answerFlag", -1);
        List<JsonObject> items = new ArrayList<>();
        JsonArray asks = array(active, "asks");
        for (int i = asks.size() - 1; i >= 0; i--) {
            JsonObject ask = asks.get(i).getAsJsonObject();
            boolean answered = !text(ask, "answerContent").isEmpty();
            if (flag != 1 && flag != 2 || answered == (flag == 1)) {
                items.add(askItem(server, r, active, ask));
            }
        }
        JsonObject fields = page(items, in, "askItems");
        fields.addProperty("askTotal", asks.size());
        return ok(fields);
    }

    /** A question to an activity going on; an empty one is refused. */
    private static Object askSubmit(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject active = expert(server, num(in, "activeId", -1));
        if (active == null) {
            return refuse("活动不存在");
        }
        if (status(active) != 1) {
            return refuse(status(active) == 0 ? "活动还未开始" : "活动已结束");
        }
        String content = text(in, "content").trim();
        if (content.isEmpty()) {
            return refuse("问题不能为空");
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("id", nextId(server, "ask", 9801));
        ask.addProperty("pin", caller(r));
        ask.addProperty("content", content);
        ask.addProperty("createTime", now());
        array(active, "asks").add(ask);
        me(server, r);
        JsonObject fields = new JsonObject();
        fields.add("ask", askItem(server, r, active, ask));
        return ok(fields);
    }

    /** An answer: only the activity's expert may give one. */
    private static Object answerSubmit(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        JsonObject active = expert(server, num(in, "activeId", -1));
        if (active == null) {
            return refuse("活动不存在");
        }
        if (!text(active, "expertPin").equals(caller(r))) {
            return refuse("只有专家可以回答");
        }
        for (JsonElement e : array(active, "asks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == num(in, "askId", -1) && !text(in, "content").trim().isEmpty()) {
                e.getAsJsonObject().addProperty("answerContent", text(in, "content").trim());
                e.getAsJsonObject().addProperty("answerTime", now());
                return ok(new JsonObject());
            }
        }
        return refuse("回答失败");
    }

    // ---- messages ----

    /** Replies and likes to the caller: comments on the caller's topics (type 3), replies to the caller's comments (type 2), likes of the caller's topics (type 1). */
    private static Object messages(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String me = caller(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement t : list(server, "communityTopics")) {
            JsonObject topic = t.getAsJsonObject();
            boolean mine = text(topic, "authorPin").equals(me);
            for (JsonElement c : array(topic, "comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (mine && !text(comment, "authorPin").equals(me)) {
                    items.add(message(server, 3, me, topic, comment, text(topic, "name"), me, comment.get("id").getAsInt(), text(comment, "authorPin"), text(comment, "content"), text(comment, "createTime")));
                }
                for (JsonElement e : array(comment, "replies")) {
                    JsonObject reply = e.getAsJsonObject();
                    if (text(reply, "toAuthorPin").equals(me) && !text(reply, "authorPin").equals(me)) {
                        items.add(message(server, 2, me, topic, comment, text(comment, "content"), me, reply.get("id").getAsInt(), text(reply, "authorPin"), text(reply, "content"), text(reply, "createTime")));
                    }
                }
            }
            if (mine) {
                for (JsonElement p : array(topic, "likedBy")) {
                    if (!p.getAsString().equals(me)) {
                        items.add(message(server, 1, me, topic, null, text(topic, "name"), me, 0, p.getAsString(), "赞了你的话题", ""));
                    }
                }
            }
        }
        items.sort((a, b) -> text(b, "scTime").compareTo(text(a, "scTime")));
        return ok(page(items, in, "commentItems"));
    }

    private static JsonObject message(ReplacementServer server, int type, String me, JsonObject topic, JsonObject comment,
                                      String srcContent, String srcPin, int newId, String newPin, String newContent, String time) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("topicId", topic.get("id").getAsInt());
        item.addProperty("commentId", comment == null ? 0 : comment.get("id").getAsInt());
        item.addProperty("id", newId);
        item.addProperty("orgPin", me);
        item.addProperty("pin", newPin);
        item.addProperty("srcContent", srcContent);
        item.addProperty("srcNickName", name(server, srcPin));
        item.addProperty("srcImgUrl", icon(server, srcPin));
        item.addProperty("newId", newId);
        item.addProperty("newContent", newContent);
        item.addProperty("newNickName", name(server, newPin));
        item.addProperty("newImgUrl", icon(server, newPin));
        item.addProperty("scTime", time);
        return item;
    }
}
