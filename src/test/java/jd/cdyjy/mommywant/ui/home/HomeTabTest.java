/*
 * Opens the tab host with a fresh server and caches. It checks the first-run feature guide, tab
 * switching both by taps and by the index extra of a new intent, and that tapping the home tab
 * again reloads the shown tag from the server. tab() returns the activity the host shows as its
 * current tab.
 */
package jd.cdyjy.mommywant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.DiscoverHomeActivity;
import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentTransparentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tab bar and the feature guide over it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends FreshHome {
    private Activity open() {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class), -1);
    }

    private static Activity tab(HomeTabActivity tabs) {
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void featureGuideIsShownOnce() {
        open();
        // The guide flag is unset in a fresh test, so the guide screen comes first.
        assertTrue(driver.foreground() instanceof BaseSingleFragmentTransparentActivity);
        driver.click("info_2");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        // Closing the guide stores the flag. The second open checks that the app then goes
        // straight to the tabs.
        assertTrue(PreferenceUtil.getBoolean("isHomeUserFeatureGuied", false));

        open();
        assertTrue(driver.foreground() instanceof HomeTabActivity);
    }

    @Test
    public void tabsOpenAndTheIndexExtraPicksOne() {
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
        HomeTabActivity tabs = (HomeTabActivity) open();
        assertTrue(tab(tabs) instanceof HomeActivity);
        driver.click("ll_bottom_discover");
        assertTrue(tab(tabs) instanceof DiscoverHomeActivity);
        driver.click("ll_bottom_personal_center");
        assertTrue(tab(tabs) instanceof PersonalCenterContentManagement);

        // onNewIntent is called directly: index 1 selects discover, and an intent without index
        // falls back to home.
        tabs.onNewIntent(new Intent().putExtra("index", 1));
        driver.settle();
        assertTrue(tab(tabs) instanceof DiscoverHomeActivity);
        tabs.onNewIntent(new Intent());
        driver.settle();
        assertTrue(tab(tabs) instanceof HomeActivity);
    }

    @Test
    public void reselectingHomeReloadsTheShownTag() {
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
        open();
        assertEquals("宝宝第一次发烧怎么办", ((TextView) driver.find("tv_title_name")).getText().toString());

        // A copy with a new id and title replaces the first article, so a reload must show it.
        JsonObject article = server.data.getAsJsonArray("homeArticles").get(0).getAsJsonObject().deepCopy();
        article.addProperty("articleId", "9001");
        article.addProperty("title", "刚刚发布的文章");
        server.data.getAsJsonArray("homeArticles").set(0, article);
        // Tapping the home tab while it is already selected reloads the tag, and the old title is
        // gone from the screen.
        driver.click("ll_bottom_quality");
        assertEquals("刚刚发布的文章", ((TextView) driver.find("tv_title_name")).getText().toString());
        assertFalse(driver.texts().contains("宝宝第一次发烧怎么办"));
    }
}
