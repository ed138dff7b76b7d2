package jd.cdyjy.mommywant.videorec;

import android.view.View;

/**
 * Playback is running: the play button goes away and the progress bar moves.
 */
class ShowPlayingStateTask implements Runnable {

    private final FFmpegPreviewActivity2 activity;

    ShowPlayingStateTask(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mVideoPlay.setVisibility(View.GONE);
        activity.mProgressView.setCurrentState(ProgressView2.State.START);
    }
}
