/*
 * Runnable that writes the JD card used amount into a given TextView, formatting it with
 * NumberUtils.formatTwoDecimals into the fill_order_jdcard_used string; the amount is fixed when
 * the task is built.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.utils.NumberUtils;

class JdCardUsedTextTask implements Runnable {
    final NewFillOrderActivity activity;
    final TextView textView;
    final double amount;

    JdCardUsedTextTask(NewFillOrderActivity activity, TextView textView, double amount) {
        this.activity = activity;
        this.textView = textView;
        this.amount = amount;
    }

    @Override
    public void run() {
        textView.setText(activity.getString(R.string.fill_order_jdcard_used, NumberUtils.formatTwoDecimals(amount)));
    }
}
