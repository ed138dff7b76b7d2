/*
 * Wraps any plain adapter in RecyclerViewPagerAdapter and reports page changes. When scrolling
 * settles, getCurrentPosition picks the child whose centre is nearest the pager's centre along the
 * layout manager's scroll axis. Listeners get the old and new positions only when that differs
 * from the last reported page, which lastPosition remembers between idle events.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 做的翻页控件: 每一项占满一页 (RecyclerViewPagerAdapter),
 * 停止滚动时当前页为最靠近中心的一项, 页变化时通知 OnPageChangedListener。
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    /**
     * Listeners are kept in the order they were added and called in that order.
     */
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * The last reported page. It stays NO_POSITION until the first settled scroll finds a child,
     * so the first change reports NO_POSITION as the old position.
     */
    private int lastPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null and already-wrapped adapters pass through unchanged, so setting a pager adapter
        // again does not nest wrappers.
        super.setAdapter(adapter == null || adapter instanceof RecyclerViewPagerAdapter
                ? adapter : new RecyclerViewPagerAdapter(this, adapter));
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        // Null is ignored, but the same listener added twice is called twice.
        if (listener != null) {
            pageChangedListeners.add(listener);
        }
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        // Removes one occurrence of the listener; an unknown or null listener changes nothing.
        pageChangedListeners.remove(listener);
    }

    /**
     * Adapter position of the child whose centre is nearest the centre of the pager, or
     * NO_POSITION when there is no child.
     */
    public int getCurrentPosition() {
        LayoutManager lm = getLayoutManager();
        // With no layout manager or no laid-out child there is no page to name.
        if (lm == null || getChildCount() == 0) {
            return NO_POSITION;
        }
        boolean horizontal = lm.canScrollHorizontally();
        // The centre is taken only along the scroll axis; the pager counts as vertical when the
        // layout manager cannot scroll horizontally.
        int center = horizontal ? getWidth() / 2 : getHeight() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a pager 1000 px wide has its centre at 500. Children spanning 0–1000 and
            // 1000–2000 have centres 500 and 1500, at distances 0 and 1000, so the first one wins.
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            // Strict less-than keeps the earlier child on a tie.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            // Settling with no children, or on the same page as before, reports nothing.
            if (position != NO_POSITION && position != lastPosition) {
                int old = lastPosition;
                lastPosition = position;
                // Iterates over a copy, so a listener may add or remove listeners inside its
                // callback.
                for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
                    listener.onPageChanged(old, position);
                }
            }
        }
    }
}
