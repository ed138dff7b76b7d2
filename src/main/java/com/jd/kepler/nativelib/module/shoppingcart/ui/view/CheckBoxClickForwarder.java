/*
 * Forwards a click on the attached view to checkBox.performClick, which toggles the box and runs
 * its click listener.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickForwarder implements View.OnClickListener {
    final PackSkuView outer;
    final CheckBox checkBox;

    CheckBoxClickForwarder(PackSkuView outer, CheckBox checkBox) {
        this.outer = outer;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.performClick();
    }
}
