/*
 * A tap anywhere on the intl row selects that option, checking intlCheck and clearing
 * notIntlCheck, just like tapping the box.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class InternationalRowClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    
    InternationalRowClickListener(final DoubleSettleAccountsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.intlCheck.setChecked(true);
        this.dialog.notIntlCheck.setChecked(false);
    }
}
