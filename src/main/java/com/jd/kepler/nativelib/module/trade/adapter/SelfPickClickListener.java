/*
 * Handles a tap on a self-pick row: an available point ("1") is returned through the adapter's
 * returnSelfPick, and any other point only shows a short toast with the disabled-point message.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.utils.ToastUtils;

class SelfPickClickListener
    implements View.OnClickListener
{
    final SelfPickAdapter adapter;
    final PayAndDeliveryInfo.Shipment.SelfPickItem item;

    SelfPickClickListener(          SelfPickAdapter adapter, PayAndDeliveryInfo.Shipment.SelfPickItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v)
    {

        // getAvailable() must be non-null here.
        if (item.getAvailable().equals("1")) {
            adapter.returnSelfPick(this.item);
        }
        else {
            ToastUtils.showShortToast(adapter.activity, adapter.activity.getResources().getString(R.string.self_pick_disable));
        }
    }
}
