/*
 * Turns a long press on the attached view into a long click on item.detailLayout, so that layout's
 * long-click handling runs. It returns false, reporting the press as not consumed.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class ForwardLongClickListener implements View.OnLongClickListener {
    final PackSkuView outer;
    final ProductViewHolder item;

    ForwardLongClickListener(PackSkuView outer, ProductViewHolder item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.detailLayout.performLongClick();
        return false;
    }
}
