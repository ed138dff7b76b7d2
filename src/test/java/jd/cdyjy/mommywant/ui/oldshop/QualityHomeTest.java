/*
 * Opens QualityHomeActivity2 with an EntityTag built from the server's "homeTags" and checks its
 * vertical pager. It must have one page per channel, the category screen must pick which page
 * shows, and a pull-down refresh must bring in changed articles.
 */
package jd.cdyjy.mommywant.ui.oldshop;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.custome_component.PullToRefreshVerticalViewPager;
import jd.cdyjy.mommywant.http.entity.EntityTag;
import jd.cdyjy.mommywant.ui.QualityCategoryActivity;
import jd.cdyjy.mommywant.ui.QualityHomeActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QualityHomeTest extends AppTest {

    private void open() {
        // Wraps the tag list in a success/data object so Gson can map it to EntityTag, which then
        // travels in the intent.
        JsonObject tags = new JsonObject();
        tags.addProperty("success", true);
        tags.add("data", server.data.get("homeTags"));
        driver.start(new Intent(RuntimeEnvironment.getApplication(), QualityHomeActivity2.class)
                .putExtra("EntityTag", new Gson().fromJson(tags, EntityTag.class)), -1);
    }

    @Test
    public void theQualityHomeHasAPagePerChannelAndItsCategoryPicksThePage() {
        open();
        ViewPager pager = ((PullToRefreshVerticalViewPager) driver.find("loader")).getRefreshableView();
        assertEquals(3, pager.getAdapter().getCount());
        driver.click("tv_category");
        assertTrue(driver.foreground() instanceof QualityCategoryActivity);
        assertTrue(driver.texts().containsAll(java.util.List.of("专辑", "推荐", "营养", "早教")));
        // Picking row #3 closes the category screen, and the pager lands on index 2.
        driver.row("rv_list#3");
        assertTrue(driver.foreground() instanceof QualityHomeActivity2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aPullDownReloadsTheShownPageAndTheHeaderCloses() {
        open();
        // Replaces the first article with a changed deep copy, so only a reload can make the new
        // title appear.
        JsonObject article = server.data.getAsJsonArray("homeArticles").get(0).getAsJsonObject().deepCopy();
        article.addProperty("articleId", "1999");
        article.addProperty("title", "新生儿黄疸怎么护理");
        server.data.getAsJsonArray("homeArticles").set(0, article);
        PullToRefreshVerticalViewPager refresh = (PullToRefreshVerticalViewPager) driver.find("loader");
        refresh.setRefreshing();
        // 2500 ms are allowed for the reload, after which the refresh header must be closed.
        driver.waitFor(2500);
        assertFalse(refresh.isRefreshing());
        assertTrue(driver.texts().contains("新生儿黄疸怎么护理"));
    }
}
