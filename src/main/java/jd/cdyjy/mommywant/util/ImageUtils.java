/*
 * Forwards display and displayWithDisplayer to the inherited displayImage overloads without adding
 * checks or defaults.
 */
package jd.cdyjy.mommywant.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 图片加载: 与 ImageLoadUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ImageUtils extends ImageLoadUtil {

    public static void display(ImageView view, String url) {
        displayImage(view, url);
    }

    /**
     * Width and height pass through as the given strings.
     */
    public static void displayWithDisplayer(ImageView view, BitmapDisplayer displayer, String url, String width, String height) {
        displayImage(view, displayer, url, width, height);
    }
}
