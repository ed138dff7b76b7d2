/*
 * Passes each URL and target view straight to the Universal Image Loader singleton's displayImage
 * call.
 */
package com.jd.kepler.nativelib.common.base.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载适配器
 */
public class ImageLoaderAdapter implements com.jd.kepler.nativelib.utils.images.ImageLoader {
    @Override
    public void load(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
