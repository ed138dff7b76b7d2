/*
 * Drives the video recorder and preview screens under Robolectric through the shared driver, and
 * reads outcomes from the activity shadows and the preview's fields. Each test opens its screen
 * with open, which starts an Intent carrying a single string extra. The recorder tests pass a
 * placeholder extra, while the preview gets either a file path under "path" or a stored-video key
 * under "vedioKey". Playback is checked through the preview's mMediaPlayer, and pause and resume
 * are driven by clicking the preview_video and previre_play views.
 */
package jd.cdyjy.mommywant.videorec;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jd.cdyjy.mommywant.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest extends AppTest {
    /**
     * Puts exactly one string extra on the Intent, so each test picks the single input the opened
     * screen reads.
     */
    private Activity open(Class<? extends Activity> type, String key, String value) {
        return driver.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value), -1);
    }

    @Test
    public void recordsAVideoAndPreviewsIt() {
        Activity recorder = open(FFmpegRecorderActivity.class, "unused", "");
        // The first click starts recording and the second, three seconds later, stops it, which is
        // why the duration extra must be at least 3000.
        driver.click("recorder_button");
        driver.waitFor(3000);
        driver.click("recorder_button");
        // 65 is the result code of a finished recording, while the cancel test below expects 64.
        assertEquals(65, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        assertTrue(result.getStringExtra("path").endsWith(".mp4"));
        assertTrue(result.getLongExtra("duration", 0) >= 3000);

        FFmpegPreviewActivity2 preview = (FFmpegPreviewActivity2) open(FFmpegPreviewActivity2.class, "path", result.getStringExtra("path"));
        assertTrue(preview.mMediaPlayer.isPlaying());
        // Clicking the video surface pauses playback, and previre_play resumes it.
        driver.click("preview_video");
        assertTrue(!preview.mMediaPlayer.isPlaying());
        driver.click("previre_play");
        assertTrue(preview.mMediaPlayer.isPlaying());
    }

    @Test
    public void aPreviewLeftAndReturnedToOffersItsPlayButton() {
        FFmpegPreviewActivity2 preview = (FFmpegPreviewActivity2) open(FFmpegPreviewActivity2.class, "path", "/sdcard/DCIM/Camera/VID_1.mp4");
        assertTrue(preview.mMediaPlayer.isPlaying());
        // The user watches a moment, while the preview's poll sees the video play, then leaves the app
        // and comes back: the display destroys the preview's surface and makes it again.
        driver.waitWithFrames(300);
        preview.surfaceDestroyed(preview.mSurfaceHolder);
        preview.surfaceCreated(preview.mSurfaceHolder);
        // until polls the condition, because the play button is shown by the preview's poll after
        // the surface is made again, not at once.
        assertTrue(until(() -> preview.mVideoPlay.getVisibility() == View.VISIBLE));
        driver.click("previre_play");
        assertTrue(preview.mMediaPlayer.isPlaying());
    }

    @Test
    public void aCancelledRecordingReturns64AndAStoredVideoPlaysByKey() {
        Activity recorder = open(FFmpegRecorderActivity.class, "unused", "");
        driver.back();
        assertEquals(64, shadowOf(recorder).getResultCode());

        FFmpegPreviewActivity2 preview = (FFmpegPreviewActivity2) open(FFmpegPreviewActivity2.class, "vedioKey", "v/seed/802.mp4");
        // Polls at most 50 times at 100 ms, about five seconds, because a video opened by key is
        // fetched into the video directory before it can play.
        for (int i = 0; i < 50 && !preview.mMediaPlayer.isPlaying(); i++) {
            driver.waitFor(100);
        }
        assertTrue(preview.mMediaPlayer.isPlaying());
        // The fetched copy is named by the key's String.hashCode plus .mp4 inside
        // StorageUtil.getVideoDir(), and 8192 bytes is the expected size.
        File downloaded = new File(jd.cdyjy.mommywant.util.StorageUtil.getVideoDir(), "v/seed/802.mp4".hashCode() + ".mp4");
        assertEquals(8192, downloaded.length());
    }
}
