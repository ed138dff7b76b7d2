// Replacement server (tests and the start command only): the shopping SDK's receiver addresses, regions, invoice, coupons and gift cards of the checkout.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * The checkout's side services, for the user of the token cookie (KeplerServices.tokenUser; no
 * valid token: errId 13 with the redirect that starts the authorisation):
 * - receiver addresses: the host account's own list (AccountApi), kept in the user record
 *   (KeplerServices.userRecord) under "addresses" in the host's shape {id, name, mobile,
 *   provinceId, cityId, countyId, townId, addressDetail, fullAddress, addressDefault} and filled
 *   from the seed's accountDefaults on first use, so an address added in the checkout is the
 *   account's. getrecvaddrV3 gives the address the order uses (the one asked for, else the
 *   order's "addressId", else the default, else the first), getrecvaddrlistV3 all of them,
 *   addrecvaddr4jdv2 adds (no adid) or edits one (name 1-25, an 11-digit mobile starting with 1
 *   or the stored one unchanged, detail 1-50, a province, city, county and, where the county has
 *   towns, town of seed areas, each inside the one above), default=1 makes it the only default;
 *   delrecvaddr4jd deletes one.
 * - getprovince: the cities of a province of seed areas, each [name, {county id: [name, {town id:
 *   name}]}].
 * - the invoice (getInvoice, saveInvoice): the types, titles and contents of seed kepleraddress
 *   ("invoice"); the choice is kept in the order record (KeplerTrade.orderRecord) under
 *   "invoice", the company titles used in the user record under "usualInvoices" (the last
 *   usualMax).
 * - coupons of seed kepleraddress (getcouponlist): usable while not expired and the order's goods
 *   (KeplerTrade.bought) reach the quota (type 1; at most couponRules.maxDong of them at once, a
 *   newer one replaces the older); setcouponlist uses / cancels "id|key", kept in the order
 *   record under "coupons". Gift cards (getgiftcard; type 3 E card, 2 JD card, never both kinds
 *   at once; cards with no balance left cannot be used): setgiftcard uses / cancels
 *   "id|key,...", kept in the order record under "giftCards"; each chosen card pays what it has
 *   left, in the order chosen. The replies carry the order's prices (KeplerTrade.orderPrice),
 *   which take couponDiscount and giftCardPaid off the order. Amounts in fen.
 */
public class KeplerAddress {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    static void register(ReplacementServer server) {
        server.route("trade.example/trade/deal/recvaddr/getrecvaddrV3", r -> signedIn(server, r, pin -> current(server, pin, r)));
        String recv = "shop-gateway.example/trade/deal/recvaddr/";
        server.route(recv + "getrecvaddrlistV3", r -> signedIn(server, r, pin -> list(server, pin)));
        server.route(recv + "addrecvaddr4jdv2", r -> signedIn(server, r, pin -> save(server, pin, r)));
        server.route(recv + "delrecvaddr4jd", r -> signedIn(server, r, pin -> delete(server, pin, r)));
        server.route(recv + "getprovince", r -> KeplerServices.jsonp(r, province(server, r.param("provinceid", "0"))));
        server.route("shop-gateway.example/trade/invoice/getInvoice", r -> signedIn(server, r, pin -> invoiceInfo(server, pin)));
        server.route("shop-gateway.example/trade/invoice/saveInvoice", r -> signedIn(server, r, pin -> saveInvoice(server, pin, r)));
        server.route("trade.example/trade/deal/morder/getcouponlist", r -> signedIn(server, r, pin -> couponInfo(server, pin, false)));
        server.route("trade.example/trade/deal/globalpurchase/getcouponlist", r -> signedIn(server, r, pin -> couponInfo(server, pin, true)));
        server.route("shop-gateway.example/trade/deal/morder/setcouponlist", r -> signedIn(server, r, pin -> setCoupons(server, pin, r)));
        server.route("trade.example/trade/deal/morder/getgiftcard", r -> signedIn(server, r, pin -> giftCardInfo(server, pin)));
        server.route("shop-gateway.example/trade/deal/morder/setgiftcard", r -> signedIn(server, r, pin -> setGiftCards(server, pin, r)));
    }

    interface ForUser {
        JsonObject reply(String pin) throws Exception;
    }

    private static Object signedIn(ReplacementServer server, ReplacementServer.Request request, ForUser handler) throws Exception {
        Object user = KeplerServices.tokenUser(server, request);
        if (user instanceof Integer) {
            JsonObject reply = KeplerServices.signInFirst(request, user);
            reply.addProperty("errCode", "13");
            return KeplerServices.jsonp(request, reply);
        }
        return KeplerServices.jsonp(request, handler.reply((String) user));
    }

    static JsonObject seed(ReplacementServer server) {
        return server.data.getAsJsonObject("kepleraddress");
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", code);
        reply.addProperty("retCode", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    // ---- receiver addresses

    /** The account's addresses (host shape), as AccountApi starts them. */
    static JsonArray addresses(ReplacementServer server, String pin) {
        JsonObject user = KeplerServices.userRecord(server, pin);
        if (!user.has("addresses")) {
            user.add("addresses", server.data.getAsJsonObject("accountDefaults").get("addresses").deepCopy());
        }
        return user.getAsJsonArray("addresses");
    }

    private static JsonObject find(JsonArray addresses, String id) {
        for (JsonElement e : addresses) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The address the order goes to: the one asked for, else the order's, else the default, else the first; null when none. */
    static JsonObject chosen(ReplacementServer server, String pin, String adid) {
        JsonArray addresses = addresses(server, pin);
        JsonObject found = find(addresses, adid);
        if (found == null) {
            found = find(addresses, str(KeplerTrade.orderRecord(server, pin), "addressId"));
        }
        for (JsonElement e : addresses) {
            if (found == null && e.getAsJsonObject().get("addressDefault").getAsBoolean()) {
                found = e.getAsJsonObject();
            }
        }
        return found == null && addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : found;
    }

    /** An address as the SDK's RecvAddress.AddressItem. */
    private static JsonObject item(JsonObject a) {
        JsonObject item = new JsonObject();
        String isDefault = a.get("addressDefault").getAsBoolean() ? "1" : "0";
        item.addProperty("adid", str(a, "id"));
        item.addProperty("name", str(a, "name"));
        item.addProperty("mobile", str(a, "mobile"));
        item.addProperty("provinceId", str(a, "provinceId"));
        item.addProperty("cityId", str(a, "cityId"));
        item.addProperty("countyId", str(a, "countyId"));
        item.addProperty("townId", a.has("townId") ? str(a, "townId") : "0");
        item.addProperty("addrdetail", str(a, "addressDetail"));
        item.addProperty("addrfull", str(a, "fullAddress"));
        item.addProperty("default", isDefault);
        item.addProperty("default_address", isDefault);
        item.addProperty("need_upgrade", "0");
        item.addProperty("type", "0");
        item.addProperty("rgid", "");
        item.addProperty("idCard", "");
        return item;
    }

    private static String[] ids(JsonObject a) {
        return new String[]{str(a, "provinceId"), str(a, "cityId"), str(a, "countyId"), a.has("townId") ? str(a, "townId") : "0"};
    }

    private static JsonObject current(ReplacementServer server, String pin, ReplacementServer.Request request) {
        JsonObject a = chosen(server, pin, request.param("adid", ""));
        JsonObject reply = reply("0", "");
        JsonArray list = new JsonArray();
        if (a != null) {
            list.add(item(a));
            String[] ids = ids(a);
            StringBuilder names = new StringBuilder();
            for (int level = 0; level < 4; level++) {
                String name = areaName(server, level, level == 0 ? "" : ids[level - 1], ids[level]);
                names.append(level == 0 || name.isEmpty() ? "" : "_").append(name);
            }
            reply.addProperty("jdaddrid", String.join("_", ids));
            reply.addProperty("jdaddrname", names.toString());
        }
        reply.addProperty("pin", pin);
        reply.add("list", list);
        return reply;
    }

    private static JsonObject list(ReplacementServer server, String pin) {
        JsonObject reply = reply("0", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : addresses(server, pin)) {
            list.add(item(e.getAsJsonObject()));
            if (e.getAsJsonObject().get("addressDefault").getAsBoolean()) {
                reply.addProperty("jdaddrid", String.join("_", ids(e.getAsJsonObject())));
            }
        }
        reply.addProperty("pin", pin);
        reply.add("list", list);
        return reply;
    }

    private static JsonObject save(ReplacementServer server, String pin, ReplacementServer.Request r) {
        JsonArray addresses = addresses(server, pin);
        String adid = r.param("adid", "");
        JsonObject stored = adid.isEmpty() ? null : find(addresses, adid);
        if (!adid.isEmpty() && stored == null) {
            return reply("1", "地址不存在");
        }
        String name = r.param("name", "").trim();
        String mobile = r.param("mobile", "").trim();
        String detail = r.param("addrdetail", "").trim();
        if (name.isEmpty() || name.length() > 25) {
            return reply("1", "请填写收货人姓名（25个字以内）");
        }
        if (!MOBILE.matcher(mobile).matches() && (stored == null || !mobile.equals(str(stored, "mobile")))) {
            return reply("1", "请填写正确的手机号码");
        }
        if (detail.isEmpty() || detail.length() > 50) {
            return reply("1", "请填写详细地址（50个字以内）");
        }
        String[] ids = {r.param("provinceid", "0"), r.param("cityid", "0"), r.param("countyid", "0"), r.param("townid", "0")};
        for (int level = 0; level < 4; level++) {
            boolean hasLevel = level == 0 || areaChildren(server, level, ids[level - 1]).size() > 0;
            String found = areaName(server, level, level == 0 ? "" : ids[level - 1], ids[level]);
            if (hasLevel ? found.isEmpty() : !"0".equals(ids[level])) {
                return reply("1", "请选择所在地区");
            }
        }
        if (stored == null) {
            int next = 1001;
            for (JsonElement e : addresses) {
                next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "id")) + 1);
            }
            stored = new JsonObject();
            stored.addProperty("id", String.valueOf(next));
            stored.addProperty("addressDefault", false);
            addresses.add(stored);
        }
        StringBuilder region = new StringBuilder();
        for (int level = 0; level < 4; level++) {
            region.append(areaName(server, level, level == 0 ? "" : ids[level - 1], ids[level]));
        }
        stored.addProperty("name", name);
        stored.addProperty("mobile", mobile);
        stored.addProperty("provinceId", ids[0]);
        stored.addProperty("cityId", ids[1]);
        stored.addProperty("countyId", ids[2]);
        stored.addProperty("townId", ids[3]);
        stored.addProperty("addressDetail", detail);
        stored.addProperty("fullAddress", region + detail);
        if ("1".equals(r.param("default", "0"))) {
            for (JsonElement e : addresses) {
                e.getAsJsonObject().addProperty("addressDefault", e.getAsJsonObject() == stored);
            }
        }
        JsonObject reply = reply("0", "保存成功");
        reply.addProperty("adid", str(stored, "id"));
        return reply;
    }

    private static JsonObject delete(ReplacementServer server, String pin, ReplacementServer.Request r) {
        JsonArray addresses = addresses(server, pin);
        JsonObject stored = find(addresses, r.param("adid", ""));
        if (stored == null) {
            return reply("1", "地址不存在");
        }
        addresses.remove(stored);
        if (str(KeplerTrade.orderRecord(server, pin), "addressId").equals(str(stored, "id"))) {
            KeplerTrade.orderRecord(server, pin).remove("addressId");
        }
        return reply("0", "删除成功");
    }

    // ---- regions (seed areas: provinces, then cities, counties and towns by the id above)

    private static final String[] LEVELS = {"provinces", "cities", "counties", "towns"};

    private static JsonArray areaChildren(ReplacementServer server, int level, String parent) {
        JsonObject areas = server.data.getAsJsonObject("areas");
        if (level == 0) {
            return areas.getAsJsonArray("provinces");
        }
        JsonObject byParent = areas.getAsJsonObject(LEVELS[level]);
        return byParent.has(parent) ? byParent.getAsJsonArray(parent) : new JsonArray();
    }

    /** The name of area id at this level under parent ("" when it is not there). */
    private static String areaName(ReplacementServer server, int level, String parent, String id) {
        for (JsonElement e : areaChildren(server, level, parent)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static JsonObject province(ReplacementServer server, String provinceId) {
        JsonObject cities = new JsonObject();
        for (JsonElement city : areaChildren(server, 1, provinceId)) {
            String cityId = str(city.getAsJsonObject(), "id");
            JsonObject counties = new JsonObject();
            for (JsonElement county : areaChildren(server, 2, cityId)) {
                String countyId = str(county.getAsJsonObject(), "id");
                JsonObject towns = new JsonObject();
                for (JsonElement town : areaChildren(server, 3, countyId)) {
                    towns.addProperty(str(town.getAsJsonObject(), "id"), str(town.getAsJsonObject(), "name"));
                }
                JsonArray entry = new JsonArray();
                entry.add(str(county.getAsJsonObject(), "name"));
                entry.add(towns);
                counties.add(countyId, entry);
            }
            JsonArray entry = new JsonArray();
            entry.add(str(city.getAsJsonObject(), "name"));
            entry.add(counties);
            cities.add(cityId, entry);
        }
        return cities;
    }

    // ---- invoice

    /** The pin's invoice choice: type, title (4 personal, 5 company), company, content, phone, email. */
    private static JsonObject invoiceChoice(ReplacementServer server, String pin) {
        JsonObject order = KeplerTrade.orderRecord(server, pin);
        if (!order.has("invoice")) {
            order.add("invoice", seed(server).getAsJsonObject("invoice").getAsJsonObject("selected").deepCopy());
        }
        return order.getAsJsonObject("invoice");
    }

    /** "1" when a product the order buys (KeplerTrade.bought; suits aside) is of a book group. */
    private static String hasBookSku(ReplacementServer server, String pin) {
        JsonArray bookGroups = seed(server).getAsJsonObject("invoice").getAsJsonArray("bookGroups");
        for (JsonElement e : KeplerTrade.bought(server, pin)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("skuId") && bookGroups.contains(KeplerCart.product(server, item.get("skuId").getAsString()).get("group"))) {
                return "1";
            }
        }
        return "0";
    }

    private static JsonObject content(JsonArray support, String selected) {
        JsonObject content = new JsonObject();
        content.add("supportContent", support.deepCopy());
        content.addProperty("selectContent", selected);
        return content;
    }

    private static JsonObject invoiceInfo(ReplacementServer server, String pin) {
        JsonObject settings = seed(server).getAsJsonObject("invoice");
        JsonObject choice = invoiceChoice(server, pin);
        String company = "5".equals(str(choice, "title")) ? str(choice, "company") : "";
        JsonObject reply = reply("0", "");
        reply.addProperty("selectInvoiceType", str(choice, "type"));
        reply.add("supportInvoiceType", settings.get("supportInvoiceType").deepCopy());
        reply.addProperty("hasCommonSku", "1");
        reply.addProperty("hasBookSku", hasBookSku(server, pin));
        JsonObject normal = new JsonObject();
        normal.add("invoiceTitle", settings.get("invoiceTitle").deepCopy());
        normal.addProperty("selectedInvoiceTitle", str(choice, "title"));
        normal.addProperty("companyName", company);
        normal.add("normalInvoiceContentVO", content(settings.getAsJsonArray("supportContent"), str(choice, "content")));
        normal.add("bookInvoiceContentVO", content(settings.getAsJsonArray("bookSupportContent"), "0"));
        reply.add("normalInvoiceVO", normal);
        JsonObject electronic = normal.deepCopy();
        electronic.remove("companyName");
        electronic.addProperty("selectedInvoiceTitle", Integer.parseInt(str(choice, "title")));
        electronic.addProperty("electrocompanyName", company);
        JsonObject ext = new JsonObject();
        ext.addProperty("invoiceConsigneePhone", str(choice, "phone"));
        ext.addProperty("invoiceConsigneeEmail", str(choice, "email"));
        electronic.add("invoiceExtVO", ext);
        reply.add("electronic", electronic);
        JsonArray usual = new JsonArray();
        for (JsonElement name : list(KeplerServices.userRecord(server, pin), "usualInvoices")) {
            JsonObject title = new JsonObject();
            title.addProperty("id", String.valueOf(usual.size() + 1));
            title.addProperty("usualInvoiceName", name.getAsString());
            usual.add(title);
            if (name.getAsString().equals(company)) {
                reply.addProperty("selectedUsualInvoiceId", String.valueOf(usual.size()));
            }
        }
        reply.add("usualInvoiceList", usual);
        return reply;
    }

    /** The order's invoice as NewCurrentOrder.Invoice. */
    static JsonObject orderInvoice(ReplacementServer server, String pin) {
        JsonObject choice = invoiceChoice(server, pin);
        String company = "5".equals(str(choice, "title")) ? str(choice, "company") : "";
        JsonObject invoice = new JsonObject();
        invoice.addProperty("selectedType", str(choice, "type"));
        invoice.addProperty("hasCommonSku", "1");
        invoice.addProperty("hasBookSku", hasBookSku(server, pin));
        JsonObject normal = new JsonObject();
        normal.addProperty("selectedTitle", str(choice, "title"));
        normal.addProperty("companyName", company);
        normal.addProperty("selectContent", str(choice, "content"));
        normal.addProperty("selectBookContent", "0");
        invoice.add("normal", normal);
        JsonObject electronic = new JsonObject();
        electronic.addProperty("selectedTitle", Integer.parseInt(str(choice, "title")));
        electronic.addProperty("electrocompanyName", company);
        electronic.addProperty("phone", str(choice, "phone"));
        electronic.addProperty("email", str(choice, "email"));
        electronic.addProperty("selectContent", str(choice, "content"));
        invoice.add("electronic", electronic);
        return invoice;
    }

    private static boolean supports(JsonArray codes, String code) {
        for (JsonElement c : codes) {
            if (c.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject saveInvoice(ReplacementServer server, String pin, ReplacementServer.Request r) {
        JsonObject settings = seed(server).getAsJsonObject("invoice");
        String type = r.param("type", "");
        String title = r.param("title", "");
        String company = r.param("company", "").trim();
        String content = r.param("content", "");
        String phone = r.param("phone", "").trim();
        String email = r.param("email", "").trim();
        if (!supports(settings.getAsJsonArray("supportInvoiceType"), type)) {
            return reply("1", "不支持的发票类型");
        }
        if (!"4".equals(title) && !"5".equals(title)) {
            return reply("1", "请选择发票抬头");
        }
        if ("5".equals(title) && (company.length() < 2 || company.length() > 100)) {
            return reply("1", "请填写单位名称（2到100个字）");
        }
        if ("3".equals(type) && (!MOBILE.matcher(phone).matches() || (!email.isEmpty() && !EMAIL.matcher(email).matches()))) {
            return reply("1", "请填写正确的收票人手机和邮箱");
        }
        if (!supports(settings.getAsJsonArray("supportContent"), content)) {
            return reply("1", "请选择发票内容");
        }
        JsonObject choice = invoiceChoice(server, pin);
        choice.addProperty("type", type);
        choice.addProperty("title", title);
        choice.addProperty("company", "5".equals(title) ? company : "");
        choice.addProperty("content", content);
        if ("3".equals(type)) {
            choice.addProperty("phone", phone);
            choice.addProperty("email", email);
        }
        if ("5".equals(title)) {
            JsonArray usual = list(KeplerServices.userRecord(server, pin), "usualInvoices");
            for (int i = usual.size() - 1; i >= 0; i--) {
                if (usual.get(i).getAsString().equals(company)) {
                    usual.remove(i);
                }
            }
            usual.add(company);
            while (usual.size() > settings.get("usualMax").getAsInt()) {
                usual.remove(0);
            }
        }
        return reply("0", "保存成功");
    }

    // ---- coupons and gift cards (fen)

    /** What the order's goods cost after their promotions (KeplerTrade.bought), in fen. */
    static long goods(ReplacementServer server, String pin) {
        long total = 0;
        for (JsonElement e : KeplerTrade.bought(server, pin)) {
            total += Math.round(KeplerCart.line(server, e.getAsJsonObject())[0] * 100);
        }
        return total;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Why a coupon cannot be used on goods worth this much ("" when it can). */
    private static String unusable(ReplacementServer server, JsonObject coupon, long goods) {
        JsonObject rules = seed(server).getAsJsonObject("couponRules");
        if (str(coupon, "endTime").compareTo(now()) < 0) {
            return str(rules, "expiredDesc");
        }
        long quota = Long.parseLong(str(coupon, "quota"));
        if (goods < quota) {
            return String.format(str(rules, "quotaDesc"), String.format("%.2f", (quota - goods) / 100.0));
        }
        return "";
    }

    /** The ids of the chosen coupons that can still be used, oldest first. */
    private static JsonArray usedCoupons(ReplacementServer server, String pin) {
        JsonArray chosen = list(KeplerTrade.orderRecord(server, pin), "coupons");
        long goods = goods(server, pin);
        for (int i = chosen.size() - 1; i >= 0; i--) {
            JsonObject coupon = coupon(server, chosen.get(i).getAsString());
            if (coupon == null || !unusable(server, coupon, goods).isEmpty()) {
                chosen.remove(i);
            }
        }
        return chosen;
    }

    private static JsonObject coupon(ReplacementServer server, String id) {
        for (JsonElement e : seed(server).getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the chosen coupons take off the order's goods, in fen (never more than the goods). */
    static long couponDiscount(ReplacementServer server, String pin) {
        long discount = 0;
        for (JsonElement id : usedCoupons(server, pin)) {
            discount += Long.parseLong(str(coupon(server, id.getAsString()), "discount"));
        }
        return Math.min(discount, goods(server, pin));
    }

    /** The coupons of the order; its prices (KeplerTrade.orderPrice) under order.orderprice. */
    private static JsonObject couponInfo(ReplacementServer server, String pin, boolean global) {
        long goods = goods(server, pin);
        JsonArray used = usedCoupons(server, pin);
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonElement e : seed(server).getAsJsonArray("coupons")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String why = unusable(server, item, goods);
            item.addProperty("selected", used.contains(item.get("id")) ? "1" : "0");
            item.addProperty("readOnly", "0");
            item.addProperty("limitDesc", why);
            item.addProperty("differAmount", String.valueOf(Math.max(0, Long.parseLong(str(item, "quota")) - goods)));
            (why.isEmpty() ? usable : unusable).add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errId", "0");
        reply.addProperty("errMsg", "");
        reply.addProperty("useFailed", "0");
        reply.addProperty("cancelFailed", "0");
        reply.addProperty("usedNum", String.valueOf(used.size()));
        reply.addProperty("cannotUseNum", String.valueOf(unusable.size()));
        reply.add("couponList", usable);
        reply.add("cannotUseCouponList", unusable);
        reply.add("order", orderWithPrice(server, pin, global));
        return reply;
    }

    private static JsonObject setCoupons(ReplacementServer server, String pin, ReplacementServer.Request r) {
        JsonArray chosen = usedCoupons(server, pin);
        String use = r.param("use", "");
        String cancel = r.param("cancel", "");
        String failure = "";
        if (!use.isEmpty()) {
            JsonObject coupon = coupon(server, use.split("\\|")[0]);
            if (coupon == null || !use.equals(str(coupon, "id") + "|" + str(coupon, "key"))) {
                failure = "优惠券不存在";
            } else if (!unusable(server, coupon, goods(server, pin)).isEmpty()) {
                failure = "该优惠券不满足使用条件";
            } else if (!chosen.contains(coupon.get("id"))) {
                if ("1".equals(str(coupon, "type"))) {
                    int dong = 0;
                    for (JsonElement id : chosen) {
                        dong += "1".equals(str(coupon(server, id.getAsString()), "type")) ? 1 : 0;
                    }
                    int max = seed(server).getAsJsonObject("couponRules").get("maxDong").getAsInt();
                    for (int i = 0; i < chosen.size() && dong >= max; i++) {
                        if ("1".equals(str(coupon(server, chosen.get(i).getAsString()), "type"))) {
                            chosen.remove(i--);
                            dong--;
                        }
                    }
                }
                chosen.add(coupon.get("id"));
            }
        }
        if (!cancel.isEmpty()) {
            chosen.remove(new JsonPrimitive(cancel.split("\\|")[0]));
        }
        JsonObject reply = couponInfo(server, pin, "global=1".equals(referer(r)));
        if (!failure.isEmpty()) {
            reply.addProperty("useFailed", "1");
            reply.addProperty("errMsg", failure);
        }
        return reply;
    }

    private static JsonObject giftCard(ReplacementServer server, String id) {
        for (JsonElement e : seed(server).getAsJsonArray("giftCards")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * What each chosen card pays of an order of this much (fen), in the order they were chosen;
     * the total is what the cards take off.
     */
    static long[] giftCardsPaying(ReplacementServer server, String pin, long due) {
        JsonArray chosen = list(KeplerTrade.orderRecord(server, pin), "giftCards");
        long[] paid = new long[chosen.size()];
        for (int i = 0; i < chosen.size(); i++) {
            long leave = Long.parseLong(str(giftCard(server, chosen.get(i).getAsString()), "leave"));
            paid[i] = Math.max(0, Math.min(leave, due));
            due -= paid[i];
        }
        return paid;
    }

    static long giftCardPaid(ReplacementServer server, String pin, long due) {
        long total = 0;
        for (long paid : giftCardsPaying(server, pin, due)) {
            total += paid;
        }
        return total;
    }

    private static JsonObject orderWithPrice(ReplacementServer server, String pin, boolean global) {
        JsonObject order = new JsonObject();
        order.add("orderprice", KeplerTrade.orderPrice(server, pin, global));
        return order;
    }

    /** The query of the page a request comes from ("global=1" from a cross-border checkout). */
    private static String referer(ReplacementServer.Request r) {
        String referer = r.headers.getOrDefault("referer", "");
        return referer.contains("?") ? referer.substring(referer.indexOf('?') + 1) : "";
    }

    /** The gift cards of the order, what each chosen one pays (curUsed) and the order's prices. */
    private static JsonObject giftCardInfo(ReplacementServer server, String pin) {
        JsonArray chosen = list(KeplerTrade.orderRecord(server, pin), "giftCards");
        JsonObject order = orderWithPrice(server, pin, false);
        long[] paid = giftCardsPaying(server, pin, Long.parseLong(order.getAsJsonObject("orderprice").get("giftDiscount").getAsString()));
        JsonObject groups = new JsonObject();
        for (JsonElement e : seed(server).getAsJsonArray("giftCards")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            int at = chosen.size() - 1;
            while (at >= 0 && !chosen.get(at).equals(card.get("id"))) {
                at--;
            }
            card.addProperty("selected", at >= 0 ? "1" : "0");
            card.addProperty("curUsed", String.valueOf(at >= 0 ? paid[at] : 0));
            card.addProperty("used", String.valueOf(Long.parseLong(str(card, "amount")) - Long.parseLong(str(card, "leave"))));
            card.addProperty("bindFlag", "1");
            String type = str(card, "type");
            if (!groups.has(type)) {
                JsonObject group = new JsonObject();
                group.addProperty("type", type);
                group.addProperty("bindFlag", "1");
                group.add("cannotUseSkus", new JsonArray());
                group.add("giftcard", new JsonArray());
                groups.add(type, group);
            }
            groups.getAsJsonObject(type).getAsJsonArray("giftcard").add(card);
        }
        JsonArray list = new JsonArray();
        for (String type : groups.keySet()) {
            list.add(groups.get(type));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errId", "0");
        reply.addProperty("errMsg", "");
        reply.addProperty("useFailed", "0");
        reply.addProperty("cancelFailed", "0");
        reply.add("giftcardList", list);
        reply.add("order", order);
        return reply;
    }

    private static JsonObject setGiftCards(ReplacementServer server, String pin, ReplacementServer.Request r) {
        JsonArray chosen = list(KeplerTrade.orderRecord(server, pin), "giftCards");
        for (String card : r.param("cancel", "").split(",")) {
            chosen.remove(new JsonPrimitive(card.split("\\|")[0]));
        }
        for (String card : r.param("use", "").split(",")) {
            JsonObject found = card.isEmpty() ? null : giftCard(server, card.split("\\|")[0]);
            if (!card.isEmpty() && (found == null || !card.equals(str(found, "id") + "|" + str(found, "key"))
                    || Long.parseLong(str(found, "leave")) <= 0)) {
                JsonObject reply = giftCardInfo(server, pin);
                reply.addProperty("errId", "-1");
                reply.addProperty("useFailed", "1");
                reply.addProperty("errMsg", "该卡不可使用");
                return reply;
            }
            if (found != null && !chosen.contains(found.get("id"))) {
                for (int i = chosen.size() - 1; i >= 0; i--) {
                    if (!str(giftCard(server, chosen.get(i).getAsString()), "type").equals(str(found, "type"))) {
                        chosen.remove(i);
                    }
                }
                chosen.add(found.get("id"));
            }
        }
        return giftCardInfo(server, pin);
    }
}
