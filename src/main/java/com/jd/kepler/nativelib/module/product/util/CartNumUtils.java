package com.jd.kepler.nativelib.module.product.util;

import android.content.Context;

/**
 * Keeps the number of main skus in the cart, shown as the badge of the product page.
 */
public class CartNumUtils {
    private static final String PREFS = "kepler_cart";
    private static final String KEY_CART_NUM = "cartNum";

    public static void saveCartNum(Context context, int num) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_CART_NUM, num).apply();
    }

    public static int getCartNum(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_CART_NUM, 0);
    }
}
