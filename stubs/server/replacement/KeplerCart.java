// Replacement server (tests and the start command only): the shopping SDK's cart (shop.example/cart/*), stock query and shop pages (shop.example/m/index-VENDER.html).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One cart per SDK user: the pin of the token cookie (KeplerServices.tokenUser); without a valid
 * token every cart request is answered errId 13 with the redirect that starts the authorisation.
 * The cart is kept in KeplerServices.userRecord(server, pin) under "cart", a JsonArray of
 * <pre>
 *   {"skuId": "100001", "num": 2, "checked": true, "promoId": "61001", "yanbao": ["710001"]}  a product
 *   {"packId": "900001", "num": 1, "checked": true}                                           a suit of products.json
 *   {"giftOf": "63001", "skuId": "810001"}                                                    a gift chosen for a man-zeng promotion
 * </pre>
 * (checked items, a missing "checked" counting as checked, are the ones a settle buys; line()
 * prices one entry; names and prices come from products.json, the
 * promotions, gifts, man-zeng offers, warranties and shop names from seed keplercart).
 * Requests name items in "commlist": entries "id,0,num,skuId,type,packId,promoId" joined by "$"
 * (type 1 product, 4 suit with its id in packId, 13/11 a product or gift of a man-zeng / man-fan
 * offer packId, 8/7 a warranty platform id of product skuId). Every reply is the cart view
 * (kpcart.CartView) computed from the stored cart for the area in "locationid".
 */
public class KeplerCart {

    static void register(ReplacementServer server) {
        String[] paths = {"merge", "cartview", "addcmdy", "rmvcmdy", "modifycmdynum", "checkcmdy", "uncheckcmdy",
                "modifycmdypromo", "getveninfos"};
        for (String path : paths) {
            server.route("shop.example/cart/" + path, request -> handle(server, path, request));
        }
        server.route("stock.example/stocks", request -> stocks(server, request));
        server.route("shop.example/m/index-", request -> shopPage(server, request));
    }

    /** The shop page m/index-VENDER.html: the vender's shop name and its products with their prices. */
    private static String shopPage(ReplacementServer server, ReplacementServer.Request request) throws ReplacementServer.Failure {
        String vid = request.path.substring("/m/index-".length()).replace(".html", "");
        JsonObject shops = seed(server).getAsJsonObject("shops");
        if (!shops.has(vid)) {
            throw new ReplacementServer.Failure(404, "no shop " + vid);
        }
        StringBuilder html = AccountApi.page(shops.get(vid).getAsString());
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("venderId").getAsString().equals(vid)) {
                html.append("<p>").append(p.get("name").getAsString()).append(" ¥").append(p.get("price").getAsString()).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    static JsonObject seed(ReplacementServer server) {
        return server.data.getAsJsonObject("keplercart");
    }

    /** The cart of this pin (created empty). */
    static JsonArray cart(ReplacementServer server, String pin) {
        JsonObject user = KeplerServices.userRecord(server, pin);
        if (!user.has("cart")) {
            user.add("cart", new JsonArray());
        }
        return user.getAsJsonArray("cart");
    }

    static JsonObject product(ReplacementServer server, String skuId) {
        for (JsonElement p : server.data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject suit(ReplacementServer server, String packId) {
        for (JsonElement s : server.data.getAsJsonArray("suits")) {
            if (s.getAsJsonObject().get("packId").getAsString().equals(packId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stock of a product in a province ("*" elsewhere). */
    static int stock(JsonObject product, String province) {
        JsonObject stock = product.getAsJsonObject("stock");
        return stock.has(province) ? stock.get(province).getAsInt() : stock.get("*").getAsInt();
    }

    private static Object handle(ReplacementServer server, String path, ReplacementServer.Request request) throws Exception {
        Object user = KeplerServices.tokenUser(server, request);
        if (user instanceof Integer) {
            JsonObject reply = KeplerServices.signInFirst(request, user);
            reply.addProperty("errCode", 13);
            return KeplerServices.jsonp(request, reply);
        }
        String pin = (String) user;
        JsonArray cart = cart(server, pin);
        List<String[]> items = commlist(request.param("commlist", ""));
        String type = request.param("type", "0");
        JsonObject reply = new JsonObject();
        String errId = "0";
        switch (path) {
            case "merge":
                // the cart is kept per user on the server: nothing to merge
                reply.addProperty("errCode", 0);
                return KeplerServices.jsonp(request, reply);
            case "getveninfos":
                JsonArray infos = new JsonArray();
                for (String vid : request.param("vid", "").split(",")) {
                    JsonObject shops = seed(server).getAsJsonObject("shops");
                    if (shops.has(vid)) {
                        JsonObject info = new JsonObject();
                        info.addProperty("vid", vid);
                        info.addProperty("shopname", shops.get(vid).getAsString());
                        infos.add(info);
                    }
                }
                reply.add("venInfos", infos);
                return KeplerServices.jsonp(request, reply);
            case "addcmdy":
                errId = add(server, cart, items, type, "1".equals(request.param("action", "0")));
                if ("0".equals(errId) && "1".equals(request.param("action", "0"))) {
                    reply.addProperty("redirectUrl", "https://shop.example/trade/tradeViewStatic.html");
                }
                break;
            case "rmvcmdy":
                remove(cart, items, type);
                break;
            case "modifycmdynum":
                for (String[] item : items) {
                    JsonObject stored = find(cart, item);
                    if (stored != null) {
                        stored.addProperty("num", Math.max(1, Math.min(seed(server).get("maxNum").getAsInt(), Integer.parseInt(item[2]))));
                    }
                }
                break;
            case "checkcmdy":
            case "uncheckcmdy":
                boolean checked = "checkcmdy".equals(path);
                for (JsonElement e : cart) {
                    JsonObject stored = e.getAsJsonObject();
                    if (!stored.has("giftOf") && ("1".equals(request.param("all", "0")) || items.stream().anyMatch(i -> find(cart, i) == stored))) {
                        stored.addProperty("checked", checked);
                    }
                }
                break;
            case "modifycmdypromo":
                for (String[] item : items) {
                    JsonObject stored = find(cart, item);
                    if (stored != null && stored.has("skuId")) {
                        stored.addProperty("promoId", item[6]);
                    }
                }
                break;
            default:
                break;
        }
        String area = request.param("locationid", "1-72-2799");
        JsonObject view = view(server, cart, area, "cartview".equals(path) && !items.isEmpty() ? items : null);
        view.addProperty("errId", errId);
        if (!"0".equals(errId)) {
            view.addProperty("errMsg", "1".equals(errId) ? "购物车已满" : "商品不存在");
        }
        view.addProperty("pin", pin);
        for (Map.Entry<String, JsonElement> e : reply.entrySet()) {
            view.add(e.getKey(), e.getValue());
        }
        return KeplerServices.jsonp(request, view);
    }

    private static List<String[]> commlist(String commlist) {
        List<String[]> items = new ArrayList<>();
        for (String entry : commlist.split("\\$")) {
            if (!entry.isEmpty()) {
                String[] f = (entry + ",,,,,,,").split(",", -1);
                items.add(f);
            }
        }
        return items;
    }

    /** The stored entry a commlist entry names: a suit by its id, a chosen gift, or a product. */
    private static JsonObject find(JsonArray cart, String[] item) {
        for (JsonElement e : cart) {
            JsonObject stored = e.getAsJsonObject();
            if ("4".equals(item[4]) ? item[5].equals(str(stored, "packId"))
                    : ("13".equals(item[4]) && stored.has("giftOf")) ? item[5].equals(str(stored, "giftOf")) && item[3].equals(str(stored, "skuId"))
                    : !stored.has("giftOf") && !item[3].isEmpty() && item[3].equals(str(stored, "skuId"))) {
                return stored;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static String add(ReplacementServer server, JsonArray cart, List<String[]> items, String type, boolean buyNow) {
        if (items.isEmpty()) {
            return "2";
        }
        if ("2".equals(type)) {
            // warranties: platform id of the product's offer
            for (String[] item : items) {
                JsonObject stored = find(cart, new String[]{"", "", "", item[3], "1", "", ""});
                JsonObject offer = seed(server).getAsJsonObject("yanbao").getAsJsonObject(item[3]);
                if (stored == null || offer == null || platform(offer, item[0]) == null) {
                    return "2";
                }
                JsonArray chosen = stored.has("yanbao") ? stored.getAsJsonArray("yanbao") : new JsonArray();
                chosen.remove(new JsonPrimitive(item[0]));
                // one platform per warranty offer
                for (JsonElement p : offer.getAsJsonArray("platforms")) {
                    chosen.remove(p.getAsJsonObject().get("platformId"));
                }
                chosen.add(item[0]);
                stored.add("yanbao", chosen);
            }
            return "0";
        }
        if (buyNow) {
            for (JsonElement e : cart) {
                e.getAsJsonObject().addProperty("checked", false);
            }
        }
        for (String[] item : items) {
            if ("13".equals(item[4]) && manzeng(server, item[5]) != null) {
                // a gift chosen for a man-zeng offer, up to its number of gifts
                JsonObject offer = manzeng(server, item[5]);
                if (gift(offer, item[3]) == null) {
                    return "2";
                }
                List<JsonElement> chosen = new ArrayList<>();
                for (JsonElement e : cart) {
                    if (item[5].equals(str(e.getAsJsonObject(), "giftOf"))) {
                        chosen.add(e);
                    }
                }
                if (find(cart, item) == null) {
                    if (chosen.size() >= offer.get("giftNum").getAsInt()) {
                        cart.remove(chosen.get(0));
                    }
                    JsonObject gift = new JsonObject();
                    gift.addProperty("giftOf", item[5]);
                    gift.addProperty("skuId", item[3]);
                    cart.add(gift);
                }
                continue;
            }
            boolean isSuit = "4".equals(item[4]);
            if (isSuit ? suit(server, item[5]) == null : product(server, item[3]) == null) {
                return "2";
            }
            int num = Math.max(1, Integer.parseInt(item[2].isEmpty() ? "1" : item[2]));
            JsonObject stored = find(cart, item);
            if (stored == null) {
                if (cart.size() >= seed(server).get("maxItems").getAsInt()) {
                    return "1";
                }
                stored = new JsonObject();
                stored.addProperty(isSuit ? "packId" : "skuId", isSuit ? item[5] : item[3]);
                stored.addProperty("num", 0);
                JsonArray promotions = isSuit ? null : seed(server).getAsJsonObject("promotions").getAsJsonArray(item[3]);
                if (promotions != null) {
                    stored.addProperty("promoId", promotions.get(0).getAsJsonObject().get("pid").getAsString());
                }
                cart.add(stored);
            }
            stored.addProperty("num", Math.min(seed(server).get("maxNum").getAsInt(), stored.get("num").getAsInt() + num));
            stored.addProperty("checked", true);
        }
        return "0";
    }

    private static void remove(JsonArray cart, List<String[]> items, String type) {
        for (String[] item : items) {
            if ("2".equals(type)) {
                // warranties of a product (all of them when no platform is named)
                JsonObject stored = find(cart, new String[]{"", "", "", item[3], "1", "", ""});
                if (stored != null && stored.has("yanbao")) {
                    if (item[0].isEmpty()) {
                        stored.remove("yanbao");
                    } else {
                        stored.getAsJsonArray("yanbao").remove(new JsonPrimitive(item[0]));
                    }
                }
                continue;
            }
            JsonObject stored = find(cart, item);
            if (stored != null) {
                cart.remove(stored);
            }
        }
    }

    static JsonObject manzeng(ReplacementServer server, String pid) {
        for (JsonElement m : seed(server).getAsJsonArray("manzeng")) {
            if (m.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject gift(JsonObject offer, String id) {
        for (JsonElement g : offer.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject platform(JsonObject offer, String id) {
        for (JsonElement p : offer.getAsJsonArray("platforms")) {
            if (p.getAsJsonObject().get("platformId").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static double money(String value) {
        return Double.parseDouble(value);
    }

    private static String fmt(double value) {
        return String.format("%.2f", value);
    }

    /** Unit price of a stored product after its chosen promotion (per-unit cut, from a minimum number). */
    static double unitCut(ReplacementServer server, JsonObject stored) {
        JsonArray promotions = seed(server).getAsJsonObject("promotions").getAsJsonArray(str(stored, "skuId"));
        if (promotions != null) {
            for (JsonElement e : promotions) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("pid").getAsString().equals(str(stored, "promoId"))
                        && stored.get("num").getAsInt() >= (p.has("minNum") ? p.get("minNum").getAsInt() : 1)) {
                    return money(p.get("cut").getAsString());
                }
            }
        }
        return 0;
    }

    /** The price of one stored entry (products with their warranties), its saving, and its number of products. */
    static double[] line(ReplacementServer server, JsonObject stored) {
        int num = stored.get("num").getAsInt();
        if (stored.has("packId")) {
            JsonObject suit = suit(server, stored.get("packId").getAsString());
            double full = 0;
            for (JsonElement id : suit.getAsJsonArray("skuIds")) {
                full += money(product(server, id.getAsString()).get("price").getAsString());
            }
            double price = money(suit.get("price").getAsString());
            return new double[]{price * num, (full - price) * num, suit.getAsJsonArray("skuIds").size() * num};
        }
        double cut = unitCut(server, stored);
        double price = (money(product(server, stored.get("skuId").getAsString()).get("price").getAsString()) - cut) * num;
        JsonObject offer = seed(server).getAsJsonObject("yanbao").getAsJsonObject(stored.get("skuId").getAsString());
        if (offer != null && stored.has("yanbao")) {
            for (JsonElement id : stored.getAsJsonArray("yanbao")) {
                price += money(platform(offer, id.getAsString()).get("price").getAsString()) * num;
            }
        }
        return new double[]{price, cut * num, num};
    }

    /** The cart view of the stored cart (only the named items when "only" is given). */
    static JsonObject view(ReplacementServer server, JsonArray cart, String area, List<String[]> only) {
        String province = area.split("-")[0];
        Map<String, JsonObject> venders = new LinkedHashMap<>();
        JsonArray platformInfos = new JsonArray();
        double total = 0;
        double discount = 0;
        int count = 0;
        int checkedCount = 0;
        boolean allChecked = true;
        Map<String, JsonObject> mzSuits = new LinkedHashMap<>();
        Map<String, Double> mzMoney = new LinkedHashMap<>();
        for (JsonElement e : cart) {
            JsonObject stored = e.getAsJsonObject();
            if (stored.has("giftOf") || (only != null && only.stream().noneMatch(i -> find(cart, i) == stored))) {
                continue;
            }
            boolean checked = !stored.has("checked") || stored.get("checked").getAsBoolean();
            double[] line = line(server, stored);
            count += (int) line[2];
            allChecked &= checked;
            if (checked) {
                total += line[0];
                discount += line[1];
                checkedCount += (int) line[2];
            }
            if (stored.has("packId")) {
                JsonObject suit = suit(server, stored.get("packId").getAsString());
                JsonObject first = product(server, suit.getAsJsonArray("skuIds").get(0).getAsString());
                JsonObject set = new JsonObject();
                set.addProperty("num", stored.get("num").getAsString());
                set.addProperty("checkType", checked ? "1" : "0");
                set.addProperty("price", suit.get("price").getAsString());
                set.addProperty("discount", fmt(line[1] / stored.get("num").getAsInt()));
                set.addProperty("name", suit.get("name").getAsString());
                JsonObject promotion = new JsonObject();
                promotion.addProperty("pid", suit.get("packId").getAsString());
                promotion.addProperty("pnote", suit.get("name").getAsString());
                set.add("promotion", promotion);
                JsonArray products = new JsonArray();
                for (JsonElement id : suit.getAsJsonArray("skuIds")) {
                    JsonObject p = product(server, id.getAsString());
                    products.add(productRow(server, p, "1", checked, p.get("price").getAsString(), province));
                }
                set.add("products", products);
                vender(server, venders, first).getAsJsonArray("suits").add(set);
                if (checked) {
                    addMoney(vender(server, venders, first), line[0]);
                }
                continue;
            }
            JsonObject p = product(server, stored.get("skuId").getAsString());
            String skuId = p.get("skuId").getAsString();
            JsonObject row = productRow(server, p, stored.get("num").getAsString(), checked,
                    fmt(money(p.get("price").getAsString()) - unitCut(server, stored)), province);
            JsonArray promotions = seed(server).getAsJsonObject("promotions").getAsJsonArray(skuId);
            if (promotions != null) {
                JsonArray select = new JsonArray();
                for (JsonElement pe : promotions) {
                    JsonObject promo = pe.getAsJsonObject();
                    JsonObject s = new JsonObject();
                    s.addProperty("pid", promo.get("pid").getAsString());
                    s.addProperty("pnote", promo.get("pnote").getAsString());
                    s.addProperty("ptype", promo.get("ptype").getAsString());
                    s.addProperty("sstate", promo.get("pid").getAsString().equals(str(stored, "promoId")) ? "1" : "0");
                    select.add(s);
                    if ("1".equals(s.get("sstate").getAsString())) {
                        JsonObject chosen = new JsonObject();
                        chosen.addProperty("pid", promo.get("pid").getAsString());
                        chosen.addProperty("pnote", promo.get("pnote").getAsString());
                        row.add("promotion", chosen);
                    }
                }
                row.add("selectPromotion", select);
            }
            JsonObject gifts = seed(server).getAsJsonObject("gifts").getAsJsonObject(skuId);
            if (gifts != null) {
                JsonObject g = new JsonObject();
                JsonObject promotion = new JsonObject();
                promotion.addProperty("pid", gifts.get("pid").getAsString());
                promotion.addProperty("pnote", gifts.get("pnote").getAsString());
                g.add("promotion", promotion);
                JsonArray skus = new JsonArray();
                for (JsonElement ge : gifts.getAsJsonArray("skus")) {
                    JsonObject gift = ge.getAsJsonObject().deepCopy();
                    gift.addProperty("num", String.valueOf(gift.get("num").getAsInt() * stored.get("num").getAsInt()));
                    skus.add(gift);
                }
                g.add("skus", skus);
                row.add("gifts", g);
            }
            JsonObject offerMz = null;
            for (JsonElement m : seed(server).getAsJsonArray("manzeng")) {
                if (m.getAsJsonObject().getAsJsonArray("skuIds").contains(new JsonPrimitive(skuId))) {
                    offerMz = m.getAsJsonObject();
                }
            }
            JsonObject offer = seed(server).getAsJsonObject("yanbao").getAsJsonObject(skuId);
            if (offer != null) {
                JsonObject info = new JsonObject();
                info.addProperty("skuId", skuId);
                if (offerMz != null) {
                    // a product of a man-zeng offer: its warranties are keyed by the offer
                    info.addProperty("rSuitId", offerMz.get("pid").getAsString());
                }
                info.addProperty("brandId", offer.get("brandId").getAsString());
                info.addProperty("brandName", offer.get("brandName").getAsString());
                JsonArray vos = new JsonArray();
                JsonArray ybList = new JsonArray();
                for (JsonElement pe : offer.getAsJsonArray("platforms")) {
                    JsonObject pl = pe.getAsJsonObject();
                    boolean chosen = stored.has("yanbao") && stored.getAsJsonArray("yanbao").contains(pl.get("platformId"));
                    JsonObject vo = pl.deepCopy();
                    vo.addProperty("skuId", skuId);
                    if (offerMz != null) {
                        vo.addProperty("rSuitId", offerMz.get("pid").getAsString());
                    }
                    vo.addProperty("brandId", offer.get("brandId").getAsString());
                    vo.addProperty("platformNum", stored.get("num").getAsString());
                    vo.addProperty("selected", chosen ? "1" : "0");
                    vos.add(vo);
                    if (chosen) {
                        JsonObject ybsku = new JsonObject();
                        ybsku.addProperty("id", pl.get("platformId").getAsString());
                        ybsku.addProperty("name", pl.get("platformName").getAsString());
                        ybsku.addProperty("price", pl.get("price").getAsString());
                        ybsku.addProperty("num", stored.get("num").getAsString());
                        JsonObject set = new JsonObject();
                        set.add("ybsku", ybsku);
                        ybList.add(set);
                    }
                }
                info.add("platformConfigVOs", vos);
                platformInfos.add(info);
                row.add("ybList", ybList);
            }
            JsonObject vender = vender(server, venders, p);
            if (checked) {
                addMoney(vender, line[0]);
            }
            if (offerMz == null) {
                vender.getAsJsonArray("products").add(row);
                continue;
            }
            String pid = offerMz.get("pid").getAsString();
            if (!mzSuits.containsKey(pid)) {
                JsonObject mz = new JsonObject();
                JsonObject promotion = new JsonObject();
                promotion.addProperty("pid", pid);
                promotion.addProperty("pnote", offerMz.get("pnote").getAsString());
                mz.add("promotion", promotion);
                mz.addProperty("num", "1");
                mz.addProperty("needMoney", offerMz.get("needMoney").getAsString());
                mz.addProperty("canSelectedGiftNum", offerMz.get("giftNum").getAsString());
                mz.add("products", new JsonArray());
                vender.getAsJsonArray("mzsuits").add(mz);
                mzSuits.put(pid, mz);
                mzMoney.put(pid, 0d);
            }
            mzSuits.get(pid).getAsJsonArray("products").add(row);
            if (checked) {
                mzMoney.put(pid, mzMoney.get(pid) + line[0]);
            }
        }
        for (Map.Entry<String, JsonObject> e : mzSuits.entrySet()) {
            JsonObject offer = manzeng(server, e.getKey());
            JsonObject mz = e.getValue();
            double need = money(offer.get("needMoney").getAsString());
            boolean achieved = mzMoney.get(e.getKey()) >= need;
            mz.addProperty("isAchieved", achieved ? "1" : "0");
            mz.addProperty("fullBalance", fmt(Math.max(0, need - mzMoney.get(e.getKey()))));
            mz.addProperty("price", fmt(mzMoney.get(e.getKey())));
            boolean all = true;
            for (JsonElement r : mz.getAsJsonArray("products")) {
                all &= "1".equals(r.getAsJsonObject().get("checkType").getAsString());
            }
            mz.addProperty("checkType", all ? "1" : "0");
            JsonArray gifts = new JsonArray();
            for (JsonElement ge : offer.getAsJsonArray("gifts")) {
                JsonObject gift = ge.getAsJsonObject().deepCopy();
                boolean chosen = false;
                for (JsonElement c : cart) {
                    chosen |= e.getKey().equals(str(c.getAsJsonObject(), "giftOf")) && gift.get("id").getAsString().equals(str(c.getAsJsonObject(), "skuId"));
                }
                gift.addProperty("num", "1");
                gift.addProperty("giftSelectState", achieved && chosen ? "1" : "0");
                gift.addProperty("giftNeedMoney", fmt(Math.max(0, need - mzMoney.get(e.getKey()))));
                gifts.add(gift);
            }
            mz.add("manGiftSkus", gifts);
        }
        JsonObject body = new JsonObject();
        body.add("venderCart", new JsonArray());
        for (JsonObject v : venders.values()) {
            body.getAsJsonArray("venderCart").add(v);
        }
        body.addProperty("totalPrice", fmt(total));
        body.addProperty("totalDiscount", fmt(discount));
        body.addProperty("mainSkuNum", String.valueOf(count));
        body.addProperty("mainSkuCount", String.valueOf(count));
        body.addProperty("chkMainSkuNum", String.valueOf(checkedCount));
        body.addProperty("allChecked", allChecked && count > 0 ? "1" : "0");
        JsonObject view = new JsonObject();
        view.addProperty("areaId", area);
        view.add("cart", body);
        view.add("platformInfos", platformInfos);
        return view;
    }

    private static JsonObject productRow(ReplacementServer server, JsonObject p, String num, boolean checked, String price, String province) {
        JsonObject sku = new JsonObject();
        sku.addProperty("id", p.get("skuId").getAsString());
        sku.addProperty("name", p.get("name").getAsString());
        sku.addProperty("price", p.get("price").getAsString());
        sku.addProperty("num", "1");
        sku.addProperty("image", p.get("image").getAsString());
        sku.addProperty("maxNum", String.valueOf(Math.min(seed(server).get("maxNum").getAsInt(), stock(p, province))));
        JsonObject popInfo = new JsonObject();
        popInfo.addProperty("vid", p.get("venderId").getAsString());
        popInfo.addProperty("shopId", p.get("shopId").getAsString());
        popInfo.addProperty("vname", p.get("shopName").getAsString());
        sku.add("popInfo", popInfo);
        JsonObject row = new JsonObject();
        row.addProperty("num", num);
        row.addProperty("checkType", checked ? "1" : "0");
        row.addProperty("price", price);
        row.add("mainSku", sku);
        return row;
    }

    private static JsonObject vender(ReplacementServer server, Map<String, JsonObject> venders, JsonObject p) {
        String vid = p.get("venderId").getAsString();
        if (!venders.containsKey(vid)) {
            JsonObject vender = new JsonObject();
            JsonObject popInfo = new JsonObject();
            popInfo.addProperty("vid", vid);
            popInfo.addProperty("shopId", p.get("shopId").getAsString());
            JsonObject shops = seed(server).getAsJsonObject("shops");
            popInfo.addProperty("vname", shops.has(vid) ? shops.get(vid).getAsString() : p.get("shopName").getAsString());
            vender.add("popInfo", popInfo);
            vender.addProperty("price", "0.00");
            vender.add("products", new JsonArray());
            vender.add("suits", new JsonArray());
            vender.add("mzsuits", new JsonArray());
            venders.put(vid, vender);
        }
        return venders.get(vid);
    }

    private static void addMoney(JsonObject vender, double money) {
        vender.addProperty("price", fmt(money(vender.get("price").getAsString()) + money));
    }

    /** Stock of each product in the request's province: StockState 33 in stock, 34 none; rn the number left. */
    private static Object stocks(ReplacementServer server, ReplacementServer.Request request) {
        String province = request.param("provinceId", request.param("area", "1").split("[-_]")[0]);
        JsonObject reply = new JsonObject();
        for (String id : request.param("skuIds", "").split(",")) {
            JsonObject p = product(server, id);
            if (p != null) {
                JsonObject state = new JsonObject();
                int n = stock(p, province);
                state.addProperty("StockState", n > 0 ? 33 : 34);
                state.addProperty("rn", n);
                reply.add(id, state);
            }
        }
        return request.param("callback", "android") + "(" + reply + ");";
    }
}
