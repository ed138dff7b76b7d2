/*
 * Hosts a fill-viewport PullScrollView as the refreshable view and, after inflation, moves any
 * children declared in the layout into it. At the top means a scroll offset of exactly zero.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ScrollView 的下拉刷新
 */
public class PullToRefreshScrollView extends PullToRefreshBase<PullScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PullScrollView createRefreshableView(Context context, AttributeSet attrs) {
        PullScrollView scrollView = new PullScrollView(context);
        // Fill viewport stretches short content to the visible height.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    /**
     * 布局里写在本视图内的子视图移到 ScrollView 里
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        PullScrollView scrollView = getRefreshableView();
        // 前两个子视图是刷新头和 ScrollView 的外层；ScrollView 只能有一个子视图，多个时包一层
        if (getChildCount() > 2) {
            android.widget.LinearLayout content = null;
            // Example: three declared children make five in total, so they go into a vertical
            // LinearLayout; a single declared child makes three and is moved directly.
            if (getChildCount() > 3) {
                content = new android.widget.LinearLayout(getContext());
                content.setOrientation(VERTICAL);
            }
            while (getChildCount() > 2) {
                View child = getChildAt(2);
                // After each removal the next declared child moves to index 2, so repeated removal
                // keeps their order.
                removeViewAt(2);
                if (content != null) {
                    content.addView(child);
                } else {
                    scrollView.addView(child);
                }
            }
            if (content != null) {
                scrollView.addView(content);
            }
        }
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PullScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // When the content is shorter than the view the right side is negative, so any scroll
        // position counts as the end.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
