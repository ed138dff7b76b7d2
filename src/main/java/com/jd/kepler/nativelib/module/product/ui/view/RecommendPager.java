/*
 * Builds one page of the recommendation section with six fixed item slots found in an inflated
 * layout. setItems stores the list, and refreshItems then binds the first six entries to the slots
 * in order, showing bound slots and hiding the rest.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;

import java.util.List;

/**
 * [产品详情页] 推荐商品页面(六个商品)
 */
public class RecommendPager {

    private List<KeplerPdyoulikeEntity.KeplerYouLikeItem> items;

    private LinearLayout container;

    private PDRecommendItemView[] itemViews;

    /**
     * The item at list index i goes to the view with the i-th id here.
     */
    private int[] itemIds = new int[]{
            R.id.detail_recommend_item1,
            R.id.detail_recommend_item2,
            R.id.detail_recommend_item3,
            R.id.detail_recommend_item4,
            R.id.detail_recommend_item5,
            R.id.detail_recommend_item6
    };

    public RecommendPager(Context context, LayoutInflater inflater) {
        itemViews = new PDRecommendItemView[itemIds.length];
        inflateContainer(inflater);
    }

    private void inflateContainer(LayoutInflater inflater) {
        container = (LinearLayout) inflater.inflate(R.layout.product_detail_info_recommend_pager, null);
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = (PDRecommendItemView) container.findViewById(itemIds[i]);
        }
    }

    public View getView() {
        return container;
    }

    public void setItems(List<KeplerPdyoulikeEntity.KeplerYouLikeItem> items) {
        this.items = items;
    }

    public void refreshItems(boolean animated, int position) {
        // setItems must run first, because items is read directly.
        int count = items.size();
        for (int i = 0; i < itemViews.length; i++) {
            PDRecommendItemView itemView = itemViews[i];
            if (i < count) {
                KeplerPdyoulikeEntity.KeplerYouLikeItem item = items.get(i);
                // A null entry leaves the slot's earlier content in place but still makes the slot
                // visible.
                if (item != null) itemView.bindItem(item);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the empty slot's space, so with 4 items slots 5 and 6 stay blank
                // and the layout keeps its shape.
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
