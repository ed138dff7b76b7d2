/*
 * Adds decodeBitmap, which forwards the path and requested size unchanged to the inherited
 * decodeSampledBitmap.
 */
package jd.cdyjy.mommywant.utils;

import android.graphics.Bitmap;

import jd.cdyjy.mommywant.util.BitmapUtil;

/**
 * 图片解码: 与 util.BitmapUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class BitmapUtils extends BitmapUtil {

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }
}
