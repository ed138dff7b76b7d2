// Replacement server (tests and the start command only): the account and profile services (user info, profile, avatar, messages, feedback, addresses) and the personal tab's pages, opened through the sign-in service's jump page.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The signed-in user's account: its record (server.user) holds the profile (nickName, role,
 * icon), the points, the messages and the addresses; a new account starts from the seed's
 * "accountDefaults". The state (type, due date, baby) is the one StateApi stored. Every request
 * here but feedback needs a signed-in user (pin and wskey).
 */
public class AccountApi {
    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?\r\n[^\r\n]*\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);

    static void register(ReplacementServer server) {
        server.route("api.babyshop.example/user/info", r -> info(server, r));
        server.route("api.babyshop.example/user/modifyNick", r -> modify(server, r, "nickName"));
        server.route("api.babyshop.example/user/modifyRole", r -> modify(server, r, "role"));
        server.route("api.babyshop.example/user/msg/totalCount", r -> {
            JsonObject user = account(server, r);
            return user == null ? reply(false, "请先登录") : count(user.getAsJsonArray("messages"));
        });
        server.route("api.babyshop.example/address/addressList.htm", r -> addresses(server, r));
        // the same list, as RequestFactory.createAddressList asks the other API host for it
        server.route("api.shop.example/address/addressList.htm", r -> addresses(server, r));
        server.route("api.shop.example/user/modifyIcon.htm", r -> icon(server, r));
        server.route("api.shop.example/user/msg/feedback.htm", r -> feedback(server, r));
        // The registration screen's agreement, and the sign-in service's own find-password page, which the sign-in stand-in lacks.
        server.route("m.mall.example/help/app/register.html", r -> {
            StringBuilder html = page("用户注册协议");
            for (JsonElement e : server.data.getAsJsonArray("registerAgreement")) {
                html.append("<p>").append(e.getAsString()).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
        server.route("login.example/cgi-bin/m/mfindpwd", r -> page("找回密码").append("<p>本页代替登录服务自己的找回密码页面，这里不能找回密码。</p></body></html>").toString());
        // The sign-in service's jump page: the page "to" opens for the account the token names.
        server.route("passport.babyshop.example/user/jump", r -> {
            String to = r.param("to", "");
            throw new ReplacementServer.Failure(302, to + (to.contains("?") ? "&" : "?") + "pin=" + java.net.URLEncoder.encode(r.param("wjmpkey", ""), "UTF-8"));
        });
        server.route("mombaby.example/user/h5/contentManage.htm", r -> contentPage(server, r));
        server.route("mombaby.example/bean/h5/active.htm", r -> page("我的乐豆").append("<p>乐豆").append(record(server, r).get("points").getAsString()).append("</p></body></html>").toString());
    }

    /** A page's start: its title, the body opened. */
    static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body>");
    }

    /**
     * The personal tab's page of one list of the account the jump page named: 0 its messages, 1 the
     * articles it collected, 2 those it opened (ArticleApi), 3 what it published (MediaApi); without
     * a type the content manager, linking the four.
     */
    private static Object contentPage(ReplacementServer server, ReplacementServer.Request r) throws ReplacementServer.Failure {
        String type = r.param("type", "");
        String pin = r.param("pin", "");
        if (pin.isEmpty() || !type.matches("[0-3]?")) {
            throw new ReplacementServer.Failure(404, "no page " + r.path + " of type " + type);
        }
        if ("2".equals(type)) {
            return ArticleApi.viewedPage(server, r);
        }
        if ("3".equals(type)) {
            return MediaApi.publishedPage(server, pin);
        }
        JsonObject user = record(server, r);
        String[] names = {"我的消息", "我的收藏", "最近浏览", "我的发布"};
        StringBuilder html = page(type.isEmpty() ? "内容管理" : names[Integer.parseInt(type)]);
        if (type.isEmpty()) {
            for (int i = 0; i < names.length; i++) {
                html.append("<p><a href=\"contentManage.htm?type=").append(i).append("&pin=").append(java.net.URLEncoder.encode(pin, java.nio.charset.StandardCharsets.UTF_8))
                        .append("\">").append(names[i]).append("</a></p>");
            }
        } else if ("0".equals(type)) {
            for (JsonElement e : user.getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject();
                html.append("<p>").append(message.get("title").getAsString()).append(message.get("read").getAsBoolean() ? "" : "（未读）").append("</p>");
            }
        } else if (user.has("collected")) {
            for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
                if (user.getAsJsonArray("collected").contains(e.getAsJsonObject().get("articleId"))) {
                    html.append("<p>").append(e.getAsJsonObject().get("title").getAsString()).append("</p>");
                }
            }
        }
        return html.append("</body></html>").toString();
    }

    private static JsonObject sessions(ReplacementServer server) {
        if (!server.data.has("sessions")) {
            server.data.add("sessions", new JsonObject());
        }
        return server.data.getAsJsonObject("sessions");
    }

    /** An older API request whose sid names a known session, with that session's pin as its sid. */
    static ReplacementServer.Request bySession(ReplacementServer server, ReplacementServer.Request r) {
        JsonElement pin = sessions(server).get(r.param("sid", ""));
        if (pin != null) {
            r.params.put("sid", pin.getAsString());
        }
        return r;
    }

    /** The signed-in user's record, filled from the defaults on first use; null when signed out. */
    private static JsonObject account(ReplacementServer server, ReplacementServer.Request r) {
        if (r.param("pin", "").isEmpty() || r.param("wskey", "").isEmpty()) {
            return null;
        }
        return record(server, r);
    }

    /** The record of the user the request names, filled from the defaults on first use. */
    private static JsonObject record(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject user = server.user(r);
        for (java.util.Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("accountDefaults").entrySet()) {
            if (!user.has(e.getKey())) {
                user.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return user;
    }

    /** The user info request of a sign-in names the session (sid) the older API's requests will send. */
    private static Object info(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject user = account(server, r);
        if (user == null) {
            return reply(false, "请先登录");
        }
        if (!r.param("sid", "").isEmpty()) {
            sessions(server).addProperty(r.param("sid", ""), r.param("pin", ""));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pin", r.param("pin", ""));
        for (String key : new String[]{"nickName", "icon", "points", "checkinDays", "pointUrl", "cityName", "cityId", "status"}) {
            data.add(key, user.get(key));
        }
        data.addProperty("role", user.get("role").getAsInt());
        JsonObject state = user.has("state") ? user.getAsJsonObject("state") : new JsonObject();
        data.addProperty("type", state.has("type") ? state.get("type").getAsInt() : 0);
        data.addProperty("typeDetail", state.has("typeId") ? state.get("typeId").getAsString() : "");
        data.addProperty("typeDetialDesc", state.has("typeName") ? state.get("typeName").getAsString() : "");
        if (state.has("date")) {
            data.add("birthday", state.get("date"));
        }
        if (state.has("gender")) {
            data.add("gender", state.get("gender"));
        }
        JsonObject reply = reply(true, "");
        reply.add("data", data);
        return reply;
    }

    /** Nickname (1 to 20 characters, not blank) or role (1 father, 2 mother). */
    private static Object modify(ReplacementServer server, ReplacementServer.Request r, String field) {
        JsonObject user = account(server, r);
        if (user == null) {
            return reply(false, "请先登录");
        }
        String value = r.param(field, "");
        if ("nickName".equals(field)) {
            if (value.trim().isEmpty() || value.length() > 20) {
                return reply(false, "昵称须为1到20个字");
            }
            user.addProperty(field, value);
        } else {
            if (!"1".equals(value) && !"2".equals(value)) {
                return reply(false, "角色不正确");
            }
            user.addProperty(field, Integer.parseInt(value));
        }
        return reply(true, "修改成功");
    }

    private static Object addresses(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject user = account(server, r);
        if (user == null) {
            return reply(false, "请先登录");
        }
        JsonObject list = new JsonObject();
        list.addProperty("success", true);
        list.addProperty("code", "0");
        list.add("addressVOList", user.get("addresses"));
        JsonObject reply = reply(true, "");
        reply.add("userAreaList", list);
        return reply;
    }

    /** Multipart upload: the form fields name the user, the "file" part is the new avatar. */
    private static Object icon(ReplacementServer server, ReplacementServer.Request r) {
        String file = null;
        Matcher m = PART.matcher(r.body);
        while (m.find()) {
            if (m.group(2) == null) {
                r.params.put(m.group(1), m.group(4));
            } else if ("file".equals(m.group(1)) && !m.group(4).isEmpty()) {
                file = m.group(3);
            }
        }
        JsonObject user = account(server, r);
        if (user == null) {
            return reply(false, "请先登录");
        }
        if (file == null) {
            return reply(false, "请选择图片");
        }
        int n = user.has("iconCount") ? user.get("iconCount").getAsInt() + 1 : 1;
        user.addProperty("iconCount", n);
        String url = "http://img14.cdn.example/avatar/" + r.param("pin", "") + "/" + n + "-" + file;
        user.addProperty("icon", url);
        JsonObject reply = reply(true, "上传成功");
        reply.addProperty("data", url);
        return reply;
    }

    /** Anyone may send feedback (content required); it is kept with the sender's pin. */
    private static Object feedback(ReplacementServer server, ReplacementServer.Request r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return reply(false, "请输入内容");
        }
        if (!server.data.has("feedback")) {
            server.data.add("feedback", new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("pin", r.param("pin", ""));
        item.addProperty("openudid", r.param("openudid", ""));
        item.addProperty("content", content);
        server.data.getAsJsonArray("feedback").add(item);
        return reply(true, "感谢您的反馈");
    }

    private static JsonObject count(JsonArray messages) {
        int unread = 0;
        for (JsonElement message : messages) {
            if (!message.getAsJsonObject().get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject reply = reply(true, "");
        reply.addProperty("data", String.valueOf(unread));
        return reply;
    }

    private static JsonObject reply(boolean success, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("code", success ? "0" : "1");
        reply.addProperty("msg", msg);
        return reply;
    }
}
