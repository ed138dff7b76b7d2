// Replacement server (tests and the start command only): the older version's shop API on baby.example/v4/ (categories, product lists, search with filters and sort, on-sale items) and its price service.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The shop products are the shared seed "products"; seed "oldshopWares" places each sku in a leaf
 * category of "oldshopCategories" and gives its sales, comments, shelf date and the filter values
 * ("oldshopExpandSorts") it has. Uses the old protocol's plumbing of {@link CommunityApi}.
 * - catelogy (catelogyId, level): the categories under catelogyId.
 * - getWishCategoryList / getWishProductList (categoryId, pageNum, pageSize): the top categories and
 *   the products under one of them.
 * - expandSort (catelogyId "ffid-fid-cid"): the filters whose values the category's products have;
 *   the brand filter also by initial.
 * - selectedProvince: the provinces of the shared seed "areas".
 * - searchCatelogy (cid, expandSortId "v1-v2-..", self 1 shop's own / 2 third party, region
 *   province id, stock 1 = in stock there, sort 5 new, 4 popular, 3 price up, 2 price down,
 *   1 sales, page, pageSize): one page of the category's products.
 * - onSaleDetail.json (id): an on-sale item (flag 1 not started, 2 running, 3 over; seconds left);
 *   joinOnSale.json (id): joins a running sale once per caller ("oldshopJoins"); the web pages
 *   baby.example/m/onSale/rule.do and joined.do (onSaleId): the sale's rules, and whether the
 *   caller joined it.
 * - prices.example/prices/mgets (skuids "J_sku,.."): price p and market price m, "-1" if unknown.
 */
public class OldShopApi {

    static void register(ReplacementServer server) {
        CommunityApi.on(server, "catelogy", (s, r, in) -> {
            JsonObject reply = CommunityApi.ok(new JsonObject());
            reply.add("catelogyList", categories(s, CommunityApi.num(in, "catelogyId", -1), CommunityApi.num(in, "level", 1)));
            return reply;
        });
        CommunityApi.on(server, "getWishCategoryList", (s, r, in) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : categories(s, s.data.get("oldshopRootCategory").getAsInt(), 1)) {
                JsonObject item = new JsonObject();
                item.add("categoryId", e.getAsJsonObject().get("cid"));
                item.add("categoryText", e.getAsJsonObject().get("name"));
                list.add(item);
            }
            JsonObject fields = new JsonObject();
            fields.add("categoryInfo", list);
            return CommunityApi.ok(fields);
        });
        CommunityApi.on(server, "getWishProductList", OldShopApi::wishProducts);
        CommunityApi.on(server, "expandSort", OldShopApi::expandSorts);
        CommunityApi.on(server, "selectedProvince", (s, r, in) -> {
            JsonArray provinces = new JsonArray();
            for (JsonElement e : s.data.getAsJsonObject("areas").getAsJsonArray("provinces")) {
                JsonObject p = new JsonObject();
                p.add("label", e.getAsJsonObject().get("id"));
                p.add("value", e.getAsJsonObject().get("name"));
                provinces.add(p);
            }
            JsonObject reply = CommunityApi.ok(new JsonObject());
            reply.add("provinces", provinces);
            return reply;
        });
        CommunityApi.on(server, "searchCatelogy", OldShopApi::search);
        CommunityApi.on(server, "onSaleDetail.json", OldShopApi::saleDetail);
        CommunityApi.on(server, "joinOnSale.json", OldShopApi::join);
        server.route("baby.example/m/onSale/rule.do", r -> salePage(server, r, false));
        server.route("baby.example/m/onSale/joined.do", r -> salePage(server, r, true));
        server.route("prices.example/prices/mgets", r -> {
            JsonArray prices = new JsonArray();
            for (String id : r.param("skuids", "").split(",")) {
                JsonObject p = ProductApi.product(server, id.replace("J_", ""));
                JsonObject price = new JsonObject();
                price.addProperty("id", id);
                price.addProperty("p", p == null ? "-1" : p.get("price").getAsString());
                price.addProperty("m", p == null ? "-1" : p.get("marketPrice").getAsString());
                prices.add(price);
            }
            return prices;
        });
    }

    /** The categories whose parent is fid, at that level, in their order. */
    private static JsonArray categories(ReplacementServer server, int fid, int level) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("oldshopCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("fid").getAsInt() == fid && c.get("level").getAsInt() == level) {
                list.add(c);
            }
        }
        return list;
    }

    /** True when the category cid is the category or one of its parents. */
    private static boolean under(ReplacementServer server, int category, int cid) {
        while (category != cid) {
            JsonObject c = null;
            for (JsonElement e : server.data.getAsJsonArray("oldshopCategories")) {
                if (e.getAsJsonObject().get("cid").getAsInt() == category) {
                    c = e.getAsJsonObject();
                }
            }
            if (c == null) {
                return false;
            }
            category = c.get("fid").getAsInt();
        }
        return true;
    }

    /** The products under a category, each its shared seed product with the ware fields added. */
    private static List<JsonObject> wares(ReplacementServer server, int cid) {
        List<JsonObject> wares = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("oldshopWares")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject p = ProductApi.product(server, w.get("skuId").getAsString());
            if (p != null && under(server, w.get("cid").getAsInt(), cid)) {
                JsonObject ware = p.deepCopy();
                for (Map.Entry<String, JsonElement> f : w.entrySet()) {
                    ware.add(f.getKey(), f.getValue());
                }
                wares.add(ware);
            }
        }
        return wares;
    }

    private static Object wishProducts(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject w : wares(server, CommunityApi.num(in, "categoryId", -1))) {
            JsonObject item = new JsonObject();
            item.add("id", w.get("skuId"));
            item.add("name", w.get("name"));
            item.addProperty("jdPrice", w.get("price").getAsDouble());
            item.addProperty("icon", "http://" + w.get("image").getAsString());
            items.add(item);
        }
        return CommunityApi.ok(CommunityApi.page(items, in, "productItem"));
    }

    private static Object expandSorts(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        String[] ids = CommunityApi.text(in, "catelogyId").split("-");
        List<JsonObject> wares = wares(server, Integer.parseInt(ids[ids.length - 1].trim()));
        JsonArray sorts = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("oldshopExpandSorts")) {
            JsonObject seed = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            JsonObject byInitial = new JsonObject();
            for (JsonElement v : seed.getAsJsonArray("items")) {
                JsonObject value = v.getAsJsonObject();
                if (has(wares, value.get("expandValueId").getAsInt())) {
                    values.add(value);
                    if (value.has("initial")) {
                        String initial = value.get("initial").getAsString();
                        if (!byInitial.has(initial)) {
                            byInitial.add(initial, new JsonArray());
                        }
                        byInitial.getAsJsonArray(initial).add(value);
                    }
                }
            }
            if (values.size() > 0) {
                JsonObject sort = new JsonObject();
                sort.add("expandSortId", seed.get("expandSortId"));
                sort.add("expandSortName", seed.get("expandSortName"));
                if (byInitial.size() > 0) {
                    byInitial.add("0All", values);
                    sort.add("items", byInitial);
                    sort.add("items2", values);
                } else {
                    sort.add("items", values);
                }
                sorts.add(sort);
            }
        }
        JsonObject reply = CommunityApi.ok(new JsonObject());
        reply.add("expandSorts", sorts);
        return reply;
    }

    private static boolean has(List<JsonObject> wares, int valueId) {
        for (JsonObject w : wares) {
            for (JsonElement v : w.getAsJsonArray("values")) {
                if (v.getAsInt() == valueId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int stock(JsonObject ware, String province) {
        JsonObject stock = ware.getAsJsonObject("stock");
        return stock.has(province) ? stock.get(province).getAsInt() : stock.get("*").getAsInt();
    }

    private static Object search(ReplacementServer server, ReplacementServer.Request r, JsonObject in) {
        int self = CommunityApi.num(in, "self", 0);
        String region = CommunityApi.text(in, "region");
        boolean inStock = CommunityApi.num(in, "stock", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : wares(server, CommunityApi.num(in, "cid", CommunityApi.num(in, "catelogyId", -1)))) {
            boolean own = "0".equals(w.get("shopId").getAsString());
            boolean match = self == 0 || (self == 1) == own;
            for (String id : CommunityApi.text(in, "expandSortId").split("-")) {
                if (!id.trim().isEmpty() && !"0".equals(id.trim())) {
                    match &= has(java.util.Collections.singletonList(w), Integer.parseInt(id.trim()));
                }
            }
            if (match && !(inStock && !region.isEmpty() && stock(w, region) <= 0)) {
                found.add(w);
            }
        }
        Comparator<JsonObject> order;
        switch (CommunityApi.num(in, "sort", 1)) {
            case 5:
                order = Comparator.comparing((JsonObject w) -> w.get("onShelf").getAsString()).reversed();
                break;
            case 4:
                order = Comparator.comparingInt((JsonObject w) -> w.get("comments").getAsInt()).reversed();
                break;
            case 3:
                order = Comparator.comparingDouble((JsonObject w) -> w.get("price").getAsDouble());
                break;
            case 2:
                order = Comparator.comparingDouble((JsonObject w) -> w.get("price").getAsDouble()).reversed();
                break;
            default:
                order = Comparator.comparingInt((JsonObject w) -> w.get("sales").getAsInt()).reversed();
                break;
        }
        found.sort(order);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject w : found) {
            JsonObject ware = new JsonObject();
            ware.add("wareId", w.get("skuId"));
            ware.add("wname", w.get("name"));
            ware.add("jdPrice", w.get("price"));
            ware.add("martPrice", w.get("marketPrice"));
            ware.addProperty("imageurl", "http://" + w.get("image").getAsString());
            ware.add("good", w.get("good"));
            ware.add("totalCount", w.get("comments"));
            ware.add("averageScore", w.get("averageScore"));
            ware.addProperty("onLine", true);
            ware.addProperty("loc", !region.isEmpty() && stock(w, region) > 0);
            items.add(ware);
        }
        JsonObject page = CommunityApi.page(items, in, "wareInfo");
        JsonObject reply = CommunityApi.ok(new JsonObject());
        reply.addProperty("code", "0");
        reply.add("wareInfo", page.get("wareInfo"));
        reply.addProperty("wareCount", items.size());
        reply.addProperty("page", String.valueOf(page.get("page").getAsInt()));
        reply.addProperty("selfIsTrue", self != 0);
        reply.addProperty("regionIsTrue", !region.isEmpty());
        return reply;
    }

    private static JsonObject sale(ReplacementServer server, int id) {
        for (JsonElement e : server.data.getAsJsonArray("oldshopSales")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long millis(JsonObject sale, String key) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(sale.get(key).getAsString()).getTime();
    }

    /** 1 not started, 2 running, 3 over. */
    private static int flag(JsonObject sale) throws Exception {
        long now = System.currentTimeMillis();
        return now < millis(sale, "beginTime") ? 1 : now < millis(sale, "endTime") ? 2 : 3;
    }

    private static Object saleDetail(ReplacementServer server, ReplacementServer.Request r, JsonObject in) throws Exception {
        JsonObject sale = sale(server, CommunityApi.num(in, "id", -1));
        JsonObject p = sale == null ? null : ProductApi.product(server, sale.get("skuId").getAsString());
        if (p == null) {
            return CommunityApi.refuse("特卖不存在");
        }
        int flag = flag(sale);
        long end = flag == 1 ? millis(sale, "beginTime") : millis(sale, "endTime");
        JsonObject data = sale.deepCopy();
        data.add("productName", p.get("name"));
        data.addProperty("imgUrl", "http://" + p.get("image").getAsString());
        data.addProperty("jdPrice", p.get("price").getAsDouble());
        data.addProperty("flag", flag);
        data.addProperty("restSecond", flag == 3 ? 0 : (end - System.currentTimeMillis()) / 1000);
        data.addProperty("beginTime", millis(sale, "beginTime"));
        data.addProperty("endTime", millis(sale, "endTime"));
        JsonArray images = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", i + 1);
            image.addProperty("indexFlag", i == 0 ? 1 : 0);
            image.addProperty("imgUrl", "http://" + p.get("image").getAsString().replace(".jpg", i == 0 ? ".jpg" : "-" + i + ".jpg"));
            images.add(image);
        }
        data.add("imgList", images);
        JsonObject fields = new JsonObject();
        fields.add("data", data);
        return CommunityApi.ok(fields);
    }

    /** A sale's web page (onSaleId): its rules, or whether the caller (the jump page's pin) joined it. */
    private static Object salePage(ReplacementServer server, ReplacementServer.Request r, boolean joined) throws Exception {
        JsonObject sale = sale(server, Integer.parseInt(r.param("onSaleId", "-1")));
        JsonObject p = sale == null ? null : ProductApi.product(server, sale.get("skuId").getAsString());
        if (p == null) {
            throw new ReplacementServer.Failure(404, "no sale " + r.param("onSaleId", ""));
        }
        StringBuilder html = AccountApi.page(joined ? "我参加的特卖" : "活动规则").append("<h3>").append(p.get("name").getAsString())
                .append("</h3><p>特卖价：¥").append(String.format("%.2f", sale.get("onSalePrice").getAsDouble())).append("</p>");
        if (joined) {
            html.append(joined(server, sale).contains(new JsonPrimitive(r.param("pin", CommunityApi.caller(r)))) ? "<p>您已参加本次特卖</p>" : "<p>您尚未参加本次特卖</p>");
        } else {
            html.append("<p>活动时间：").append(sale.get("beginTime").getAsString()).append(" 至 ").append(sale.get("endTime").getAsString())
                    .append("（").append(new String[]{"", "未开始", "进行中", "已结束"}[flag(sale)]).append("）</p><p>每人限参加一次，仅在活动进行中可参加。</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static Object join(ReplacementServer server, ReplacementServer.Request r, JsonObject in) throws Exception {
        JsonObject sale = sale(server, CommunityApi.num(in, "id", -1));
        if (sale == null) {
            return CommunityApi.refuse("特卖不存在");
        }
        int flag = flag(sale);
        if (flag != 2) {
            return CommunityApi.refuse(flag == 1 ? "特卖尚未开始" : "特卖已结束");
        }
        JsonArray joined = joined(server, sale);
        String me = CommunityApi.caller(r);
        if (joined.contains(new JsonPrimitive(me))) {
            return CommunityApi.refuse("您已参加过该特卖");
        }
        joined.add(me);
        return CommunityApi.ok(new JsonObject());
    }

    /** The callers who joined the sale ("oldshopJoins"). */
    private static JsonArray joined(ReplacementServer server, JsonObject sale) {
        if (!server.data.has("oldshopJoins")) {
            server.data.add("oldshopJoins", new JsonObject());
        }
        JsonObject joins = server.data.getAsJsonObject("oldshopJoins");
        String id = sale.get("id").getAsString();
        if (!joins.has(id)) {
            joins.add(id, new JsonArray());
        }
        return joins.getAsJsonArray(id);
    }
}
