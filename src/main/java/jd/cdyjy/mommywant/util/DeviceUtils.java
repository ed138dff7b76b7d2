package jd.cdyjy.mommywant.util;

import android.content.Context;

/**
 * 设备工具：与 DeviceInfo 是同一个工具，这里只是调用方使用的名字。
 */
public class DeviceUtils extends DeviceInfo {

    /**
     * Side of a square thumbnail: a quarter of the screen width.
     */
    public static int getImageSize(Context context) {
        return getScreenWidth(context) / 4;
    }
}
