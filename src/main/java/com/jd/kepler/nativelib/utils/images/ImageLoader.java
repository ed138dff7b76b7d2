/*
 * Pluggable strategy that loads the image at a path into an ImageView; ImageLoaderWrapper
 * delegates its display calls to it.
 */
package com.jd.kepler.nativelib.utils.images;

import android.widget.ImageView;

public interface ImageLoader {
    void load(ImageView imageView, String imagePath);
}
