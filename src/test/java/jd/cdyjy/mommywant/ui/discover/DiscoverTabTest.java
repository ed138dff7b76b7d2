/*
 * Opens the discover home against the seeded server and checks four things. Its tab strip comes
 * from the discoverTabs config, with a reload offered when that load fails and the cached config
 * used when it can be. Each kind of item opens its screen with the right extra. The cart asks for
 * login first. The base class clears the caches before each test, so open() starts from the server
 * unless a test has filled the cache itself.
 */
package jd.cdyjy.mommywant.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.DiscoverHomeActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;
import jd.cdyjy.mommywant.util.cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The discover tab: its tabs from the config, its pages, and what a tap on an item opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest extends Discover {

    private Activity open() {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), DiscoverHomeActivity.class), -1);
    }

    @Test
    public void tabsComeFromTheConfigAndRetryReloads() {
        // Removing the config makes the first load fail. The removed element is kept so it can be
        // put back before reload.
        JsonElement tabs = server.data.remove("discoverTabs");
        open();
        assertTrue(driver.texts().contains("重新加载"));

        server.data.add("discoverTabs", tabs);
        driver.click("reload");
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("精选", "好物", "福利", "宝宝第一次发烧怎么办")));
        tab(2);
        // tab counts from 1 and the pager from 0, so tab(2) shows page 1.
        assertEquals(1, ((ViewPager) driver.find("pager")).getCurrentItem());
        assertTrue(driver.texts().contains("婴儿纸尿裤 M号 64片"));
    }

    @Test
    public void theCachedConfigServesWhenTheServerFails() {
        // The first open stores the config in the cache, and the second open falls back to it
        // after the config is removed from the server.
        open();
        server.data.remove("discoverTabs");
        open();
        assertTrue(driver.texts().contains("福利"));

        CacheManager.getInstance().clearCache();
        open();
        // With the cache cleared and no config on the server, no tab titles show.
        assertFalse(driver.texts().contains("福利"));
    }

    @Test
    public void eachKindOfItemOpensItsScreen() {
        open();
        driver.click("divContent#6");
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1001", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
        driver.back();

        // a navigation entry (a search) goes through its own navigate
        driver.click("divContent#1");
        assertTrue(driver.foreground() instanceof QualitySearchMainActivity);
        assertEquals("发烧", driver.foreground().getIntent().getStringExtra("key"));
        // Cancel closes the search, so the next taps land on the discover page again.
        driver.click("tv_cancel");

        tab(2);
        driver.click("divContent#2");
        assertTrue(driver.foreground() instanceof ProductDetailActivity);
        assertEquals("100001", driver.foreground().getIntent().getStringExtra("SKU_ID"));
    }

    @Test
    public void theCartOpensAfterLogin() {
        account();
        open();
        driver.click("android:button2");
        assertTrue(driver.foreground() instanceof LoginActivity);
        // After login the cart opens without another tap. The second tap goes straight to the cart
        // because the user is now logged in.
        login();
        assertTrue(driver.foreground() instanceof ShoppingCartNewActivity);
        driver.back();
        driver.click("android:button2");
        assertTrue(driver.foreground() instanceof ShoppingCartNewActivity);
    }
}
