/*
 * Inflates layouts with the application context from ApplicationProxy, so views get the
 * application's theme rather than an activity's.
 */
package com.jd.kepler.nativelib.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

/**
 * 用应用的 Context 加载布局
 */
public class InflaterUtils {

    public static View inflate(int layoutId, ViewGroup root) {
        // With a non-null root the view is attached to it, and the root is returned.
        return LayoutInflater.from(ApplicationProxy.getApplication()).inflate(layoutId, root);
    }
}
