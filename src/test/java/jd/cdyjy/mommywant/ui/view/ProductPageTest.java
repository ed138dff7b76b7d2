/*
 * Drives ProductDetailActivity against ReplacementServer. Stock and the buy button follow the area
 * that the picker returns, and spec picks change the sku, its name and its price. Adding to the
 * cart or opening it first sends a signed-out user through LoginActivity, and the cart is then
 * read back from the server's user record for PHONE. The authorisation tests start
 * AppAuthorizationActivity directly and poll for the intent it answers with. They check that a
 * code is issued only for a stored login and that a failing code request still gets an answer.
 */
package jd.cdyjy.mommywant.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.account.Accounts;
import jd.cdyjy.mommywant.ui.productdetail.PDAddressSelectActivity;
import jd.cdyjy.mommywant.ui.widget.PullToSwitchLayout;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's product page and its spec screen against the replacement server: stock by the chosen
 * area, a spec pick that changes the sku, and adding to the SDK's cart (a signed-out user logs in
 * first; the SDK then has the host authorise it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProductPageTest extends KeplerProcess {
    /**
     * The phone that login types and that cart uses as the pin, so both refer to the same user.
     */
    private static final String PHONE = AppTest.PHONE;
    /**
     * The sku id goes in as the string extra "SKU_ID".
     */
    private Activity open(String skuId) {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("SKU_ID", skuId), -1);
    }

    private boolean enabled(String id) {
        return driver.find(id).isEnabled();
    }

    /** The area picker in front answers with these areas (id, name pairs), as its list does. */
    private void pick(String... area) {
        // Reads the arguments two at a time, so six arguments make three EntityaAreaDetail entries
        // in the order given; an odd count reads past the end and throws.
        ArrayList<EntityaAreaDetail> list = new ArrayList<>();
        for (int i = 0; i < area.length; i += 2) {
            EntityaAreaDetail detail = new EntityaAreaDetail();
            detail.id = area[i];
            detail.name = area[i + 1];
            list.add(detail);
        }
        // The picker must be in front; its result is set before it finishes, and settle lets the
        // product page receive ADDRESS_LIST.
        Activity picker = driver.foreground();
        assertTrue(picker instanceof PDAddressSelectActivity);
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("ADDRESS_LIST", list));
        picker.finish();
        driver.settle();
    }

    /** A user registers (and stays signed out). */
    private void register() {
        Accounts.register(driver);
    }

    /**
     * Expects LoginActivity to be in front already, so it is called right after an action that
     * demands sign-in.
     */
    private void login() {
        assertTrue(driver.foreground() instanceof LoginActivity);
        driver.type("activity_login_input_username", PHONE);
        driver.type("activity_login_input_password", AppTest.PASSWORD);
        driver.click("activity_login_button");
    }

    private void until(BooleanSupplier condition) {
        await(driver, condition);
    }

    /** Whether a toast with this text shows (waiting for it a while). */
    private boolean toasted(String text) {
        List<String> shown = new ArrayList<>();
        // Each poll appends the current overlays to shown, so a toast seen in any poll counts even
        // if it has gone later; addAll is false when nothing shows, which makes the condition
        // false and keeps the wait going.
        until(() -> shown.addAll(driver.overlays()) && shown.contains("toast: [" + text + "]"));
        // Returns whether the toast was seen in any poll.
        return shown.contains("toast: [" + text + "]");
    }

    private JsonArray cart() {
        // Looks up the user record by pin PHONE; a user without a "cart" field yields an empty
        // array, so size checks read 0.
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PHONE);
        JsonElement cart = server.user(byPin).get("cart");
        return cart == null ? new JsonArray() : cart.getAsJsonArray();
    }

    @Test
    public void thePageShowsTheSkuAndItsStockFollowsTheChosenArea() {
        open("100001");
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("自营婴儿纸尿裤 M号 64片", "￥99.00", "M号,64片,1个", "评价(3)")));
        assertTrue(enabled("action_buy"));

        // 100001 has no stock in province 12: adding is disabled, here and on the spec screen.
        driver.click("deliveryLayout");
        pick("12", "江苏", "904", "南京市", "3373", "玄武区");
        // The chosen ids are stored comma-joined with a trailing 0: 12, 904 and 3373 become
        // "12,904,3373,0".
        assertEquals("12,904,3373,0", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "SEL_ADDRESS_ID", ""));
        assertFalse(enabled("action_buy"));
        // tv_sel_ed opens the spec screen, which must show the out-of-stock notice with adding
        // disabled; iv_close goes back to the page.
        driver.click("tv_sel_ed");
        assertEquals(View.VISIBLE, driver.find("tv_no_have_goods").getVisibility());
        assertFalse(enabled("btn_add_shopping_cart"));
        driver.click("iv_close");

        driver.click("deliveryLayout");
        // Province 1 has stock again, so buying is enabled once more.
        pick("1", "北京", "72", "朝阳区", "2799", "三环以内");
        assertTrue(enabled("action_buy"));

        // Promotions and the vender's coupons; taking one asks a signed-out user to log in.
        driver.click("promotionsLayout");
        assertTrue(driver.overlays().toString().contains("满199元减20元, 满减, 每人限购5件, 限购, ￥10, 满99可用, ￥50, 满299可用"));
        // Taking coupon entry #4 while signed out opens LoginActivity, and back returns to the
        // product page.
        driver.click("divContent#4");
        assertTrue(driver.foreground() instanceof LoginActivity);
        driver.back();

        driver.click("share");
        assertTrue(driver.foreground() instanceof WXEntryActivity);
        assertEquals("http://item.shop.example/product/100001.html", driver.foreground().getIntent().getStringExtra("url"));
        assertEquals("婴儿纸尿裤 M号 64片", driver.foreground().getIntent().getStringExtra("des"));
    }

    @Test
    public void aColourAndSizeTogetherPickAnotherSkuAndItsPrice() {
        open("100001");
        driver.click("tv_sel_ed");
        // L号 with 64片 is no sku: nothing to add until the size is picked too.
        driver.click("tv_text2#1");
        assertEquals(View.VISIBLE, driver.find("tv_no_have_goods").getVisibility());
        assertFalse(enabled("btn_add_shopping_cart"));
        // Picking the second size completes a real sku, priced ￥109.00, and enables adding.
        driver.click("tv_text2#2");
        assertTrue(driver.texts().contains("￥109.00"));
        assertTrue(enabled("btn_add_shopping_cart"));
        driver.click("iv_close");
        // Closing the spec screen carries the new sku's name back to the product page.
        assertTrue(driver.texts().contains("自营婴儿纸尿裤 L号 54片"));
    }

    @Test
    public void aSkuPickedAfterOneWithoutDiscountShowsItsMarketPrice() {
        // 100001 sells at its market price: no struck-through price; its L号 54片 sku has one.
        server.data.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("marketPrice", "99.00");
        open("100001");
        assertTrue(driver.texts().contains("￥99.00"));
        driver.click("tv_sel_ed");
        driver.click("tv_text2#1");
        driver.click("tv_text2#2");
        driver.click("iv_close");
        // After the switch, the page must show both the sale price and the market price, although
        // the first sku showed only one price.
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("￥109.00", "￥139.00")));
    }

    @Test
    public void aSignedOutUserLogsInFirstThenTheItemIsInTheCart() {
        // Registers without signing in, so the add below lands on LoginActivity.
        register();
        open("300001");
        driver.click("tv_sel_ed");
        // One spec pick and one plus click give quantity 2 of sku 300002, and the server's cart
        // must hold exactly that after login.
        driver.click("tv_text2");
        driver.click("ccl_plus");
        driver.click("btn_add_shopping_cart");
        // After login, the add completes without another click, as the toast and the cart show.
        login();
        assertTrue(toasted("添加购物车成功"));
        assertEquals(1, cart().size());
        assertEquals("300002", cart().get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(2, cart().get(0).getAsJsonObject().get("num").getAsInt());

        driver.click("shopping");
        // Waits for the item text first, then checks that the cart screen is in front.
        until(() -> driver.texts().contains("宽口径玻璃奶瓶 240毫升 蓝色"));
        assertTrue(driver.foreground() instanceof ShoppingCartNewActivity);
        assertTrue(driver.texts().contains("宽口径玻璃奶瓶 240毫升 蓝色"));
    }

    @Test
    public void theCartIconOfASignedOutUserLogsInFirst() {
        register();
        open("200001");
        driver.click("shopping");
        login();
        assertTrue(driver.foreground() instanceof ShoppingCartNewActivity);
    }

    @Test
    public void aFullCartAndAnUnknownProductAreRefusedAsTheCodeSays() {
        register();
        open("200001");
        // Here action_buy adds the product to the cart, as the success toast shows.
        driver.click("action_buy");
        login();
        assertTrue(toasted("添加购物车成功"));
        // With maxItems 1 and one item already in the cart, the next add is refused.
        server.data.getAsJsonObject("keplercart").addProperty("maxItems", 1);
        open("300001");
        driver.click("action_buy");
        assertTrue(toasted("购物车已满，添加商品失败"));

        // The limit goes back to 50 before the next case, so only the removed product can cause
        // that refusal.
        server.data.getAsJsonObject("keplercart").addProperty("maxItems", 50);
        // 300001 (the seed's fourth product) leaves the shop while its page is open.
        server.data.getAsJsonArray("products").remove(3);
        // The click reuses the open page of 300001, so the server is asked for a product it no
        // longer has; the cart still holds only the first item.
        driver.click("action_buy");
        assertTrue(toasted("服务器异常，操作失败"));
        assertEquals(1, cart().size());
    }

    @Test
    public void aSlowPullUpAtTheEndOfThePageTurnsToTheDetails() {
        open("100001");
        // Scrolls until the view can move no further down, so the pull starts at the end of the
        // page.
        while (driver.find("scroll").canScrollVertically(1)) {
            driver.scroll("scroll");
        }
        // A slow finger: each move event comes one pixel above the last, over 60% of the height.
        PullToSwitchLayout pull = (PullToSwitchLayout) driver.find("pull");
        View root = driver.foreground().getWindow().getDecorView();
        int[] at = new int[2];
        pull.getLocationOnScreen(at);
        // The touch starts at the horizontal centre and 80% down the layout; steps is 60% of the
        // height in pixels, so a 1000 px layout gives 600 moves ending at 20%.
        float x = at[0] + pull.getWidth() / 2f;
        float y = at[1] + pull.getHeight() * 0.8f;
        int steps = (int) (pull.getHeight() * 0.6f);
        long start = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move comes 8 ms after the previous one, which keeps the finger slow.
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 8, MotionEvent.ACTION_MOVE, x, y - i, 0));
        }
        // The up event comes one step later, at the position of the last move.
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + steps * 8 + 8, MotionEvent.ACTION_UP, x, y - steps, 0));
        driver.waitFor(1000);
        // After the pull, the layout must have switched to position 1.
        assertEquals(1, pull.getCurrentPosition());
    }

    @Test
    public void theAdvertisementPageOpens() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailAdvertisementActivity.class), -1);
        assertTrue(driver.find("product_list").isShown());
    }

    /** Starts the authorisation screen as KeplerAuth.authLoad does; the intent it answers with. */
    private Intent authorise() {
        // actName names the activity that the returned intent must target in both the granted and
        // the failed cases below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppAuthorizationActivity.class)
                .putExtra("appId", "1").putExtra("appKey", "key").putExtra("redirect_url", "https://passport.shop.example/kepler/redirect")
                .putExtra("pkgName", "jd.cdyjy.mommywant").putExtra("actName", "com.jd.kepler.nativelib.auth.login.AuthSuccessActivity")
                .putExtra("moduleId", 216);
        Robolectric.buildActivity(AppAuthorizationActivity.class, intent).setup();
        Intent answer = null;
        // Polls up to 200 times, 20 ms apart (about 4 seconds), idling the main looper each time
        // and taking the next started activity; returns null if nothing starts in that time.
        for (int i = 0; i < 200 && answer == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return answer;
    }

    @Test
    public void authorisationGivesTheSdkACodeOnlyForASignedInUser() {
        // With no stored login, the answer carries oautherror -1 and no code.
        Intent refused = authorise();
        assertEquals(-1, refused.getIntExtra("oautherror", 0));
        assertEquals(null, refused.getStringExtra("code"));

        // Writes a login with a current a2time into the "wjlogin" preferences; commit stores it
        // before the next authorisation starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PHONE).putString("pin", PHONE)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
        Intent granted = authorise();
        assertEquals("com.jd.kepler.nativelib.auth.login.AuthSuccessActivity", granted.getComponent().getClassName());
        // A granted answer targets actName, carries oautherror 3 and a code that the server maps
        // back to PHONE.
        assertEquals(3, granted.getIntExtra("oautherror", 0));
        assertEquals(PHONE, server.data.getAsJsonObject("kepler").getAsJsonObject("codes").get(granted.getStringExtra("code")).getAsString());
    }

    @Test
    public void aFailedAuthorisationRequestStillAnswersTheSdk() {
        // Makes the code endpoint fail with status 500.
        server.route("api.babyshop.example/auth/kplCode.html", request -> {
            throw new ReplacementServer.Failure(500, "down");
        });
        Intent refused = authorise();
        // Even when the request fails, the answer targets actName, with oautherror -1.
        assertEquals("com.jd.kepler.nativelib.auth.login.AuthSuccessActivity", refused.getComponent().getClassName());
        assertEquals(-1, refused.getIntExtra("oautherror", 0));
    }
}
