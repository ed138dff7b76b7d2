/*
 * Publishes community posts through the post screens and checks what reaches the server's
 * "communityTopics". The cases are an edited gallery photo, a camera shot with a mark and a voice
 * note, a post with a recorded video, a video post with only a title, and an empty post that is
 * refused before a draft is published and restored. Posts are found by content or by title
 * ("name") through Media.topics, and each wait polls until exactly one matching topic exists.
 * recordATwoSecondVideo is shared by the two video tests and expects PublishArticleActivity in
 * front.
 */
package jd.cdyjy.mommywant.ui.media;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jd.cdyjy.mommywant.ui.EditPhotoActivity;
import jd.cdyjy.mommywant.ui.PublishArticleActivity;
import jd.cdyjy.mommywant.ui.PublishArticleEntryActivity;
import jd.cdyjy.mommywant.ui.PublishFinishActivity;
import jd.cdyjy.mommywant.ui.TopicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishPostTest extends Media {

    @Test
    public void anEditedPhotoIsUploadedPublishedAndListed() {
        open(PublishArticleEntryActivity.class, new Intent().putExtra("groupId", 2));
        driver.click("activity_publish_article_entry_photo");
        // The cropped photo opens the editor, as the crop's return does.
        EditPhotoActivity.start(driver.foreground(), Environment.getExternalStorageDirectory() + "/DCIM/Camera/IMG_1.jpg", 3);
        // settle lets the started editor come to the front before its icons are clicked.
        driver.settle();
        driver.click("icon#5");
        // Holding the image for 100 ms after choosing icon #5 must move on to
        // PublishFinishActivity, where the text is typed.
        driver.hold("image_container", 100);
        assertTrue(driver.foreground() instanceof PublishFinishActivity);
        driver.type("publish_filish_tv", "宝宝的新帽子");
        driver.click("layout_mumbaby_page_header_right2");
        // Waits until exactly one topic carries the content; the same lookup is then repeated to
        // read the stored post.
        until(() -> topics("content", "宝宝的新帽子").size() == 1);
        JsonObject post = topics("content", "宝宝的新帽子").get(0);
        assertEquals(1, post.getAsJsonArray("imageUrls").size());
        assertEquals(2, post.get("groupId").getAsInt());

        // Opens group 2's topic list, whose visible texts must include "新妈妈".
        open(TopicActivity.class, new Intent().putExtra("fromWhere", 1).putExtra("groupId", 2));
        assertTrue(driver.texts().toString().contains("新妈妈"));
    }

    @Test
    public void aCameraShotWithAMarkAndAVoiceNoteIsPublished() {
        open(PublishArticleEntryActivity.class, new Intent().putExtra("groupId", 2));
        driver.click("activity_publish_article_entry_picture_voice");
        // Chooser item #1 leads straight to EditPhotoActivity, so this path reaches the editor
        // without the gallery step of the first test.
        driver.click("layout_choose_item_text#1");
        assertTrue(driver.foreground() instanceof EditPhotoActivity);
        driver.click("icon#5");
        // Holding the audio button for 3000 ms records the voice note that the stored post must
        // carry as "audioKey".
        driver.hold("audio_btn", 3000);
        driver.click("button_ok");
        driver.type("publish_filish_tv", "宝宝在唱歌");
        driver.click("layout_mumbaby_page_header_right2");
        until(() -> topics("content", "宝宝在唱歌").size() == 1);
        JsonObject post = topics("content", "宝宝在唱歌").get(0);
        assertEquals(1, post.getAsJsonArray("imageUrls").size());
        assertTrue(post.has("audioKey"));
    }

    @Test
    public void aRecordedVideoIsPublishedWithItsPost() {
        open(PublishArticleActivity.class, new Intent().putExtra("groupId", 3));
        driver.type("activity_publish_article_title", "洗澡");
        driver.type("activity_publish_article_edittext", "宝宝第一次自己洗澡");
        recordATwoSecondVideo();
        // The 2000 ms wait inside recordATwoSecondVideo shows as "00:02" in the video panel.
        assertEquals("00:02", text("layout_bottom_video_panel_video_duration"));
        assertTrue(driver.foreground().findViewById(jd.cdyjy.mommywant.R.id.layout_bottom_video_panel_video_play).isShown());
        driver.click("layout_mumbaby_page_header_right2");
        // This post is matched by its title field "name", not by its content.
        until(() -> topics("name", "洗澡").size() == 1);
        JsonObject post = topics("name", "洗澡").get(0);
        // Besides the .mp4 video key, the post must hold exactly one image URL and keep group 3
        // from the intent.
        assertTrue(post.get("vedioKey").getAsString().endsWith(".mp4"));
        assertEquals(1, post.getAsJsonArray("imageUrls").size());
        assertEquals(3, post.get("groupId").getAsInt());
    }

    @Test
    public void aVideoWithATitleAndNoTextIsPublished() {
        open(PublishArticleActivity.class, new Intent().putExtra("groupId", 3));
        driver.type("activity_publish_article_title", "第一次翻身");
        // No body text is typed: a title and a video are enough to publish.
        recordATwoSecondVideo();
        driver.click("layout_mumbaby_page_header_right2");
        until(() -> topics("name", "第一次翻身").size() == 1);
        assertTrue(topics("name", "第一次翻身").get(0).get("vedioKey").getAsString().endsWith(".mp4"));
    }

    @Test
    public void anEmptyPostIsRefusedAndAPublishedDraftComesBack() {
        open(PublishArticleActivity.class, new Intent().putExtra("groupId", 2));
        driver.click("layout_mumbaby_page_header_right2");
        // The refusal toast is compared with the app's own content_is_empty_prompt string, so the
        // check follows the resource text.
        assertEquals(RuntimeEnvironment.getApplication().getString(jd.cdyjy.mommywant.R.string.content_is_empty_prompt), toast());
        assertTrue(driver.foreground() instanceof PublishArticleActivity);

        driver.type("activity_publish_article_title", "会坐了");
        driver.type("activity_publish_article_edittext", "宝宝今天自己坐了十秒");
        driver.click("layout_mumbaby_page_header_right2");
        until(() -> "发布成功".equals(toast()));
        List<JsonObject> posts = topics("name", "会坐了");
        assertEquals(1, posts.size());
        assertEquals("宝宝今天自己坐了十秒", posts.get(0).get("content").getAsString());

        // Reopening the screen for group 2 after a successful publish must show the last title and
        // text again in their fields.
        open(PublishArticleActivity.class, new Intent().putExtra("groupId", 2));
        assertEquals("会坐了", text("activity_publish_article_title"));
        assertEquals("宝宝今天自己坐了十秒", text("activity_publish_article_edittext"));
    }

    private void recordATwoSecondVideo() {
        driver.click("layout_publish_bottom_bar_video");
        driver.click("layout_bottom_video_panel_record");
        driver.click("layout_choose_item_text#2");
        // The recorder button is clicked twice with a 2000 ms wait in between, which gives the
        // two-second clip the callers check.
        driver.click("recorder_button");
        driver.waitFor(2000);
        driver.click("recorder_button");
    }
}
