/*
 * Sets up ItemTouchHelper behaviour for a RecyclerView. In a grid, rows may be dragged in all four
 * directions and never swiped. In any other layout they drag only up and down and swipe sideways.
 * A finished swipe hands the row's adapter position to the ItemDismissListener. While a swipe is
 * in progress the row fades with distance. Selection and clearing call the ItemTouchViewHolder
 * hooks, and clearing puts the alpha back to 1.
 */
package jd.cdyjy.mommywant.ui.rvtouchhelper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemDismissListener dismissListener;

    public SimpleItemTouchHelperCallback(ItemDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The layout manager class picks the flags: a grid gets drag only, anything else gets
        // vertical drag plus horizontal swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // No listener takes moves, so a drag never reorders the data.
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes, so it reflects any earlier removals.
        dismissListener.onItemDismiss(viewHolder.getAdapterPosition());
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade the item out as it is swiped away
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // For a 400px-wide row swiped 100px either way, alpha is 1 - 100/400 = 0.75, and it
            // falls to 0 at a full-width swipe.
            viewHolder.itemView.setAlpha(alpha);
            // The default drawing is skipped for swipes, so the row has to be moved by hand here.
            viewHolder.itemView.setTranslationX(dX);

        } else {
            // Drags and any other state use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state means the selection has ended, so onItemSelected fires only when a drag
        // or swipe begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ((ItemTouchViewHolder) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The swipe drawing changed the alpha; restoring it keeps a recycled view from staying
        // faded.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
