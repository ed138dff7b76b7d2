/*
 * Drives the topic list, detail and compose screens through the app driver, and checks both what
 * the screens show and the seeded topics the server keeps. Tests that post first tap the comment
 * bar while logged out, log in with registerAndLogin, then tap again to compose. menuItems and
 * menu work the header's "more" popup. For a reader the popup lists favourite and report, and for
 * the topic's author it lists favourite and delete. The smiley test opens the compose screen on
 * its own, with no login.
 */
package jd.cdyjy.mommywant.ui.community;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.ui.TopicActivity;
import jd.cdyjy.mommywant.ui.TopicCommentActivity;
import jd.cdyjy.mommywant.ui.TopicDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicTest extends Community {

    @Test
    public void aNewUserOpensATopicCommentsOnItAndLikesIt() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("fromWhere", 1), -1);
        // The row count must equal the number of seeded topics, so adding a topic to the server
        // data needs no change here.
        assertEquals(server.data.getAsJsonArray("communityTopics").size(), ((ListView) driver.find("activity_topic_listview")).getAdapter().getCount());
        tapRow("activity_topic_listview", 0);
        assertTrue(driver.foreground() instanceof TopicDetailActivity);
        assertEquals("孕晚期腿抽筋怎么办？", text("activity_topic_detail_tv_title"));

        // This first tap is made logged out. Only after registerAndLogin does the second tap open
        // the compose screen.
        driver.click("ll_topic_commentary");
        registerAndLogin();
        driver.click("ll_topic_commentary");
        assertTrue(driver.foreground() instanceof TopicCommentActivity);
        driver.click("comment_bottom_bar_send"); // disabled while there is nothing to send
        assertTrue(driver.foreground() instanceof TopicCommentActivity);
        driver.type("comment_bottom_bar_input", "谢谢分享");
        driver.click("comment_bottom_bar_send");
        assertTrue(driver.foreground() instanceof TopicDetailActivity);
        // Topic 101 is seeded with two comments, so the new one lands at index 2 and the counter
        // reads 3.
        until(() -> "3".equals(text("tv_topic_commentary")));
        JsonArray comments = seeded("communityTopics", 101).getAsJsonArray("comments");
        assertEquals("谢谢分享", comments.get(2).getAsJsonObject().get("content").getAsString());
        assertEquals("3", text("tv_topic_commentary"));

        // Likes go from the two seeded entries to 3, and a second tap on the same button takes
        // them back to 2. The button toggles rather than adds.
        driver.click("ll_topic_support");
        until(() -> "3".equals(text("tv_topic_support")));
        assertEquals("3", text("tv_topic_support"));
        assertEquals(3, seeded("communityTopics", 101).getAsJsonArray("likedBy").size());
        driver.click("ll_topic_support");
        until(() -> "2".equals(text("tv_topic_support")));
        assertEquals("2", text("tv_topic_support"));
    }

    @Test
    public void aCommentWithAPictureUploadsItFirst() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicid", 101), -1);
        driver.click("ll_topic_commentary");
        registerAndLogin();
        driver.click("ll_topic_commentary");
        // The compose screen hands back the text and one of the device's photos.
        String photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg").getPath();
        android.app.Activity compose = driver.foreground();
        assertTrue(compose instanceof TopicCommentActivity);
        // The result is set by hand instead of typing, under the extra keys the detail screen
        // reads: cotent for the text and imagepath for the file.
        compose.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("cotent", "看图").putExtra("imagepath", photo));
        compose.finish();
        // settle lets the detail screen receive the result and start the upload before the third
        // comment is polled for.
        driver.settle();
        until(() -> seeded("communityTopics", 101).getAsJsonArray("comments").size() == 3);
        JsonObject comment = seeded("communityTopics", 101).getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals("看图", comment.get("content").getAsString());
        // imageUrls holds a URL returned by the upload rather than the device path, which shows
        // the picture went up before the comment was posted.
        assertEquals("http://img14.cdn.example/topic/1-IMG_1.jpg", comment.get("imageUrls").getAsString());
    }

    @Test
    public void aSmileyTakesThePlaceOfTheSelectedWords() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicCommentActivity.class), -1);
        driver.type("comment_bottom_bar_input", "宝宝今天很乖");
        ((android.widget.EditText) driver.find("comment_bottom_bar_input")).setSelection(2, 5);
        driver.click("comment_bottom_bar_smily");
        driver.row("jd_dongdong_sdk_gv_smiley#1");
        // The smiley replaces the selection: six characters, minus three, plus the nine of
        // [smiley1], gives twelve. The caret sits after the smiley at 2 + 9 = 11.
        until(() -> "宝宝[smiley1]乖".equals(text("comment_bottom_bar_input")));
        assertEquals("宝宝[smiley1]乖", text("comment_bottom_bar_input"));
        assertEquals(11, ((android.widget.EditText) driver.find("comment_bottom_bar_input")).getSelectionStart());
    }

    @Test
    public void onlyTheAuthorMayDeleteAndFavouritesToggle() {
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicid", 102), -1);
        driver.click("ll_topic_commentary");
        registerAndLogin();
        driver.click("ll_topic_commentary");
        driver.type("comment_bottom_bar_input", "好香");
        driver.click("comment_bottom_bar_send");
        until(() -> seeded("communityTopics", 102).getAsJsonArray("comments").size() == 2);
        String me = seeded("communityTopics", 102).getAsJsonArray("comments").get(1).getAsJsonObject().get("authorPin").getAsString();

        // A user who did not write topic 102 sees favourite and report, not delete.
        assertEquals("popup: [收藏, 举报]", menuItems());
        menu(0);
        until(() -> "收藏成功！".equals(toast()));
        assertEquals("收藏成功！", toast());
        assertTrue(seeded("communityTopics", 102).getAsJsonArray("favoritedBy").contains(new com.google.gson.JsonPrimitive(me)));
        // A second favourite tap undoes the first, shown by its own toast.
        menu(0);
        until(() -> "取消收藏成功！".equals(toast()));
        assertEquals("取消收藏成功！", toast());
        menu(1);
        until(() -> "举报成功".equals(toast()));
        assertEquals("举报成功", toast());
        assertTrue(seeded("communityTopics", 102) != null);

        // Topic 103 becomes the new user's own by setting authorPin on its seeded record before
        // the detail opens, which turns the second menu item into delete.
        JsonObject mine = seeded("communityTopics", 103);
        mine.addProperty("authorPin", me);
        driver.back();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicid", 103), -1);
        assertEquals("popup: [收藏, 删除]", menuItems());
        menu(1);
        until(() -> !(driver.foreground() instanceof TopicDetailActivity));
        // Deleting removes the topic from the server and closes the detail screen.
        assertNull(seeded("communityTopics", 103));
        assertFalse(driver.foreground() instanceof TopicDetailActivity);
    }

    /** The "more" menu's popup as the device shows it, closed again with back. */
    private String menuItems() {
        // The popup is read while it is open. Back then closes it, so the next header click starts
        // from the detail screen.
        driver.click("layout_mumbaby_page_header_right3");
        // Yields the empty string when no popup overlay is shown.
        String popup = driver.overlays().stream().filter(o -> o.startsWith("popup: ")).findFirst().orElse("");
        driver.back();
        return popup;
    }

    /**
     * position counts from 0, while the row name's suffix is one higher: menu(1) taps row #2, the
     * second item.
     */
    private void menu(int position) {
        driver.click("layout_mumbaby_page_header_right3");
        driver.row("pop_window_menu_listview#" + (position + 1));
    }
}
