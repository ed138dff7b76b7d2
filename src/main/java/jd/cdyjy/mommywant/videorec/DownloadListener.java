/*
 * Turns a download result into a message on the activity's mHandler: a null path posts
 * MSG_LOAD_FAILED, and any other path posts MSG_VIDEO_READY with the path as its obj.
 */
package jd.cdyjy.mommywant.videorec;

import jd.cdyjy.mommywant.util.DownloadUtil;

/**
 * Hands the downloaded file (or the failure) to PreviewMessageHandler.
 */
class DownloadListener implements DownloadUtil.ValueCallback<String> {

    private final FFmpegPreviewActivity2 activity;

    DownloadListener(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String path) {
        // Null is the only failure signal; an empty string still counts as ready.
        if (path == null) {
            activity.mHandler.sendEmptyMessage(PreviewMessageHandler.MSG_LOAD_FAILED);
        } else {
            activity.mHandler.obtainMessage(PreviewMessageHandler.MSG_VIDEO_READY, path).sendToTarget();
        }
    }
}
