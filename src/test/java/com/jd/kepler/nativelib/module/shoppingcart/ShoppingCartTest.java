/*
 * Opens the SDK's cart screen for a signed-in user whose cart is first written into the server's
 * data, then works the screen through the ids of its views. Each test checks both the texts on
 * screen and the cart the server now holds. openCart must come first: it writes the login store,
 * replaces the server cart, resets the static address preferences and waits for either the totals
 * or the empty view. click spaces taps out in time, while checked and cart read state from the
 * server rather than from the screen.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.jd.kepler.nativelib.module.shoppingcart.ui.AddressChooseActivity;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.utils.AddressPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's cart against the replacement server: a signed-in host user's cart is authorised on
 * its first errId 13 and then listed, checked, counted, filtered, edited and settled.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShoppingCartTest extends KeplerProcess {
    private static final String PIN = "13800000000";
    /**
     * Two lines from two shops, both checked; the totals below put 100001 at 99 and 300001 at 79,
     * 178 together.
     */
    private static final String TWO_SHOPS = "[{skuId:'100001',num:1,checked:true,promoId:'61002'},{skuId:'300001',num:1,checked:true}]";

    private JsonObject user() {
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        return server.user(byPin);
    }

    private JsonArray cart() {
        return user().getAsJsonArray("cart");
    }

    /** A signed-in host user with this cart on the server opens the SDK's cart. */
    private void openCart(String cart) {
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PIN).putString("pin", PIN)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
        // add replaces any cart the user already had, so a second openCart in one test starts from
        // the new cart.
        user().add("cart", new JsonParser().parse(cart));
        // the SDK keeps its prefs in a static, as a process does: this test's process starts afresh
        AddressPreferences.prefs = null;
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartNewActivity.class), -1);
        // Either the totals row or the empty view shows that the cart has loaded.
        assertTrue(await(driver, () -> shown("合计：") || shown("购物车是空的")));
        driver.overlays();
    }

    private boolean shown(String text) {
        // The texts are joined with "|" and searched as a substring, so part of a view's text
        // matches; the method is false whenever another screen is in front.
        return driver.foreground() instanceof ShoppingCartNewActivity && String.join("|", driver.texts()).contains(text);
    }

    /** A tap a moment after the last one (the cart ignores taps in quick succession). */
    private void click(String id) {
        // About a second between taps, 850 ms of running the app plus 100 ms of waiting, then 300
        // ms for the tap to take effect.
        await(driver, () -> false, 850);
        driver.waitFor(100);
        driver.click(id);
        await(driver, () -> false, 300);
    }

    private boolean checked(int index) {
        // Read from the server's cart, not from the check box on screen.
        return cart().get(index).getAsJsonObject().get("checked").getAsBoolean();
    }

    @Test
    public void aNewUsersCartIsAuthorisedThenListsShopsPricesAndTotals() {
        openCart("[{skuId:'100001',num:2,checked:true,promoId:'61001'},{skuId:'300001',num:1,checked:true},"
                + "{packId:'900001',num:1,checked:false}]");
        // the first cartview was answered errId 13; the token bought for it served the retry
        assertEquals(1, server.data.getAsJsonObject("kepler").getAsJsonObject("tokens").size());
        // 2 × 99 + 79 = 277, less 20 from promotion 61001, gives 257; the 3 on the settle button
        // matches the checked quantities, 2 and 1.
        for (String text : new String[]{"自营", "婴儿纸尿裤 M号 64片", "¥89.00", "新生儿喂养套装", "合计：¥257.00",
                "立减：¥20.00", "去结算(3)"}) {
            assertTrue(text, shown(text));
        }
        assertFalse(shown("购物车加载失败"));

        List<String> counts = new ArrayList<>();
        KeplerApiManager.getWebViewService().getCartProductNum(RuntimeEnvironment.getApplication(), new OnCartResponseListener() {
            @Override
            public void onSuccess(String errCode, String number) {
                counts.add(errCode + ":" + number);
            }

            @Override
            public void onFailed() {
                counts.add("failed");
            }
        });
        // The count is answered asynchronously: a single answer, code 0 with number 5.
        assertTrue(await(driver, () -> !counts.isEmpty()));
        assertEquals("[0:5]", counts.toString());
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() {
        openCart("[]");
        assertTrue(shown("购物车是空的"));
        assertFalse(shown("购物车加载失败"));
    }

    @Test
    public void checkUncheckAndQuantityMoveTheTotals() {
        openCart(TWO_SHOPS);
        assertTrue(shown("合计：¥178.00"));
        // The id finds the first line's box, and unchecking it leaves only the 79.
        click("cart_single_product_cb");
        assertTrue(await(driver, () -> shown("合计：¥79.00")));
        assertFalse(checked(0));
        click("cart_single_product_cb");
        assertTrue(await(driver, () -> shown("合计：¥178.00")));
        // two of the first product reach its "each 15 off from 2" promotion
        click("cart_single_product_num_add");
        // 2 × 99 = 198, less 2 × 15 = 30, gives 168, and with 79 that makes 247.
        assertTrue(await(driver, () -> shown("合计：¥247.00")));
        assertEquals(2, cart().get(0).getAsJsonObject().get("num").getAsInt());
        // With both lines checked, the select-all button unchecks everything, down to 0.00.
        click("cart_select_all_button");
        assertTrue(await(driver, () -> shown("合计：¥0.00")));
        assertFalse(checked(0) || checked(1));
    }

    private void filter(int index) {
        click("spinner_filter_pop");
        // The filter choices are a list in an AlertDialog, and the row index picks one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        await(driver, () -> false, 1000);
    }

    @Test
    public void theFiltersShowSelfRunOrOtherShops() {
        openCart(TWO_SHOPS);
        filter(1);
        // Row 1 shows only the self-run line, and row 2 only the other shop's line.
        assertTrue(driver.texts().toString(), shown("婴儿纸尿裤") && !shown("贝贝母婴专营店"));
        filter(2);
        assertTrue(driver.texts().toString(), shown("贝贝母婴专营店") && !shown("婴儿纸尿裤"));
        filter(0);
        assertTrue(shown("婴儿纸尿裤") && shown("合计：¥79.00"));
    }

    @Test
    public void editModeDeletesAfterItsConfirmation() {
        openCart(TWO_SHOPS);
        click("common_title_right_tv");
        click("shopping_cart_edit_to_delete");
        // Deleting with nothing selected only raises a toast.
        assertTrue(driver.overlays().contains("toast: [请选择商品]"));
        // In edit mode the box selects the line for deletion.
        click("cart_single_product_cb");
        click("shopping_cart_edit_to_delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // the right-hand button ("确定") confirms
        click("jd_dialog_neg_button");
        // The deletion reaches the server's cart, which is awaited until one line remains.
        assertTrue(await(driver, () -> cart().size() == 1));
        assertEquals("300001", cart().get(0).getAsJsonObject().get("skuId").getAsString());
    }

    private void deleteInEditMode(String box) {
        click("common_title_right_tv");
        click(box);
        click("shopping_cart_edit_to_delete");
        // Confirms with the dialog's right-hand button, as in the test above.
        click("jd_dialog_neg_button");
    }

    @Test
    public void editModeSelectsAnItemOfAnOfferOrAWholeSuitForDeleting() {
        openCart("[{skuId:'300001',num:1,checked:true},{skuId:'300002',num:1,checked:true}]");
        deleteInEditMode("cart_single_product_cb");
        assertTrue(await(driver, () -> cart().size() == 1));
        assertEquals("300002", cart().get(0).getAsJsonObject().get("skuId").getAsString());
        // Reopening replaces the server cart; a suit has a box id of its own.
        openCart("[{packId:'900001',num:1,checked:false}]");
        deleteInEditMode("cart_pack_product_cb");
        assertTrue(await(driver, () -> cart().size() == 0));
    }

    @Test
    public void settleRefusesNothingCheckedAndOpensTheCheckoutOtherwise() {
        openCart("[{skuId:'100001',num:1,checked:false}]");
        // With nothing checked, settle shows a toast and the cart stays in front.
        click("cart_settle_accounts_but");
        assertTrue(driver.overlays().contains("toast: [您还没有选择商品]"));
        assertTrue(driver.foreground() instanceof ShoppingCartNewActivity);
        click("cart_single_product_cb");
        await(driver, () -> shown("合计：¥99.00"));
        click("cart_settle_accounts_but");
        assertTrue(await(driver, () -> driver.foreground() instanceof NewFillOrderActivity));
        // The checkout screen learns through an intent extra that it was opened from the cart.
        assertTrue(driver.foreground().getIntent().getBooleanExtra("isFromCart", false));
    }

    @Test
    public void aChosenPromotionIsSentAndRepricesTheItem() {
        openCart("[{skuId:'100001',num:2,checked:true,promoId:'61001'}]");
        // Promotion 61001 takes 20 off 2 × 99 = 198, giving 178.
        assertTrue(shown("合计：¥178.00"));
        click("cart_single_product_promotion");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the second promotion: 15 off each from two
        dialog.findViewById(1).performClick();
        // Promotion 61002 takes 15 off each of the two: 198 − 30 = 168.
        assertTrue(await(driver, () -> shown("合计：¥168.00")));
        assertEquals("61002", cart().get(0).getAsJsonObject().get("promoId").getAsString());
    }

    private void pick(int index) {
        ListView list = (ListView) driver.find("listView_1");
        // The adapter position minus the first visible row gives the child to click.
        list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, index);
        await(driver, () -> false, 1000);
    }

    @Test
    public void aNewDeliverToAreaIsSavedAndTheCartReloadsForIt() {
        openCart("[{skuId:'100001',num:1,checked:true}]");
        assertTrue(shown("仅剩50件"));
        click("change_user_address");
        assertTrue(driver.foreground() instanceof AddressChooseActivity);
        // 江苏, 南京市, 玄武区: the first product has no stock there
        ((ListView) driver.find("listView_1")).setSelection(11);
        driver.waitFor(100);
        pick(11);
        // The first city and then the first county of that province.
        pick(0);
        pick(0);
        assertTrue(await(driver, () -> shown("南京市") && shown("无货")));
        assertEquals("12_904_3373", AddressPreferences.getThirdAddressIds());
    }

    private String giftButton() {
        // The gift button's label shows whether a gift has been chosen.
        return ((android.widget.TextView) driver.find("cart_product_other_get_handle_but")).getText().toString();
    }

    @Test
    public void aGiftIsChosenOnceTheShopsOfferIsReached() {
        openCart("[{skuId:'300001',num:1,checked:true},{skuId:'300002',num:1,checked:true}]");
        assertTrue(shown("满99元可选1件赠品"));
        assertEquals("领赠品", giftButton());
        click("cart_product_other_get_handle_but");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cart_pack_product_gift_cb_view).performClick();
        // After closing, the server cart holds the chosen gift as a third entry.
        dialog.findViewById(R.id.raise_up_dialog_close).performClick();
        assertTrue(await(driver, () -> cart().size() == 3));
        assertEquals("810001", cart().get(2).getAsJsonObject().get("skuId").getAsString());
        assertTrue(await(driver, () -> "重选赠品".equals(giftButton())));
    }

    @Test
    public void aWarrantyChosenInItsDialogIsAddedToTheProduct() {
        openCart("[{skuId:'300001',num:1,checked:true}]");
        assertTrue(await(driver, () -> "选延保".equals(((android.widget.TextView) driver.find("cart_single_product_yb_but")).getText().toString())));
        click("cart_single_product_yb_but");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the first platform's row (the category above it has a container of its own)
        ((android.view.View) dialog.findViewById(R.id.check).getParent()).performClick();
        await(driver, () -> false, 300);
        dialog.findViewById(R.id.raise_up_dialog_close).performClick();
        assertTrue(await(driver, () -> cart().get(0).getAsJsonObject().has("yanbao")));
        assertEquals("[\"710001\"]", cart().get(0).getAsJsonObject().get("yanbao").toString());
        // 79 plus the warranty gives 88, so this warranty costs 9.
        assertTrue(await(driver, () -> shown("合计：¥88.00")));
    }
}
