/*
 * Runs the checkout as a signed-in host user whose SDK token is obtained first. checkout writes
 * the login, seeds the cart and waits for the cart-count callback. It then opens the checkout
 * through KeplerApi.process and waits for the totals and the stock states. Tests check what the
 * screen shows and what the server records in the user's order, orders and cart. record is the
 * per-user order object, which some tests seed before opening the checkout. submit clicks confirm
 * and lets time pass.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.kepler.nativelib.KeplerApi;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.jd.kepler.nativelib.auth.sdk.WebViewActivity;
import com.jd.kepler.nativelib.module.product.ui.view.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout (KeplerApi.process type 6) of a signed-in host user whose SDK is authorised,
 * against the replacement server: the order of the cart's checked items, its products, delivery,
 * beans, submit and back; then the totals, cash on delivery, the submit replies and global orders.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CheckoutTest extends KeplerProcess {
    private static final String PIN = "13800000000";
    /**
     * Lenient JSON, with single quotes and unquoted keys: two diapers at promo 61001, one formula
     * tin and one unchecked bottle.
     */
    private static final String CART = "[{skuId:'100001',num:2,checked:true,promoId:'61001'},{skuId:'200001',num:1,checked:true},"
            + "{skuId:'300001',num:1,checked:false}]";

    /**
     * The user is looked up on each call, so replaced arrays such as cart are always read fresh.
     */
    private JsonObject user() {
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        return server.user(byPin);
    }

    private JsonObject record() {
        // The order object is created on first use, so tests can seed beans or coupons before
        // opening the checkout.
        if (!user().has("order")) {
            user().add("order", new JsonObject());
        }
        return user().getAsJsonObject("order");
    }

    /** Opens the checkout of this cart, as KeplerApi.process does, once the SDK is authorised. */
    private NewFillOrderActivity checkout(String cart, String params) {
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PIN).putString("pin", PIN)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
        // The cart is stored before launch so the checkout reads it when it opens.
        user().add("cart", new JsonParser().parse(cart));
        driver.launch();
        driver.waitFor(2000);
        // onSuccess sets the flag and onFailed leaves it false, so a failed authorisation fails
        // the await below.
        boolean[] authorised = {false};
        KeplerApiManager.getWebViewService().getCartProductNum(RuntimeEnvironment.getApplication(), new OnCartResponseListener() {
            @Override
            public void onSuccess(String errCode, String number) {
                authorised[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        assertTrue(await(driver, () -> authorised[0]));
        KeplerApi.process(driver.foreground(), params);
        driver.settle();
        // Also waits for stockStatesLoaded, so no test acts before the stock check has finished.
        assertTrue(await(driver, () -> shows("总价") && ((NewFillOrderActivity) driver.foreground()).stockStatesLoaded));
        return (NewFillOrderActivity) driver.foreground();
    }

    private boolean shows(String text) {
        return driver.texts().contains(text);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.jd_dialog_message)).getText().toString();
    }

    /** The text of the last toast (the SDK's own toasts carry it in their view). */
    private String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // CustomToast keeps its text in its own textView; any other toast is read through the
        // shadow.
        return toast instanceof CustomToast ? ((CustomToast) toast).textView.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Submits online: the order is reloaded, then sent. */
    private void submit() {
        driver.click("btn_comfirm");
        // The condition never holds, so the result is ignored and the call only lets the given
        // time pass.
        await(driver, () -> false, 1500);
    }

    @Test
    public void theCheckoutShowsTheOrderOfTheCheckedItems() {
        checkout(CART, "{\"type\":\"6\"}");
        assertTrue(shows("王小丫"));
        // Three pieces: two diapers and one tin.
        assertTrue(shows("共3件"));
        assertTrue(shows("在线支付") && shows("京东快递"));
        assertTrue(shows("纸质发票"));
        assertTrue(shows("共有3500个,"));
        // (99.00 - 10.00) x 2 + 268.00: the unchecked bottle is not bought
        assertEquals("¥446.00", driver.texts().get(driver.texts().indexOf("商品金额") + 1));
        assertEquals("¥446.00", driver.texts().get(driver.texts().indexOf("总价") + 1));
    }

    @Test
    public void theProductsListShowsTheOrdersProductsAndGoesBackWith104() {
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("layout_products_list_show");
        Activity list = driver.foreground();
        assertTrue(list instanceof OrderCommodityActivity);
        // ¥89.00 is the diaper price after the 10 yuan promotion.
        assertTrue(shows("婴儿纸尿裤 M号 64片") && shows("x2") && shows("¥89.00"));
        assertTrue(shows("婴儿配方奶粉 1段 900克"));
        assertFalse(shows("宽口径玻璃奶瓶 240毫升 粉色"));
        driver.back();
        assertEquals(104, shadowOf(list).getResultCode());
        assertTrue(driver.foreground() instanceof NewFillOrderActivity);
    }

    @Test
    public void selfPickUpAtAChosenStationReloadsTheOrder() {
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("fill_order_layout_payment_info");
        driver.click("btn_self_pick_shipment");
        driver.click("layout_self_pick_address");
        // A full station is listed with a marker in front of its name.
        assertTrue(shows("[已满]望京自提点（暂停）"));
        driver.click("self_pick_main_layout#2");
        assertTrue(shows("国贸自提柜"));
        driver.click("btn_comfirm");
        assertTrue(await(driver, () -> driver.foreground() instanceof NewFillOrderActivity && shows("上门自提")));
        assertTrue(shows("国贸自提柜"));
        // Choosing the station records pick shipping and that station's id on the server's order.
        assertEquals("pick", record().get("ship").getAsString());
        assertEquals("3002", record().get("pickId").getAsString());
    }

    @Test
    public void aDeliveryTimeChosenFromTheWheelShowsOnTheCheckout() {
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("fill_order_layout_payment_info");
        driver.click("btn_jdShipment_small_goods_time_choosen");
        driver.click("android:id/text1#4");
        driver.click("btn_comfirm");
        // The date is computed from today, so the expected slot moves with the day the test runs.
        String date = java.time.LocalDate.now().plusDays(2).toString();
        assertTrue(await(driver, () -> driver.foreground() instanceof NewFillOrderActivity && shows(date + " 15:00-19:00")));
        assertEquals(date, record().get("shipDate").getAsString());
    }

    @Test
    public void beansTakeTheirValueOffTheTotal() {
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("layout_use_jdbean_edit_newRule");
        driver.click("jd_common_dialog_style_4_item_check#2");
        driver.click("jd_dialog_neg_button");
        // One option takes 10 yuan off: 446 - 10 = 436.
        assertTrue(await(driver, () -> shows("¥436.00")));
        assertEquals("- ¥10.00", driver.texts().get(driver.texts().lastIndexOf("京豆") + 1));
        // Since 1000 beans take off 10.00, each yuan is 100 beans.
        assertEquals(1000, record().get("beans").getAsInt());
    }

    @Test
    public void submitOpensTheToPayPageOfTheStillUnpaidOrder() {
        // Seeding beans makes the checkout ask for the pay password on submit.
        record().addProperty("beans", 1000);
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("btn_comfirm");
        // beans were used: the pay password is asked for
        ((EditText) dialog().findViewById(R.id.jd_dialog_input_edit)).setText("135790");
        driver.click("jd_dialog_neg_button");
        assertTrue(await(driver, () -> driver.foreground() instanceof WebViewActivity));
        JsonObject order = user().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        // The total is stored in fen: 43600 is ¥436.00.
        assertEquals("43600", order.get("total").getAsString());
        String url = "http://shop.example/order/toPay?orderId=" + order.get("orderId").getAsString();
        // The trailing & makes the match end at the full order id, not at a prefix of a longer id.
        assertTrue(driver.foreground().getIntent().getStringExtra("params").contains(url + "&"));
        assertTrue(await(driver, () -> driver.overlays().stream().anyMatch(o -> o.startsWith("page: [订单待支付") && o.contains("未支付"))));
        // only the unchecked bottle stays in the cart
        assertEquals(1, user().getAsJsonArray("cart").size());
    }

    @Test
    public void backAsksBeforeLeaving() {
        NewFillOrderActivity checkout = checkout(CART, "{\"type\":\"6\"}");
        // The back key goes straight to the activity, so the leave dialog appears without the
        // driver's own back handling.
        checkout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.settle();
        assertEquals("订单还未提交，确定要离开吗？", dialogMessage());
        assertFalse(checkout.isFinishing());
        driver.click("jd_dialog_neg_button");
        // Either the checkout is finishing or another screen is now in front.
        assertTrue(checkout.isFinishing() || driver.foreground() != checkout);
    }

    @Test
    public void totalsTakeCouponBeansAndShipping() {
        record().add("coupons", new JsonParser().parse("['50001']"));
        record().addProperty("beans", 1000);
        // One bottle at 79: 79 - 10 coupon - 10 beans + 6 shipping = 65.
        checkout("[{skuId:'300001',num:1,checked:true}]", "{\"type\":\"6\"}");
        String[] rows = {"商品金额", "¥79.00", "优惠卷", "- ¥10.00", "京豆", "- ¥10.00", "运费", "+ ¥6.00", "总价", "¥65.00"};
        int at = driver.texts().indexOf("商品金额");
        // The rows are joined so that a failure prints the whole run of labels and amounts.
        assertEquals(String.join(",", rows), String.join(",", driver.texts().subList(at, at + rows.length)));
    }

    @Test
    public void cashOnDeliveryShowsItsPriceBeforeTheOrderIsPlacedThenTheUsersOwnOrders() throws Exception {
        ReplacementServer.Request other = new ReplacementServer.Request();
        other.params.put("pin", "13900000000");
        // Another user's unpaid order is seeded so the orders page can be shown to list only this
        // user's own.
        server.user(other).add("orders", new JsonParser().parse("[{orderId:'70000099',total:'9900',payType:'1',status:'unpaid'}]"));
        checkout(CART, "{\"type\":\"6\"}");
        driver.click("btn_comfirm_cod");
        assertTrue(await(driver, () -> dialog() != null && dialog().isShowing()));
        // The cash-on-delivery total adds the 5 yuan fee to 446: 451.
        assertEquals("\n货到付款订单总价：￥451\n含货到付款运费：￥5", dialogMessage());
        driver.click("jd_dialog_neg_button");
        assertTrue(await(driver, () -> driver.foreground() instanceof WebViewActivity));
        assertTrue(driver.foreground().getIntent().getStringExtra("params").contains("http://shop.example/order/order_list"));
        JsonObject order = user().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("payType").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // the SDK's web view sends the user's token cookie: the list holds this user's order only
        String mine = "page: [我的订单 | 我的订单 订单号：" + order.get("orderId").getAsString() + " ¥451.00 货到付款 未支付]";
        assertTrue(await(driver, () -> driver.overlays().contains(mine)));
    }

    @Test
    public void theSameGoodsAsAnUnpaidOrderAreRefusedAndOtherGoodsTaken() {
        checkout("[{skuId:'100002',num:1,checked:true}]", "{\"type\":\"6\"}");
        submit();
        assertTrue(await(driver, () -> driver.foreground() instanceof WebViewActivity));
        assertEquals("unpaid", user().getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
        // The same sku is ordered again, with quantity 2.
        user().add("cart", new JsonParser().parse("[{skuId:'100002',num:2,checked:true}]"));
        KeplerApi.process(driver.foreground(), "{\"type\":\"6\"}");
        assertTrue(await(driver, () -> driver.foreground() instanceof NewFillOrderActivity && shows("总价")));
        submit();
        assertEquals("您有一笔未支付订单的商品和当前订单的商品相同，您可以直接去支付原订单，或选择重新下单", ShadowToast.getTextOfLatestToast());
        // The refusal creates no order and keeps the cart unchanged.
        assertEquals(1, user().getAsJsonArray("orders").size());
        assertEquals(1, user().getAsJsonArray("cart").size());
        user().getAsJsonArray("cart").add(new JsonParser().parse("{skuId:'300001',num:1,checked:true}"));
        // Adding different goods lets the second submit create a second order.
        submit();
        assertTrue(await(driver, () -> driver.foreground() instanceof WebViewActivity));
        assertEquals(2, user().getAsJsonArray("orders").size());
    }

    @Test
    public void anOutOfStockItemIsRemovedFromTheCartAndTheOrderReloaded() {
        checkout(CART, "{\"type\":\"6\"}");
        // Products entry 2 is the formula, and its stock is set to zero only after the checkout
        // has loaded, so the shortage is caught on submit.
        server.data.getAsJsonArray("products").get(2).getAsJsonObject().getAsJsonObject("stock").addProperty("*", 0);
        submit();
        assertEquals("以下商品或赠品无货。", ((TextView) dialog().findViewById(R.id.txt_1)).getText().toString());
        assertEquals("婴儿配方奶粉 1段 900克", ((TextView) dialog().findViewById(R.id.no_stock_item_name)).getText().toString());
        dialog().findViewById(R.id.txt_2).performClick();
        // Without the tin, the order is 89 x 2 = 178.
        assertTrue(await(driver, () -> shows("¥178.00")));
        JsonArray cart = user().getAsJsonArray("cart");
        // The diapers and the unchecked bottle remain in the cart.
        assertEquals(2, cart.size());
        assertFalse(cart.toString().contains("200001"));
        assertFalse(user().has("orders"));
    }

    @Test
    public void aGlobalOrderNeedsTheIdCard() {
        // The isGlobal flag adds an id-card field to the checkout, and the invoice note shows that
        // invoices are not available.
        checkout(CART, "{\"type\":\"6\",\"isGlobal\":true}");
        assertTrue(driver.find("edit_certificateid").isShown());
        assertTrue(shows("全球购商品暂不支持开发票"));
        submit();
        assertEquals("请输入身份证号", toast());
        // Submitting without an id card creates no order.
        assertFalse(user().has("orders"));
    }
}
