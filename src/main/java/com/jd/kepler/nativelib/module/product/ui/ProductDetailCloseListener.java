/*
 * Click listener that finishes the product detail activity it holds, whichever view was clicked.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class ProductDetailCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductDetailCloseListener(ProductDetailActivity detail) {
        this.activity = detail;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
