/*
 * Opens the product detail page for an already selected yanbao service when it is tapped.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResonseYBSelected;

class YbSelectedClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResonseYBSelected selected;

    YbSelectedClickListener(SkuView skuView, CartResonseYBSelected selected) {
        this.skuView = skuView;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        // The yb sku id must be numeric text; otherwise Long.parseLong throws
        // NumberFormatException inside the click.
        ActivityNavigator.openProductDetail(this.skuView.activity, Long.parseLong(this.selected.getYbSku().getId()));
    }
}
