/*
 * Forwards a long press on the attached view to the stored view's performLongClick and returns
 * false, leaving the press unconsumed.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class ViewLongClickListener implements View.OnLongClickListener {
    final PackSkuView outer;
    final View view;

    ViewLongClickListener(PackSkuView outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.performLongClick();
        return false;
    }
}
