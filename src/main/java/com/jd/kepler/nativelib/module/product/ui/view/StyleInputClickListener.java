/*
 * Forwards a tap on the style row to the view's controller as the click-style event for the
 * product detail activity; the receiver does the work.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

class StyleInputClickListener implements View.OnClickListener {
    final PDStyleInputView styleInputView;

    StyleInputClickListener(PDStyleInputView styleInputView) {
        this.styleInputView = styleInputView;
    }

    @Override
    public void onClick(View v) {
        styleInputView.controller.dispatch("pd_ProductDetailActivity", "pd_PDStyleInputView_clickStyle");
    }
}
