/*
 * Shows a two-button confirmation dialog when a suit row is long-pressed, unless PackSkuView is
 * busy. The left button gets a SuitCancelClickListener and the right button gets a
 * DialogConfirmListener. Both receive this listener, to reach the suit and view, and the dialog
 * they belong to. Tapping outside the dialog closes it.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class SuitLongClickListener implements View.OnLongClickListener
{
    final PackSkuView packView;
    final CartResponseSuit suit;
    
    SuitLongClickListener(final PackSkuView packView, final CartResponseSuit suit) {
        this.packView = packView;
        this.suit = suit;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        boolean b = false;
        if (!this.packView.isBusy()) {
            final JDDialog twoButtonDialog = DialogFactory.getInstance().createTwoButtonDialog(this.packView.activity, "\u8d2d\u7269\u8f66\u64cd\u4f5c", "\u53d6\u6d88", "\u5220\u9664");
            twoButtonDialog.setCanceledOnTouchOutside(true);
            twoButtonDialog.setOnLeftButtonClickListener(new SuitCancelClickListener(this, twoButtonDialog));
            twoButtonDialog.setOnRightButtonClickListener(new DialogConfirmListener(this, twoButtonDialog));
            twoButtonDialog.show();
            // Returning true consumes the press, so no click fires on release.
            // In edit mode false is returned and nothing is shown.
            b = true;
        }
        return b;
    }
}
