package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;

/**
 * "取消发布" drops the post and leaves the publish screen.
 */
class DiscardOptionListener implements DialogInterface.OnClickListener {

    private final PublishFinishActivity activity;

    DiscardOptionListener(PublishFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
