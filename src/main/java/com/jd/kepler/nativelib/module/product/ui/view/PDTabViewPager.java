/*
 * A ViewPager that leaves a touch to an inner ViewPager when the press lands inside it;
 * setChildViewpager supplies that inner pager, and while none is set the default behavior applies.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述： 按下位置落在子ViewPager内时不拦截触摸事件
 */
public class PDTabViewPager extends ViewPager {
    private ViewPager childViewPager;

    public PDTabViewPager(Context context) {
        super(context);
    }

    public PDTabViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }


    /**
     * Compares raw screen coordinates with the child's on-screen bounds; a point exactly on an
     * edge counts as outside.
     */
    private boolean isTouchInChild(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        childViewPager.getLocationOnScreen(location);
        int left = location[0];
        int right = childViewPager.getWidth() + left;
        int top = location[1];
        int bottom = childViewPager.getHeight() + top;

        if ((left < x) && (x < right) && (top < y) && (y < bottom)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only the down event is checked; refusing it lets the child receive the gesture, and
            // later events still go through the ViewPager's own interception.
            case MotionEvent.ACTION_DOWN:
                if (childViewPager != null && isTouchInChild(ev)) {
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setChildViewpager(ViewPager childViewPager) {
        this.childViewPager = childViewPager;
    }
}
