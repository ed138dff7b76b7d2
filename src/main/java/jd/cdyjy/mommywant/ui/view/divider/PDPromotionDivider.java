/*
 * Item decoration that gives every item the same horizontal gap, spacing, on its left and right
 * and no gap above or below.
 */
package jd.cdyjy.mommywant.ui.view.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PDPromotionDivider extends RecyclerView.ItemDecoration {

    private int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = spacing;
    }
}
