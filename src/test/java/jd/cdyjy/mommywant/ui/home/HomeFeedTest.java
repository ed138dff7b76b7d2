/*
 * Checks the home feed. HomeTabActivity hosts HomeActivity as its current local activity, and that
 * activity's current fragment is the tag page that page, firstTitle and clickOnPage read and tap.
 * Tests change the server's seeded tags and articles, then reopen or refresh to see the feed
 * follow them. The cache test advances time past the life of the page-one cache.
 */
package jd.cdyjy.mommywant.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.custome_component.VerticalViewPager;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOHomeArticle;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The feed: tag pages from the server, paging, the cache of page 1, the tag picker and the card actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends FreshHome {
    @Before
    public void setUp() {
        // Marking the feature guide as seen keeps its screen from opening over the feed, so
        // driver.foreground() is the tab host that page() casts.
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", true);
    }

    private void open() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class), -1);
    }

    /** The tag page the feed shows. */
    private HomePageFragment page() {
        HomeTabActivity tabs = (HomeTabActivity) driver.foreground();
        return (HomePageFragment) ((HomeActivity) tabs.getLocalActivityManager().getCurrentActivity()).getCurrentFragment();
    }

    private String firstTitle() {
        // Reads the first tv_title_name found in the page's view tree.
        return ((TextView) page().getView().findViewById(R.id.tv_title_name)).getText().toString();
    }

    private void clickOnPage(int id) {
        page().getView().findViewById(id).performClick();
        // settle lets the screen change or request started by the click finish before the test
        // checks.
        driver.settle();
    }

    @Test
    public void feedShowsOnePagePerTagAndKeepsTheScripts() {
        open();
        VerticalViewPager pager = (VerticalViewPager) driver.find("viewPager");
        // One page for each of the three seeded tags.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("宝宝第一次发烧怎么办", firstTitle());
        // The wait gives the big image time to load before its drawable is checked.
        driver.waitFor(500);
        assertNotNull(((ImageView) page().getView().findViewById(R.id.riv_big_map)).getDrawable());
        // Both homeScripts values end up in ApplicationImpl's static fields.
        assertEquals(server.data.getAsJsonObject("homeScripts").get("dealHeaderJs").getAsString(), ApplicationImpl.injectedJs);
        assertEquals(server.data.getAsJsonObject("homeScripts").get("getAndroidTitleJs").getAsString(), ApplicationImpl.extraInjectedJs);
    }

    @Test
    public void pullToRefreshFetchesTheTagsAnew() {
        open();
        // deepCopy keeps the new tag separate from the seeded one, so changing its id and name
        // adds a fourth tag instead of renaming the third.
        JsonObject tag = server.data.getAsJsonArray("homeTags").get(2).getAsJsonObject().getAsJsonArray("tagList").get(2).getAsJsonObject().deepCopy();
        tag.addProperty("tagId", "4");
        tag.addProperty("tagName", "心理");
        server.data.getAsJsonArray("homeTags").get(2).getAsJsonObject().getAsJsonArray("tagList").add(tag);
        HomeActivity home = (HomeActivity) ((HomeTabActivity) driver.foreground()).getLocalActivityManager().getCurrentActivity();
        // Refresh is called on the activity directly, with a null view.
        home.onPullDownToRefresh(null);
        driver.settle();
        assertEquals(4, ((VerticalViewPager) driver.find("viewPager")).getAdapter().getCount());
    }

    @Test
    public void searchOpensFromTheTopBar() {
        open();
        clickOnPage(R.id.iv_search);
        assertTrue(driver.foreground() instanceof QualitySearchMainActivity);
    }

    @Test
    public void tagPickerTurnsTheFeedToTheChosenTag() {
        open();
        driver.click("tv_category");
        BaseSingleFragmentActivity picker = (BaseSingleFragmentActivity) driver.foreground();
        assertTrue(picker.getCurrentFragment() instanceof HomeCatagoryFragment);
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("推荐", "营养", "早教")));

        driver.click("divContent#2");
        assertTrue(driver.foreground() instanceof HomeTabActivity);
        // The picker's second row turns the feed to page 1.
        assertEquals(1, ((VerticalViewPager) driver.find("viewPager")).getCurrentItem());
        assertEquals("孕期补铁吃什么", firstTitle());
    }

    @Test
    public void cardsPageOnUntilTheTagsLastArticle() {
        open();
        RecyclerView cards = (RecyclerView) page().getView().findViewById(R.id.recyclerview);
        // Ten articles plus the footer on the first load.
        assertEquals(10 + 1, cards.getAdapter().getItemCount());
        // Twelve swipes reach the last card and then try to go past it.
        for (int i = 0; i < 12; i++) {
            driver.swipe("recyclerview");
        }
        // 12 articles of the tag, then the footer; no third page is asked for.
        assertEquals(12 + 1, cards.getAdapter().getItemCount());
        assertEquals("准爸爸能做的十件事", firstTitle());
        // The position counter on the last card reads 12/12.
        assertTrue(driver.texts().contains("12/12"));
    }

    @Test
    @Config(instrumentedPackages = "jd.cdyjy.mommywant.ui.home.data")
    public void pageOneComesFromTheCacheForFiveMinutes() {
        open();
        JsonObject article = server.data.getAsJsonArray("homeArticles").get(0).getAsJsonObject();
        // The title is changed in place in the server data while page one is still cached.
        article.addProperty("title", "改过的标题");
        open();
        assertEquals("宝宝第一次发烧怎么办", firstTitle());

        // 5 * 60 * 1000 + 1000 = 301000 ms, one second past the five-minute cache life, so the
        // next open fetches page one again.
        driver.waitFor(5 * 60 * 1000 + 1000);
        open();
        assertEquals("改过的标题", firstTitle());
    }

    @Test
    public void cardOpensTheArticle() {
        open();
        clickOnPage(R.id.divContent);
        assertTrue(driver.foreground() instanceof ArticleDetailsActivity);
        assertEquals("1001", driver.foreground().getIntent().getStringExtra("ARTICLE_ID"));
    }

    @Test
    public void collectWhileSignedInIsKeptForTheUser() {
        // These login preferences make the app see mama as signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("a2", "a2-of-mama").putString("pin", "mama").putString("account", "mama").commit();
        open();
        clickOnPage(R.id.iv_collect);
        assertEquals("[\"1001\"]", server.data.getAsJsonObject("users").getAsJsonObject("mama").get("collected").toString());
        // The card's view holder, kept as the collect button's tag, marks the article as
        // collected.
        assertTrue(((VHOHomeArticle) page().getView().findViewById(R.id.iv_collect).getTag(R.id.tag)).collected);
    }

    @Test
    public void collectWhileLoggedOutAsksForLoginFirst() {
        open();
        clickOnPage(R.id.iv_collect);
        assertTrue(driver.foreground() instanceof LoginActivity);
    }
}
