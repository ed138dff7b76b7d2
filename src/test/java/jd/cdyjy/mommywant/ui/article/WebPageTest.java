package jd.cdyjy.mommywant.ui.article;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.WebViewActivity;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view: the page it is handed (from the replacement server), the calls a page makes into
 * the app through its bridge, its product links, and sharing the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends Articles {
    private static final String PAGE = "http://articles.example/article/h5/detail-1001.htm";

    private WebView openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", PAGE);
        driver.start(intent, -1);
        return (WebView) driver.find("activity_webview_content_layout");
    }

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
        String html = fetch(loaded);
        assertTrue(html.contains("<title>宝宝第一次发烧怎么办</title>"));
        assertTrue(html.contains("wareId=300001"));

        // What the page's script does on load, called as the page calls it.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("jdbaobaojs");
        bridge.getTitleName("宝宝第一次发烧怎么办");
        bridge.pushShearContent("{\"title\":\"宝宝第一次发烧怎么办\",\"url\":\"" + PAGE + "\",\"des\":\"专家的建议\",\"icon\":\"http://img14.cdn.example/article/1001.jpg\"}");
        driver.settle();
        assertTrue(driver.texts().contains("宝宝第一次发烧怎么办"));

        driver.click("share");
        assertTrue(driver.foreground() instanceof WXEntryActivity);
        GridView targets = (GridView) driver.find("activity_wx_entry_share_mode");
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        // The sheet closes; the share leaves once the logo has loaded, and WeChat answers through the sheet.
        android.content.SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
        until(() -> shared.contains("wechat.session") && driver.foreground() instanceof WebViewActivity);
        assertEquals("宝宝第一次发烧怎么办\n专家的建议\n" + PAGE, shared.getString("wechat.session", null));
        assertEquals("分享成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(driver.foreground() instanceof WebViewActivity);
    }

    @Test
    public void bridgeAndLinksOpenTheArticleAndTheProduct() {
        WebView web = openPage();
        ((WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("jdbaobaojs")).startArticleDetails("1002");
        driver.settle();
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1002", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
        driver.back();

        // A product link of the page (wareId=N) is rewritten to the app's own link and opens the product.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://item.m.shop.example/ware/view.action?wareId=300001"));
        driver.settle();
        assertTrue(driver.foreground() instanceof ProductDetailActivity);
        assertEquals("300001", driver.foreground().getIntent().getStringExtra("SKU_ID"));
    }
}
