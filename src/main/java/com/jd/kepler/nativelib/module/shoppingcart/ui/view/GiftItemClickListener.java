/*
 * Opens the product page for a tapped gift cell and ignores taps that fall inside the dialog's 500
 * ms debounce window.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;

/**
 * 赠品跳转点击监听
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final GiftSelectDialog dialog;

    GiftItemClickListener(GiftSelectDialog m) {
        dialog = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.isFastClick()) {
            return;
        }
        // The cell's tag holds its view holder, and the holder's root view holds the bound gift.
        GiftSelectDialog.GiftAdapter.GiftViewHolder viewHolder = (GiftSelectDialog.GiftAdapter.GiftViewHolder) view.getTag();
        CartResponseGift gift = (CartResponseGift) viewHolder.rootView.getTag();
        dialog.jumpToProduct(gift.getSkuId());
    }
}
