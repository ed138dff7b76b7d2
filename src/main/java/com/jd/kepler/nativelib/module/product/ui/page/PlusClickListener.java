/*
 * Handles taps on the plus button by asking the holder to add one. The cap of 200 and the text
 * update happen in adjustQuantity.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

/**
 * 点击加号
 */
class PlusClickListener implements View.OnClickListener {
    final PdStyleViewHolder holder;

    /**
     * 构造器
     * @param holder 外部holder
     */
    PlusClickListener(final PdStyleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        this.holder.adjustQuantity(1);
    }
}
