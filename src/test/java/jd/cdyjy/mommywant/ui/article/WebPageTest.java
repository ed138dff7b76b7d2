/*
 * Opens the web view screen on a page URL, checks what the web view loaded, and fetches that URL
 * back from the test server to inspect the HTML. The page's own script is imitated by calling the
 * JsBridge object the screen registers under jdbaobaojs. Link handling is driven through the web
 * view client. Sign-in comes from the wjlogin preferences that signedIn writes; adding a fresh
 * a2time makes the first load a passport jump URL instead of the page. ShadowWebEngine exposes the
 * shown page's text and the scripts run in it.
 */
package jd.cdyjy.mommywant.ui.article;

import android.content.Context;
import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ShadowWebEngine;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view: the page it is handed (from the replacement server), the calls a page makes into
 * the app through its bridge, its product links, and sharing the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends Articles {
    /**
     * Every test but the comments-page one opens this page. The screen loads it through the test
     * server, so its host and path follow the server's address.
     */
    private static final String PAGE = "http://articles.example/article/h5/detail-1001.htm";

    /**
     * Starts the screen on PAGE and returns its web view, found by view id, for the shadow calls
     * the tests make.
     */
    private WebView openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", PAGE);
        driver.start(intent, -1);
        return (WebView) driver.find("activity_webview_content_layout");
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body as one
     * token, and an empty body makes it throw NoSuchElementException. Try-with-resources closes
     * both the scanner and the stream.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void pageComesFromTheServerAndItsBridgeSharesItToWeChat() throws Exception {
        signedIn();
        WebView web = openPage();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/articles.example/article/h5/detail-1001.htm", loaded);
        // Fetching the loaded URL shows the test server really serves the page, including the
        // wareId=300001 product link that the link test relies on.
        String html = fetch(loaded);
        assertTrue(html.contains("<title>宝宝第一次发烧怎么办</title>"));
        assertTrue(html.contains("wareId=300001"));

        // What the page's script does on load, called as the page calls it.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("jdbaobaojs");
        // The title call sets the text shown on the screen. The share-content JSON is what the
        // share button uses later, which is why its description appears in the WeChat record
        // below.
        bridge.getTitleName("宝宝第一次发烧怎么办");
        bridge.pushShearContent("{\"title\":\"宝宝第一次发烧怎么办\",\"url\":\"" + PAGE + "\",\"des\":\"专家的建议\",\"icon\":\"http://img14.cdn.example/article/1001.jpg\"}");
        driver.settle();
        assertTrue(driver.texts().contains("宝宝第一次发烧怎么办"));

        driver.click("share");
        assertTrue(driver.foreground() instanceof WXEntryActivity);
        GridView targets = (GridView) driver.find("activity_wx_entry_share_mode");
        // Position 0 is the WeChat session target, as the wechat.session record checked below
        // shows.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        // The sheet closes; the share leaves once the logo has loaded, and WeChat answers through the sheet.
        android.content.SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
        // Both the record and the return to the web screen happen asynchronously, so the test
        // waits for both before checking the text and the toast.
        until(() -> shared.contains("wechat.session") && driver.foreground() instanceof WebViewActivity);
        assertEquals("宝宝第一次发烧怎么办\n专家的建议\n" + PAGE, shared.getString("wechat.session", null));
        assertEquals("分享成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(driver.foreground() instanceof WebViewActivity);
    }

    @Test
    public void bridgeAndLinksOpenTheArticleAndTheProduct() {
        WebView web = openPage();
        ((WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("jdbaobaojs")).startArticleDetails("1002");
        // Lets the activity start requested by the bridge's startArticleDetails call run before
        // the foreground is checked.
        driver.settle();
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1002", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
        // Returns to the web screen so the link check below acts on its web view.
        driver.back();

        // A product link of the page (wareId=N) is rewritten to the app's own link and opens the product.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://item.m.shop.example/ware/view.action?wareId=300001"));
        // shouldOverrideUrlLoading returned true, so the web view itself does not load the shop
        // URL. Settling lets the product screen start with the wareId as its SKU_ID.
        driver.settle();
        assertTrue(driver.foreground() instanceof ProductDetailActivity);
        assertEquals("300001", driver.foreground().getIntent().getStringExtra("SKU_ID"));
    }

    @Test
    public void aReloadAndAShareAfterTheSignedInJumpUseThePageAndNotTheSpentToken() {
        signedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putLong("a2time", System.currentTimeMillis()).commit();
        // With a fresh a2time, the first load is the passport jump URL rather than PAGE. That URL
        // is kept for comparison after the refresh.
        WebView web = openPage();
        String jump = shadowOf(web).getLastLoadedUrl();
        assertTrue(jump, jump.contains("/passport.babyshop.example/user/jump?wjmpkey="));
        driver.click("refresh");
        driver.settle();
        assertEquals(jump, shadowOf(web).getLastLoadedUrl());
        driver.click("share");
        // Share must hand the share screen PAGE as its url extra, not the jump URL with its key.
        assertEquals(PAGE, driver.foreground().getIntent().getStringExtra("url"));
    }

    @Test
    public void theSignedInJumpOpensAPageWithItsWholeOwnQuery() {
        signedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putLong("a2time", System.currentTimeMillis()).commit();
        // the comments page, as the product page's evaluation pictures open it
        driver.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://red.shop.example/appv2/api/comments.html?score=0&page=1&sortType=3&productId=200001"), -1);
        // The engine shadow holds the text of the page finally shown; finding the seeded comment
        // proves the jump led to the comments page with its whole query.
        ShadowWebEngine engine = Shadow.extract(driver.find("activity_webview_content_layout"));
        assertTrue(engine.page(), engine.page().contains("安***子: 宝宝爱喝，溶解快"));
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheSessionIdAndALocationOnlyWhenTheUserAllows() {
        // The session id is stored before the page opens. An isJdBaoBao call from the app's own
        // page is answered by running a script that calls the named function with it, as
        // javascript:own("s1") shows.
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "sid", "s1");
        WebView web = openPage();
        ShadowWebEngine engine = Shadow.extract(web);
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) engine.getJavascriptInterface("jdbaobaojs");
        bridge.isJdBaoBao("own");
        driver.settle();
        // After a page outside the app's own hosts is loaded, the same bridge call must run no
        // script naming its callback.
        web.loadUrl("http://www.other.org/page.htm");
        driver.settle();
        bridge.isJdBaoBao("other");
        driver.settle();
        assertTrue(engine.scripts.contains("javascript:own(\"s1\")"));
        assertFalse(engine.scripts.toString().contains("other("));

        List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        // The first prompt must not answer until the dialog is used. Its left button then answers
        // false; the right button, on a second prompt, answers true, giving [false, true].
        engine.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.other.org/", callback);
        assertTrue(answers.isEmpty());
        driver.click("layout_alert_message_dialog_button_left");
        engine.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.other.org/", callback);
        driver.click("layout_alert_message_dialog_button_right");
        assertEquals("[false, true]", answers.toString());
    }
}
