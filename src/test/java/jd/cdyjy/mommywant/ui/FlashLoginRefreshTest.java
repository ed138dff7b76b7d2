/*
 * Seeds a stored sign-in of a chosen age in the "wjlogin" preferences, launches the app and checks
 * what the splash does with the a2 token. An older token is replaced and the new one is copied to
 * the shared "cookie" preference. A fresh token is left as it is, and "cookie" stays unset.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppDriver;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The splash renews a stored sign-in before it moves on, and keeps "cookie" in step. */
@RunWith(RobolectricTestRunner.class)
public class FlashLoginRefreshTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final AppDriver driver = new AppDriver();

    /**
     * Writes account, pin and a2, and backdates a2time by age milliseconds from now.
     */
    private void storedLogin(long age) {
        RuntimeEnvironment.getApplication().getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit()
                .putString("account", "13800000000").putString("pin", "13800000000")
                .putString("a2", "old-a2").putLong("a2time", System.currentTimeMillis() - age).commit();
    }

    private String cookie() {
        return PreferenceUtil.getString(ApplicationImpl.getContext(), "cookie");
    }

    @Test
    public void anA2DueForRefreshIsRefreshed() {
        // A token two days old is refreshed, and the new a2 also becomes the "cookie" value.
        storedLogin(2 * DAY);
        driver.launch();
        assertNotEquals("old-a2", ApplicationImpl.getLoginHelper().getA2());
        assertEquals(ApplicationImpl.getLoginHelper().getA2(), cookie());
    }

    @Test
    public void anExpiredA2NeedsAQuickLogin() {
        // A 60-day-old token takes the quick-login path, with the same result: a new a2, mirrored
        // into "cookie".
        storedLogin(60 * DAY);
        driver.launch();
        assertNotEquals("old-a2", ApplicationImpl.getLoginHelper().getA2());
        assertEquals(ApplicationImpl.getLoginHelper().getA2(), cookie());
    }

    @Test
    public void aFreshA2OrNoLoginSendsNothing() {
        // A half-day-old token is kept, and "cookie" stays null because nothing was sent.
        storedLogin(DAY / 2);
        driver.launch();
        assertEquals("old-a2", ApplicationImpl.getLoginHelper().getA2());
        assertNull(cookie());
    }
}
