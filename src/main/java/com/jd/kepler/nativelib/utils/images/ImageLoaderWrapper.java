/*
 * Forwards network image requests to the ImageLoader passed to setLoader. The loader and listener
 * fields are static, so setting them through any wrapper object applies to every object that
 * getInstance returns.
 */
package com.jd.kepler.nativelib.utils.images;

import android.widget.ImageView;

import com.jd.kepler.nativelib.utils.LogUtils;

/**
 * 网络加载图片的wrapper
 */

public class ImageLoaderWrapper {
    private static ImageLoaderWrapper instance;
    private static ImageLoader loader;
    private static ImageOptions listener;
    private String tag = "ImageLoaderWrapper";

    public static ImageLoaderWrapper getInstance() {
        if (instance != null) {
            return instance;
        }
        return new ImageLoaderWrapper();
    }

    private ImageLoaderWrapper() {

    }



    /**
     * 显示图片
     */
    public void display(ImageView imageView, String imagePath) {
        // Failures are logged under the tag instead of thrown, including the exception raised when
        // no loader has been set.
        try {
            loader.load(imageView, imagePath);
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        }

    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void setListener(ImageOptions listener) {
        this.listener = listener;
    }


}
