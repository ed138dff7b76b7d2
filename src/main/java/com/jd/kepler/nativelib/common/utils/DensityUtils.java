/*
 * Converts between dp, px and sp using a cached density that setDensity fills in, or that is read
 * lazily from the application's display metrics, with the system resources as the fallback when
 * there is no application. Screen size queries read the metrics afresh each time, and text scaling
 * compares the current screen width with a 720px base.
 */
package com.jd.kepler.nativelib.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

/**
 * 屏幕密度与尺寸换算工具。density 由 ApplicationProxy 初始化时设置，之前用系统的值。
 */
public class DensityUtils {

    /** 宽度缩放文字时的基准屏宽（px） */
    private static final float BASE_SCREEN_WIDTH = 720f;
    /** 默认高度（dp），与三个以内赠品时的网格高度一致 */
    private static final float DEFAULT_HEIGHT_DP = 230f;

    /**
     * Zero until set; any value of zero or below is replaced from the display metrics on next use.
     */
    private static float density;

    public static void setDensity(float value) {
        density = value;
    }

    private static DisplayMetrics metrics() {
        Context context = ApplicationProxy.getApplication();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float density() {
        if (density <= 0) {
            density = metrics().density;
        }
        return density;
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dip * density() + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dip2px(float dip) {
        return dipToPx(dip);
    }

    public static float dp(float dp) {
        return dp * density();
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 密度取整，至少为 1
     */
    public static int getDensity() {
        // e.g. 2.75 rounds to 3 and 1.5 to 2; a density below 0.5 would round to 0 and is raised
        // to 1.
        return Math.max(1, Math.round(density()));
    }

    public static int getDefaultHeight() {
        // At density 3 this gives 690px.
        return dipToPx(DEFAULT_HEIGHT_DP);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * 按屏宽相对 720px 缩放文字大小（sp）
     */
    public static float scaleTextSize(Context context, float size) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (width <= 0) {
            return size;
        }
        // e.g. on a 1080px-wide screen a size of 14 becomes 14 * 1080 / 720 = 21, while a 720px
        // screen returns the size unchanged.
        return size * width / BASE_SCREEN_WIDTH;
    }

    public static float scaleSize(Context context, float size) {
        return scaleTextSize(context, size);
    }
}
