/*
 * A tap anywhere on the notIntl row selects that option, clearing intlCheck and checking
 * notIntlCheck, just like tapping the box.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class NotInternationalRowClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    
    NotInternationalRowClickListener(final DoubleSettleAccountsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.intlCheck.setChecked(false);
        this.dialog.notIntlCheck.setChecked(true);
    }
}
