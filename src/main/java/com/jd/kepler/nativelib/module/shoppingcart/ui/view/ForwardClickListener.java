/*
 * Forwards a click on some view to the holder's pack checkbox, so that checkbox's own listener
 * handles it as if tapped directly.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final PackSkuView adapter;
    final PackSkuView.PackViewHolder holder;

    ForwardClickListener(PackSkuView adapter, PackSkuView.PackViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // performClick toggles the checkbox's checked state before its click listener runs.
        holder.packCheckBox.performClick();
    }
}
