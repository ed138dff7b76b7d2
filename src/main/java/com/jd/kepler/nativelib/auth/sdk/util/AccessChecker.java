/*
 * Single access check whose result ignores both the context and the config passed in.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;

/**
 * 参数校验
 */
public class AccessChecker {

    /**
     * 判断校验合法性，目前总是返回 true
     */
    public boolean isAllowed(Context context, String config) {
        return true;
    }

}
