package jd.cdyjy.mommywant.ui;

/**
 * The picture-with-voice button offers the same photo sources as the photo button.
 */
class PictureVoiceOptionListener extends PhotoOptionListener {

    PictureVoiceOptionListener(PublishArticleEntryActivity activity) {
        super(activity);
    }
}
