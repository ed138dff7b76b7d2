/*
 * Turns vertical drags into a pull-to-refresh gesture: while the list is at its top and not
 * already refreshing, dragging down grows a header row at a bit over half the finger's distance,
 * and releasing past refreshDistance holds the header at that height and calls onRefresh. The view
 * is also its own scroll listener: when the footer is enabled and the last row comes into view, it
 * marks loading and calls onLoadMore, then passes every scroll event on to the caller's listener.
 * The refreshing, loading and noMoreData flags guard both paths. Only stopRefresh, stopLoadMore,
 * setNoMoreData and resetLoadMore clear them, so callers must call these when a request ends.
 */
package jd.cdyjy.mommywant.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import jd.cdyjy.mommywant.pla.lib.internal.PLA_AdapterView;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 头部依次是刷新提示和 getSecondHeader() (调用方放自己的头部), 所以第一条数据的 position 是 2。
 */
public class XListView extends PLA_AdapterView<ListAdapter> implements AbsListView.OnScrollListener {

    /**
     * onRefresh comes from a release past refreshDistance, and onLoadMore comes from onScroll
     * reaching the end. Both run on the thread that delivers touch and scroll events.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** pull distance (px) past which a release starts a refresh */
    private final int refreshDistance;

    /**
     * Its layout height is its visible size: 0 hides it, a drag grows it, and a refresh holds it
     * at refreshDistance.
     */
    private final TextView refreshHeader;
    private final LinearLayout secondHeader;
    private final TextView footer;

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;
    private final boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private boolean noMoreData = false;
    /**
     * -1 means no gesture is being tracked, so the next MOVE starts from its own position and
     * measures a delta of 0.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 60 dp in pixels, for example 120 px at density 2.0.
        refreshDistance = (int) (60 * density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The layout params must be set first, because setHeaderHeight casts and changes the
        // header's existing params.
        setHeaderHeight(0);
        secondHeader = new LinearLayout(context);
        secondHeader.setOrientation(LinearLayout.VERTICAL);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        footer.setPadding(0, padding, 0, padding);
        // Both headers are added with isSelectable false, so taps on them do not count as item
        // clicks.
        addHeaderView(refreshHeader, null, false);
        addHeaderView(secondHeader, null, false);
        // Uses super because the override below only stores the caller's listener; this
        // registration is what makes onScroll run.
        super.setOnScrollListener(this);
    }

    public LinearLayout getSecondHeader() {
        return secondHeader;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the "load more" footer; reaching the end of the list then loads the next page.
     */
    public void setPullLoadEnable(boolean enable) {
        // Returning early stops the footer from being added twice, or removed when it was never
        // added.
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        if (enable) {
            addFooterView(footer, null, false);
            updateFooter();
        } else {
            removeFooterView(footer);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // Only the height is reset; the "正在刷新..." text stays until the next drag sets new text.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    /**
     * Everything is loaded: the footer says so and no further page is asked for.
     */
    public void setNoMoreData() {
        noMoreData = true;
        loading = false;
        updateFooter();
    }

    /**
     * Allows loading pages again, e.g. after a refresh.
     */
    public void resetLoadMore() {
        noMoreData = false;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Does not replace this view as the ListView's scroll listener; onScroll and
        // onScrollStateChanged pass events on to this listener.
        this.userScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded DOWN takes its own position as the start, so the first
                // delta is 0 instead of a jump from -1.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Handles the drag only at the top of the list, and only if the finger moves down
                // or the header is already open. Moving up then shrinks an open header, for
                // example a 36 px move up takes 20 px off it (36 / 1.8).
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || refreshHeader.getHeight() > 0)) {
                    // the header follows the finger at about half speed
                    setHeaderHeight((int) Math.max(0, refreshHeader.getHeight() + deltaY / 1.8f));
                    // getHeight is the height from the last layout, because setLayoutParams only
                    // requests a new layout, so the label reflects the step before this one.
                    refreshHeader.setText(refreshHeader.getHeight() > refreshDistance ? "松开刷新" : "下拉刷新");
                    // Consuming the event keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture here.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && refreshHeader.getHeight() > 0) {
                    // Releasing past the threshold starts a refresh; a shorter pull collapses the
                    // header.
                    if (refreshHeader.getHeight() > refreshDistance) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // The flag is set before the listener runs, so drags and load-more calls are blocked for
        // the whole refresh.
        refreshing = true;
        setHeaderHeight(refreshDistance);
        refreshHeader.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        // The cast relies on the AbsListView.LayoutParams set in the constructor.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    private void updateFooter() {
        // noMoreData takes priority over loading, so setNoMoreData shows "没有更多了" even while a load
        // is marked.
        footer.setText(noMoreData ? "没有更多了" : loading ? "正在加载..." : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total must exceed the header and footer count, so an empty list never asks for more.
        // For example, with 2 headers, 1 footer and 10 rows the total is 13, and first 5 plus 8
        // visible reaches 13, which triggers a load.
        if (pullLoadEnable && !loading && !noMoreData && !refreshing && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // loading is set before the callback, so the repeated onScroll calls during a fling do
            // not ask for the same page again.
            loading = true;
            updateFooter();
            if (listener != null) {
                listener.onLoadMore();
            }
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
