package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;

/**
 * Closes the discard sheet and stays on the publish screen.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {

    DiscardCancelListener(PublishFinishActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
