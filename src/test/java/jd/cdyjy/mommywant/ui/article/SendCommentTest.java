/*
 * Signs in, opens an article, and walks the comment screen from picking pictures in the device
 * gallery to sending. It then reads what the server stored for that article. The first test checks
 * that the text and both pictures reached the server, that the success toast appeared, and that
 * the article's comment rows list the comment. The second checks that blank text keeps the send
 * button disabled and stores nothing.
 */
package jd.cdyjy.mommywant.ui.article;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jd.cdyjy.mommywant.ui.ActivityPictureGallery;
import jd.cdyjy.mommywant.ui.ArticleDetailsActivity;
import jd.cdyjy.mommywant.ui.ArticleSendCommentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing a comment: text and pictures picked from the device, uploaded, then listed in the article. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentTest extends Articles {

    /**
     * The server's comment array for that article id; article 1001 is expected to start with none.
     */
    private JsonArray comments(String id) {
        return server.data.getAsJsonObject("articleComments").getAsJsonArray(id);
    }

    @Test
    public void commentWithTwoPicturesIsUploadedAndListed() {
        signedIn();
        openArticle("1001");
        driver.click("tv_send_comment");
        assertTrue(driver.foreground() instanceof ArticleSendCommentActivity);
        driver.click("tv_photo_album");
        assertTrue(driver.foreground() instanceof ActivityPictureGallery);
        // Picks the first and second photos of the grid; the #n suffix addresses the nth item,
        // counting from 1.
        driver.click("item_image_grid_photo#1");
        driver.click("item_image_grid_photo#2");
        driver.click("activity_picture_Thumbnails_confirm_button");
        assertTrue(driver.foreground() instanceof ArticleSendCommentActivity);
        driver.type("et_content", "试过了，很管用");
        driver.click("btn_send_comment");
        // Sending runs asynchronously, so the test waits until the article screen is back in front
        // before reading the server's data.
        until(() -> driver.foreground() instanceof ArticleDetailsActivity);

        JsonObject comment = comments("1001").get(0).getAsJsonObject();
        assertEquals("试过了，很管用", comment.get("content").getAsString());
        assertEquals(2, comment.getAsJsonArray("imageList").size());
        assertEquals("评论成功", toast());
        // Brings the first row of view type -3 to the top so its texts are on screen for the check
        // below.
        scrollToRow(-3);
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("热门评论（1）", "试过了，很管用", "1楼")));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        signedIn();
        openArticle("1001");
        driver.click("tv_send_comment");
        // Only spaces: the screen must treat this as empty and leave the send button disabled.
        driver.type("et_content", "   ");
        assertFalse(driver.find("btn_send_comment").isEnabled());
        driver.click("btn_send_comment"); // a tap on the disabled button sends nothing
        assertTrue(driver.foreground() instanceof ArticleSendCommentActivity);
        assertEquals(0, comments("1001").size());
    }
}
