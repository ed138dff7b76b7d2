/*
 * A ListView inside a ScrollView that decides, gesture by gesture, whether the ScrollView or the
 * list scrolls. It calls requestDisallowInterceptTouchEvent on the parent: true keeps the
 * ScrollView from taking the touch, false lets it intercept. On a down event the choice depends
 * only on whether the parent has scrolled past switchHeight. During a move, pulling down hands
 * control back to the parent once the list is at its top. Without setParentView every switch does
 * nothing.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌套在ScrollView中的listview，根据滚动位置决定由谁处理滑动
 */
public class ListForScrollView extends ListView {
    private int lastTouchY;
    private ScrollView parentView;
    private int switchHeight;

    public ListForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 是否滑动到listview顶部
     */
    public boolean isAtTop() {
        boolean isAtTop = false;
        // An empty list counts as not at top, so pulling down on it keeps the parent blocked.
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            isAtTop = getChildAt(0).getTop() >= 0;
        }
        return isAtTop;
    }

    /**
     * 父ScrollView是否已滚过临界高度
     */
    public boolean isParentScrolledPastSwitch() {
        // switchHeight defaults to 0, so once a parent is set this is true at any non-negative
        // scroll position until setSwitchHeight raises it.
        return parentView != null && parentView.getScrollY() >= switchHeight;
    }

    public int getSwitchHeight() {
        return switchHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isParentScrolledPastSwitch()) {
                    // 隐藏了折叠的layout的状态:让滚动区域为listview
                    setParentIdle(true);
                } else {
                    // 未隐藏折叠的layout的状态:让滚动区域为scrollview
                    setParentIdle(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is set only on the down event, so disY is measured from where the
                // touch began, not from the previous move.
                int disY = (int) ev.getY() - lastTouchY;
                if (disY > 0) {
                    // 向下滑动时
                    if (isAtTop()) {
                        // 已滑动到listview顶部:让滚动区域为scrollview
                        setParentIdle(false);
                    } else {
                        setParentIdle(true);
                    }
                } else {
                    // 向上滑动时
                    if (isParentScrolledPastSwitch()) {
                        // 隐藏了折叠的layout的状态:让滚动区域为listview
                        setParentIdle(true);
                    } else {
                        // 未隐藏折叠的layout的状态:让滚动区域为scrollview
                        setParentIdle(false);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setParentIdle(boolean idle) {
        ScrollView parent = parentView;
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(idle);
        }
    }

    /**
     * 设置parent view
     */
    public void setParentView(ScrollView parentView) {
        this.parentView = parentView;
    }

    /**
     * 设置临界高度
     *
     * @param switchHeight 临界高度(父ScrollView滚动超过该值时由listview处理滑动)
     */
    public void setSwitchHeight(int switchHeight) {
        this.switchHeight = switchHeight;
    }
}
