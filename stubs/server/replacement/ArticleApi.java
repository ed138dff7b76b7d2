// Replacement server (tests and the start command only): the article services (detail, related items, comments, praises, comment images), the article pages the web view loads and the articles a user read (the personal tab's 最近浏览).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The articles are the feed's (seed "homeArticles"); their bodies come from "articleBodies" or,
 * where none is given, from the summary and the cover. Each article starts with as many comments
 * as the feed counts (commentNum), written from "articleCommentWriters" and "articleCommentTexts";
 * posted comments, praises and the feed's counts are kept in the server's data. Praising and
 * commenting need a signed-in user (pin and wskey).
 */
public class ArticleApi {
    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?\r\n[^\r\n]*\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/article/h5/detail-(\\w+)\\.htm");

    static void register(ReplacementServer server) {
        server.route("api.babyshop.example/article/detail.htm", r -> detail(server, r));
        server.route("api.babyshop.example/article/relateinfo.htm", r -> relateInfo(server, r));
        server.route("api.babyshop.example/article/operate/praise.htm", r -> praise(server, r));
        server.route("api.babyshop.example/article/operate/praiseComment.htm", r -> praiseComment(server, r));
        server.route("api.shop.example/article/queryComment.htm", r -> commentPage(server, r));
        server.route("api.shop.example/article/operate/comment.htm", r -> comment(server, r));
        server.route("api.shop.example/article/operate/replyComment.htm", r -> comment(server, r));
        server.route("api.shop.example/article/operate/uploadImg.htm", r -> upload(server, r));
        server.route("articles.example/article/h5/", r -> page(server, r));
    }

    /** The reply of the shop's article and discover services (success, code "0"/"1", msg). */
    static JsonObject reply(boolean success, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("code", success ? "0" : "1");
        if (msg != null) {
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static boolean signedIn(ReplacementServer.Request r) {
        return !r.param("pin", "").isEmpty() && !r.param("wskey", "").isEmpty();
    }

    /** The feed's article with that id, or null. */
    private static JsonObject article(ReplacementServer server, String id) {
        for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A list kept in the user's record under that name. */
    private static JsonArray userList(ReplacementServer server, ReplacementServer.Request r, String name) {
        JsonObject user = server.user(r);
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    /** The comments of an article, oldest first; the first call writes the feed's count of them. */
    private static JsonArray comments(ReplacementServer server, JsonObject article) {
        if (!server.data.has("articleComments")) {
            server.data.add("articleComments", new JsonObject());
        }
        JsonObject all = server.data.getAsJsonObject("articleComments");
        String id = article.get("articleId").getAsString();
        if (!all.has(id)) {
            JsonArray writers = server.data.getAsJsonArray("articleCommentWriters");
            JsonArray texts = server.data.getAsJsonArray("articleCommentTexts");
            JsonArray list = new JsonArray();
            int seed = Integer.parseInt(id.replaceAll("\\D", "0")) % 7;
            for (int i = 0; i < article.get("commentNum").getAsInt(); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", id + "-" + (i + 1));
                c.addProperty("articleId", id);
                c.add("nickName", writers.get((seed + i) % writers.size()));
                c.addProperty("icon", "");
                c.add("content", texts.get((seed + 2 * i) % texts.size()));
                c.addProperty("createTime", article.get("gmtPublished").getAsLong() + (i + 1) * 3600_000L);
                c.addProperty("praiseNum", (seed + 3 * i) % 9);
                c.add("imageList", new JsonArray());
                list.add(c);
            }
            all.add(id, list);
        }
        return all.getAsJsonArray(id);
    }

    /** A comment as the app reads it: its floor, and whether this user praised it. */
    private static JsonObject shown(ReplacementServer server, ReplacementServer.Request r, JsonArray list, int index) {
        JsonObject c = list.get(index).getAsJsonObject().deepCopy();
        c.addProperty("floor", String.valueOf(index + 1));
        c.addProperty("praised", signedIn(r) && userList(server, r, "praisedComments").contains(c.get("id")));
        if (c.has("parentId")) {
            for (JsonElement p : list) {
                if (p.getAsJsonObject().get("id").equals(c.get("parentId"))) {
                    c.add("parent", p.getAsJsonObject().deepCopy());
                }
            }
        }
        return c;
    }

    private static JsonObject stat(JsonObject article) {
        JsonObject stat = new JsonObject();
        stat.add("articleId", article.get("articleId"));
        for (String key : new String[]{"browseNum", "commentNum", "praiseNum"}) {
            stat.addProperty(key, article.get(key).getAsInt());
        }
        stat.addProperty("collectNum", article.has("collectNum") ? article.get("collectNum").getAsInt() : 0);
        return stat;
    }

    /** The article with its body rows; each reading counts one more view, and a signed-in reader's is kept (last read last). */
    private static JsonObject detail(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (article == null) {
            return reply(false, "文章不存在");
        }
        article.addProperty("browseNum", article.get("browseNum").getAsInt() + 1);
        if (signedIn(r)) {
            JsonArray viewed = userList(server, r, "viewed");
            viewed.remove(article.get("articleId"));
            viewed.add(article.get("articleId"));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"articleId", "title", "author", "summary", "image", "gmtPublished"}) {
            data.add(key, article.get(key));
        }
        data.add("statInfo", stat(article));
        data.addProperty("praised", signedIn(r) && userList(server, r, "praisedArticles").contains(article.get("articleId")));
        data.addProperty("collected", signedIn(r) && userList(server, r, "collected").contains(article.get("articleId")));
        data.add("contentList", body(server, article));
        JsonObject reply = reply(true, null);
        reply.add("data", data);
        return reply;
    }

    /** Text (1), picture (2) and product (4, from the shared products) rows of the article. */
    private static JsonArray body(ReplacementServer server, JsonObject article) {
        String id = article.get("articleId").getAsString();
        JsonObject bodies = server.data.getAsJsonObject("articleBodies");
        JsonArray rows = new JsonArray();
        if (bodies.has(id)) {
            rows = bodies.getAsJsonArray(id);
        } else {
            JsonObject text = new JsonObject();
            text.addProperty("contentType", 1);
            text.add("text", article.get("summary"));
            JsonObject image = new JsonObject();
            image.addProperty("contentType", 2);
            image.add("image", article.get("image"));
            rows.add(text);
            rows.add(image);
        }
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("contentType", row.get("contentType"));
            item.addProperty("articleId", id);
            item.addProperty("orderNo", String.valueOf(++n));
            JsonObject content = new JsonObject();
            if (row.has("text")) {
                content.add("TEXT", row.get("text"));
            }
            if (row.has("image")) {
                item.add("imageUrl", row.get("image"));
                content.add("IMAGE", row.get("image"));
            }
            if (row.has("skuId")) {
                JsonObject product = product(server, row.get("skuId").getAsString());
                item.add("skuid", product.get("skuId"));
                content.add("skuId", product.get("skuId"));
                content.add("skuName", product.get("name"));
                content.addProperty("imageUrl", "http://" + product.get("image").getAsString());
                content.addProperty("articleId", id);
                JsonObject price = new JsonObject();
                price.add("mJdPrice", product.get("price"));
                price.add("pcPrice", product.get("marketPrice"));
                content.add("price", price);
            }
            item.add("content", content);
            list.add(item);
        }
        return list;
    }

    private static JsonObject product(ReplacementServer server, String skuId) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no product " + skuId);
    }

    /** The newest three comments with the count of all, and up to three articles sharing most tags. */
    private static JsonObject relateInfo(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (article == null) {
            return reply(false, "文章不存在");
        }
        JsonArray list = comments(server, article);
        JsonArray hot = new JsonArray();
        for (int i = list.size() - 1; i >= Math.max(0, list.size() - 3); i--) {
            hot.add(shown(server, r, list, i));
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            if (e != article && shared(article, e.getAsJsonObject()) > 1) {
                related.add(e.getAsJsonObject());
            }
        }
        related.sort((a, b) -> shared(article, b) - shared(article, a));
        JsonArray relatedArticle = new JsonArray();
        JsonArray collected = userList(server, r, "collected");
        for (JsonObject a : related.subList(0, Math.min(3, related.size()))) {
            JsonObject release = new JsonObject();
            for (String key : new String[]{"articleId", "title", "author", "summary", "image"}) {
                release.add(key, a.get(key));
            }
            release.addProperty("gmtPublished", a.get("gmtPublished").getAsString());
            JsonObject item = new JsonObject();
            item.add("articleRelease", release);
            item.add("statInfo", stat(a));
            item.addProperty("collected", String.valueOf(signedIn(r) && collected.contains(a.get("articleId"))));
            item.addProperty("praised", signedIn(r) && userList(server, r, "praisedArticles").contains(a.get("articleId")));
            relatedArticle.add(item);
        }
        JsonObject reply = reply(true, null);
        reply.addProperty("commentCount", list.size());
        reply.add("commentList", hot);
        reply.add("relatedArticle", relatedArticle);
        return reply;
    }

    private static int shared(JsonObject a, JsonObject b) {
        int n = 0;
        for (JsonElement tag : a.getAsJsonArray("tags")) {
            n += b.getAsJsonArray("tags").contains(tag) ? 1 : 0;
        }
        return n;
    }

    /** type 1 praises the article for the signed-in user, 0 takes the praise back. */
    private static JsonObject praise(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (!signedIn(r) || article == null) {
            return reply(false, signedIn(r) ? "文章不存在" : "请先登录");
        }
        JsonArray praised = userList(server, r, "praisedArticles");
        int change = toggle(praised, article.get("articleId"), "1".equals(r.param("type", "1")));
        article.addProperty("praiseNum", article.get("praiseNum").getAsInt() + change);
        return reply(true, null);
    }

    /** Adds or drops the id; the change of the count it makes (1, -1 or 0). */
    private static int toggle(JsonArray list, JsonElement id, boolean on) {
        boolean was = list.remove(id);
        if (on) {
            list.add(id);
        }
        return (on ? 1 : 0) - (was ? 1 : 0);
    }

    private static JsonObject praiseComment(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (!signedIn(r) || article == null) {
            return reply(false, signedIn(r) ? "文章不存在" : "请先登录");
        }
        for (JsonElement e : comments(server, article)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(r.param("commentId", ""))) {
                int change = toggle(userList(server, r, "praisedComments"), c.get("id"), "1".equals(r.param("type", "1")));
                c.addProperty("praiseNum", c.get("praiseNum").getAsInt() + change);
                return reply(true, null);
            }
        }
        return reply(false, "评论不存在");
    }

    /** One page (index, pageSize) of the comments, newest first. */
    private static JsonObject commentPage(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (article == null) {
            return reply(false, "文章不存在");
        }
        JsonArray list = comments(server, article);
        int index = Math.max(1, Integer.parseInt(r.param("index", "1")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonArray result = new JsonArray();
        for (int i = list.size() - 1 - (index - 1) * size; i >= 0 && result.size() < size; i--) {
            result.add(shown(server, r, list, i));
        }
        int pages = Math.max(1, (list.size() + size - 1) / size);
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", index);
        data.addProperty("totalPage", pages);
        data.addProperty("pageSize", size);
        data.addProperty("totalRow", list.size());
        data.addProperty("lastPage", index >= pages);
        data.add("result", result);
        JsonObject reply = reply(true, null);
        reply.add("data", data);
        return reply;
    }

    /** A comment (or, with commentId, a reply) of the signed-in user: text or pictures or both. */
    private static JsonObject comment(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject article = article(server, r.param("articleId", ""));
        if (!signedIn(r)) {
            return reply(false, "请先登录");
        }
        if (article == null) {
            return reply(false, "文章不存在");
        }
        String content = r.param("content", "").trim();
        JsonArray images = r.param("imagesJson", "").isEmpty() ? new JsonArray()
                : new JsonParser().parse(r.param("imagesJson", "")).getAsJsonArray();
        if (content.isEmpty() && images.size() == 0) {
            return reply(false, "请输入评论内容");
        }
        JsonArray list = comments(server, article);
        JsonObject user = server.user(r);
        JsonObject c = new JsonObject();
        c.addProperty("id", article.get("articleId").getAsString() + "-" + (list.size() + 1));
        c.add("articleId", article.get("articleId"));
        c.addProperty("pin", r.param("pin", ""));
        String nick = user.has("nickName") ? user.get("nickName").getAsString() : "";
        c.addProperty("nickName", nick.isEmpty() ? r.param("pin", "") : nick);
        c.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("praiseNum", 0);
        c.add("imageList", images);
        if (!r.param("commentId", "").isEmpty()) {
            c.addProperty("parentId", r.param("commentId", ""));
        }
        list.add(c);
        article.addProperty("commentNum", list.size());
        JsonObject reply = reply(true, "评论成功");
        reply.add("data", c.get("id"));
        return reply;
    }

    /** Multipart upload of the comment's pictures ("file" parts): their addresses, in order. */
    private static JsonObject upload(ReplacementServer server, ReplacementServer.Request r) {
        JsonArray urls = new JsonArray();
        Matcher m = PART.matcher(r.body);
        int n = server.data.has("articleUploads") ? server.data.get("articleUploads").getAsInt() : 0;
        while (m.find()) {
            if (m.group(2) != null && "file".equals(m.group(1)) && !m.group(4).isEmpty()) {
                urls.add(new JsonPrimitive("http://img14.cdn.example/comment/" + (++n) + "-" + m.group(3)));
            }
        }
        server.data.addProperty("articleUploads", n);
        if (urls.size() == 0) {
            return reply(false, "请选择图片");
        }
        JsonObject reply = reply(true, null);
        reply.add("data", urls);
        return reply;
    }

    /** The personal tab's 最近浏览 of the user the request names: the articles they read, the last read first. */
    static String viewedPage(ReplacementServer server, ReplacementServer.Request r) {
        JsonArray viewed = userList(server, r, "viewed");
        StringBuilder html = AccountApi.page("最近浏览");
        for (int i = viewed.size() - 1; i >= 0; i--) {
            html.append("<p>").append(article(server, viewed.get(i).getAsString()).get("title").getAsString()).append("</p>");
        }
        return html.append(viewed.size() == 0 ? "<p>还没有浏览过文章</p>" : "").append("</body></html>").toString();
    }

    /**
     * The article's page: its title and text, links into the app through the page's bridge
     * (jdbaobaojs) and a product link (wareId) for each product row.
     */
    private static String page(ReplacementServer server, ReplacementServer.Request r) throws ReplacementServer.Failure {
        Matcher m = PAGE.matcher(r.path);
        JsonObject article = m.matches() ? article(server, m.group(1)) : null;
        if (article == null) {
            throw new ReplacementServer.Failure(404, "no page " + r.path);
        }
        String id = article.get("articleId").getAsString();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(article.get("title").getAsString()).append("</title></head><body><h1>")
                .append(article.get("title").getAsString()).append("</h1><p>").append(article.get("author").getAsString()).append("</p>");
        for (JsonElement e : body(server, article)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject content = row.getAsJsonObject("content");
            if (content.has("TEXT")) {
                html.append("<p>").append(content.get("TEXT").getAsString()).append("</p>");
            } else if (content.has("skuId")) {
                html.append("<a href=\"http://item.m.shop.example/ware/view.action?wareId=").append(content.get("skuId").getAsString())
                        .append("\">").append(content.get("skuName").getAsString()).append("</a>");
            } else if (row.has("imageUrl")) {
                html.append("<img src=\"").append(row.get("imageUrl").getAsString()).append("\">");
            }
        }
        html.append("<script>window.jdbaobaojs&&jdbaobaojs.getTitleName(document.title);")
                .append("window.jdbaobaojs&&jdbaobaojs.pushShearContent(JSON.stringify({title:document.title,url:location.href,des:")
                .append(new JsonPrimitive(article.get("summary").getAsString())).append(",icon:").append(new JsonPrimitive(article.get("image").getAsString())).append("}));</script>")
                .append("<a href=\"javascript:jdbaobaojs.startArtCommentWherePos('").append(id).append("',false,0,0)\">全部评论</a>")
                .append("<a href=\"javascript:jdbaobaojs.startArticleSendComment('").append(id).append("','')\">写评论</a>")
                .append("</body></html>");
        return html.toString();
    }
}
