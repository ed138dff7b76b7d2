/*
 * Handles taps on the minus button. It decrements the holder's quantity only while the parsed
 * value is above 1, so this path never takes the count below 1. Unparsable text counts as 0 and is
 * left alone.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

/**
 * 点击减号
 */
class MinusClickListener implements View.OnClickListener {
    final PdStyleViewHolder holder;

    /**
     * 构造器
     * @param holder 外部holder
     */
    MinusClickListener(final PdStyleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        int n = 0;
        try {
            n = Integer.valueOf(holder.quantityInput.getText().toString());
        } catch (final Exception e) {

        }
        if (n > 1) {
            this.holder.adjustQuantity(-1);
        }
    }
}
