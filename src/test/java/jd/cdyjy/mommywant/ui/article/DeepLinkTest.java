/*
 * Builds links in the app's own scheme, hands each one to the driver as a view intent, and checks
 * which screen ends up in front and what extras it received. The links differ in their sourceValue
 * and in the fields each kind carries: an article id, a page URL with a title, a sku id, or a page
 * index. The plain-percent test builds its link by hand, leaving the JSON unencoded. The
 * unknown-link test expects no screen at all.
 */
package jd.cdyjy.mommywant.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links in the app's own scheme, opened from outside: each kind opens its screen, then the link screen closes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends Articles {

    /**
     * Uri.encode escapes the braces, quotes and any percent sign in the JSON so it stays one query
     * value. The result is whatever activity the driver reports once the link is handled, and that
     * can be null.
     */
    private Activity follow(String params) {
        return driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("openApp.jdbb://virtual?params=" + Uri.encode(params))), -1);
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() {
        // The article id travels in articleId and must arrive as ARTICLE_ID. The screen must also
        // show that article's title, which it loads from the server.
        Activity article = follow("{\"category\":\"jump\",\"sourceValue\":\"article_1\",\"articleId\":\"1003\"}");
        assertTrue(article instanceof ArticleDetailsActivity);
        assertEquals("1003", article.getIntent().getStringExtra("ARTICLE_ID"));
        assertTrue(driver.texts().contains("如何给宝宝挑选安全座椅"));

        // The expected loaded URL is the test server's address with the page's host and path
        // appended. So the page is served by the test server and not by the named host.
        Activity page = follow("{\"category\":\"jump\",\"sourceValue\":\"h5_1\",\"title\":\"文章\",\"url\":\"http://articles.example/article/h5/detail-1002.htm\"}");
        assertTrue(page instanceof BaseSingleFragmentActivity);
        assertEquals(10003, page.getIntent().getIntExtra("fragmentType", 0));
        assertEquals(server.url() + "/articles.example/article/h5/detail-1002.htm", shadowOf(shown(WebView.class)).getLastLoadedUrl());

        Activity product = follow("{\"category\":\"jump\",\"sourceValue\":\"sku_-1_1\",\"skuId\":\"100001\"}");
        assertTrue(product instanceof ProductDetailActivity);
        assertEquals("100001", product.getIntent().getStringExtra("SKU_ID"));

        // Set before the home link is followed, so the home screen starts with this flag already
        // true.
        jd.cdyjy.mommywant.application.PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
        Activity home = follow("{\"category\":\"jump\",\"sourceValue\":\"native_2\",\"page\":2}");
        assertTrue(home instanceof HomeTabActivity);
        assertEquals(2, home.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void aLinkWithAPlainPercentSignStillOpensItsScreen() {
        // The params go in unencoded here, and the title holds a bare percent sign with no hex
        // digits after it. The link must still be parsed and open the page.
        Activity page = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("openApp.jdbb://virtual?params={\"category\":\"jump\",\"sourceValue\":\"h5_1\",\"title\":\"满100减50%\",\"url\":\"http://articles.example/article/h5/detail-1002.htm\"}")), -1);
        assertTrue(page instanceof BaseSingleFragmentActivity);
        assertEquals(server.url() + "/articles.example/article/h5/detail-1002.htm", shadowOf(shown(WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void anUnknownLinkOpensNothingAndCloses() {
        // No screen exists for this sourceValue, so the driver is left with no activity in front.
        assertNull(follow("{\"category\":\"jump\",\"sourceValue\":\"video_7\",\"skuId\":\"\"}"));
    }
}
