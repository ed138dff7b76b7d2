/*
 * A ListView for use inside a scrolling parent: it measures as tall as all of its rows, so the
 * parent does the scrolling.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图里的 ListView：按全部内容的高度测量，自身不滚动
 */
public class JDListView extends ListView {

    public JDListView(Context context) {
        super(context);
    }

    public JDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST bound that still fits in the spec's size bits makes ListView
        // measure every row and report their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
