/*
 * Supplies a header-and-footer GridView as the refreshable view of a pull-to-refresh container
 * that scrolls vertically. On Gingerbread and later the grid is an OverScrollGridView, which
 * reports each overscroll to OverscrollHelper and still returns its own result; earlier versions
 * get a CompatGridView. CompatGridView redirects setEmptyView to the outer container and reads the
 * column width by reflection below API 16.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.jd.kepler.nativelib.pulltorefresh.library.OverscrollHelper;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;
import com.jd.kepler.nativelib.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.jd.kepler.nativelib.widgets.GridViewWithHeaderAndFooter;

import java.lang.reflect.Field;

/**
 * 类描述： View中间一层
 */
public class PTRGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase {

    public PTRGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PTRGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected GridViewWithHeaderAndFooter createGridView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gv;
        // overScrollBy exists from Gingerbread on, so only this branch gets the overscroll
        // subclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new OverScrollGridView(context, attrs);
        } else {
            gv = new CompatGridView(context, attrs);
        }
        return gv;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createGridView(context, attrs);
    }

    class CompatGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

        public CompatGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * 兼容获取列宽，16以下通过反射读取mColumnWidth
         */
        @Override
        public int getColumnWidthCompatible() {
            // Below API 16 the width is read from GridView's private mColumnWidth field, found by
            // walking up from the runtime class to android.widget.GridView; reflection errors are
            // rethrown as unchecked exceptions.
            if (Build.VERSION.SDK_INT >= 16) {
                return super.getColumnWidth();
            } else {
                try {
                    Field mColumnWidthField;
                    Class cls = getClass();
                    String parent = GridView.class.getName();
                    //查找 GridView的第一个父类为parent
                    while (cls != null && !cls.getName().equals(parent)) {
                        cls = cls.getSuperclass();
                    }
                    // 获取mColumnWidth的字段，并获取之
                    mColumnWidthField = cls.getDeclaredField("mColumnWidth");
                    mColumnWidthField.setAccessible(true);
                    return mColumnWidthField.getInt(this);
                } catch (NoSuchFieldException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * This is the route to GridView's own empty-view handling, because the public setEmptyView
         * below is redirected to the outer container.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends the empty view to the outer container instead of the grid.
            PTRGridViewWithHeaderAndFooter.this.setEmptyView(emptyView);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollGridView extends CompatGridView {

        public OverScrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {
            // Calls super first so the grid scrolls normally, then reports the deltas and the
            // touch flag to OverscrollHelper, and returns super's result unchanged.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PTRGridViewWithHeaderAndFooter.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // Tells the pull-to-refresh base to treat pulls as vertical.
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}
