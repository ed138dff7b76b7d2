/*
 * Drives the product detail screen through the app driver. Each test opens a SKU with open, which
 * waits until the first page and its recommendations are drawn, then taps, drags or clicks by id
 * and awaits the texts or activities that should follow. Server data is edited before a screen is
 * opened, and the signed-in user's cart is read back from the server by PIN. The gesture helpers
 * dispatch touch events to the root view and then draw frames with slide, so scrolling and sliding
 * drawers actually move. A count of the toasts already seen lets take pick out the answer to each
 * coupon tap.
 */
package com.jd.kepler.nativelib.module.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.jd.kepler.nativelib.module.product.ui.CommentListActivity;
import com.jd.kepler.nativelib.module.product.ui.ImageActivity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;
import com.jd.kepler.nativelib.module.product.ui.ProductPacksListActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.jd.kepler.nativelib.utils.AddressPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own product page (opened as ProductNavigator opens it) against the replacement server
 * (KeplerProduct, the cart of KeplerCart). Drawers slide and lists scroll only as the screen is
 * drawn, so the taps and drags here are touch events followed by drawn frames.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest extends KeplerProcess {
    private static final String PIN = "13800000000";
    /**
     * How many toasts take has already seen; the next answer is the first toast past this count.
     */
    private int toasts;

    /** The SDK keeps its area preferences in a static field: each test starts in the default area. */
    @Before
    public void defaultArea() {
        AddressPreferences.prefs = null;
    }

    @Test
    public void thePageShowsItsFloorsFlipsToTheDetailTabsAndOpensItsImages() {
        open("100001");
        // Each text is matched whole against the driver's text list, so it must be the complete
        // text of one view.
        for (String text : new String[]{"婴儿纸尿裤 M号 64片", "¥ 99.00", "满199元减20元", "现货，23:00前下单，预计明天送达",
                "共13条评价", "婴儿配方奶粉 1段 900克"}) {
            assertTrue(text + " in " + driver.texts(), shows(text));
        }
        // The pull-up hint's grandparent is the first page's container, the view the drag is made
        // on.
        View page1 = (View) driver.find("product_pull_up_show_detail").getParent().getParent();
        // A drag may move the page only part of the way, so up to 12 drags are tried until the
        // detail tabs' heading shows.
        for (int i = 0; i < 12 && !shows("图文详情"); i++) {
            dragUp(page1);
        }
        assertTrue(await(driver, () -> shows("规格参数") && shows("包装售后")));
        // The detail WebView is the first child of that layout; its HTML arrives through
        // loadDataWithBaseURL, which the shadow records.
        WebView detail = (WebView) ((ViewGroup) driver.find("r_layout_2")).getChildAt(0);
        assertTrue(await(driver, () -> shadowOf(detail).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("柔软亲肤的婴儿纸尿裤"));
        // Back from the detail tabs returns to the first page rather than leaving the screen.
        pressBack();
        assertTrue(shows("上拉查看图文详情"));

        driver.click("image_item");
        // The image screen is recognised by its "1/3" text.
        assertTrue(await(driver, () -> driver.foreground() instanceof ImageActivity && shows("1/3")));
    }

    @Test
    public void aColourOfTheStyleDrawerLoadsItsSkuAndTheQuantityStopsAt200() {
        open("300001");
        // The style row opens a drawer, which slides open only as frames are drawn.
        driver.click("pd_style_input_layout");
        slide();
        // Picking this label loads another SKU: the name and the number shown change to 300002.
        driver.click("pd_style_label#1");
        assertTrue(await(driver, () -> shows("宽口径玻璃奶瓶 240毫升 蓝色") && shows("商品编号：300002")));
        // 205 taps on the plus button are more than the cap, so a shown 200 proves that the
        // quantity stopped there.
        for (int i = 0; i < 205; i++) {
            driver.click("imgBtn_2");
        }
        assertTrue(shows("200"));
    }

    @Test
    public void anAreaWithoutStockDisablesAddingAndTheChosenAreaIsKept() {
        open("100001");
        // The ids of the chosen province, city and county are kept joined with underscores,
        // 12_904_3373 here.
        chooseArea("江苏", "南京市", "玄武区");
        assertTrue(await(driver, () -> shows("该地区暂时无货")));
        assertFalse(driver.find("add_2_car").isEnabled());
        assertEquals("12_904_3373", AddressPreferences.getThirdAddressIds());
        // An area with stock enables adding again and replaces the kept ids.
        chooseArea("北京", "朝阳区", "管庄地区");
        assertTrue(await(driver, () -> driver.find("add_2_car").isEnabled()));
        assertEquals("1_72_4137", AddressPreferences.getThirdAddressIds());
    }

    @Test
    public void addingNeedsAWareOnSaleNotOfTheBlockedVendor() {
        // The product's served data is edited in place, so each later open sees the change.
        JsonObject diaper = server.data.getAsJsonArray("products").get(0).getAsJsonObject();
        diaper.addProperty("onSale", false);
        open("100001");
        // A ware that is off sale disables both buttons and shows the no-stock text.
        assertFalse(driver.find("add_2_car").isEnabled());
        assertFalse(driver.find("buy_now").isEnabled());
        assertTrue(shows("该地区暂时无货"));
        diaper.addProperty("onSale", true);
        // With the ware on sale again, this vendor id alone keeps adding disabled, while vendor
        // 8888 below enables both buttons.
        diaper.addProperty("venderId", "117761");
        open("100001");
        assertFalse(driver.find("add_2_car").isEnabled());
        diaper.addProperty("venderId", "8888");
        open("100001");
        assertTrue(driver.find("add_2_car").isEnabled());
        assertTrue(driver.find("buy_now").isEnabled());
    }

    @Test
    public void aFeeOptionsSkuIsAddedWithItsCountAndBuyingNowOpensTheCheckout() {
        // Signing in first sends the add to the user's server cart, which cart() reads back.
        signedIn();
        open("100001");
        driver.click("pd_style_input_layout");
        slide();
        driver.click("pd_style_label#4");
        assertTrue(await(driver, () -> shows("婴儿纸尿裤 L号 54片")));
        // One tap on plus raises the quantity to 2, which is the count shown on the cart badge and
        // stored on the server.
        driver.click("imgBtn_2");
        driver.click("add_2_car");
        // The badge is hidden until the add has succeeded.
        assertTrue(await(driver, () -> driver.find("shopcar_number").isShown()));
        assertEquals("2", ((TextView) driver.find("shopcar_number")).getText().toString());
        assertTrue(driver.overlays().toString().contains("已成功加入购物车"));
        assertEquals("100002", cart().get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(2, cart().get(0).getAsJsonObject().get("num").getAsInt());
        driver.click("buy_now");
        assertTrue(await(driver, () -> driver.foreground() instanceof NewFillOrderActivity));
    }

    @Test
    public void aProductWithServicesAsksForOneInItsStyleRow() {
        open("300001");
        // The services load after the page, so the style row is awaited until its text ends with
        // them.
        assertTrue(await(driver, () -> ((TextView) driver.find("detail_style_content")).getText().toString().endsWith("增值保障")));
    }

    @Test
    public void takingAShopCouponShowsTheTextOfEachReplyCode() {
        open("300001");
        // Opens the coupon dialog whose list take taps.
        driver.click("detail_coupon_layout");
        // Before the user signs in, the tap is answered by the sign-in prompt.
        assertEquals("请先登录", take(0));
        signedIn();
        assertEquals("领取成功", take(0));
        // Taking the same coupon again gets another answer, because the server remembers the first
        // take.
        assertEquals("您已领取过该优惠券", take(0));
        assertEquals("优惠券已领完", take(1));
        assertEquals("活动尚未开始", take(2));
        // The second coupon's server data is edited between taps, first to a past end date and
        // then to another key, and each change gives its own reply.
        JsonObject second = server.data.getAsJsonArray("kprodCoupons").get(1).getAsJsonObject();
        second.addProperty("end", "2020-06-01");
        assertEquals("活动已结束", take(1));
        second.addProperty("key", "other");
        assertEquals("领取失败，请稍后再试", take(1));
    }

    @Test
    public void commentTabsListTheirScoresTenAPageAndPhotosOpenFullScreen() {
        open("100001");
        driver.click("pd_good_comment_layout");
        assertTrue(await(driver, () -> driver.foreground() instanceof CommentListActivity && shows("小***妈")));
        ListView all = ((PullToRefreshLoadMoreListView) driver.find("listview_comment")).getRefreshableView();
        // The adapter also counts header and footer views, so they are subtracted to leave ten
        // comment rows, the first page.
        assertEquals(10, all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
        // At most eight drags, stopping early once the adapter holds 14 or more entries.
        for (int i = 0; i < 8 && all.getAdapter().getCount() < 14; i++) {
            dragUp(all);
        }
        // Thirteen comments in all: ten on the first page and three on the second.
        assertTrue(await(driver, () -> all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount() == 13));
        // shown finds the visible tab by its text, and the tap reaches its clickable parent.
        tap(shown(root(), "差评"));
        assertTrue(await(driver, () -> shows("夜里侧漏了两次，不太满意。") && shows("味道有点大，宝宝用了起疹子。")));
        assertFalse(shows("很柔软，宝宝用了没有红屁屁，回购很多次了。"));
        tap(shown(root(), "晒图"));
        assertTrue(await(driver, () -> shows("很柔软，宝宝用了没有红屁屁，回购很多次了。")));
        ((ViewGroup) shown(root(), R.id.ll_images_container)).getChildAt(0).performClick();
        assertTrue(await(driver, () -> driver.foreground() instanceof ImageActivity));
        // The photo screen gets the comment's image URLs as a string list extra.
        assertEquals("https://img30.shop-images.example/comment/5001-1.jpg",
                driver.foreground().getIntent().getStringArrayListExtra("image_show_list_url").get(0));
        driver.back();
        // turned, the screen is rebuilt from its saved state, its list's fragment in its frame again
        ActivityController<CommentListActivity> turned = Robolectric.buildActivity(CommentListActivity.class, driver.foreground().getIntent()).setup().recreate();
        assertTrue(turned.get().findViewById(R.id.comment_list_container).findViewById(R.id.commentlist_tab) != null);
    }

    @Test
    public void aSuitOfTheProductGoesToTheCartFromThePacksList() {
        signedIn();
        open("300001");
        driver.click("detail_promotion_show_layout");
        // A tap at 5% of the width lands at the left end of the list, at its vertical middle.
        tap(driver.find("pd_promotion_expand_listview"), 0.05f);
        assertTrue(await(driver, () -> driver.foreground() instanceof ProductPacksListActivity && shows("套装价  319.0")));
        driver.click("pack_add2car_btn");
        // The server cart is turned into JSON text and searched for the suit's id.
        assertTrue(await(driver, () -> cart().toString().contains("\"packId\":\"900001\"")));
    }

    private void open(String skuId) {
        // Each call starts a new screen, so a test can reopen a SKU after editing the server data.
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", skuId), -1);
        // Both texts appear only once the first page and the recommendations below it have loaded.
        assertTrue(await(driver, () -> shows("上拉查看图文详情") && shows("为你推荐")));
    }

    private boolean shows(String text) {
        // A whole-text match against the list, not a substring search.
        return driver.texts().contains(text);
    }

    private View root() {
        // Searches start at the foreground activity's decor view, so views in dialog windows are
        // not reached from here.
        return driver.foreground().getWindow().getDecorView();
    }

    /** The first shown view with that id, or TextView with that text. */
    private View shown(View view, Object idOrText) {
        // An Integer argument matches a view id through boxed equals, and a String matches a
        // TextView's text. A view that is not shown is skipped, and so are its children, since a
        // hidden parent hides them too.
        if (view.isShown() && (idOrText.equals(view.getId())
                || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // Depth first with children in order, so the first match in tree order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the area drawer from the deliver-to row and picks a province, a city and a county. */
    private void chooseArea(String... names) {
        // The second child of the deliver-to row takes the tap that opens the area drawer.
        tap(((ViewGroup) driver.find("pd_sendto_layout")).getChildAt(1));
        slide();
        for (String name : names) {
            // The list is looked up again for each level, since each pick may change what it
            // holds.
            ListView list = (ListView) driver.find("listView_1");
            int position = 0;
            // The name must be among the adapter's items; positions count from 0.
            while (!name.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            // Scrolls the row into view, and slide then lays it out, so getChildAt can reach it.
            list.setSelection(position);
            slide();
            // Child views exist only for visible rows, so the adapter position is offset by the
            // first visible one: position 11 with row 8 first visible is child 3.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
            // Allows 1.2 s for the next level to load.
            await(driver, () -> false, 1200);
        }
        slide();
    }

    /** A finger's tap on the view, at a fraction of its width (reaching a clickable parent). */
    private void tap(View view) {
        tap(view, 0.5f);
    }

    private void tap(View view, float across) {
        // Scrolls any scrolling parent so that the whole view is on screen before its location is
        // read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        driver.waitFor(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // With across 0.5, a view at x 100 that is 200 wide is touched at x 200, at the view's
        // vertical middle.
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The event is dispatched to the root, so the touch travels down the hierarchy and reaches
        // the clickable parent.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, making a short press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle();
    }

    /** A finger drawn slowly from the bottom to the top of the view (scrolls a list, turns a page). */
    private void dragUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // From 90% to 10% of the height: a view 1000 high at y 0 is dragged from 900 to 100, 40 px
        // per move.
        float from = at[1] + view.getHeight() * 0.9f;
        float to = at[1] + view.getHeight() * 0.1f;
        long start = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
        // Twenty moves 50 ms apart, with the up at 1100 ms, spread the drag over just over a
        // second.
        for (int i = 1; i <= 20; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + 1100, MotionEvent.ACTION_UP, x, to, 0));
        // Draws frames so the scroll or page turn can run.
        slide();
    }

    /** Draws a few frames: drawers slide and flings run as the screen is drawn. */
    private void slide() {
        View root = root();
        for (int i = 0; i < 8; i++) {
            // Each frame draws the whole window into a fresh bitmap of its size and then waits 100
            // ms, so eight frames give about 0.8 s of motion.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            driver.waitFor(100);
        }
    }

    private void pressBack() {
        // Sends down and then up, as one key press, to the foreground activity.
        driver.foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(driver, () -> false, 600);
    }

    /** Takes the coupon of that row of the coupon dialog; the text of the toast that answers. */
    private String take(int row) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pd_coupon_listview);
        // row serves as both the child index and the position, so it must be a visible row.
        list.performItemClick(list.getChildAt(row), row, row);
        // Waits at most 5 s for a toast past those already counted, then stores the new count so
        // that the next take skips this one.
        await(driver, () -> ShadowToast.shownToastCount() > toasts, 5000);
        toasts = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A host user signed in, and the SDK authorised for them (its first cart request gets the token). */
    private void signedIn() {
        // Writes the host's login store: account, pin, a2 and its time. commit writes it
        // synchronously, before the SDK is asked anything.
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", PIN).putString("pin", PIN)
                .putString("a2", "a2-of-user").putLong("a2time", System.currentTimeMillis()).commit();
        List<String> answers = new ArrayList<>();
        // The first cart request for this login is the one that gets the SDK its token; errCode
        // "0" marks success.
        KeplerApiManager.getWebViewService().getCartProductNum(RuntimeEnvironment.getApplication(), new OnCartResponseListener() {
            @Override
            public void onSuccess(String errCode, String number) {
                answers.add(errCode);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        });
        assertTrue(await(driver, () -> answers.contains("0")));
    }

    private JsonArray cart() {
        ReplacementServer.Request byPin = new ReplacementServer.Request();
        byPin.params.put("pin", PIN);
        JsonElement cart = server.user(byPin).get("cart");
        // A user who has no cart yet reads as an empty array.
        return cart == null ? new JsonArray() : cart.getAsJsonArray();
    }
}
