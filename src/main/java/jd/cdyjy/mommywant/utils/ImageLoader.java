/*
 * load forwards the view and URL to the inherited two-argument displayImage, adding nothing.
 */
package jd.cdyjy.mommywant.utils;

import android.widget.ImageView;

import jd.cdyjy.mommywant.util.ImageLoadUtil;

/**
 * 图片加载: 与 util.ImageLoadUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ImageLoader extends ImageLoadUtil {

    public static void load(ImageView view, String url) {
        displayImage(view, url);
    }
}
