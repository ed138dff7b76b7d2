/*
 * Drives the baby video screens against the test server. One test opens a subject's video list and
 * plays a video. Another picks a device video in the gallery and publishes it. A third publishes a
 * preselected video with a smiley, and the last shows that a video without a subject is refused.
 * Each test opens its first screen through Media.open, then checks both the UI and the records the
 * server keeps under "communityTopics" and "mediaObjects".
 */
package jd.cdyjy.mommywant.ui.media;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jd.cdyjy.mommywant.pla.lib.XListView;
import jd.cdyjy.mommywant.ui.ActivityVideoGallery;
import jd.cdyjy.mommywant.ui.BabyVideoASubjectDetailActivity;
import jd.cdyjy.mommywant.ui.BabyVideoDetailActivity;
import jd.cdyjy.mommywant.ui.BabyVideoOfMeActivity;
import jd.cdyjy.mommywant.ui.PublishVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BabyVideoTest extends Media {

    @Test
    public void aSubjectsVideosOpenAndPlay() {
        open(BabyVideoASubjectDetailActivity.class, new Intent().putExtra("subjectId", 1).putExtra("subjectName", "宝宝第一次翻身"));
        XListView list = (XListView) driver.find("list");
        // Clicks the child view at index 2 with position 2 and id 0; the detail screen that opens
        // must show that item's text.
        list.performItemClick(list.getChildAt(2), 2, 0);
        driver.settle();
        BabyVideoDetailActivity detail = (BabyVideoDetailActivity) driver.foreground();
        assertEquals("会叫爸爸了", text("activity_video_detail_tv_content"));
        driver.click("video_play_ic");
        // Reads the detail activity's private mediaPlayer field by reflection and waits until it
        // reports playing; the total time is checked only after playback has started.
        until(() -> org.robolectric.util.ReflectionHelpers.<android.media.MediaPlayer>getField(detail, "mediaPlayer").isPlaying());
        assertEquals("00:05", text("total_play_time"));
    }

    @Test
    public void aVideoOfTheDeviceIsPublishedUploadedAndListedAsMine() {
        // Subject id 2, passed here, must reach the published topic, as the subjectIds check at
        // the end confirms.
        open(ActivityVideoGallery.class, new Intent().putExtra("fromWhere", 1106).putExtra("subjectId", 2).putExtra("subjectName", "洗澡时间"));
        driver.click("item_image_grid_photo");
        driver.click("activity_video_Thumbnails_confirm_button");
        driver.type("activity_publish_video_edittext", "第一次游泳");
        driver.click("activity_publish_video_publish");
        until(() -> "发布成功".equals(toast()));
        List<JsonObject> mine = topics("content", "第一次游泳");
        assertEquals(1, mine.size());
        // The topic holds only the video's key, so the uploaded object is looked up by that key in
        // "mediaObjects", and its size must be 4096.
        String key = mine.get(0).get("vedioKey").getAsString();
        assertEquals(4096, server.data.getAsJsonObject("mediaObjects").getAsJsonObject(key).get("size").getAsInt());
        assertEquals(2, mine.get(0).getAsJsonArray("subjectIds").get(0).getAsInt());

        open(BabyVideoOfMeActivity.class, new Intent());
        assertTrue(driver.texts().contains("第一次游泳"));
        // Only data rows are counted: header and footer views are subtracted from the adapter
        // count, which leaves exactly one published video.
        assertEquals(1, ((ListView) driver.find("list")).getAdapter().getCount() - ((ListView) driver.find("list")).getHeaderViewsCount() - ((ListView) driver.find("list")).getFooterViewsCount());
    }

    @Test
    public void aPreselectedVideoKeepsItsLengthAndOneWithoutACoverIsPublishedWithItsSmiley() {
        String path = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4").getPath();
        // The file path arrives preselected in the "position" list, so confirm is clicked without
        // picking a grid item.
        open(ActivityVideoGallery.class, new Intent().putExtra("fromWhere", 1106).putExtra("position", new java.util.ArrayList<>(List.of(path))));
        driver.click("activity_video_Thumbnails_confirm_button");
        // The screen opened after confirming must get the file's length, 8000, in its "duration"
        // extra.
        assertEquals(8000, driver.foreground().getIntent().getLongExtra("duration", 0));

        open(PublishVideoActivity.class, new Intent().putExtra("path", path).putExtra("subjectId", 2).putExtra("subjectName", "洗澡时间"));
        driver.click("layout_publish_bottom_bar_smily");
        // Picking smiley row #1 inserts the "[smiley1]" token into the text field, and that token
        // is then stored as the topic's content.
        driver.row("jd_dongdong_sdk_gv_smiley#1");
        assertEquals("[smiley1]", text("activity_publish_video_edittext"));
        driver.click("activity_publish_video_publish");
        until(() -> "发布成功".equals(toast()));
        assertEquals(1, topics("content", "[smiley1]").size());
    }

    @Test
    public void aVideoWithoutASubjectIsRefused() {
        // No subjectId is passed, so publishing is refused with the "请选择话题" toast and the publish
        // screen stays in front.
        open(PublishVideoActivity.class, new Intent().putExtra("path", "/sdcard/DCIM/Camera/VID_1.mp4").putExtra("imagePath", "/sdcard/DCIM/Camera/.thumb_video_1.jpg"));
        driver.type("activity_publish_video_edittext", "没有话题");
        driver.click("activity_publish_video_publish");
        assertEquals("请选择话题", toast());
        assertTrue(driver.foreground() instanceof PublishVideoActivity);
    }
}
