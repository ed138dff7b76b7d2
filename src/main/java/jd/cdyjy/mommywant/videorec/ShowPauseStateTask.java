package jd.cdyjy.mommywant.videorec;

import android.view.View;

/**
 * Playback stopped (paused or finished): the play button comes back and the progress bar stops.
 */
class ShowPauseStateTask implements Runnable {

    private final FFmpegPreviewActivity2 activity;

    ShowPauseStateTask(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mVideoPlay.setVisibility(View.VISIBLE);
        activity.mProgressView.setCurrentState(ProgressView2.State.PAUSE);
    }
}
