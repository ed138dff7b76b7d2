/*
 * Handles the shop checkbox when the cart is edited locally: the shop's items are added to or
 * removed from the shared cart data, and the listener is told to recount.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.R;

class ShopCheckClickListener implements View.OnClickListener{

    final ShopGroupView shopView;
    final ShopGroupView.ShopGroupHolder holder;

    ShopCheckClickListener(ShopGroupView shopView, ShopGroupView.ShopGroupHolder holder){
        this.shopView = shopView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Rapid taps are dropped before any state changes.
        if (shopView.isRapidTap()) {
            return;
        }
        CheckBox checkBox = (CheckBox) v;
        // The checkbox has already flipped when onClick runs, so checked means the user has just
        // selected the shop.
        if (checkBox.isChecked()) {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_01);
            shopView.cartData.addShopItems(shopView.shop2);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.button_i_02);
            shopView.cartData.removeShopItems(shopView.shop2);
        }
        if (shopView.listener != null) {
            shopView.listener.onCountChanged(shopView.getWidth());
        }
    }
}
