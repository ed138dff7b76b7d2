/*
 * Shows wishes in two-line platform rows through TextRowAdapter. The first line is the author and
 * the wish text, and the second is the product name with its wish and comment counts.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetWishListResult.Result.WishItem;

/**
 * Wishes, one row each: author and wish over the product, its wish and comment counts.
 */
public class WishAdapter extends TextRowAdapter {

    public WishAdapter(Activity activity, PullToRefreshView refreshView) {
        super(activity, android.R.layout.simple_list_item_2);
    }

    public void setData(ArrayList<Object> data) {
        // Every element must be a WishItem, because bindRow casts without checking.
        this.data = data;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        WishItem wish = (WishItem) item;
        ((TextView) row.findViewById(android.R.id.text1)).setText(wish.wishAuthor + "：" + wish.wishContent);
        ((TextView) row.findViewById(android.R.id.text2)).setText(wish.skuName + "  想要 " + wish.wishNum + "  评论 " + wish.commentNum);
    }
}
