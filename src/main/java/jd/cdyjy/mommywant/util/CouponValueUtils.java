package jd.cdyjy.mommywant.util;

import android.text.TextUtils;

/**
 * 数值解析工具。
 */
public class CouponValueUtils {

    /**
     * Numeric id from text; 0 for an empty or non-numeric id.
     */
    public static int parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
