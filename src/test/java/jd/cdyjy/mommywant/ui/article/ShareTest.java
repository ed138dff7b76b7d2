/*
 * Starts the share screen with a title, description, URL and the QR option, then picks targets by
 * their position in its grid. Each pick is checked by the record that target leaves in the share
 * preferences file, or by the screen it opens. Each target starts from a freshly started share
 * screen. The QQ record joins title, description and URL with newlines.
 */
package jd.cdyjy.mommywant.ui.article;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ShareQrCodeActivity;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share sheet's other targets: QQ and QR from the sheet, Qzone at once (fromWhere 1107). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends Articles {

    private Intent share() {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("type", 1)
                .putExtra("title", "孕期睡眠的五个小窍门").putExtra("des", "左侧卧").putExtra("IS_SHOW_QR_CODE", true)
                .putExtra("url", "http://articles.example/article/h5/detail-1002.htm");
    }

    private String shared(String target) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).getString(target, null);
    }

    @Test
    public void qqAndQrFromTheSheetQzoneAtOnce() {
        driver.start(share(), -1);
        GridView targets = (GridView) driver.find("activity_wx_entry_share_mode");
        // Grid position 2 is the QQ target; its record is written asynchronously, hence the wait.
        targets.performItemClick(targets.getChildAt(2), 2, 2);
        until(() -> shared("qq") != null);
        assertEquals("孕期睡眠的五个小窍门\n左侧卧\nhttp://articles.example/article/h5/detail-1002.htm", shared("qq"));

        driver.start(share(), -1);
        targets = (GridView) driver.find("activity_wx_entry_share_mode");
        // Position 4 opens the QR screen and records nothing, so the foreground is checked
        // instead.
        targets.performItemClick(targets.getChildAt(4), 4, 4);
        driver.settle();
        assertTrue(driver.foreground() instanceof ShareQrCodeActivity);

        // With these two extras the grid is never tapped and the Qzone record still appears. The
        // QR screen is in front afterwards as well.
        driver.start(share().putExtra("fromWhere", 1107).putExtra("shareThirdAppType", 3), -1);
        until(() -> shared("qzone") != null);
        assertTrue(shared("qzone").startsWith("孕期睡眠的五个小窍门"));
        assertTrue(driver.foreground() instanceof ShareQrCodeActivity);
    }
}
