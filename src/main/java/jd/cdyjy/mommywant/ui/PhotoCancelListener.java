/*
 * Dialog button listener that only dismisses the dialog, and PictureVoiceCancelListener inherits
 * this behaviour.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;

/**
 * Closes the photo source sheet.
 */
class PhotoCancelListener implements DialogInterface.OnClickListener {

    /**
     * The activity parameter is not stored.
     */
    PhotoCancelListener(PublishArticleEntryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
