/*
 * Divider rule that fixes the bottom gap and the painted divider height for view types -2, -1, 2
 * and 10. Any other type is left to RecyclerViewDivider's default size. applyItemOffset sizes the
 * gap that layout reserves, and getItemOffset sizes the strip painted into it. The two methods
 * agree for each type.
 */
package jd.cdyjy.mommywant.ui.view.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class BaseHolderDividerRule implements DividerRule {

    /**
     * One dp converted to pixels once, at class load, and shared by all instances.
     */
    private static final int itemSpacing = DeviceInfo.dpToPx(1);
    private static final int footerSpacing = DeviceInfo.dpToPx(1);

    @Override
    public boolean applyItemOffset(Rect rect, int size, int viewType, BaseHolder holder, RecyclerView view) {
        boolean res = false;
        // Returning false for unlisted types makes the caller fall back to a bottom gap of size.
        switch (viewType) {
            case -2:
                rect.set(0, 0, 0, footerSpacing);
                res = true;
                break;
            case -1:
            case 2:
                rect.set(0, 0, 0, 0);
                res = true;
                break;
            case 10:
                // A type-10 item is compared with the next adapter item. For types 10,10,5 the
                // first item gets 1 dp and the second gets the full size, so only the end of a run
                // of type-10 items gets the wide gap.
                int currentPos = holder.getAdapterPosition();
                BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) view.getAdapter();
                int nextViewType = view.getAdapter().getItemViewType(currentPos + 1);
                if (nextViewType != viewType) {
                    rect.set(0, 0, 0, size);
                } else {
                    rect.set(0, 0, 0, itemSpacing);
                }
                res = true;
                break;
        }
        return res;
    }

    @Override
    public int getItemOffset(final int viewType, BaseHolder holder, RecyclerView view) {
        // -1 tells RecyclerViewDivider to paint its own size. Type 10 followed by a different type
        // keeps -1, which matches the full-size gap from applyItemOffset.
        int size = -1;
        switch (viewType) {
            case -2:
                size = footerSpacing;
                break;
            case -1:
            case 2:
                size = 0;
                break;
            case 10:
                int currentPos = holder.getAdapterPosition();
                int nextViewType = view.getAdapter().getItemViewType(currentPos + 1);
                if (nextViewType == viewType) {
                    size = itemSpacing;
                }
                break;
        }
        return size;
    }

}
