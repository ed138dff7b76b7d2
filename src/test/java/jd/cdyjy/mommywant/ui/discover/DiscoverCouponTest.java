/*
 * Takes a coupon from the discover tab's third page as a new user. The tap first forces a login,
 * then opens a captcha screen whose code the test reads from the server's stored captchas for that
 * user. A wrong code is refused; the right one takes the coupon, marks the ticket on the page and
 * records C10 on the user. shownTicket and collect find the first visible ticket on screen. The
 * last steps check the server's refusal for a repeat take and for a coupon with none left.
 */
package jd.cdyjy.mommywant.ui.discover;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.ui.DiscoverHomeActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taking a coupon from the discover tab: login first, a captcha, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverCouponTest extends Discover {

    /**
     * Throws IndexOutOfBoundsException when no ticket is visible.
     */
    private android.view.View shownTicket() {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        collect(driver.foreground().getWindow().getDecorView(), found);
        return found.get(0);
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        if (v.getId() == jd.cdyjy.mommywant.R.id.icon_layer && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            // The ticket is the parent of a visible icon_layer view. A match stops the descent
            // into that branch.
            out.add((android.view.View) v.getParent());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aCouponIsTakenOnceAfterLoginAndCaptcha() {
        account();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), DiscoverHomeActivity.class), -1);
        tab(3);
        driver.click("divContent#3");
        assertTrue(driver.foreground() instanceof LoginActivity);
        login();

        driver.click("divContent#3");
        assertTrue(driver.foreground() instanceof BaseSingleFragmentActivity);
        assertEquals(10002, driver.foreground().getIntent().getIntExtra("fragmentType", 0));
        JsonObject captchas = server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonObject("captchas");
        String code = captchas.entrySet().iterator().next().getValue().getAsString();
        // The wrong code must differ from the real one: 1234 is used unless the real code is 1234,
        // in which case 4321 is.
        driver.type("input", code.equals("1234") ? "4321" : "1234");
        driver.click("button");
        assertEquals("验证码错误", toast());
        driver.type("input", code);
        driver.click("button");
        assertEquals("领取成功", toast());
        assertTrue(driver.foreground() instanceof DiscoverHomeActivity);
        // icon_left_1 becomes visible on the first shown ticket once the coupon is taken.
        assertEquals(android.view.View.VISIBLE, shownTicket().findViewById(jd.cdyjy.mommywant.R.id.icon_left_1).getVisibility());
        assertTrue(server.data.getAsJsonObject("users").getAsJsonObject(PHONE).getAsJsonArray("coupons").toString().contains("C10"));

        // taken again (from a page shown before): refused; one with none left: refused
        EntityDiscoverModuleExtraTicketsDetail detail = new EntityDiscoverModuleExtraTicketsDetail();
        detail.key = "C10";
        detail.roleId = "7001";
        // The verify manager is started directly with the same key, as a page shown before the
        // take would, so the toast carries the server's repeat refusal.
        CouponVerifyManager.getInstance().start(driver.foreground(), detail);
        driver.settle();
        assertEquals("您已领取过该优惠券", toast());
        driver.click("divContent#4");
        assertEquals("优惠券已领完", toast());
    }
}
