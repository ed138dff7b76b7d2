/*
 * Extends PagerSnapHelper so a RecyclerView settles on one item per swipe, and turns its scroll
 * callbacks into page events for the listener held by a YHPLRecyclerView. onFling stores the last
 * fling speed, and onScrolled adds up the pixels moved since the last idle. When scrolling goes
 * idle, the snapped item's adapter position divided by the listener's column count becomes the
 * current page. Speed and pixel count reset at each idle, so each gesture reports from zero.
 */
package jd.cdyjy.mommywant.ui.view.recyclerview;

import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让 RecyclerView 一次滑动一页(停在居中的条目上)，并把页的滑动、选中和状态变化通知给
 * YHPLRecyclerView 的 RecyclerViewPagerListener
 */
public class RecyclerViewPagerHelper extends PagerSnapHelper {

    private RecyclerView recyclerView;
    /**
     * currentPosition is the page last reported. lastSpeed is the velocity of the last fling along
     * the scroll axis, and scrolledPixels is the sum of dx or dy since the last idle.
     */
    private int currentPosition = 0;
    private int lastSpeed = 0;
    private int scrolledPixels = 0;

    private final RecyclerView.OnScrollListener pageScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            RecyclerViewPagerListener listener = getListener();
            if (listener != null) {
                // The speed is passed before it is reset, so listeners still see the fling
                // velocity when the state turns idle.
                listener.onPageScrollStateChanged(rv, newState, lastSpeed);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastSpeed = 0;
                scrolledPixels = 0;
                updateCurrentPosition(rv);
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Horizontal layout managers count dx and all others count dy. The sum is signed, so
            // scrolling back lowers it.
            scrolledPixels += rv.getLayoutManager() != null && rv.getLayoutManager().canScrollHorizontally() ? dx : dy;
            RecyclerViewPagerListener listener = getListener();
            if (listener != null) {
                listener.onPageScrolled(rv, currentPosition, scrolledPixels);
            }
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView rv) throws IllegalStateException {
        // The scroll listener is removed from any previous view, so attaching again does not leave
        // it registered on the old view.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(pageScrollListener);
        }
        super.attachToRecyclerView(rv);
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(pageScrollListener);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager lm = recyclerView != null ? recyclerView.getLayoutManager() : null;
        lastSpeed = lm != null && lm.canScrollHorizontally() ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private RecyclerViewPagerListener getListener() {
        // Any other RecyclerView type gets no events; only the snapping still works.
        if (recyclerView instanceof YHPLRecyclerView) {
            return ((YHPLRecyclerView) recyclerView).getReclerViewPagerListener();
        }
        return null;
    }

    private void updateCurrentPosition(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm == null) {
            return;
        }
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerViewPagerListener listener = getListener();
        int columns = listener != null && listener.getColumnCount() > 0 ? listener.getColumnCount() : 1;
        // Example: with 2 columns, snapped item 5 gives page 2. A column count of 0 or less is
        // treated as 1.
        position = position / columns;
        // onPageSelected fires only on a real change, with the old page passed as prevPosition.
        if (position != currentPosition) {
            int prev = currentPosition;
            currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(rv, position, prev);
            }
        }
    }
}
