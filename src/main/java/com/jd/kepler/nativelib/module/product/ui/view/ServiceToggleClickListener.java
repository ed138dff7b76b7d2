/*
 * Treats the tapped view's Boolean tag as a folded flag. When true, it sets the tag to false and
 * opens the address dialog; otherwise the tap does nothing.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

class ServiceToggleClickListener implements View.OnClickListener {
    final PDServiceView serviceView;

    ServiceToggleClickListener(PDServiceView serviceView) {
        this.serviceView = serviceView;
    }

    @Override
    public void onClick(View v) {
        boolean isFolded = (Boolean) v.getTag();
        if (isFolded) {
            v.setTag(false);
            serviceView.showAddressDialog();
        }
    }
}
