// Replacement server (tests and the start command only): the shopping SDK's checkout (trade.example/trade/*, trade-api.example setpayship), the to-pay pages and the personal tab's order pages (待收货, 售后/退款).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The checkout of the SDK user of the token cookie (KeplerServices.tokenUser; without a valid
 * token every request is answered errId 13 with the redirect that starts the authorisation). The
 * order is computed from the checked items of the pin's cart (KeplerCart: products and suits; a
 * buy-now item is the only checked one), products.json and seed keplertrade. All money in the
 * replies is in hundredths (fen); 100 beans are worth 1 yuan.
 * <p>
 * The order's choices are kept per pin in KeplerServices.userRecord(server, pin) under "order":
 * <pre>
 *   payType    "4" online (default) or "1" cash on delivery (setpayship or submit with paytype 1)
 *   ship       "jd" (default) or "pick" (self pick-up)
 *   pickId     the chosen pick-up station of seed pickSites, pickDate its date ("yyyy-MM-dd")
 *   shipDate   the chosen delivery date of JD express ("yyyy-MM-dd"), shipTime its time slot
 *   beans      the beans used (a multiple of 1000, at most the usable ones; setbean)
 *   addressId  the receiver address the order goes to (getCurrentOrder's addressid; KeplerAddress
 *              keeps the addresses and answers for the choice, and keeps "coupons", "giftCards"
 *              and "invoice" here as well)
 *   seq        counts the orders computed (the order's seq)
 * </pre>
 * Submitting stores the order under "orders" of the user record ({orderId, total, skus, payType,
 * status "unpaid"}), removes the bought items from the cart and clears the choices of beans,
 * coupons and gift cards. Nothing is ever paid: the to-pay page only shows the unpaid order.
 */
public class KeplerTrade {

    static void register(ReplacementServer server) {
        server.route("trade.example/trade/getCurrentOrder", r -> withUser(server, r, pin -> currentOrder(server, pin, false, r.param("addressid", ""))));
        server.route("trade.example/trade/getCurrentGlobalOrder", r -> withUser(server, r, pin -> currentOrder(server, pin, true, r.param("addressid", ""))));
        server.route("trade.example/trade/deal/morder/setbean", r -> withUser(server, r, pin -> setBean(server, pin, r)));
        server.route("trade-api.example/trade/deal/morder/setpayship", r -> withUser(server, r, pin -> setPayShip(server, pin, r, false)));
        server.route("trade-api.example/trade/deal/morder/globalpurchase/setpayship", r -> withUser(server, r, pin -> setPayShip(server, pin, r, true)));
        server.route("trade.example/trade/submitOrder", r -> withUser(server, r, pin -> submit(server, pin, r, false)));
        server.route("trade.example/trade/submitGlobalOrder", r -> withUser(server, r, pin -> submit(server, pin, r, true)));
        server.route("shop.example/order/toPay", r -> toPay(server, r));
        server.route("shop.example/order/order_list", r -> orderList(server, r));
        // the same list, as the personal tab opens it through the sign-in service's jump page (pin)
        server.route("mall.example/newAllOrders/newAllOrders.action", r -> orderList(server, r));
        server.route("mall.example/user/wait4Delivery.action", r -> ordersPage(server, r, false));
        server.route("service.example/afs/orders", r -> ordersPage(server, r, true));
    }

    interface Reply {
        JsonObject answer(String pin) throws Exception;
    }

    static JsonObject seed(ReplacementServer server) {
        return server.data.getAsJsonObject("keplertrade");
    }

    /** The order record of this pin (created empty). */
    static JsonObject orderRecord(ReplacementServer server, String pin) {
        JsonObject user = KeplerServices.userRecord(server, pin);
        if (!user.has("order")) {
            user.add("order", new JsonObject());
        }
        return user.getAsJsonObject("order");
    }

    private static Object withUser(ReplacementServer server, ReplacementServer.Request request, Reply reply) throws Exception {
        Object user = KeplerServices.tokenUser(server, request);
        JsonObject answer;
        if (user instanceof Integer) {
            answer = KeplerServices.signInFirst(request, user);
        } else {
            answer = reply.answer((String) user);
        }
        return request.params.containsKey("callback") ? request.param("callback", "android") + "(" + answer + ");" : answer.toString();
    }

    private static String str(JsonObject o, String name, String fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : fallback;
    }

    private static long fen(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    /** The checked entries of the cart (products and suits; chosen gifts are not bought). */
    static JsonArray bought(ReplacementServer server, String pin) {
        JsonArray items = new JsonArray();
        for (JsonElement e : KeplerCart.cart(server, pin)) {
            JsonObject stored = e.getAsJsonObject();
            if (!stored.has("giftOf") && (!stored.has("checked") || stored.get("checked").getAsBoolean())) {
                items.add(stored);
            }
        }
        return items;
    }

    /** The seed entry with this id in the named list, or null. */
    private static JsonObject byId(ReplacementServer server, String list, String idName, String id) {
        for (JsonElement e : seed(server).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idName).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The province of the order's receiver address (the seed's area without one). */
    private static String province(ReplacementServer server, String pin) {
        JsonObject address = KeplerAddress.chosen(server, pin, "");
        return address == null ? seed(server).get("area").getAsString().split("_")[0] : address.get("provinceId").getAsString();
    }

    /** The goods of the order after promotions, in fen: {original price, promotion saving, number of products}. */
    private static long[] goods(ReplacementServer server, JsonArray items) {
        long[] sum = new long[3];
        for (JsonElement e : items) {
            double[] line = KeplerCart.line(server, e.getAsJsonObject());
            sum[0] += Math.round((line[0] + line[1]) * 100);
            sum[1] += Math.round(line[1] * 100);
            sum[2] += (long) line[2];
        }
        return sum;
    }

    /** Beans that may be used: whole thousands, at most the balance and half of the goods' value. */
    private static long usableBeans(ReplacementServer server, long goodsFen) {
        long beans = seed(server).get("beans").getAsLong();
        return Math.min(beans, goodsFen / 2) / 1000 * 1000;
    }

    /** The prices of the order of this pin, as NewCurrentOrder.OrderPrice. */
    static JsonObject orderPrice(ReplacementServer server, String pin, boolean global) {
        JsonObject record = orderRecord(server, pin);
        JsonArray items = bought(server, pin);
        long[] goods = goods(server, items);
        long net = goods[0] - goods[1];
        long coupon = KeplerAddress.couponDiscount(server, pin);
        long beans = global ? 0 : Math.min(record.has("beans") ? record.get("beans").getAsLong() : 0, usableBeans(server, net));
        long tax = global ? Math.round(net * seed(server).get("taxRate").getAsDouble()) : 0;
        boolean pick = "pick".equals(str(record, "ship", "jd"));
        long shipping = pick || items.size() == 0 || net >= fen(seed(server).get("freeShippingFrom").getAsString())
                ? 0 : fen(seed(server).get("shippingFee").getAsString());
        if ("1".equals(str(record, "payType", "4"))) {
            shipping += fen(seed(server).get("codFee").getAsString());
        }
        long gift = global ? 0 : KeplerAddress.giftCardPaid(server, pin, net - coupon - beans + shipping);
        long left = net - coupon - beans + tax + shipping - gift;
        JsonObject price = new JsonObject();
        price.addProperty("primiPrice", String.valueOf(goods[0]));
        price.addProperty("promDiscount", String.valueOf(goods[1]));
        price.addProperty("cachBack", "0");
        price.addProperty("couponDiscount", String.valueOf(coupon));
        price.addProperty("usedJdBean", String.valueOf(beans));
        price.addProperty("usedBalance", "0");
        price.addProperty("giftDiscount", String.valueOf(gift));
        price.addProperty("orderTaxAmount", String.valueOf(tax));
        price.addProperty("shippingFee", String.valueOf(shipping));
        price.addProperty("periodFee", "0");
        price.addProperty("totalPrice", String.valueOf(left));
        return price;
    }

    private static JsonObject mainSku(JsonObject p, int num, long priceFen, long cutFen) {
        JsonObject sku = new JsonObject();
        sku.addProperty("id", p.get("skuId").getAsString());
        sku.addProperty("productId", p.get("skuId").getAsString());
        sku.addProperty("name", p.get("name").getAsString());
        sku.addProperty("image", p.get("image").getAsString());
        sku.addProperty("num", String.valueOf(num));
        sku.addProperty("cid", p.get("group").getAsString());
        sku.addProperty("maxNum", "200");
        JsonObject promotion = new JsonObject();
        promotion.addProperty("price", String.valueOf(priceFen));
        promotion.addProperty("discount", String.valueOf(cutFen));
        sku.add("promotion", promotion);
        return sku;
    }

    private static JsonObject vender(ReplacementServer server, Map<String, JsonObject> venders, JsonObject p, boolean global, long netFen) {
        String id = p.get("venderId").getAsString();
        if (!venders.containsKey(id)) {
            JsonObject v = new JsonObject();
            v.addProperty("venderId", id);
            v.addProperty("venderName", p.get("shopName").getAsString());
            // the shop's own goods travel by JD express and may be picked up; the others by the shop's carrier
            v.addProperty("jdShipment", "0".equals(p.get("shopId").getAsString()) ? "1" : "0");
            v.addProperty("freight", "0");
            v.addProperty("limitBuyVender", global && netFen > fen(seed(server).get("globalLimit").getAsString()));
            v.addProperty("idCardVerifyRequired", global && seed(server).get("idCardVerify").getAsBoolean());
            for (String list : new String[]{"products", "suits", "mzsuits", "mfsuits"}) {
                v.add(list, new JsonArray());
            }
            venders.put(id, v);
        }
        return venders.get(id);
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Payment "4" (online) or "1" (cash on delivery) with the shipments of the order. */
    private static JsonObject payment(ReplacementServer server, JsonObject record, String id, JsonArray skuIds, boolean hasJd) {
        boolean pick = "pick".equals(str(record, "ship", "jd"));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.addProperty("selected", id.equals(str(record, "payType", "4")) ? "1" : "0");
        payment.add("supSkuids", skuIds);
        JsonArray shipments = new JsonArray();
        JsonObject jd = new JsonObject();
        jd.addProperty("id", "65");
        jd.addProperty("type", "0");
        jd.addProperty("selected", hasJd && !pick ? "1" : "0");
        jd.add("supSkuids", skuIds);
        shipments.add(jd);
        JsonObject vendor = new JsonObject();
        vendor.addProperty("id", "67");
        vendor.addProperty("type", "1");
        vendor.addProperty("selected", "1");
        shipments.add(vendor);
        if (hasJd) {
            JsonObject self = new JsonObject();
            self.addProperty("id", "64");
            self.addProperty("type", "3");
            self.addProperty("selected", pick ? "1" : "0");
            String pickDate = str(record, "pickDate", day(1, "yyyy-MM-dd"));
            self.addProperty("date", pickDate + " 00:00:00");
            JsonArray sites = new JsonArray();
            String pickId = str(record, "pickId", "");
            for (JsonElement e : seed(server).getAsJsonArray("pickSites")) {
                JsonObject site = e.getAsJsonObject().deepCopy();
                site.addProperty("paymentId", id);
                site.addProperty("selected", site.get("pickId").getAsString().equals(pickId) ? "1" : "0");
                site.addProperty("isUsed", "0");
                sites.add(site);
            }
            self.add("pickList", sites);
            JsonArray dates = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("date", day(i, "yyyy-MM-dd") + " 00:00:00");
                d.addProperty("res", "1");
                dates.add(d);
            }
            self.add("dateList", dates);
            shipments.add(self);
            JsonObject slots = new JsonObject();
            slots.addProperty("isSupport", "1");
            slots.addProperty("selected", pick ? "0" : "1");
            JsonArray calendar = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                for (String time : new String[]{"09:00-15:00", "15:00-19:00"}) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("date", day(i, "yyyy-MM-dd"));
                    slot.addProperty("week", day(i, "u"));
                    slot.addProperty("time", time);
                    slot.addProperty("sendpay", "311");
                    calendar.add(slot);
                }
            }
            slots.add("calendar", calendar);
            slots.addProperty("selectDate", str(record, "shipDate", calendar.get(0).getAsJsonObject().get("date").getAsString()));
            slots.addProperty("selectTime", str(record, "shipTime", calendar.get(0).getAsJsonObject().get("time").getAsString()));
            slots.addProperty("selectSendpay", "311");
            payment.add("jd311shipment", slots);
        }
        payment.add("shipment", shipments);
        return payment;
    }

    /** The current order of this pin (the reply of getCurrentOrder / getCurrentGlobalOrder). */
    static JsonObject currentOrder(ReplacementServer server, String pin, boolean global) {
        return currentOrder(server, pin, global, "");
    }

    static JsonObject currentOrder(ReplacementServer server, String pin, boolean global, String addressId) {
        JsonObject record = orderRecord(server, pin);
        if (KeplerAddress.chosen(server, pin, addressId) != null && !addressId.isEmpty()) {
            record.addProperty("addressId", KeplerAddress.chosen(server, pin, addressId).get("id").getAsString());
        }
        record.addProperty("seq", (record.has("seq") ? record.get("seq").getAsInt() : 0) + 1);
        JsonArray items = bought(server, pin);
        JsonObject price = orderPrice(server, pin, global);
        long net = Long.parseLong(price.get("primiPrice").getAsString()) - Long.parseLong(price.get("promDiscount").getAsString());
        Map<String, JsonObject> venders = new LinkedHashMap<>();
        JsonArray skuIds = new JsonArray();
        JsonArray codSkuIds = new JsonArray();
        boolean hasJd = false;
        for (JsonElement e : items) {
            JsonObject stored = e.getAsJsonObject();
            int num = stored.get("num").getAsInt();
            if (stored.has("packId")) {
                JsonObject suit = KeplerCart.suit(server, stored.get("packId").getAsString());
                JsonObject set = new JsonObject();
                set.addProperty("name", suit.get("name").getAsString());
                set.addProperty("num", String.valueOf(num));
                set.addProperty("isAchieved", "1");
                JsonObject promotion = new JsonObject();
                promotion.addProperty("pid", suit.get("packId").getAsString());
                promotion.addProperty("price", String.valueOf(fen(suit.get("price").getAsString())));
                promotion.addProperty("addMoney", "0");
                set.add("promotion", promotion);
                JsonArray products = new JsonArray();
                JsonObject first = null;
                for (JsonElement id : suit.getAsJsonArray("skuIds")) {
                    JsonObject p = KeplerCart.product(server, id.getAsString());
                    first = first == null ? p : first;
                    JsonObject product = new JsonObject();
                    product.add("mainSku", mainSku(p, 1, fen(p.get("price").getAsString()), 0));
                    products.add(product);
                    skuIds.add(Long.parseLong(id.getAsString()));
                    if ("0".equals(p.get("shopId").getAsString())) {
                        codSkuIds.add(Long.parseLong(id.getAsString()));
                    }
                }
                set.add("products", products);
                set.add("selectedGiftSkus", new JsonArray());
                JsonObject v = vender(server, venders, first, global, net);
                hasJd |= "1".equals(v.get("jdShipment").getAsString());
                v.getAsJsonArray("suits").add(set);
                continue;
            }
            JsonObject p = KeplerCart.product(server, stored.get("skuId").getAsString());
            JsonObject product = new JsonObject();
            product.add("mainSku", mainSku(p, num, fen(p.get("price").getAsString()), Math.round(KeplerCart.unitCut(server, stored) * 100)));
            product.addProperty("proId", str(stored, "promoId", "0"));
            JsonObject gifts = KeplerCart.seed(server).getAsJsonObject("gifts").getAsJsonObject(p.get("skuId").getAsString());
            if (gifts != null) {
                // the gifts that come with the product (seed keplercart), as many sets as products
                JsonArray skus = new JsonArray();
                for (JsonElement g : gifts.getAsJsonArray("skus")) {
                    JsonObject gift = g.getAsJsonObject().deepCopy();
                    gift.addProperty("num", String.valueOf(gift.get("num").getAsInt() * num));
                    gift.remove("price");
                    skus.add(gift);
                }
                JsonObject gift = new JsonObject();
                gift.addProperty("count", String.valueOf(skus.size()));
                gift.add("skus", skus);
                product.add("gifts", gift);
            }
            product.addProperty("stockstate", 33);
            JsonObject v = vender(server, venders, p, global, net);
            hasJd |= "1".equals(v.get("jdShipment").getAsString());
            v.getAsJsonArray("products").add(product);
            skuIds.add(Long.parseLong(p.get("skuId").getAsString()));
            if ("1".equals(v.get("jdShipment").getAsString())) {
                codSkuIds.add(Long.parseLong(p.get("skuId").getAsString()));
            }
        }
        JsonArray venderCart = new JsonArray();
        venders.values().forEach(venderCart::add);
        JsonObject order = new JsonObject();
        order.add("venderCart", venderCart);
        order.add("orderprice", price);
        JsonArray payments = new JsonArray();
        payments.add(payment(server, record, "4", skuIds, hasJd));
        // cash on delivery is offered for the shop's own goods at home, never across the border
        payments.add(payment(server, record, "1", global ? new JsonArray() : codSkuIds, hasJd));
        order.add("payment", payments);
        JsonObject beans = new JsonObject();
        long usable = usableBeans(server, net);
        beans.addProperty("total", seed(server).get("beans").getAsString());
        beans.addProperty("usable", String.valueOf(usable));
        beans.addProperty("used", price.get("usedJdBean").getAsString());
        beans.addProperty("rate", "100");
        beans.addProperty("discount", price.get("usedJdBean").getAsString());
        order.add("jdbean", beans);
        JsonObject balance = new JsonObject();
        balance.addProperty("isUse", "0");
        balance.addProperty("remain", String.valueOf(fen(seed(server).get("balance").getAsString())));
        balance.addProperty("used", "0");
        order.add("balance", balance);
        order.add("invoice", KeplerAddress.orderInvoice(server, pin));
        order.addProperty("addrOK", "1");
        JsonObject reply = new JsonObject();
        reply.addProperty("errId", items.size() == 0 ? "1" : "0");
        if (items.size() == 0) {
            reply.addProperty("errMsg", "购物车中没有选中的商品");
        } else {
            reply.add("order", order);
        }
        reply.addProperty("seq", record.get("seq").getAsString());
        reply.addProperty("pin", pin);
        reply.addProperty("areaId", province(server, pin));
        return reply;
    }

    private static JsonObject setBean(ReplacementServer server, String pin, ReplacementServer.Request request) {
        JsonObject record = orderRecord(server, pin);
        JsonObject reply = new JsonObject();
        long use;
        try {
            use = Long.parseLong(request.param("use", "0"));
        } catch (NumberFormatException e) {
            use = -1;
        }
        JsonObject before = orderPrice(server, pin, false);
        long net = Long.parseLong(before.get("primiPrice").getAsString()) - Long.parseLong(before.get("promDiscount").getAsString());
        if (use < 0 || use % 1000 != 0 || use > usableBeans(server, net)) {
            reply.addProperty("errId", "1");
            reply.addProperty("errMsg", "京豆数量不可用");
            return reply;
        }
        record.addProperty("beans", use);
        JsonObject price = orderPrice(server, pin, false);
        JsonObject beans = new JsonObject();
        beans.addProperty("total", seed(server).get("beans").getAsString());
        beans.addProperty("usable", String.valueOf(usableBeans(server, net)));
        beans.addProperty("used", String.valueOf(use));
        beans.addProperty("rate", "100");
        beans.addProperty("discount", String.valueOf(use));
        JsonObject order = new JsonObject();
        order.add("jdbean", beans);
        order.add("orderprice", price);
        reply.addProperty("errId", "0");
        reply.add("order", order);
        return reply;
    }

    /**
     * Payment and delivery: paytype 1 is cash on delivery (any other online); "pick" naming
     * delivery type 3 chooses self pick-up at its station (field 2) on its date (field 5), a ship
     * of delivery type 0 chooses JD express on its date (field 8) and time slot (field 9).
     */
    private static JsonObject setPayShip(ReplacementServer server, String pin, ReplacementServer.Request request, boolean global) {
        JsonObject record = orderRecord(server, pin);
        JsonObject reply = new JsonObject();
        boolean cod = "1".equals(request.param("paytype", "0"));
        if (cod && global) {
            reply.addProperty("errId", "1");
            reply.addProperty("errMsg", "全球购商品不支持货到付款");
            return reply;
        }
        record.addProperty("payType", cod ? "1" : "4");
        String[] pick = (request.param("pick", "") + "||||||").split("\\|", -1);
        String[] ship = (request.param("ship", "") + "||||||||||||").split("\\|", -1);
        if ("3".equals(pick[0])) {
            JsonObject site = byId(server, "pickSites", "pickId", pick[2]);
            if (site == null || !"1".equals(site.get("available").getAsString())) {
                reply.addProperty("errId", "2");
                reply.addProperty("errMsg", "自提点不可用");
                return reply;
            }
            record.addProperty("ship", "pick");
            record.addProperty("pickId", pick[2]);
            if (pick[5].length() >= 10) {
                record.addProperty("pickDate", pick[5].substring(0, 10));
            }
        } else if ("0".equals(ship[0])) {
            record.addProperty("ship", "jd");
            if (!ship[8].isEmpty()) {
                record.addProperty("shipDate", ship[8]);
                record.addProperty("shipTime", ship[9]);
            }
        }
        JsonObject price = orderPrice(server, pin, global);
        JsonObject order = new JsonObject();
        order.add("orderprice", price);
        order.addProperty("totalPrice", price.get("totalPrice").getAsString());
        order.addProperty("shippingFee", price.get("shippingFee").getAsString());
        reply.addProperty("errId", "0");
        reply.add("order", order);
        return reply;
    }

    /**
     * Submits the order: a bought product without stock in the receiver's province answers with
     * the list outOfStock; an unpaid stored order of this pin with the same goods (the same sku
     * ids) answers 8724; else the order is stored unpaid and its id returned as dealId.
     */
    private static JsonObject submit(ReplacementServer server, String pin, ReplacementServer.Request request, boolean global) {
        JsonObject record = orderRecord(server, pin);
        // the order is paid as it is submitted: online, or cash on delivery for paytype 1
        record.addProperty("payType", "1".equals(request.param("paytype", "0")) ? "1" : "4");
        JsonArray items = bought(server, pin);
        JsonObject reply = new JsonObject();
        reply.addProperty("pin", pin);
        if (items.size() == 0) {
            reply.addProperty("errId", "1");
            reply.addProperty("errMsg", "购物车中没有选中的商品");
            return reply;
        }
        String province = province(server, pin);
        JsonArray skus = new JsonArray();
        JsonArray outOfStock = new JsonArray();
        for (JsonElement e : items) {
            JsonObject stored = e.getAsJsonObject();
            JsonArray ids = new JsonArray();
            if (stored.has("packId")) {
                ids = KeplerCart.suit(server, stored.get("packId").getAsString()).getAsJsonArray("skuIds");
            } else {
                ids.add(stored.get("skuId"));
            }
            for (JsonElement id : ids) {
                skus.add(id);
                if (KeplerCart.stock(KeplerCart.product(server, id.getAsString()), province) < stored.get("num").getAsInt()) {
                    outOfStock.add(Long.parseLong(id.getAsString()));
                }
            }
        }
        if (outOfStock.size() > 0) {
            reply.addProperty("errId", "600158");
            reply.addProperty("errMsg", "部分商品无货");
            reply.add("outOfStock", outOfStock);
            return reply;
        }
        JsonObject user = KeplerServices.userRecord(server, pin);
        for (JsonElement o : user.has("orders") ? user.getAsJsonArray("orders") : new JsonArray()) {
            JsonObject order = o.getAsJsonObject();
            if ("unpaid".equals(order.get("status").getAsString()) && ids(order.getAsJsonArray("skus")).equals(ids(skus))) {
                reply.addProperty("errId", "8724");
                reply.addProperty("errMsg", "您有一笔未支付订单的商品和当前订单的商品相同");
                return reply;
            }
        }
        JsonObject price = orderPrice(server, pin, global);
        if (!user.has("orders")) {
            user.add("orders", new JsonArray());
        }
        JsonArray orders = user.getAsJsonArray("orders");
        long orderId = seed(server).get("firstOrderId").getAsLong() + ordersCount(server);
        JsonObject stored = new JsonObject();
        stored.addProperty("orderId", String.valueOf(orderId));
        stored.addProperty("total", price.get("totalPrice").getAsString());
        stored.add("skus", skus);
        stored.addProperty("payType", record.get("payType").getAsString());
        stored.addProperty("global", global);
        stored.addProperty("status", "unpaid");
        orders.add(stored);
        JsonArray cart = KeplerCart.cart(server, pin);
        for (JsonElement e : items) {
            cart.remove(e);
        }
        record.remove("beans");
        record.remove("coupons");
        record.remove("giftCards");
        reply.addProperty("errId", "0");
        reply.addProperty("dealId", String.valueOf(orderId));
        reply.addProperty("appid", "kepler");
        return reply;
    }

    /** The sku ids of these goods, each once. */
    private static Set<String> ids(JsonArray skus) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : skus) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static int ordersCount(ReplacementServer server) {
        int count = 0;
        if (server.data.has("users")) {
            for (Map.Entry<String, JsonElement> u : server.data.getAsJsonObject("users").entrySet()) {
                JsonElement orders = u.getValue().getAsJsonObject().get("orders");
                count += orders == null ? 0 : orders.getAsJsonArray().size();
            }
        }
        return count;
    }

    /** The stored order with this id and the pin it belongs to, or null. */
    private static JsonObject findOrder(ReplacementServer server, String orderId) {
        if (server.data.has("users")) {
            for (Map.Entry<String, JsonElement> u : server.data.getAsJsonObject("users").entrySet()) {
                JsonElement orders = u.getValue().getAsJsonObject().get("orders");
                for (JsonElement o : orders == null ? new JsonArray() : orders.getAsJsonArray()) {
                    if (o.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                        return o.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String money(String fen) {
        return String.format("%.2f", Long.parseLong(fen) / 100.0);
    }

    /**
     * The personal tab's 待收货 of the pin's user, the orders on their way (cash on delivery; an
     * online one stays unpaid), or its 售后/退款, every order: none is delivered here, so none may
     * be returned yet.
     */
    private static Object ordersPage(ReplacementServer server, ReplacementServer.Request request, boolean afterSale) {
        JsonElement orders = KeplerServices.userRecord(server, request.param("pin", "")).get("orders");
        StringBuilder html = AccountApi.page(afterSale ? "售后/退款" : "待收货");
        int shown = 0;
        for (JsonElement o : orders == null ? new JsonArray() : orders.getAsJsonArray()) {
            JsonObject order = o.getAsJsonObject();
            boolean cod = "1".equals(order.get("payType").getAsString());
            if (afterSale || cod) {
                html.append(orderRow(order)).append(cod ? " 配送中" : " 未支付").append(afterSale ? " 未送达，暂不能申请退换货" : "").append("</p>");
                shown++;
            }
        }
        return html.append(shown > 0 ? "" : afterSale ? "<p>没有订单</p>" : "<p>没有待收货的订单</p>").append("</body></html>").toString();
    }

    /** The to-pay page of an order: it stays unpaid, nothing is ever paid here. */
    private static Object toPay(ReplacementServer server, ReplacementServer.Request request) throws Exception {
        JsonObject order = findOrder(server, request.param("orderId", ""));
        if (order == null) {
            throw new ReplacementServer.Failure(404, "no order " + request.param("orderId", ""));
        }
        return "<html><head><title>订单待支付</title></head><body><h1>订单待支付</h1>"
                + "<p>订单号：" + order.get("orderId").getAsString() + "</p>"
                + "<p>应付金额：¥" + money(order.get("total").getAsString()) + "</p>"
                + "<p>支付状态：未支付（unpaid）</p>"
                + "<p>此处不提供支付，订单保持未支付。</p></body></html>";
    }

    /** The orders of the pin's or token's user (none for a page without either). */
    private static Object orderList(ReplacementServer server, ReplacementServer.Request request) {
        Object user = request.params.containsKey("pin") ? request.param("pin", "") : KeplerServices.tokenUser(server, request);
        StringBuilder html = new StringBuilder("<html><head><title>我的订单</title></head><body><h1>我的订单</h1>");
        JsonElement record = user instanceof String && server.data.has("users") ? server.data.getAsJsonObject("users").get((String) user) : null;
        if (record != null && record.getAsJsonObject().has("orders")) {
            for (JsonElement o : record.getAsJsonObject().getAsJsonArray("orders")) {
                html.append(orderRow(o.getAsJsonObject())).append(" 未支付</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** An order's row, open for its state: number, total and how it is paid. */
    private static String orderRow(JsonObject order) {
        return "<p>订单号：" + order.get("orderId").getAsString() + " ¥" + money(order.get("total").getAsString())
                + ("1".equals(order.get("payType").getAsString()) ? " 货到付款" : " 在线支付");
    }
}
