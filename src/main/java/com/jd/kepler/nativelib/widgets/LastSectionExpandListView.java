/*
 * Pull-to-refresh around an ExpandableListView with no group indicator. On each idle scroll state
 * it records the first visible row and that row's top offset, and resetState scrolls back there.
 * It is ready for a pull at the start only when the list shows its first row at the top, and at
 * the end only when the last row is fully on screen.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的 ExpandableListView，停止滚动时记住位置（scrollPos / scrollTop），
 * resetState 时回到记住的位置。
 */
public class LastSectionExpandListView extends PullToRefreshBase<ExpandableListView> {

    /**
     * 列表的滚动回调
     */
    public interface ListScrollListener extends AbsListView.OnScrollListener {
    }

    /**
     * Package-visible so the scroll listener installed in the constructor can reach it; it is not
     * read in this class.
     */
    ListScrollListener scrollListener;
    private int scrollPos;
    private int scrollTop;

    public LastSectionExpandListView(Context context) {
        this(context, null);
    }

    public LastSectionExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner list's scroll listener is set at construction; replacing it later would bypass
        // ExpandListScrollListener.
        getRefreshableView().setOnScrollListener(new ExpandListScrollListener(this));
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context);
        // A null indicator hides the default group arrow.
        listView.setGroupIndicator(null);
        return listView;
    }

    public void setListScroolLisner(ListScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Overrides the recorded row that resetState returns to; the next idle scroll state replaces
     * it.
     */
    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public void setScrollTop(int scrollTop) {
        this.scrollTop = scrollTop;
    }

    /**
     * 停止滚动时记住第一个可见项及其偏移
     */
    void handleScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state records, so positions passed mid-fling are never stored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollPos = view.getFirstVisiblePosition();
            View first = view.getChildAt(0);
            // The top is negative when the first row is partly scrolled off, e.g. -40; with no
            // child the offset is 0.
            scrollTop = first == null ? 0 : first.getTop();
        }
    }

    /**
     * 回到记住的位置
     */
    public void resetState() {
        // Returns to the recorded row and places its top at the recorded offset.
        getRefreshableView().setSelectionFromTop(scrollPos, scrollTop);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ExpandableListView view = getRefreshableView();
        // An empty list counts as ready at either end, so a pull still works before data arrives.
        if (view.getChildCount() == 0) {
            return true;
        }
        // The first row's top must be at or below the top padding, so a partly hidden first row
        // does not start a pull.
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ExpandableListView view = getRefreshableView();
        if (view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // Both the adapter's last position and the last child's bottom inside the view are
        // required.
        return view.getLastVisiblePosition() >= view.getCount() - 1 && last.getBottom() <= view.getHeight();
    }
}
