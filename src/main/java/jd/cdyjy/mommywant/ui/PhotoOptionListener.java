package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import jd.cdyjy.mommywant.utils.PhotoUtils;

/**
 * "拍照" takes a photo (request 1), "相册" picks one from the gallery (request 3); the entry screen
 * goes on to the photo editor from onActivityResult.
 */
class PhotoOptionListener implements DialogInterface.OnClickListener {

    private final PublishArticleEntryActivity activity;

    PhotoOptionListener(PublishArticleEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PhotoUtils.takePhoto(activity, 1);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
        }
    }
}
