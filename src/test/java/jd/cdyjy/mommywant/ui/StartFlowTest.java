/*
 * Launches the app from the launcher and follows the first screens. Which screen follows the
 * splash depends on the "isHomeSplashShowed" flag. Unset, the splash leads to a three-page guide
 * whose final button sets the flag and opens PreSetStateActivity. Set, the splash goes straight to
 * PreSetStateActivity.
 */
package jd.cdyjy.mommywant.ui;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.home.HomeSplashGuideFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void launcherStartsTheManifestApplicationAndTheSplash() {
        driver.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationImpl);
        assertTrue(driver.foreground() instanceof FlashActivity);
    }

    @Test
    public void firstRunShowsTheGuideWhichRecordsItselfAndOpensPreSetState() {
        driver.launch();
        // Waits 1000 ms so the splash has moved on to its next screen.
        driver.waitFor(1000);
        BaseSingleFragmentActivity host = (BaseSingleFragmentActivity) driver.foreground();
        assertTrue(host.getCurrentFragment() instanceof HomeSplashGuideFragment);

        ViewPager pages = (ViewPager) driver.find("viewPager");
        assertEquals(3, pages.getAdapter().getCount());
        // Two swipes move from page 0 to page 2, the last of 3; the flag is still unset because
        // only the button records it.
        driver.swipe("viewPager");
        driver.swipe("viewPager");
        assertEquals(2, pages.getCurrentItem());
        assertFalse(PreferenceUtil.getBoolean("isHomeSplashShowed", false));

        // The button writes the flag and opens the state choice.
        driver.click("button");
        assertTrue(PreferenceUtil.getBoolean("isHomeSplashShowed", false));
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
    }

    @Test
    public void laterRunsGoStraightToPreSetState() {
        // Setting the flag before launch skips the guide.
        PreferenceUtil.putBoolean("isHomeSplashShowed", true);
        driver.launch();
        driver.waitFor(1000);
        assertTrue(driver.foreground() instanceof PreSetStateActivity);
    }
}
