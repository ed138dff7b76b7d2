package com.jd.kepler.nativelib.module.shoppingcart;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Text helpers of the cart page.
 */
public class CartTextUtils {

    /**
     * Formats a price with the yuan sign and two decimals: "12.5" gives "¥12.50". A value that is
     * not a number is shown after the sign as it is; an empty one gives "".
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            return String.format(Locale.US, "\u00a5%.2f", Double.parseDouble(price.trim()));
        } catch (NumberFormatException e) {
            return "\u00a5" + price;
        }
    }
}
