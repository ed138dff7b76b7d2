/*
 * Closes the YanbaoDialog when the view it is attached to is tapped.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    final YanbaoDialog dialog;
    
    DialogDismissClickListener(final YanbaoDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
