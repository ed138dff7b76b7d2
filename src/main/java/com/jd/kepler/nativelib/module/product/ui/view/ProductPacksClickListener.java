/*
 * Opens the product detail page for the stored SKU when a pack item is tapped. The item view's
 * context must be an Activity, since it is cast to one for the navigation call.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.app.Activity;
import android.view.View;

import com.jd.kepler.nativelib.utils.ProductNavigator;

class ProductPacksClickListener implements View.OnClickListener {
    final PDProductPacksItemView packsItemView;
    final long skuId;

    ProductPacksClickListener(PDProductPacksItemView packsItemView, long skuId) {
        this.packsItemView = packsItemView;
        this.skuId = skuId;
    }

    @Override
    public void onClick(View v) {
        ProductNavigator.openProductDetail((Activity) packsItemView.context, skuId, null, null);
    }
}
