/*
 * Remembers, for each inflated row view, a map from sub-view id to sub-view, so a row is not
 * searched again on each bind. Entries are held weakly by row view and go away once nothing else
 * references the row.
 */
package com.jd.kepler.nativelib.utils.adapter;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * ListView缓存工具类
 */

public class ViewCache {
    private Map<View, Map<Integer, View>> cache = new WeakHashMap<View, Map<Integer, View>>();
    @SuppressWarnings("rawtypes")
    private AdapterView<Adapter> adapterView;

    private Map<Integer, View> getSubViews(View view) {
        return cache.get(view);
    }

    /**
     * The view must first be registered with putSubViews, because the per-row map is used without
     * a null check.
     */
    public View getSubView(View view, int subViewId) {
        return getSubViews(view).get(subViewId);
    }

    public void putSubViews(View parent, Map<Integer, View> subs) {
        cache.put(parent, subs);
    }

    @SuppressWarnings("rawtypes")
    public void setAdapterView(AdapterView<Adapter> adapterView) {
        this.adapterView = adapterView;
    }

}
