package jd.cdyjy.mommywant.videorec;

import android.os.Message;
import android.text.TextUtils;

import java.io.File;

import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetPresignedUrlResult;
import jd.cdyjy.mommywant.util.DownloadUtil;
import jd.cdyjy.mommywant.util.StorageUtil;

/**
 * With the presigned URL of the video key, the video is downloaded to the video folder and then
 * played (see DownloadListener); without one, PreviewMessageHandler reports the failure.
 */
class PresignedUrlEventListener implements BaseRequest.OnEventListener {

    private final FFmpegPreviewActivity2 activity;

    PresignedUrlEventListener(FFmpegPreviewActivity2 activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        onEvent(msg);
    }

    /**
     * The request's result (what 1, arg1 0 on success); onMessage is the same callback.
     */
    public void onEvent(Message msg) {
        if (msg.what != 1) {
            return;
        }
        IGetPresignedUrlResult data = activity.mTGetPresignedUrlInfo == null ? null : activity.mTGetPresignedUrlInfo.mData;
        if (msg.arg1 == 0 && data != null && data.result != null && !TextUtils.isEmpty(data.result.url)) {
            String name = TextUtils.isEmpty(data.result.objKey) ? String.valueOf(System.currentTimeMillis())
                    : String.valueOf(data.result.objKey.hashCode());
            File target = new File(StorageUtil.getVideoDir(), name + ".mp4");
            DownloadUtil.download(data.result.url, target, activity.mOnDownloadListener);
        } else {
            activity.mHandler.sendEmptyMessage(PreviewMessageHandler.MSG_LOAD_FAILED);
        }
    }
}
