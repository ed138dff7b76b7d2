/*
 * Runs the first-start guide pager twice, swiping past its pages each time, and checks that the
 * state choice screen comes to the front in both runs. Afterwards the navigation table must hold a
 * single row for the current version name with startBefore 1, so the second run adds no row.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.db.dbtable.TbNavigationInfor;
import jd.cdyjy.mommywant.db.sqlite.Selector;
import jd.cdyjy.mommywant.ui.NavigationActivity;
import jd.cdyjy.mommywant.ui.PreSetStateActivity;
import jd.cdyjy.mommywant.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends Community {

    @Test
    public void theGuidePagerLeadsToTheStateChoiceAndIsMarkedShownOncePerVersion() {
        for (int run = 0; run < 2; run++) {
            driver.start(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class), -1);
            // Three swipes go through the guide; after the third, the state choice screen must be
            // in front.
            for (int page = 0; page < 3; page++) {
                driver.swipe("navigation_vp");
            }
            assertTrue(driver.foreground() instanceof PreSetStateActivity);
        }
        List<TbNavigationInfor> rows = DbHelper.getDb().findAll(Selector.from(TbNavigationInfor.class));
        assertEquals(1, rows.size());
        assertEquals(AppUtils.getVersionName(RuntimeEnvironment.getApplication()), rows.get(0).apkVersion);
        assertEquals(1, rows.get(0).startBefore);
    }
}
