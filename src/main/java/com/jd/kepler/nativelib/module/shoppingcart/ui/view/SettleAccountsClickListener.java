/*
 * Handles the settle button of DoubleSettleAccountsDialog. It reads which of the two check boxes
 * is checked, closes the dialog, and for a reload posts the chosen group through postRefresh. If
 * neither box is checked, the tap does nothing and the dialog stays open.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.common.utils.URLParamMap;

class SettleAccountsClickListener implements View.OnClickListener
{
    final DoubleSettleAccountsDialog dialog;
    final boolean isIntlChecked;
    final String toPage;
    
    SettleAccountsClickListener(final DoubleSettleAccountsDialog dialog, final boolean isIntlChecked, final String toPage) {
        this.dialog = dialog;
        this.isIntlChecked = isIntlChecked;
        this.toPage = toPage;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.dialog.intlCheck.isChecked()) {
            this.dialog.hide();
            this.dialog.dismiss();
            // The intl choice posts a reload only when the dialog was built with isIntlChecked set
            // to true.
            if (this.isIntlChecked) {
                this.dialog.postRefresh(true);
            }
            else {
                new URLParamMap("utf-8").put("to", this.toPage);
            }
        }
        else if (this.dialog.notIntlCheck.isChecked()) {
            this.dialog.hide();
            this.dialog.dismiss();
            this.dialog.postRefresh(false);
        }
    }
}
