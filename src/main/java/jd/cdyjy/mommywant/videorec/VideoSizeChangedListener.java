/*
 * Called by the preview player each time the video's dimensions change; it resizes the
 * preview_video view and stores the height in the activity's mHeight.
 */
package jd.cdyjy.mommywant.videorec;

import android.media.MediaPlayer;
import android.view.ViewGroup;

/**
 * Fits the video into the screen-wide preview, keeping its aspect ratio.
 */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    private final FFmpegPreviewActivity2 activity;

    VideoSizeChangedListener(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The player reports 0 by 0 when there is no video track or the size is not yet known;
        // dividing by that width would fail.
        if (width <= 0 || height <= 0 || activity.displaymetrics == null) {
            return;
        }
        int screenWidth = activity.displaymetrics.widthPixels;
        // Integer arithmetic that truncates. For example, a 640×480 video on a 1080 px wide screen
        // gives 1080*480/640 = 810.
        activity.mHeight = screenWidth * height / width;
        ViewGroup.LayoutParams lp = activity.findViewById(jd.cdyjy.mommywant.R.id.preview_video).getLayoutParams();
        lp.width = screenWidth;
        lp.height = activity.mHeight;
        activity.findViewById(jd.cdyjy.mommywant.R.id.preview_video).setLayoutParams(lp);
    }
}
