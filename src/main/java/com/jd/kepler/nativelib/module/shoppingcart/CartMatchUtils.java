package com.jd.kepler.nativelib.module.shoppingcart;

import android.text.TextUtils;

/**
 * Compares ids of cart items, where a missing id and an empty one mean the same.
 */
public class CartMatchUtils {

    /**
     * True when both are empty (null or ""), or both are equal: ("", null) and ("7", "7") match,
     * ("7", "") does not.
     */
    public static boolean matches(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        }
        return TextUtils.equals(first, second);
    }
}
