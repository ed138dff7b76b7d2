// Replacement server (tests and the start command only): the product services the app's product page calls (base info, price, stock by area, its web pages).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The products are the shared seed "products" (skuId, group, colour, size, price, stock by
 * province id with "*" for elsewhere); seed "productPage" adds the promotions and comments of a
 * group, the keys of a vender's coupons (seed "discoverCoupons", taken through the discover
 * service's coupon/receive) and the after-sale text.
 * - product/baseInfo.htm (skuId): the sku, the colours and sizes of its group and which sku each
 *   pair is (allSkuAttr: "2" image, "23" colour, "25" size), images, promotions, the vender's
 *   coupons (those the user took, "coupons" of the user record, listed apart as received),
 *   comments and their summary, and the other groups as recommendations.
 * - prices/pcpmgets (skuids, comma separated): price p and the struck-through market price pcp;
 *   "-1" for an unknown sku.
 * - areaStockState/mget (skuNum "sku,count" joined by ";", area "province,city,county,town"):
 *   per sku "a" 33 when the province has at least count in stock, else 34, and "b" "1" for a
 *   known sku.
 * - red.shop.example/appv2/api/*.html (productId): introduction, specification, service and
 *   comment pages of a sku, as HTML.
 * - m.mall.example/product/N.html and m.jd.com/product/N.html: the page of sku N (name, price).
 */
public class ProductApi {

    static void register(ReplacementServer server) {
        server.route("api.babyshop.example/product/baseInfo.htm", r -> baseInfo(server, r));
        server.route("pm.prices.example/prices/pcpmgets", r -> prices(server, r));
        server.route("ss.stock.example/ss/areaStockState/mget", r -> stock(server, r));
        server.route("red.shop.example/appv2/api/", r -> page(server, r));
        server.route("m.mall.example/product/", r -> productPage(server, r));
        server.route("m.jd.com/product/", r -> productPage(server, r));
    }

    /** The seed product with this sku id, or null. */
    static JsonObject product(ReplacementServer server, String skuId) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject page(ReplacementServer server) {
        return server.data.getAsJsonObject("productPage");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String imageUrl(JsonObject p, int n) {
        String image = text(p, "image");
        return "http://" + (n == 0 ? image : image.replace(".jpg", "-" + n + ".jpg"));
    }

    private static JsonArray list(JsonObject from, String key) {
        return from.has(key) ? from.getAsJsonArray(key) : new JsonArray();
    }

    private static Object baseInfo(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject p = product(server, r.param("skuId", ""));
        JsonObject reply = new JsonObject();
        if (p == null) {
            reply.addProperty("success", false);
            return reply;
        }
        String skuId = text(p, "skuId");
        String group = text(p, "group");
        boolean self = "0".equals(text(p, "shopId"));

        JsonObject sku = new JsonObject();
        sku.addProperty("SKU_ID", skuId);
        sku.addProperty("NAME", text(p, "name"));
        sku.addProperty("COLOR", text(p, "color"));
        sku.addProperty("SIZE", text(p, "size"));
        sku.addProperty("STATE", "1");
        sku.addProperty("IMAGE_PATH", imageUrl(p, 0));
        sku.addProperty("VENDER_ID", text(p, "venderId"));
        sku.addProperty("VENDER_NAME", text(p, "shopName"));
        sku.addProperty("WEIGHT", text(p, "weight"));
        sku.addProperty("MAX_PURCH_QTY", "200");
        sku.addProperty("isOverseaPurchase", "0");
        sku.addProperty("commentUrl", "http://red.shop.example/appv2/api/comments.html?productId=" + skuId);
        if (!self) {
            sku.addProperty("POP_PID", text(p, "shopId"));
        }

        Set<String> colors = new LinkedHashSet<>();
        Set<String> sizes = new LinkedHashSet<>();
        JsonObject allSkuAttr = new JsonObject();
        JsonArray recommendations = new JsonArray();
        Set<String> recommendedGroups = new LinkedHashSet<>();
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject other = e.getAsJsonObject();
            if (group.equals(text(other, "group"))) {
                colors.add(text(other, "color"));
                sizes.add(text(other, "size"));
                JsonObject attr = new JsonObject();
                attr.addProperty("2", imageUrl(other, 0));
                attr.addProperty("23", text(other, "color"));
                attr.addProperty("25", text(other, "size"));
                allSkuAttr.add(text(other, "skuId"), attr);
            } else if (recommendedGroups.add(text(other, "group"))) {
                JsonObject price = new JsonObject();
                price.addProperty("mJdPrice", text(other, "price"));
                price.addProperty("mPrice", text(other, "marketPrice"));
                price.addProperty("pcPrice", text(other, "price"));
                JsonObject item = new JsonObject();
                item.addProperty("skuId", text(other, "skuId"));
                item.addProperty("skuName", text(other, "name"));
                item.addProperty("imageUrl", imageUrl(other, 0));
                item.add("price", price);
                recommendations.add(item);
            }
        }
        JsonObject attrMap = new JsonObject();
        attrMap.add("COLOR", strings(colors));
        attrMap.add("SIZE", strings(sizes));

        JsonArray images = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("skuId", skuId);
            image.addProperty("path", imageUrl(p, i));
            image.addProperty("isPrimary", i == 0 ? "1" : "0");
            image.addProperty("orderSort", String.valueOf(i));
            images.add(image);
        }

        JsonArray promos = new JsonArray();
        JsonArray pis = list(page(server).getAsJsonObject("promotions"), group);
        if (pis.size() > 0) {
            JsonObject promo = new JsonObject();
            promo.addProperty("id", group);
            promo.add("pis", pis);
            promos.add(promo);
        }

        JsonArray received = new JsonArray();
        JsonArray coupons = new JsonArray();
        JsonArray taken = r.param("pin", "").isEmpty() ? new JsonArray() : list(server.user(r), "coupons");
        for (JsonElement key : list(page(server).getAsJsonObject("couponKeys"), text(p, "venderId"))) {
            for (JsonElement e : server.data.getAsJsonArray("discoverCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("key").equals(key)) {
                    continue;
                }
                JsonObject coupon = new JsonObject();
                coupon.addProperty("discount", text(c, "discount"));
                coupon.addProperty("quota", text(c, "quota"));
                coupon.addProperty("roleId", text(c, "roleId"));
                coupon.addProperty("batchId", text(c, "batchId"));
                coupon.addProperty("encryptedKey", text(c, "key"));
                coupon.addProperty("toUrl", "http://shop.example/list?venderId=" + text(p, "venderId"));
                (taken.contains(key) ? received : coupons).add(coupon);
            }
        }

        JsonArray comments = new JsonArray();
        int good = 0;
        JsonArray seedComments = list(page(server).getAsJsonObject("comments"), group);
        for (int i = 0; i < seedComments.size(); i++) {
            JsonObject c = seedComments.get(i).getAsJsonObject();
            int score = c.get("score").getAsInt();
            good += score >= 4 ? 1 : 0;
            JsonObject comment = new JsonObject();
            comment.addProperty("id", group + "-" + i);
            comment.addProperty("nickname", text(c, "nickname"));
            comment.addProperty("score", String.valueOf(score));
            comment.addProperty("content", text(c, "content"));
            JsonArray commentImages = new JsonArray();
            for (int n = 0; n < c.get("images").getAsInt(); n++) {
                JsonObject image = new JsonObject();
                image.addProperty("imgUrlRelative", "http://img14.cdn.example/comment/" + group + "-" + i + "-" + n + ".jpg");
                commentImages.add(image);
            }
            comment.add("images", commentImages);
            comments.add(comment);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("skuId", skuId);
        summary.addProperty("commentCount", String.valueOf(comments.size()));
        summary.addProperty("goodCount", String.valueOf(good));
        summary.addProperty("goodRate", comments.size() == 0 ? 0f : (float) good / comments.size());

        reply.addProperty("success", true);
        reply.addProperty("venderId", text(p, "venderId"));
        reply.add("skuInfo", sku);
        reply.add("attrMap", attrMap);
        reply.add("allSkuAttr", allSkuAttr);
        reply.add("skuImage", images);
        reply.add("promosObj", promos);
        reply.add("coupons", coupons);
        reply.add("reveivedCoupons", received);
        reply.add("comments", comments);
        reply.add("productCommentSummary", summary);
        reply.add("recomList", recommendations);
        return reply;
    }

    private static JsonArray strings(Set<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static Object prices(ReplacementServer server, ReplacementServer.Request r) {
        JsonArray reply = new JsonArray();
        for (String skuId : r.param("skuids", "").split(",")) {
            if (skuId.isEmpty()) {
                continue;
            }
            JsonObject p = product(server, skuId);
            JsonObject price = new JsonObject();
            price.addProperty("id", "J_" + skuId);
            price.addProperty("p", p == null ? "-1" : text(p, "price"));
            price.addProperty("pcp", p == null ? "" : text(p, "marketPrice"));
            reply.add(price);
        }
        return reply;
    }

    /** Units of the sku in stock in the province that an area "province,city,county,town" starts with. */
    static int stockIn(JsonObject p, String area) {
        JsonObject stock = p.getAsJsonObject("stock");
        String province = area.split("[,_-]")[0];
        return (stock.has(province) ? stock.get(province) : stock.get("*")).getAsInt();
    }

    private static Object stock(ReplacementServer server, ReplacementServer.Request r) {
        JsonObject reply = new JsonObject();
        String area = r.param("area", "");
        for (String item : r.param("skuNum", "").split(";")) {
            String[] parts = item.split(",");
            JsonObject p = product(server, parts[0]);
            int count = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            JsonObject state = new JsonObject();
            boolean inStock = p != null && stockIn(p, area) >= count;
            state.addProperty("a", inStock ? "33" : "34");
            state.addProperty("b", p == null ? "0" : "1");
            state.addProperty("c", inStock ? "有货" : "无货");
            reply.add(parts[0], state);
        }
        return reply;
    }

    private static Object page(ReplacementServer server, ReplacementServer.Request r) throws Exception {
        JsonObject p = product(server, r.param("productId", ""));
        if (p == null) {
            throw new ReplacementServer.Failure(404, "no product " + r.param("productId", ""));
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        StringBuilder html = new StringBuilder("<html><body><h3>").append(text(p, "name")).append("</h3>");
        if ("introduction.html".equals(name)) {
            html.append("<img src=\"").append(imageUrl(p, 0)).append("\"/><img src=\"").append(imageUrl(p, 1)).append("\"/>");
        } else if ("specification.html".equals(name)) {
            html.append("<table><tr><td>颜色</td><td>").append(text(p, "color")).append("</td></tr><tr><td>尺码</td><td>")
                    .append(text(p, "size")).append("</td></tr><tr><td>重量</td><td>").append(text(p, "weight"))
                    .append("kg</td></tr><tr><td>店铺</td><td>").append(text(p, "shopName")).append("</td></tr></table>");
        } else if ("service.html".equals(name)) {
            html.append("<p>").append(text(page(server), "service")).append("</p>");
        } else if ("comments.html".equals(name)) {
            for (JsonElement e : list(page(server).getAsJsonObject("comments"), text(p, "group"))) {
                html.append("<p>").append(text(e.getAsJsonObject(), "nickname")).append(": ")
                        .append(text(e.getAsJsonObject(), "content")).append("</p>");
            }
        } else {
            throw new ReplacementServer.Failure(404, "no page " + name);
        }
        return html.append("</body></html>").toString();
    }

    /** The product page the wishes' screens open: the sku named by the path's file name. */
    private static Object productPage(ReplacementServer server, ReplacementServer.Request r) throws Exception {
        String skuId = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject p = product(server, skuId);
        if (p == null) {
            throw new ReplacementServer.Failure(404, "no product " + skuId);
        }
        return AccountApi.page(text(p, "name")).append("<h3>").append(text(p, "name")).append("</h3><p>价格：¥").append(text(p, "price")).append("</p></body></html>").toString();
    }
}
