/*
 * Formats text for display: dates and durations, counts, prices and fixed Chinese phrases, and
 * image URLs. The URL methods turn bare "jfs" paths and scheme-relative URLs into absolute http
 * URLs, some of them adding a size prefix. The four public SimpleDateFormat fields are shared
 * instances, while the yyyy-MM-dd helpers build a fresh format on each call.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jd.cdyjy.mommywant.http.config.HttpConfig;

public class TextFormatUtil {
    public static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The Chinese characters are not pattern letters, so they are printed as they stand before the
     * time.
     */
    public static final SimpleDateFormat yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm");

    public static String formatDate(Date time, SimpleDateFormat format) {
        // A null format or a null time gives "".
        return format == null || time == null ? "" : format.format(time);
    }

    /**
     * Dates are "yyyy-MM-dd"; parsing also takes unpadded parts such as "2016-3-5".
     */
    public static String formatDate(Date time) {
        return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    public static String formatDate(long timestamp) {
        return formatDate(new Date(timestamp));
    }

    /**
     * Returns null for an empty or unparsable text.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text left over after a parsed date is ignored, and ParseException is thrown only
            // when no date can be read at the start.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the form createTime has in the server's lists.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        // Negative input is clamped to 0, which gives "00:00". For example, 65,000 ms gives
        // "01:05", and 3,725,000 ms (3725 s) gives "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A time the server sends as text: milliseconds are shown as "yyyy-MM-dd HH:mm", anything
     * else is shown as it came.
     */
    public static String formatTime(String time) {
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            // Digit-only text too long for a long makes parseLong throw.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        }
        return time == null ? "" : time;
    }

    public static String buildApiUrl(String directory) {
        String url;
        // The logging switch also chooses the host: with logging off the URL uses the fixed host,
        // and with logging on it uses HttpConfig.host.
        if (!HttpConfig.enableLog) {
            url = String.format("http://%s/%s", "api.shop.example", directory);
        } else {
            url = String.format("http://%s/%s", HttpConfig.host, directory);
        }
        return url;
    }

    public static String formatRatio(int current, int total) {
        return String.format("%d/%d", current, total);
    }

    public static String formatRatioIfPositive(int current, int total) {
        // A zero or negative total gives "", so (3, 0) gives "" and (3, 10) gives "3/10".
        if (total <= 0) {
            return "";
        }
        return String.format("%d/%d", current, total);
    }

    public static String formatPrice(int price) {
        // The price is printed as a whole number after the currency sign, for example 25 gives
        // "￥25".
        return String.format("￥%d", price);
    }

    public static String formatReplyText(String text) {
        return String.format("回复:%s", text);
    }

    public static String formatCouponThreshold(int threshold) {
        return String.format("满%d可用", threshold);
    }

    public static String formatTimestamp(long timestamp) {
        return formatDate(new Date(timestamp), dateTimeFormat);
    }

    public static String normalizeImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A bare path beginning with "jfs" gets a fixed image host in front of it.
            if (url.startsWith("jfs")) {
                url = "http://img11.images.example/shop/" + url;
            }
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
        }
        return url;
    }

    public static String buildSizedImageUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            String prefix;
            if (url.startsWith("jfs")) {
                // For a bare path the size prefix is added here, and the result already contains
                // "_jfs/", so the check below leaves it alone.
                prefix = "http://img14.images.example/n1/s" + width + "x" + height + "_";
                url = prefix + url;
            }
            int index = url.indexOf("jfs/");
            if (index != -1 && !url.contains("_jfs/")) {
                prefix = url.substring(0, index) + "s" + width + "x" + height + "_";
                url = prefix + url.substring(index);
            }
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
        }
        return url;
    }

    public static String buildScreenSizedImageUrl(Context context, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("jfs")) {
                // width and height are in dp and are converted to pixels for the prefix. Only bare
                // "jfs" paths are sized, and full URLs change only when they start with "//".
                url = "http://img14.images.example/n1/s" + String.valueOf(DeviceInfo.dpToPx(context, width)) + "x" + String.valueOf(DeviceInfo.dpToPx(context, height)) + "_" + url;
            }
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
        }
        return url;
    }

    public static String normalizeAppImageUrl(Context context, String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("jfs")) {
                // This differs from normalizeImageUrl only in the host prefix put before bare
                // paths.
                url = "http://img14.images.example/shop/" + url;
            }
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
        }
        return url;
    }
}
