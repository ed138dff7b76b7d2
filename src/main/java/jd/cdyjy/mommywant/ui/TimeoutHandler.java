package jd.cdyjy.mommywant.ui;

import android.os.Handler;
import android.os.Message;

import jd.cdyjy.mommywant.R;

/**
 * Message 9, posted by showProgress, ends a publish that got no result within the timeout.
 */
class TimeoutHandler extends Handler {

    private final PublishFinishActivity activity;

    TimeoutHandler(PublishFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9) {
            activity.showProgressResult(R.drawable.send_fail, "发送超时");
        }
    }
}
