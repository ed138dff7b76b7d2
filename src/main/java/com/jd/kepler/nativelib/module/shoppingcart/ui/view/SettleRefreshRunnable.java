/*
 * Runs on the dialog's handler after settle is pressed. It reloads the cart for the chosen group,
 * but only when the adapter and its cart info are both present.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;

class SettleRefreshRunnable implements Runnable
{
    final DoubleSettleAccountsDialog dialog;
    final boolean isIntl;
    
    SettleRefreshRunnable(final DoubleSettleAccountsDialog dialog, final boolean isIntl) {
        this.dialog = dialog;
        this.isIntl = isIntl;
    }
    
    @Override
    public void run() {
        if (this.dialog.adapter != null && this.dialog.adapter.getCartInfo() != null) {
            ShoppingController.loadCart(this.isIntl, this.dialog.activity);
        }
    }
}
