package jd.cdyjy.mommywant.utils;

/**
 * 拍照/选图工具: 与 util.PhotoUtils 是同一个工具，这里只是调用方使用的包名。
 */
public class PhotoUtils extends jd.cdyjy.mommywant.util.PhotoUtils {
}
