package jd.cdyjy.mommywant.util;

/**
 * 图片加载: 与 ImageLoadUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ImageLoader2 extends ImageLoadUtil {
}
