/*
 * Walks a reader from the parenting guide list to a guide's detail screen and on to its comment
 * screen, logs her in when a comment tap asks for it, then posts a comment. The comment is checked
 * in the seeded guide 201 and in the detail screen's counter. Each until call polls for work that
 * the screens finish later.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.ParentingActivity;
import jd.cdyjy.mommywant.ui.ParentingCommentActivity;
import jd.cdyjy.mommywant.ui.ParentingDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentingTest extends Community {

    @Test
    public void aReaderOpensTheGuideOfHerStageAndCommentsOnIt() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), ParentingActivity.class), -1);
        // The seeded data yields exactly one guide row.
        assertEquals(1, ((ListView) driver.find("lv_parenting_content")).getAdapter().getCount());
        tapRow("lv_parenting_content", 0);
        assertTrue(driver.foreground() instanceof ParentingDetailActivity);
        until(() -> text("parenting_des_view_num").contains("89"));

        driver.click("ll_topic_commentary");
        assertTrue(driver.foreground() instanceof ParentingCommentActivity);
        driver.click("ll_topic_commentary");
        registerAndLogin();
        driver.click("ll_topic_commentary");
        driver.type("comment_bottom_bar_input", "检查清单很实用");
        driver.click("comment_bottom_bar_send");
        // Polls until guide 201 holds one comment. Its content must be the text typed into the
        // bar.
        until(() -> seeded("communityGuides", 201).getAsJsonArray("comments").size() == 1);
        assertEquals("检查清单很实用", seeded("communityGuides", 201).getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        // The guide starts with no comments, so one post makes the counter read 1.
        until(() -> "1".equals(text("tv_topic_commentary")));
        assertEquals("1", text("tv_topic_commentary"));
    }
}
