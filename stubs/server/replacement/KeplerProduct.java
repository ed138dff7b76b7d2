// Replacement server (tests and the start command only): the shopping SDK's product services (product page, area lists, comments, coupons, suits).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The product page's services under item.example/ware/ (AddressLoader) and the shop coupon
 * service of coupon-api.example, computed from the shared seeds products.json and areas.json and
 * from keplerproduct.json (per group: category, detail, spec, pack list; comments; shop coupons;
 * services; promotions; notices; fee options per group; delivery text per province):
 * - area?fid=: the lower areas of an area (fid 0: provinces, then cities, counties, towns).
 * - view?skuId=&areaId=: the product, its colours in the group, price, and the stock of the
 *   area's province (stock "*" elsewhere): state 33 in stock, 34 none; ware status 1 on sale,
 *   0 for a product with "onSale": false.
 * - comments?skuId=&score=&page=: the group's comments of score type 0 all, 1 bad (score 1),
 *   2 medium (2-3), 3 good (4-5), 4 with photos; 10 a page from page 0, with the counts.
 * - coupons, services, recommend (other products in stock in the province), promotion, suit,
 *   notice, content, spec, packinfo.
 * - obtainshopfreecoupon (ruleId, key): "{code:N}" with 6 no token, 3 unknown coupon or key,
 *   16 not started, 17 ended, 15 already taken by this user, 14 none left, 999 taken now.
 * - product and comment images on img30.shop-images.example, img14.images.example and img.example.
 */
public class KeplerProduct {
    static final String WARE = "item.example/ware/";

    static void register(ReplacementServer server) {
        server.route(WARE + "area", r -> wrap(r, areas(server, r.param("fid", "0"))));
        server.route(WARE + "view", r -> wrap(r, view(server, r.param("skuId", ""), r.param("areaId", "1_72_4137_0"))));
        server.route(WARE + "coupons", r -> wrap(r, coupons(server, r.param("venderId", ""))));
        server.route(WARE + "services", r -> wrap(r, services(server, r.param("skuId", ""))));
        server.route(WARE + "recommend", r -> wrap(r, recommend(server, r.param("skuId", ""), r.param("provinceId", "1"))));
        server.route(WARE + "comments", r -> wrap(r, comments(server, r)));
        server.route(WARE + "promotion", r -> wrap(r, promotion(server, r.param("skuId", ""))));
        server.route(WARE + "suit", r -> wrap(r, suit(server, r.param("skuId", ""))));
        server.route(WARE + "notice", r -> wrap(r, notice(server, r.param("cat", ""))));
        server.route(WARE + "content", r -> wrap(r, content(server, r.param("skuId", ""), "detail")));
        server.route(WARE + "spec", r -> wrap(r, content(server, r.param("skuId", ""), "spec")));
        server.route(WARE + "packinfo", r -> wrap(r, packInfo(server, r.param("skuId", ""))));
        server.route("coupon-api.example/item/obtainshopfreecoupon", r -> r.param("callback", "android") + "(" + takeCoupon(server, r) + ");");
        server.route("img30.shop-images.example/", r -> HomeApi.image(r.path));
        server.route("img14.images.example/", r -> HomeApi.image(r.path));
        server.route("img.example/", r -> HomeApi.image(r.path));
    }

    /** JSONP as the SDK asks for it (callback=android). */
    private static String wrap(ReplacementServer.Request r, JsonElement reply) {
        return r.param("callback", "android") + "(" + reply + ");";
    }

    static JsonObject product(ReplacementServer server, String skuId) throws ReplacementServer.Failure {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Failure(404, "no product " + skuId);
    }

    private static JsonObject group(ReplacementServer server, JsonObject product) {
        return server.data.getAsJsonObject("kprodGroups").getAsJsonObject(product.get("group").getAsString());
    }

    /** The stock of a product in a province ("*" elsewhere). */
    static int stock(JsonObject product, String provinceId) {
        JsonObject stock = product.getAsJsonObject("stock");
        return (stock.has(provinceId) ? stock.get(provinceId) : stock.get("*")).getAsInt();
    }

    private static JsonArray areas(ReplacementServer server, String fid) {
        JsonObject areas = server.data.getAsJsonObject("areas");
        JsonArray found = new JsonArray();
        if ("0".equals(fid)) {
            found = areas.getAsJsonArray("provinces");
        } else {
            for (String level : new String[]{"cities", "counties", "towns"}) {
                if (areas.getAsJsonObject(level).has(fid)) {
                    found = areas.getAsJsonObject(level).getAsJsonArray(fid);
                }
            }
        }
        JsonArray reply = new JsonArray();
        for (JsonElement e : found) {
            JsonObject area = new JsonObject();
            area.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            area.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            reply.add(area);
        }
        return reply;
    }

    private static List<JsonObject> groupProducts(ReplacementServer server, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("group").getAsString().equals(group)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static JsonObject view(ReplacementServer server, String skuId, String areaId) throws Exception {
        JsonObject product = product(server, skuId);
        JsonObject group = group(server, product);
        String province = areaId.split("_")[0];
        List<JsonObject> styles = groupProducts(server, product.get("group").getAsString());

        JsonObject item = new JsonObject();
        item.addProperty("skuId", skuId);
        item.addProperty("skuName", product.get("name").getAsString());
        item.addProperty("pName", product.get("name").getAsString());
        item.addProperty("venderID", product.get("venderId").getAsString());
        // On sale unless the product says "onSale": false.
        item.addProperty("warestatus", !product.has("onSale") || product.get("onSale").getAsBoolean() ? "1" : "0");
        item.addProperty("pop", !"0".equals(product.get("shopId").getAsString()));
        item.addProperty("brandName", group.get("brandName").getAsString());
        item.addProperty("saleUnit", group.get("saleUnit").getAsString());
        item.addProperty("description", "d" + skuId);
        item.add("category", group.get("category"));
        item.add("image", strings(skuId + "-1.jpg", skuId + "-2.jpg", skuId + "-3.jpg"));
        // Colours of the group; the size is its own dimension only where it varies within a colour.
        JsonArray colorSize = new JsonArray();
        JsonArray colors = new JsonArray();
        for (JsonObject style : styles) {
            JsonObject cs = new JsonObject();
            cs.addProperty("SkuId", style.get("skuId").getAsString());
            cs.addProperty("Color", style.get("color").getAsString());
            cs.addProperty("Size", "");
            cs.addProperty("Spec", "");
            colorSize.add(cs);
            colors.add(style.get("color").getAsString());
        }
        if (styles.size() > 1) {
            item.add("ColorSize", colorSize);
            item.add("Color", colors);
        }
        JsonObject spAttr = new JsonObject();
        spAttr.addProperty("is7ToReturn", group.get("is7ToReturn").getAsString());
        spAttr.addProperty("isOverseaPurchase", "0");
        item.add("spAttr", spAttr);
        JsonObject shop = new JsonObject();
        shop.addProperty("shopId", product.get("shopId").getAsString());
        shop.addProperty("name", product.get("shopName").getAsString());
        shop.addProperty("logo", "http://img30.shop-images.example/popshop/shop-" + product.get("shopId").getAsString() + ".jpg");
        item.add("shopInfo", shop);
        JsonObject feeType = new JsonObject();
        feeType.addProperty("sku", Long.parseLong(skuId));
        // Fee options (ways to buy) of the group: each names the sku it buys.
        JsonElement fees = server.data.getAsJsonObject("kprodFees").get(product.get("group").getAsString());
        feeType.add("feetype", fees == null ? new JsonArray() : fees.deepCopy());
        item.add("feeType", feeType);

        JsonObject price = new JsonObject();
        price.addProperty("id", skuId);
        price.addProperty("p", product.get("price").getAsString());
        price.addProperty("m", product.get("marketPrice").getAsString());

        int count = stock(product, province);
        JsonObject stock = new JsonObject();
        stock.addProperty("StockState", count > 0 ? 33 : 34);
        stock.addProperty("StockStateName", count > 0 ? "现货" : "无货");
        stock.addProperty("realSkuId", Long.parseLong(skuId));
        JsonObject promise = new JsonObject();
        JsonObject deliver = server.data.getAsJsonObject("kprodDeliver");
        promise.addProperty("resultCode", count > 0 ? "1" : "0");
        promise.addProperty("promiseResult", (deliver.has(province) ? deliver.get(province) : deliver.get("*")).getAsString());
        stock.add("pr", promise);
        JsonObject dInfo = new JsonObject();
        dInfo.addProperty("id", product.get("venderId").getAsString());
        dInfo.addProperty("vender", product.get("shopName").getAsString());
        dInfo.addProperty("deliver", product.get("shopName").getAsString());
        dInfo.addProperty("df", "满99元免运费");
        dInfo.addProperty("po", "0".equals(product.get("shopId").getAsString()) ? "true" : "false");
        stock.add("D", dInfo);
        stock.add("ir", new JsonArray());

        JsonObject advert = new JsonObject();
        advert.addProperty("id", skuId);
        advert.addProperty("ad", "");

        JsonObject reply = new JsonObject();
        reply.addProperty("areaId", areaId);
        reply.addProperty("skuName", product.get("name").getAsString());
        reply.add("item", item);
        reply.add("price", price);
        reply.add("stock", stock);
        reply.add("AdvertCount", advert);
        return reply;
    }

    private static long day(String date) {
        return LocalDate.parse(date).toEpochDay() * 86400000L;
    }

    private static JsonObject coupons(ReplacementServer server, String venderId) {
        JsonArray batches = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("kprodCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("venderId").getAsString().equals(venderId)) {
                continue;
            }
            JsonObject batch = new JsonObject();
            batch.addProperty("roleId", c.get("ruleId").getAsLong());
            batch.addProperty("batchId", c.get("ruleId").getAsLong());
            batch.addProperty("encryptedKey", c.get("key").getAsString());
            batch.addProperty("name", c.get("name").getAsString());
            batch.addProperty("quota", c.get("quota").getAsInt());
            batch.addProperty("discount", c.get("discount").getAsFloat());
            batch.addProperty("couponType", c.get("couponType").getAsInt());
            batch.addProperty("beginTime", day(c.get("begin").getAsString()));
            batch.addProperty("endTime", day(c.get("end").getAsString()));
            batch.addProperty("timeDesc", c.get("begin").getAsString().replace('-', '.') + "-" + c.get("end").getAsString().replace('-', '.'));
            batches.add(batch);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", batches.size() > 0 ? 1 : 0);
        reply.add("batches", batches);
        return reply;
    }

    private static JsonArray services(ReplacementServer server, String skuId) throws Exception {
        JsonObject product = product(server, skuId);
        JsonObject all = server.data.getAsJsonObject("kprodServices");
        JsonArray reply = new JsonArray();
        JsonElement of = all.get(product.get("group").getAsString());
        for (JsonElement e : of == null ? new JsonArray() : of.getAsJsonArray()) {
            JsonObject service = e.getAsJsonObject().deepCopy();
            service.addProperty("productId", Long.parseLong(skuId));
            for (JsonElement p : service.getAsJsonArray("products")) {
                p.getAsJsonObject().addProperty("sortId", service.get("sortId").getAsInt());
            }
            reply.add(service);
        }
        return reply;
    }

    private static JsonObject recommend(ReplacementServer server, String skuId, String provinceId) throws Exception {
        String group = product(server, skuId).get("group").getAsString();
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("group").getAsString().equals(group) && stock(p, provinceId) > 0) {
                JsonObject like = new JsonObject();
                like.addProperty("sku", p.get("skuId").getAsString());
                like.addProperty("t", p.get("name").getAsString());
                like.addProperty("img", p.get("skuId").getAsString() + ".jpg");
                like.addProperty("jp", p.get("price").getAsString());
                like.addProperty("mp", p.get("marketPrice").getAsString());
                data.add(like);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** Whether a comment belongs to score type 0 all, 1 bad, 2 medium, 3 good, 4 with photos. */
    static boolean ofType(JsonObject comment, int type) {
        int score = comment.get("score").getAsInt();
        switch (type) {
            case 1:
                return score == 1;
            case 2:
                return score == 2 || score == 3;
            case 3:
                return score >= 4;
            case 4:
                return comment.getAsJsonArray("images").size() > 0;
            default:
                return true;
        }
    }

    private static JsonObject comments(ReplacementServer server, ReplacementServer.Request r) throws Exception {
        String skuId = r.param("skuId", "");
        String group = product(server, skuId).get("group").getAsString();
        int type = Integer.parseInt(r.param("score", "0"));
        int page = Integer.parseInt(r.param("page", "0"));
        int size = Integer.parseInt(r.param("pageSize", "10"));
        int[] counts = new int[5];
        int[] scores = new int[6];
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("kprodComments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("group").getAsString().equals(group)) {
                continue;
            }
            for (int t = 0; t < 5; t++) {
                counts[t] += ofType(c, t) ? 1 : 0;
            }
            scores[c.get("score").getAsInt()]++;
            if (ofType(c, type)) {
                matching.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(matching.size(), (page + 1) * size); i++) {
            JsonObject c = matching.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", c.get("id").getAsLong());
            item.addProperty("score", c.get("score").getAsInt());
            item.addProperty("nickname", c.get("nickname").getAsString());
            item.addProperty("content", c.get("content").getAsString());
            item.addProperty("creationTime", c.get("creationTime").getAsString());
            item.addProperty("referenceTime", c.get("bought").getAsString());
            item.addProperty("referenceId", c.get("skuId").getAsString());
            JsonObject p = product(server, c.get("skuId").getAsString());
            item.addProperty("productColor", p.get("color").getAsString());
            item.addProperty("productSize", p.get("size").getAsString());
            JsonArray images = new JsonArray();
            for (JsonElement path : c.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("imgUrl", "//img30.shop-images.example/s128x96_" + path.getAsString());
                images.add(image);
            }
            item.addProperty("imageCount", images.size());
            item.add("images", images);
            list.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("skuId", Long.parseLong(skuId));
        summary.addProperty("commentCount", counts[0]);
        summary.addProperty("poorCount", counts[1]);
        summary.addProperty("generalCount", counts[2]);
        summary.addProperty("goodCount", counts[3]);
        summary.addProperty("showCount", counts[4]);
        for (int s = 1; s <= 5; s++) {
            summary.addProperty("score" + s + "Count", scores[s]);
        }
        int goodRate = counts[0] == 0 ? 0 : Math.round(counts[3] * 100f / counts[0]);
        summary.addProperty("goodRateShow", goodRate);
        summary.addProperty("goodRate", goodRate / 100f);
        JsonObject reply = new JsonObject();
        reply.addProperty("score", type);
        reply.addProperty("imageListCount", counts[4]);
        reply.add("productCommentSummary", summary);
        reply.add("comments", list);
        return reply;
    }

    private static JsonArray promotion(ReplacementServer server, String skuId) throws Exception {
        product(server, skuId);
        JsonObject all = server.data.getAsJsonObject("kprodPromotions");
        JsonArray pis = new JsonArray();
        if (all.has(skuId)) {
            int n = 0;
            for (JsonElement e : all.getAsJsonArray(skuId)) {
                JsonObject pi = e.getAsJsonObject().deepCopy();
                pi.addProperty("pid", skuId + (++n) + "_" + skuId);
                pis.add(pi);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", skuId);
        entry.add("pis", pis);
        JsonArray reply = new JsonArray();
        reply.add(entry);
        return reply;
    }

    private static JsonObject suit(ReplacementServer server, String skuId) throws Exception {
        product(server, skuId);
        JsonArray packs = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("suits")) {
            JsonObject suit = e.getAsJsonObject();
            boolean contains = false;
            for (JsonElement id : suit.getAsJsonArray("skuIds")) {
                contains |= id.getAsString().equals(skuId);
            }
            if (!contains) {
                continue;
            }
            double list = 0;
            JsonArray products = new JsonArray();
            for (JsonElement id : suit.getAsJsonArray("skuIds")) {
                JsonObject p = product(server, id.getAsString());
                list += Double.parseDouble(p.get("price").getAsString());
                JsonObject entry = new JsonObject();
                entry.addProperty("skuId", Long.parseLong(id.getAsString()));
                entry.addProperty("skuName", p.get("name").getAsString());
                entry.addProperty("skuPicUrl", id.getAsString() + ".jpg");
                products.add(entry);
            }
            double price = Double.parseDouble(suit.get("price").getAsString());
            JsonObject pack = new JsonObject();
            pack.addProperty("packId", suit.get("packId").getAsLong());
            pack.addProperty("packName", suit.get("name").getAsString());
            pack.addProperty("mainSkuPicUrl", skuId + ".jpg");
            pack.add("packPrice", money(price));
            pack.add("packListPrice", money(list));
            pack.add("discount", money(list - price));
            pack.add("productList", products);
            packs.add(pack);
        }
        JsonObject data = new JsonObject();
        data.add("packResponseList", packs);
        JsonObject suit = new JsonObject();
        suit.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("suit", suit);
        return reply;
    }

    private static JsonObject money(double amount) {
        JsonObject money = new JsonObject();
        money.addProperty("amount", Math.round(amount * 100) / 100.0);
        money.addProperty("cent", Math.round(amount * 100));
        money.addProperty("centFactor", 100);
        return money;
    }

    private static JsonObject notice(ReplacementServer server, String category) {
        JsonArray notices = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("kprodNotices")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(category)) {
                notices.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.add("notices", notices);
        return reply;
    }

    private static JsonObject content(ReplacementServer server, String skuId, String part) throws Exception {
        JsonObject group = group(server, product(server, skuId));
        String html;
        if ("spec".equals(part)) {
            StringBuilder table = new StringBuilder("<table>");
            for (Map.Entry<String, JsonElement> row : group.getAsJsonObject("spec").entrySet()) {
                table.append("<tr><td>").append(row.getKey()).append("</td><td>").append(row.getValue().getAsString()).append("</td></tr>");
            }
            html = table.append("</table>").toString();
        } else {
            html = group.get("detail").getAsString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("content", html);
        return reply;
    }

    private static JsonObject packInfo(ReplacementServer server, String skuId) throws Exception {
        JsonObject group = group(server, product(server, skuId));
        JsonObject reply = new JsonObject();
        reply.addProperty("packList", group.get("packList").getAsString());
        reply.addProperty("afterSale", group.get("afterSale").getAsString());
        return reply;
    }

    private static String takeCoupon(ReplacementServer server, ReplacementServer.Request r) {
        Object tokenUser = KeplerServices.tokenUser(server, r);
        String pin = tokenUser instanceof String ? (String) tokenUser : null;
        int code;
        if (pin == null) {
            code = 6;
        } else {
            JsonObject coupon = null;
            for (JsonElement e : server.data.getAsJsonArray("kprodCoupons")) {
                if (e.getAsJsonObject().get("ruleId").getAsString().equals(r.param("ruleId", ""))) {
                    coupon = e.getAsJsonObject();
                }
            }
            long now = System.currentTimeMillis();
            JsonObject user = KeplerServices.userRecord(server, pin);
            if (!user.has("coupons")) {
                user.add("coupons", new JsonArray());
            }
            JsonArray mine = user.getAsJsonArray("coupons");
            if (coupon == null || !coupon.get("key").getAsString().equals(r.param("key", ""))) {
                code = 3;
            } else if (now < day(coupon.get("begin").getAsString())) {
                code = 16;
            } else if (now >= day(coupon.get("end").getAsString()) + 86400000L) {
                code = 17;
            } else if (mine.contains(coupon.get("ruleId"))) {
                code = 15;
            } else if (coupon.get("total").getAsInt() <= 0) {
                code = 14;
            } else {
                coupon.addProperty("total", coupon.get("total").getAsInt() - 1);
                mine.add(coupon.get("ruleId"));
                code = 999;
            }
        }
        return "{code:" + code + "}";
    }
}
