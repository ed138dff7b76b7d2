/*
 * Pins the refreshable view at its origin when, during a refresh, a non-touch overscroll heads
 * upward at or past its top.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

/**
 * 列表自身过度滚动时的处理：惯性滚动越过顶部时不触发刷新，只有手指拖动越过顶部才交给下拉刷新处理，
 * 而拖动已经由 PullToRefreshBase 的触摸事件处理，所以这里只在刷新进行中时把刷新头保持展开。
 */
public final class OverscrollHelper {

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
                                    int scrollY, boolean isTouchEvent) {
        // Only deltaY and scrollY are tested; e.g. a fling reporting deltaY -30 at scrollY 0 while
        // refreshing snaps the view back to (0, 0).
        if (view.isRefreshing() && !isTouchEvent && deltaY < 0 && scrollY <= 0) {
            view.getRefreshableView().scrollTo(0, 0);
        }
    }
}
