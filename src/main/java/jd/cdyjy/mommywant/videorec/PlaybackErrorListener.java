package jd.cdyjy.mommywant.videorec;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

/**
 * The video cannot be played: the user is told and the spinner is hidden.
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    private final FFmpegPreviewActivity2 activity;

    PlaybackErrorListener(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.mCircleProgress.setVisibility(View.GONE);
        Toast.makeText(activity, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        return true;
    }
}
