// Replacement server (tests and the start command only): the discover tab's services (its config and pages), the article search, taking coupons (with their captcha), the coupons the personal tab shows and the area lists.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The discover config lists the seed's "discoverTabs"; a page ("discoverPages") is built from its
 * modules, where articles come from "homeArticles", products from "products" and coupons from
 * "discoverCoupons" (a ticket shows as taken for a user who took it). A coupon is taken once per
 * user while some are left; a user who never typed a right captcha gets one first. Areas come from
 * "areas" (level 0 provinces, 1 cities, 2 counties, 3 towns of areaId).
 */
public class DiscoverApi {

    static void register(ReplacementServer server) {
        server.route("api.shop.example/module/header.htm", r -> header(server));
        server.route("api.shop.example/module/queryModuleList.htm", r -> page(server, r));
        server.route("api.shop.example/articleSearch/queryAll", r -> search(server, r));
        server.route("api.shop.example/coupon/verifyuser.htm", r -> verifyUser(server, r));
        server.route("api.shop.example/coupon/receive.htm", r -> receive(server, r));
        server.route("api.babyshop.example/area/getAreaList", r -> areas(server, r));
        server.route("mall.example/wallet/coupons.action", r -> couponsPage(server, r));
    }

    /**
     * The personal tab's 优惠券 of the user the jump page named: the coupons they took, amount and
     * condition (the list also holds, by ruleId, the shop coupons KeplerProduct gave them).
     */
    private static String couponsPage(ReplacementServer server, ReplacementServer.Request r) {
        JsonArray taken = taken(server, r);
        JsonArray coupons = server.data.getAsJsonArray("discoverCoupons").deepCopy();
        coupons.addAll(server.data.getAsJsonArray("kprodCoupons"));
        StringBuilder html = AccountApi.page("我的优惠券");
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            if (taken.contains(c.get(c.has("ruleId") ? "ruleId" : "key"))) {
                html.append("<p>").append(c.get("discount").getAsInt()).append("元优惠券，满").append(c.get("quota").getAsInt()).append("元可用</p>");
            }
        }
        return html.append(taken.size() == 0 ? "<p>还没有领取优惠券</p>" : "").append("</body></html>").toString();
    }

    private static JsonObject header(ReplacementServer server) {
        JsonObject page = new JsonObject();
        page.add("datas", server.data.getAsJsonArray("discoverTabs").deepCopy());
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("data", page);
        return reply;
    }

    /** One page's modules, each {moduleType, moduleResult: {moduleType, datas}}. */
    private static JsonObject page(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject pages = server.data.getAsJsonObject("discoverPages");
        String id = r.param("pageId", "");
        if (!pages.has(id)) {
            return ArticleApi.reply(false, "页面不存在");
        }
        JsonArray taken = taken(server, r);
        JsonArray modules = new JsonArray();
        for (JsonElement e : pages.getAsJsonArray(id)) {
            JsonObject seed = e.getAsJsonObject();
            JsonArray datas = new JsonArray();
            if (seed.has("articleIds")) {
                for (JsonElement a : seed.getAsJsonArray("articleIds")) {
                    datas.add(evaluation(article(server, a.getAsString())));
                }
            } else if (seed.has("skuIds")) {
                for (JsonElement s : seed.getAsJsonArray("skuIds")) {
                    datas.add(goods(product(server, s.getAsString())));
                }
            } else if (seed.has("couponKeys")) {
                for (JsonElement k : seed.getAsJsonArray("couponKeys")) {
                    datas.add(ticket(coupon(server, k.getAsString()), taken));
                }
            } else {
                datas = seed.getAsJsonArray("datas").deepCopy();
            }
            JsonObject result = new JsonObject();
            result.add("moduleType", seed.get("moduleType"));
            result.add("datas", datas);
            JsonObject module = new JsonObject();
            module.add("moduleType", seed.get("moduleType"));
            module.add("moduleResult", result);
            modules.add(module);
        }
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("data", modules);
        return reply;
    }

    private static JsonObject article(ReplacementServer server, String id) {
        for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no article " + id);
    }

    private static JsonObject product(ReplacementServer server, String skuId) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no product " + skuId);
    }

    private static JsonObject coupon(ReplacementServer server, String key) {
        for (JsonElement e : server.data.getAsJsonArray("discoverCoupons")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject evaluation(JsonObject a) {
        JsonObject item = new JsonObject();
        item.addProperty("articleId", a.get("articleId").getAsLong());
        for (String key : new String[]{"title", "author", "summary", "browseNum", "praiseNum", "commentNum"}) {
            item.add(key, a.get(key));
        }
        item.add("imageUrl", a.get("image"));
        return item;
    }

    private static JsonObject goods(JsonObject p) {
        JsonObject price = new JsonObject();
        price.addProperty("mJdPrice", "￥" + p.get("price").getAsString());
        price.addProperty("pcPrice", "￥" + p.get("marketPrice").getAsString());
        price.addProperty("phonePrice", "￥" + p.get("price").getAsString());
        price.addProperty("recommendTitle", p.get("shopName").getAsString());
        JsonObject item = new JsonObject();
        item.add("skuId", p.get("skuId"));
        item.add("skuName", p.get("name"));
        item.addProperty("imageUrl", "http://" + p.get("image").getAsString());
        item.add("price", price);
        return item;
    }

    private static JsonObject ticket(JsonObject c, JsonArray taken) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"key", "roleId", "discount", "quota", "batchId"}) {
            info.add(key, c.get(key));
        }
        info.addProperty("receiveStatus", taken.contains(c.get("key")) ? 1 : 0);
        JsonObject item = new JsonObject();
        item.addProperty("imageUrl", "http://img14.cdn.example/coupon/" + c.get("key").getAsString() + ".jpg");
        item.add("couponInfo", info);
        return item;
    }

    /** The keys of the coupons the user took. */
    private static JsonArray taken(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject user = server.user(r);
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        return user.getAsJsonArray("coupons");
    }

    private static boolean signedIn(ReplacementServer.Request r) {
        return !r.param("pin", "").isEmpty() && !r.param("wskey", "").isEmpty();
    }

    /** Articles whose title, author or summary hold the key, of one kind (typeId) or of all (0). */
    private static JsonObject search(ReplacementServer server, ReplacementServer.Request r) {
        String key = r.param("key", "");
        String type = r.param("typeId", "0");
        int index = Math.max(1, Integer.parseInt(r.param("index", "1")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        JsonObject tags = server.data.getAsJsonObject("discoverSearchTags");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("homeArticles")) {
            JsonObject a = e.getAsJsonObject();
            boolean match = !key.isEmpty() && (a.get("title").getAsString().contains(key)
                    || a.get("author").getAsString().contains(key) || a.get("summary").getAsString().contains(key));
            if ("17".equals(type)) {
                match &= evaluated(server, a.get("articleId").getAsString());
            } else if (tags.has(type)) {
                match &= a.getAsJsonArray("tags").contains(tags.get(type));
            }
            if (match) {
                found.add(a);
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            JsonObject a = found.get(i);
            JsonObject release = new JsonObject();
            for (String k : new String[]{"articleId", "title", "author", "summary", "image"}) {
                release.addProperty(k, a.get(k).getAsString());
            }
            JsonObject stat = new JsonObject();
            for (String k : new String[]{"browseNum", "commentNum", "praiseNum"}) {
                stat.addProperty(k, a.get(k).getAsString());
            }
            JsonObject item = new JsonObject();
            item.add("articleRelease", release);
            item.add("statInfo", stat);
            result.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("index", index);
        data.addProperty("pageSize", size);
        data.addProperty("totalItem", found.size());
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        data.add("result", result);
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("data", data);
        return reply;
    }

    /** True for an article shown in an evaluation module (type 10) of a discover page. */
    private static boolean evaluated(ReplacementServer server, String articleId) {
        for (java.util.Map.Entry<String, JsonElement> page : server.data.getAsJsonObject("discoverPages").entrySet()) {
            for (JsonElement m : page.getValue().getAsJsonArray()) {
                JsonObject module = m.getAsJsonObject();
                if (module.has("articleIds") && module.getAsJsonArray("articleIds").contains(new JsonPrimitive(articleId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** captcha false: the user has to type a captcha first (until they once typed a right one). */
    private static JsonObject verifyUser(ReplacementServer server, ReplacementServer.Request r) {
        if (!signedIn(r)) {
            return ArticleApi.reply(false, "请先登录");
        }
        JsonObject result = new JsonObject();
        JsonObject user = server.user(r);
        result.addProperty("captcha", user.has("captchaPassed"));
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("data", result);
        return reply;
    }

    /**
     * operation 1: a new captcha (identity = the refresh count), answered with its token and
     * picture; 2: take the coupon with the captcha typed (identity = the token); 3: take it
     * without one.
     */
    private static JsonObject receive(ReplacementServer server, ReplacementServer.Request r) {
        if (!signedIn(r)) {
            return ArticleApi.reply(false, "请先登录");
        }
        JsonObject coupon = coupon(server, r.param("key", ""));
        if (coupon == null) {
            return ArticleApi.reply(false, "优惠券不存在");
        }
        JsonObject user = server.user(r);
        if (!user.has("captchas")) {
            user.add("captchas", new JsonObject());
        }
        JsonObject captchas = user.getAsJsonObject("captchas");
        String identity = r.param("identity", "");
        String operation = r.param("operation", "");
        if ("1".equals(operation)) {
            String token = coupon.get("key").getAsString() + "-" + identity + "-" + captchas.size();
            String code = String.format("%04d", Math.floorMod((r.param("pin", "") + "/" + token).hashCode(), 10000));
            captchas.addProperty(token, code);
            System.out.println("(server: coupon captcha " + code + " for " + r.param("pin", "") + ")");
            JsonObject data = new JsonObject();
            data.addProperty("identity", token);
            data.addProperty("captchaInfo", Base64.getEncoder().encodeToString(captchaPicture(code)));
            JsonObject reply = ArticleApi.reply(true, "");
            reply.add("data", data);
            return reply;
        }
        if ("2".equals(operation)) {
            if (!captchas.has(identity) || !captchas.get(identity).getAsString().equals(r.param("captcha", ""))) {
                return ArticleApi.reply(false, "验证码错误");
            }
            captchas.remove(identity);
            user.addProperty("captchaPassed", true);
        }
        JsonArray taken = taken(server, r);
        if (taken.contains(coupon.get("key"))) {
            return ArticleApi.reply(false, "您已领取过该优惠券");
        }
        int left = coupon.get("left").getAsInt();
        if (left <= 0) {
            return ArticleApi.reply(false, "优惠券已领完");
        }
        coupon.addProperty("left", left - 1);
        taken.add(coupon.get("key"));
        JsonObject data = new JsonObject();
        data.addProperty("desc", "领取成功");
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("data", data);
        return reply;
    }

    /** A 64x24 BMP with the code's digits drawn as seven-segment figures, dark on light. */
    static byte[] captchaPicture(String code) {
        int w = 64, h = 24;
        boolean[][] ink = new boolean[h][w];
        // segments a b c d e f g of each digit, and where each lies in a 10x20 cell
        String[] segments = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        int[][] rects = {{0, 0, 9, 1}, {8, 0, 9, 9}, {8, 9, 9, 19}, {0, 18, 9, 19}, {0, 9, 1, 19}, {0, 0, 1, 9}, {0, 9, 9, 10}};
        for (int i = 0; i < code.length(); i++) {
            for (char s : segments[code.charAt(i) - '0'].toCharArray()) {
                int[] rect = rects[s - 'a'];
                for (int py = 2 + rect[1]; py <= 2 + rect[3]; py++) {
                    for (int px = 5 + i * 15 + rect[0]; px <= 5 + i * 15 + rect[2]; px++) {
                        ink[py][px] = true;
                    }
                }
            }
        }
        byte[] bmp = new byte[54 + w * h * 3];
        bmp[0] = 'B';
        bmp[1] = 'M';
        int size = bmp.length;
        for (int i = 0; i < 4; i++) {
            bmp[2 + i] = (byte) (size >>> (8 * i));
        }
        bmp[10] = 54;
        bmp[14] = 40;
        bmp[18] = (byte) w;
        bmp[22] = (byte) h;
        bmp[26] = 1;
        bmp[28] = 24;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // BMP rows run from the bottom up
                boolean dark = ink[h - 1 - row][col];
                int at = 54 + (row * w + col) * 3;
                bmp[at] = (byte) (dark ? 0x60 : 0xf0);
                bmp[at + 1] = (byte) (dark ? 0x20 : 0xf0);
                bmp[at + 2] = (byte) (dark ? 0x20 : 0xf0);
            }
        }
        return bmp;
    }

    private static JsonObject areas(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject areas = server.data.getAsJsonObject("areas");
        String level = r.param("level", "0");
        String parent = r.param("areaId", "0");
        String[] levels = {"provinces", "cities", "counties", "towns"};
        JsonElement list = null;
        if ("0".equals(level)) {
            list = areas.get("provinces");
        } else {
            for (int i = 1; i < levels.length; i++) {
                if (String.valueOf(i).equals(level) && areas.getAsJsonObject(levels[i]).has(parent)) {
                    list = areas.getAsJsonObject(levels[i]).get(parent);
                }
            }
        }
        JsonArray areaList = new JsonArray();
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject area = new JsonObject();
                area.addProperty("id", e.getAsJsonObject().get("id").getAsString());
                area.add("name", e.getAsJsonObject().get("name"));
                areaList.add(area);
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("success", true);
        vo.add("areaList", areaList);
        JsonObject reply = ArticleApi.reply(true, "");
        reply.add("areaVO", vo);
        return reply;
    }
}
