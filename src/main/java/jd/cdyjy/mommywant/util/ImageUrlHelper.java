package jd.cdyjy.mommywant.util;

/**
 * 图片地址/页码文字: 与 TextFormatUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ImageUrlHelper extends TextFormatUtil {

    public static String getImageUrl(String url) {
        return normalizeImageUrl(url);
    }

    /**
     * "page/total" for a 1-based page, or "" when total is 0 or less.
     */
    public static String formatPage(int page, int total) {
        return formatRatioIfPositive(page, total);
    }
}
