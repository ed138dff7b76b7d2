/*
 * Runs on the thread that created it. It turns the download result (the local file path) or a
 * failed lookup into playback or an error toast on FFmpegPreviewActivity2.
 */
package jd.cdyjy.mommywant.videorec;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * MSG_VIDEO_READY (obj = local path) plays the video; MSG_LOAD_FAILED tells the user.
 */
class PreviewMessageHandler extends Handler {

    static final int MSG_VIDEO_READY = 1;
    static final int MSG_LOAD_FAILED = 2;

    /**
     * A weak reference, so queued messages do not keep a closed activity in memory.
     */
    private final WeakReference<FFmpegPreviewActivity2> activityRef;

    PreviewMessageHandler(FFmpegPreviewActivity2 activity) {
        this.activityRef = new WeakReference<FFmpegPreviewActivity2>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        FFmpegPreviewActivity2 activity = activityRef.get();
        // Messages that arrive after the activity is finishing, or after its mMediaPlayer has been
        // set to null, are dropped without using its views or player.
        if (activity == null || activity.isFinishing() || activity.mMediaPlayer == null) {
            return;
        }
        switch (msg.what) {
            case MSG_VIDEO_READY:
                // obj must be a String path; any other type makes this cast throw.
                activity.openVideo((String) msg.obj);
                break;
            case MSG_LOAD_FAILED:
                activity.mCircleProgress.setVisibility(View.GONE);
                Toast.makeText(activity, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
