package jd.cdyjy.mommywant.ui.view.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;

/**
 * Per-view-type divider policy consulted by RecyclerViewDivider. One method sets the reserved item
 * offsets and the other sizes the painted strip.
 */
public interface DividerRule {

    /**
     * A negative result means no rule for this type, and the divider's own size is used.
     */
    int getItemOffset(int viewType, BaseHolder holder, RecyclerView view);

    /**
     * Returns true only after writing outRect itself. False keeps the default bottom gap.
     */
    boolean applyItemOffset(Rect outRect, int size, int viewType, BaseHolder holder, RecyclerView parent);
}
