/*
 * Fits the pull-to-refresh base to AbsListView: the list's first and last children decide whether
 * it sits at either end, and an empty view is hosted in the wrapper frame. It takes over the
 * list's scroll listener, notes in onScroll whether the end is near, and fires the last-item
 * callback when scrolling stops there. Every scroll event is also relayed to a caller-supplied
 * listener.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.jd.kepler.nativelib.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 列表类（AbsListView）的下拉刷新：顶部判断、最后一项可见回调与空视图
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * The list's own scroll-listener slot is held by this class, so callers register here to keep
     * receiving scroll events.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private boolean lastItemVisible;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holding the list's scroll listener is what feeds onScroll and onScrollStateChanged
        // below; replacing it on the list directly would stop the last-item callback.
        getRefreshableView().setOnScrollListener(this);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * 空视图放在列表上层，由列表决定何时显示
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null && emptyView.getParent() == wrapper) {
            wrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        T view = getRefreshableView();
        // Lists implementing the accessor receive the view through setEmptyViewInternal; the
        // others get the standard AdapterView call, where null clears it.
        if (view instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) view).setEmptyViewInternal(newEmptyView);
        } else {
            view.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            // True once the visible range reaches the second-to-last item: first 5, visible 4 and
            // total 10 give 9 >= 9. An empty list never counts.
            lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every change to idle while the end is near, so a caller may be notified more
        // than once for the same data.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onLastItemVisibleListener != null
                && lastItemVisible) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // The first child must be at position 0 with its top not above the top padding, so a list
        // scrolled by even one pixel fails.
        return view.getFirstVisiblePosition() <= 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        int lastIndex = adapter.getCount() - 1;
        View last = view.getChildAt(view.getChildCount() - 1);
        // For a ListView with header or footer views, getAdapter returns the wrapping adapter, so
        // those views count in getCount and in the last position.
        return view.getLastVisiblePosition() >= lastIndex && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
