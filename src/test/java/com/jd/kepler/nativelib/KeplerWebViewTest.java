/*
 * Opens a URL through the driver's process call, which brings a WebViewActivity to the front. The
 * test then checks that the activity's title bar follows each loaded page, and that back steps
 * through the page history before it leaves the screen.
 */
package com.jd.kepler.nativelib;

import com.jd.kepler.nativelib.auth.sdk.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's web view: the page title in its bar, back through the page history, then out. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeplerWebViewTest extends KeplerProcess {
    private static final String SALE = "https://shop.example/sale/list?id=7";
    private static final String LIST = "https://shop.example/list?cat=3";

    private boolean titled(WebViewActivity page, String title) {
        // The bar's TextView is read on every call, because the title arrives only after the page
        // has loaded.
        return title.equals(page.jdView.titleTextView.getText().toString());
    }

    @Test
    public void aWebPageShowsItsTitleAndBackWalksThePageHistory() {
        driver.launch();
        driver.process("{\"type\":\"2\",\"url\":\"" + SALE + "\"}");
        WebViewActivity page = (WebViewActivity) driver.foreground();
        assertTrue(KeplerProcess.await(driver, () -> titled(page, "母婴特卖")));
        assertTrue(driver.overlays().contains("page: [母婴特卖 | 母婴特卖 id: 7]"));
        driver.link(LIST);
        assertTrue(KeplerProcess.await(driver, () -> titled(page, "商品列表")));

        // The first back only goes back one page, so the same activity stays in front.
        driver.back();
        assertEquals(page, driver.foreground());
        assertTrue(KeplerProcess.await(driver, () -> titled(page, "母婴特卖")));

        // With no page history left, back leaves this activity.
        driver.back();
        assertNotEquals(page, driver.foreground());
    }
}
