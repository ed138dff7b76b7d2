/*
 * Dismisses the DoubleSettleAccountsDialog when the return button is tapped, without posting a
 * cart reload.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class ReturnCartClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    
    ReturnCartClickListener(final DoubleSettleAccountsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
