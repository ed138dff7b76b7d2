/*
 * Lets a tap on one view act as a tap on a given TextView.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.TextView;

class TextViewClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final TextView textView;

    TextViewClickListener(SkuView skuView, TextView textView) {
        this.skuView = skuView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the target TextView's own click listener, so both views share one
        // behaviour.
        this.textView.performClick();
    }
}
