/*
 * Item decoration that reserves a gap after each RecyclerView item and paints it in one colour,
 * below items when orientation is 1 and to their right otherwise. getItemOffsets sizes the gap,
 * and onDraw paints into it. An optional DividerRule, reached through the BaseHolder stored in
 * each view's R.id.holder tag, can resize gaps per view type. getItemOffsets asks it only in
 * orientation 1, while both draw methods ask it for the painted size. With skipLast, the adapter's
 * last item gets no paint, and in orientation 1 no gap either.
 */
package jd.cdyjy.mommywant.ui.view.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    // 1: dividers below each item; any other value: dividers to the right of each item
    private int orientation;
    /**
     * Thickness in pixels of both the reserved gap and the painted strip, unless the rule
     * overrides it.
     */
    private int size;
    private Paint paint;
    private int color;

    /**
     * Null means every item uses size.
     */
    private DividerRule callback;

    private boolean skipLast = false;

    /**
     * The no-argument form, which Builder uses, gives bottom dividers.
     */
    public RecyclerViewDivider() {
        this(1);
    }

    public RecyclerViewDivider(int orientation) {
        this.orientation = orientation;
        // The paint keeps its default colour until setColor is called.
        paint = new Paint();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            int pos = parent.getChildAdapterPosition(view);
            // Only the adapter's final position is exempt. Every other item still gets its gap.
            if (skipLast && pos == (parent.getAdapter().getItemCount() - 1)) {
                outRect.set(0, 0, 0, 0);
            } else {
                Object tag = view.getTag(R.id.holder);
                if (tag instanceof BaseHolder) {
                    BaseHolder holder = (BaseHolder) tag;
                    int viewType = holder.getItemViewType();
                    // True means the rule already filled outRect. False or no rule falls back to a
                    // bottom gap of size.
                    if (callback != null && callback.applyItemOffset(outRect, size, viewType, holder, parent)) {
                        // the rule has already set the offsets
                    } else {
                        outRect.set(0, 0, 0, size);
                    }
                } else {
                    outRect.set(0, 0, 0, size);
                }
            }
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the item views draw, so the strips sit underneath them inside the
        // reserved gaps.
        super.onDraw(c, parent, state);
        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }


    public void setSize(int size) {
        this.size = size;
    }


    /**
     * Paints a strip to the right of each attached child, spanning the parent's height inside its
     * vertical padding.
     */
    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int size = this.size;
            int currentSize = -1;
            Object tag = child.getTag(R.id.holder);
            if (tag instanceof BaseHolder) {
                BaseHolder holder = (BaseHolder) tag;
                final int viewType = holder.getItemViewType();
                if (callback != null) {
                    currentSize = callback.getItemOffset(viewType, holder, parent);
                    // A negative answer means the rule does not cover this type.
                    // BaseHolderDividerRule returns -1 in that case, and size is used instead.
                    if (currentSize < 0) {
                        currentSize = size;
                    }
                } else {
                    currentSize = size;
                }
            } else {
                currentSize = size;
            }
            // Starting after the right margin puts the strip in the gap getItemOffsets reserved,
            // not over the child.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + currentSize;
            RecyclerView.Adapter adapter = parent.getAdapter();
            // When there is no adapter the last-item check cannot be made, so the strip is still
            // painted.
            if (!skipLast || adapter == null || parent.getChildAdapterPosition(child) != (adapter.getItemCount() - 1))
                canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just below the child's bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            int size = this.size;
            int currentSize = -1;
            Object tag = child.getTag(R.id.holder);
            if (tag instanceof BaseHolder) {
                BaseHolder holder = (BaseHolder) tag;
                final int viewType = holder.getItemViewType();
                if (callback != null) {
                    currentSize = callback.getItemOffset(viewType, holder, parent);
                    if (currentSize < 0) {
                        currentSize = size;
                    }
                } else {
                    currentSize = size;
                }
            } else {
                currentSize = size;
            }
            // For a child bottom of 200, a margin of 0 and a size of 2, the strip covers 200 to
            // 202.
            final int bottom = top + currentSize;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!skipLast || adapter == null || parent.getChildAdapterPosition(child) != (adapter.getItemCount() - 1))
                canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Builder always produces orientation-1 (bottom) dividers, and it alone can set the rule and
     * skipLast.
     */
    public static class Builder {

        private RecyclerViewDivider divider;

        private Builder() {
            divider = new RecyclerViewDivider();
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setColor(int color) {
            divider.setColor(color);
            return this;
        }

        public Builder setSize(int size) {
            divider.setSize(size);
            return this;
        }

        public Builder setCallback(DividerRule callback) {
            divider.callback = callback;
            return this;
        }

        public Builder setExcludeLast() {
            divider.skipLast = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return divider;
        }

        /**
         * Applies a fixed colour and a 2 px size to the same divider that build returns, so any
         * values set earlier are overwritten.
         */
        public RecyclerViewDivider buildDefault() {
            Builder builder = setColor(0xffe0e4e5);
            builder.setSize(2);
            return builder.build();
        }

    }
}
