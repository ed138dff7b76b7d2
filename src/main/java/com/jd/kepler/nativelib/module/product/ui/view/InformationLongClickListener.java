/*
 * On a long press, this asks the information view to show its popup, passing its description view.
 * It returns true so the press is consumed and no click follows.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

class InformationLongClickListener implements View.OnLongClickListener {
    final PDInformationView informationView;

    InformationLongClickListener(PDInformationView informationView) {
        this.informationView = informationView;
    }

    @Override
    public boolean onLongClick(View v) {
        informationView.showPopupWindow(informationView.descriptionView);
        return true;
    }
}
