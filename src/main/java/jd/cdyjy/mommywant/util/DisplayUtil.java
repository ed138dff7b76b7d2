package jd.cdyjy.mommywant.util;

import android.content.Context;

/**
 * 屏幕尺寸工具：与 DeviceInfo 是同一个工具，这里只是调用方使用的名字。
 */
public class DisplayUtil extends DeviceInfo {

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
