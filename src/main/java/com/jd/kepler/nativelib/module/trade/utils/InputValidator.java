/*
 * Static input checks: filterText strips surrogate, control and other-symbol characters from
 * pasted text, and each validator matches the whole string against one anchored pattern, returning
 * false for null or empty input.
 */
package com.jd.kepler.nativelib.module.trade.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 收货人、发票信息输入校验
 */
public class InputValidator {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Either a mobile number, or 0 plus two or three digits, an optional hyphen, 7 or 8 digits and
     * an optional hyphen with a 1 to 6 digit extension; e.g. 010-12345678-123 matches.
     */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?)$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 过滤粘贴内容：去掉表情等补充平面字符和控制字符，保留换行以外的普通文字
     */
    public static String filterText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each half of a surrogate pair is tested on its own and both are dropped, so an emoji
            // outside the BMP vanishes whole; the control check also removes newline and tab.
            if (Character.isSurrogate(c) || Character.isISOControl(c)
                    || Character.getType(c) == Character.OTHER_SYMBOL) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String mobile) {
        // No trim here; isValidMobile trims first, so " 13800000000" fails this check but passes
        // that one.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidMobile(String mobile) {
        return isMobileNumber(mobile == null ? null : mobile.trim());
    }

    /**
     * 电话：手机号或带区号的固定电话（可带分机）
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }
}
