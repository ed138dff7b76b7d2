/*
 * Opens SelectAddressActivity for town selection. It passes the current area id and the global
 * flag as extras and launches the activity for a result with request code 101.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.view.View;

/**
 * 点击事件, 打开地址选择.
 */
class OpenAddressClickListener implements View.OnClickListener {
    final EditOrderAddressActivityNew activity;

    OpenAddressClickListener(EditOrderAddressActivityNew editOrderAddressActivityNew){
        activity = editOrderAddressActivityNew;
    }
    @Override
    public void onClick(View v) {
        Intent address = new Intent(activity,
                SelectAddressActivity.class);
        // SelectAddressId is sent with the fixed value TownsId on every click.
        address.putExtra("SelectAddressId", "TownsId");
        address.putExtra("area_id", activity.areaId);
        address.putExtra("isGlobal", activity.isGlobal);
        activity.launchForResult(address, 101);
    }
}
