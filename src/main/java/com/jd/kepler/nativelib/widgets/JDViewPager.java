/*
 * A ViewPager whose swipe paging can be switched off; while it is off, touches pass through to its
 * children.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势翻页的 ViewPager
 */
public class JDViewPager extends ViewPager {

    private boolean canScroll = true;

    public JDViewPager(Context context) {
        super(context);
    }

    public JDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, ViewPager's own touch logic never runs, so it never intercepts and children
        // get the touches.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here lets the touch go back to the parent views.
        return canScroll && super.onTouchEvent(ev);
    }
}
