/*
 * Inflates layout resources with a LayoutInflater taken from the application context held by
 * ApplicationProxy, so callers need no Activity. A failed inflate is tried once more, and a second
 * failure propagates to the caller.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

public class LayoutUtils {

    private static LayoutInflater getDefaultInflater() {
        return getLayoutInflater(ApplicationProxy.getApplication());
    }

    private static LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With a non-null root the inflated view is attached to it and root itself is returned,
     * following LayoutInflater.inflate.
     */
    public static View inflateView(int resourceId, ViewGroup root) {
        View view;
        try {
            view = getDefaultInflater().inflate(resourceId, root);
        } catch (Throwable ex) {
            // retry once if the first inflate fails
            view = getDefaultInflater().inflate(resourceId, root);
        }
        return view;
    }

    /**
     * arbitraryValue is passed through as attachToRoot.
     */
    public static View inflateView(int resourceId, ViewGroup root, boolean arbitraryValue) {
        View view;
        try {
            view = getDefaultInflater().inflate(resourceId, root, arbitraryValue);
        } catch (Throwable ex) {
            // retry once if the first inflate fails
            view = getDefaultInflater().inflate(resourceId, root, arbitraryValue);
        }
        return view;
    }
}
