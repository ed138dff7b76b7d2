/*
 * Opens the bound sku in PackSkuView when it is tapped. The tap is ignored while the view reports
 * itself locked or busy.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;

class SkuSelectClickListener implements View.OnClickListener
{
    final PackSkuView packView;
    final CartResponseSku sku;
    
    SkuSelectClickListener(final PackSkuView packView, final CartResponseSku sku) {
        this.packView = packView;
        this.sku = sku;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.packView.isLocked() && !this.packView.isBusy()) {
            this.packView.openSku(this.sku, true);
        }
    }
}
