/*
 * Gives every item the same offsets on all four sides, whatever its position. Adjacent items are
 * therefore separated by twice each value, while the outer edges get the single value; for
 * example, 8 and 4 leave 16 px between columns and 8 px between rows.
 */
package jd.cdyjy.mommywant.ui.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距：每个条目左右各留 horizontalSpace，上下各留 verticalSpace
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;
    }
}
