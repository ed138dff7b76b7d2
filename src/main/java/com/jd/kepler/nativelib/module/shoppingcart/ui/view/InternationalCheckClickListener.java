/*
 * Selects the intl option in DoubleSettleAccountsDialog by checking intlCheck and clearing
 * notIntlCheck, so only one box is checked.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class InternationalCheckClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    
    InternationalCheckClickListener(final DoubleSettleAccountsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.intlCheck.setChecked(true);
        this.dialog.notIntlCheck.setChecked(false);
    }
}
