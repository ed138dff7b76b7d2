/*
 * Closes the service view's dialog when tapped; that dialog must already exist on the service
 * view, since it is read directly.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

class ServiceDismissClickListener implements View.OnClickListener {
    final PDServiceView serviceView;

    ServiceDismissClickListener(PDServiceView serviceView) {
        this.serviceView = serviceView;
    }

    @Override
    public void onClick(View v) {
        serviceView.serviceDialog.dismiss();
    }
}
