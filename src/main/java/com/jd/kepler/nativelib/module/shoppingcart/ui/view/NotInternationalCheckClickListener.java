/*
 * Selects the notIntl option in DoubleSettleAccountsDialog by clearing intlCheck and checking
 * notIntlCheck, so exactly one box stays checked.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class NotInternationalCheckClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    
    NotInternationalCheckClickListener(final DoubleSettleAccountsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.intlCheck.setChecked(false);
        this.dialog.notIntlCheck.setChecked(true);
    }
}
