package jd.cdyjy.mommywant.ui.discover;

import org.junit.Before;

import jd.cdyjy.mommywant.AppTest;
import jd.cdyjy.mommywant.util.cache.CacheManager;

/**
 * The base of the discover, search, coupon and area tests: each test gets its own server and app
 * driver, and the steps they share.
 */
public abstract class Discover extends AppTest {
    @Before
    public void clearCaches() {
        // What the app keeps in memory outlives a test here: start each from the server.
        CacheManager.getInstance().clearCache();
    }

    /** Taps the n-th tab (from 1) of the tab strip and lets the pager turn to it, frame by frame. */
    void tab(int n) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) driver.find("indicator")).getChildAt(0)).getChildAt(n - 1).performClick();
        driver.waitWithFrames(400);
    }
}
