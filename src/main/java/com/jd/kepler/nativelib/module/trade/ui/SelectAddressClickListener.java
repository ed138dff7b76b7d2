/*
 * Opens SelectAddressActivity with request code 100, passing "ProvinceId" under SelectAddressId
 * and the activity's isGlobal flag. The result returns to EditOrderAddressActivityNew under that
 * code.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.view.View;

class SelectAddressClickListener implements View.OnClickListener {
    final EditOrderAddressActivityNew activity;

    SelectAddressClickListener(EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SelectAddressActivity.class);
        intent.putExtra("SelectAddressId", "ProvinceId");
        intent.putExtra("isGlobal", this.activity.isGlobal);
        this.activity.launchForResult(intent, 100);
    }
}
