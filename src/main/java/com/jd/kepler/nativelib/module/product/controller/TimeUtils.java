/*
 * Provides static helpers for the product page: cumulative time-based ids and a throttle that
 * allows a refresh at most once per second.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

public class TimeUtils {
    static long idSeed = 0;
    static long lastRefreshTime = 0;

    public static final String ACTIVITY_NAME = ProductDetailActivity.class.getName();

    public static String nextId() {
        // Each call adds the current time to the running seed, e.g. calls at 1000 and 1005 ms
        // return "1000" then "2005", so ids keep growing.
        idSeed += System.currentTimeMillis();
        return String.valueOf(idSeed);
    }

    public static boolean shouldRefresh() {
        long current = System.currentTimeMillis();
        // Returns true only when more than 1000 ms have passed since the last true result. The
        // very first call always passes.
        if (current - lastRefreshTime > 1000) {
            lastRefreshTime = current;
            return true;
        } else return false;
    }
}
