/*
 * FFmpegPreviewActivity2's player calls this once preparation is done, which is the first point
 * where playback can start and the length is known.
 */
package jd.cdyjy.mommywant.videorec;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The video is ready: the progress bar gets its length and playback starts.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final FFmpegPreviewActivity2 activity;

    PreparedListener(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mCircleProgress.setVisibility(View.GONE);
        int duration = mp.getDuration();
        // MediaPlayer.getDuration returns -1 when the length is unknown. In that case the progress
        // bar keeps its earlier total.
        if (duration > 0) {
            activity.mProgressView.setTotalTime(duration);
        }
        mp.start();
        activity.mVideoPlay.setVisibility(View.GONE);
        activity.mProgressView.setCurrentState(ProgressView2.State.START);
    }
}
