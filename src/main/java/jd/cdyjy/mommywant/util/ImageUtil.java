package jd.cdyjy.mommywant.util;

/**
 * 图片解码: 与 BitmapUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ImageUtil extends BitmapUtil {
}
