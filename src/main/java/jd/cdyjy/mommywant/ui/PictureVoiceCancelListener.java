package jd.cdyjy.mommywant.ui;

/**
 * Closes the picture-with-voice source sheet.
 */
class PictureVoiceCancelListener extends PhotoCancelListener {

    PictureVoiceCancelListener(PublishArticleEntryActivity activity) {
        super(activity);
    }
}
