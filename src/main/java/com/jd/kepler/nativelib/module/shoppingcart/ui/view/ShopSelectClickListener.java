/*
 * Handles the shop checkbox when bindUnselectableState wires it: the shop's selection is sent as a
 * request instead of being edited locally.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;

class ShopSelectClickListener implements View.OnClickListener{

    final ShopGroupView shopView;
    ShopSelectClickListener(ShopGroupView shopView){
        this.shopView = shopView;
    }

    @Override
    public void onClick(View v) {
        // Taps that isRapidAction judges rapid, given 900, are ignored.
        if (shopView.isRapidAction(900)) {
            return;
        }
        // Vendor types 99 and 3 each record their own tracking event first; other types record
        // none.
        if (shopView.shop2.getVenderType() == 99) {
            KpMtaService.trackCustomEvent(shopView.activity2, "JDbabyAndroid_201607132|46", null);
        } else if (shopView.shop2.getVenderType() == 3) {
            KpMtaService.trackCustomEvent(shopView.activity2, "JDbabyAndroid_201607132|47", null);
        }
        CheckBox checkBox = (CheckBox) v;
        // The already-flipped checked state chooses between refreshShop and refreshShopAlt; both
        // get a callback created with flag 1 and the view's container.
        if (checkBox.isChecked()) {
            CartRequestSender.refreshShop(shopView.getDataHelper(), shopView.activity2, shopView.shop2, shopView.createCallback(1), shopView.getContainer());
        } else {
            CartRequestSender.refreshShopAlt(shopView.getDataHelper(), shopView.activity2, shopView.shop2, shopView.createCallback(1), shopView.getContainer());
        }
    }
}
