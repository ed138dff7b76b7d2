/*
 * Opens the checkout of one formula tin (268 yuan) for the user that AddressListTest signs in,
 * then changes coupons and cards on the discount screen. The tests check both lists and the total
 * that the checkout shows on its return. checkout seeds the cart, starts the screen and returns
 * it, and InvoiceTest reuses it. totalIs reads the value shown after the 总价 label.
 */
package com.jd.kepler.nativelib.module.trade;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.module.trade.ui.EditYouHuiLipinActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import jd.cdyjy.mommywant.AppDriver;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checkout's coupons and gift cards (KeplerAddress, seed kepleraddress): the coupon chosen is
 * taken off the order's total, one whose quota the goods do not reach is listed as not usable, the
 * rules show in a dialog; a card chosen pays what is left on it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponTest extends KeplerProcess {

    /** The checkout of one tin of formula (268 yuan) for the signed-in user, loaded. */
    static Activity checkout(ReplacementServer server, AppDriver driver) {
        AddressListTest.signedIn(driver);
        JsonObject item = new JsonObject();
        item.addProperty("skuId", "200001");
        item.addProperty("num", 1);
        item.addProperty("checked", true);
        JsonArray cart = new JsonArray();
        cart.add(item);
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", AddressListTest.PIN);
        // One checked tin of sku 200001 makes the cart, so every total below starts from 268.00.
        server.user(byPin).add("cart", cart);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), NewFillOrderActivity.class), -1);
        // Waits for both the total and the coupon row, so the tests can click the coupon row at
        // once.
        assertTrue(await(driver, () -> driver.texts().contains("总价") && driver.find("layout_coupon").isShown()));
        return driver.foreground();
    }

    @Test
    public void aChosenCouponIsTakenOffTheCheckoutTotal() {
        Activity checkout = checkout(server, driver);
        assertTrue(totalIs("¥268.00"));
        driver.click("layout_coupon");
        assertTrue(driver.foreground() instanceof EditYouHuiLipinActivity);
        driver.waitFor(300);
        // Two coupons reach their quota on 268 yuan and two do not.
        assertTrue(driver.texts().contains("可用优惠券(2)") && driver.texts().contains("不可用优惠券(2)"));
        // The title's right text opens the rules dialog, and txt_2 closes it.
        driver.click("common_title_right_tv");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        driver.click("txt_2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView coupons = (ListView) driver.find("coupon_list_canuse");
        // The 满199减30 coupon at row 1 takes 30 off: 268 - 30 = 238.
        assertEquals("满199减30", coupon(1).getFullReductionName());
        coupons.performItemClick(null, 1, 1);
        // The selected flag is the string "1", not a boolean.
        assertTrue(await(driver, () -> coupon(1).getSelected().equals("1")));
        driver.click("comfirm_youhui");
        assertTrue(await(driver, () -> driver.foreground() == checkout && totalIs("¥238.00")));

        driver.click("layout_coupon");
        driver.waitFor(300);
        driver.click("select_coupon_no_canuse");
        // A 731.00 shortfall on a 268 total puts that coupon's quota at 999.
        assertTrue(driver.texts().contains("还差731.00元可用"));
    }

    @Test
    public void aChosenECardPaysWhatItHasLeft() {
        Activity checkout = checkout(server, driver);
        driver.click("layout_jdcard");
        driver.waitFor(300);
        // One E card and two other cards are listed.
        assertTrue(driver.texts().contains("京东E卡(1)") && driver.texts().contains("京东卡(2)"));
        ((ListView) driver.find("coupon_list_canuse")).performItemClick(null, 0, 0);
        driver.click("comfirm_youhui");
        // Choosing the first E card takes 50 off: 268 - 50 = 218.
        assertTrue(await(driver, () -> driver.foreground() == checkout && totalIs("¥218.00")));
    }

    private CouponInfo.CouponItem coupon(int row) {
        // The list is looked up on each call, so a refreshed adapter is read rather than an older
        // one.
        return (CouponInfo.CouponItem) ((ListView) driver.find("coupon_list_canuse")).getAdapter().getItem(row);
    }

    /** The checkout's total (the row after 总价) is this. */
    private boolean totalIs(String total) {
        List<String> texts = driver.texts();
        // lastIndexOf picks the last 总价 row; the bounds checks return false rather than throw
        // while the screen is still loading, so await can retry.
        int at = texts.lastIndexOf("总价");
        return at >= 0 && at + 1 < texts.size() && texts.get(at + 1).equals(total);
    }
}
