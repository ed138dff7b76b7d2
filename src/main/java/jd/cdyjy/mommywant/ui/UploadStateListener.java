package jd.cdyjy.mommywant.ui;

import android.net.Uri;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.CallbackUtil;

/**
 * The submit does not wait for the file upload; a failed upload shows the failure result.
 */
class UploadStateListener implements CallbackUtil.ResultCallback {

    private final PublishFinishActivity activity;

    UploadStateListener(PublishFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int status, Uri uri, int type, Object response) {
        if (status != 1) {
            activity.showProgressResult(R.drawable.send_fail, "发送失败");
        }
    }
}
