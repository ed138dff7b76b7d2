/*
 * Redirects a long press on the attached view to holder.defaultLayout.performLongClick. It returns
 * false, so this listener does not consume the press.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final PackSkuView outer;
    final PackSkuView.PackViewHolder holder;

    ItemLongClickListener(PackSkuView outer, PackSkuView.PackViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.defaultLayout.performLongClick();
        return false;
    }
}
