/*
 * A ScrollView that passes each scroll-position change to one optional listener after the platform
 * has done its own handling.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class PullScrollView extends ScrollView {

    /**
     * Receives the new horizontal and vertical scroll offsets, then the previous ones, in the same
     * order as onScrollChanged.
     */
    public interface OnMyScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops forwarding.
     */
    private OnMyScrollListener onMyScrollListener;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyScrollListener(OnMyScrollListener listener) {
        onMyScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the ScrollView has finished its own scroll handling before the
        // listener sees the values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onMyScrollListener != null) {
            onMyScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
