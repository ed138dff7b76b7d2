/*
 * Advances a CustomGallery by one image for each message it handles. It holds the gallery weakly,
 * so queued messages do not prevent the gallery from being collected.
 */
package jd.cdyjy.mommywant.custome_component;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows CustomGallery's next image on each message, wrapping after the last one.
 */
class GalleryHandler extends Handler {

    private final WeakReference<CustomGallery> galleryRef;

    GalleryHandler(CustomGallery gallery) {
        this.galleryRef = new WeakReference<CustomGallery>(gallery);
    }

    @Override
    public void handleMessage(Message msg) {
        CustomGallery gallery = galleryRef.get();
        // Drops the message when the gallery is gone or has no images, which also keeps the modulo
        // below from dividing by zero.
        if (gallery == null || gallery.images == null || gallery.images.isEmpty()) {
            return;
        }
        // The modulo wraps the index: with 3 images, index 2 becomes 0.
        gallery.currentIndex = (gallery.currentIndex + 1) % gallery.images.size();
        gallery.setImageResource(gallery.images.get(gallery.currentIndex));
    }
}
