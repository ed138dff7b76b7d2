/*
 * Opens the older screens and checks that they load. In the personal centre pager, the four tabs
 * each load the content-manage page with their own type query, and its web page asks the user
 * before handing out the location. The strategy, label management and remaining screens only have
 * to open as themselves, with a few lists checked for their counts.
 */
package jd.cdyjy.mommywant.ui.oldshop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.ui.ChoicenessLabelManage;
import jd.cdyjy.mommywant.ui.PersonalCenterFeedback;
import jd.cdyjy.mommywant.ui.PersonalCenterHome;
import jd.cdyjy.mommywant.ui.PersonalCenterInfoUpdate;
import jd.cdyjy.mommywant.ui.PersonalCenterOrderManagement;
import jd.cdyjy.mommywant.ui.QualityStateActivity;
import jd.cdyjy.mommywant.ui.QualityTypeActivity;
import jd.cdyjy.mommywant.ui.StrategyHomeActivity;
import jd.cdyjy.mommywant.ui.StrategyTypeActivity;
import jd.cdyjy.viewpagerfragmentactionbarlib.SegmentTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends AppTest {

    @Test
    public void theOldPersonalCentreTabsEachLoadTheirContentPage() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterHome.class), -1);
        ViewPager pager = (ViewPager) driver.find("vp_fragment");
        SegmentTabLayout tabs = (SegmentTabLayout) driver.find("tab_header");
        // Query suffix per page index: page 0 has none, and pages 1 to 3 add type 3, 1 and 2 in
        // that order.
        String[] types = {"", "?type=3", "?type=1", "?type=2"};
        WebView page = null;
        for (int i = 0; i < types.length; i++) {
            // Page 0 shows on start; each later index is reached by one swipe, and the pager and
            // the tab header must agree on it.
            if (i > 0) {
                driver.swipe("vp_fragment");
            }
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, tabs.getCurrentTab());
            // Takes the WebView from the PullToRefreshWebView with id loader inside the page
            // fragment; after the loop, page holds the last one, at index 3.
            page = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(i).getView().findViewById(jd.cdyjy.mommywant.R.id.loader)).getRefreshableView();
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("/mombaby.example/user/h5/contentManage.htm" + types[i]));
        }
        // a page asking for the location gets it only once the user allows it
        List<Boolean> answers = new ArrayList<>();
        // Calls the page's chrome client directly with a callback that records the allow flag;
        // nothing is recorded until the dialog's right button is clicked, and that click records
        // true once.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.other.org/", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        driver.click("layout_alert_message_dialog_button_right");
        assertEquals("[true]", answers.toString());
    }

    @Test
    public void theStrategyHomeOpensTheTypesAndTheOtherOldScreensOpenWithTheirLayout() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), StrategyHomeActivity.class), -1);
        driver.click("btn_strategy_home");
        assertTrue(driver.foreground() instanceof StrategyTypeActivity);
        assertNotNull(driver.find("rv_ctraegy_content"));
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ChoicenessLabelManage.class), -1);
        assertTrue(driver.texts().contains("标签管理"));
        driver.click("tabs_txt#1");
        driver.waitFor(1000);
        // After the 1000 ms wait, the chosen-label list holds 3 items and the all-label list holds
        // 1.
        assertEquals(3, ((RecyclerView) driver.find("rv_chose_label")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) driver.find("rv_all_label")).getAdapter().getItemCount());
        // These screens are only checked to start and to stay in front as exactly the requested
        // class.
        Class<?>[] empty = {QualityStateActivity.class, QualityTypeActivity.class, PersonalCenterFeedback.class,
                PersonalCenterInfoUpdate.class, PersonalCenterOrderManagement.class};
        for (Class<?> screen : empty) {
            driver.start(new Intent(RuntimeEnvironment.getApplication(), screen), -1);
            assertTrue(driver.foreground().getClass() == screen);
        }
    }
}
