/*
 * Subclasses the in.srain.cube header-and-footer grid with the two standard constructors and
 * exposes the column width through a public method.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可加头尾视图的 GridView（基于 in.srain.cube 的实现），并提供各版本通用的列宽读取
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColumnWidthCompatible() {
        return getColumnWidth();
    }
}
