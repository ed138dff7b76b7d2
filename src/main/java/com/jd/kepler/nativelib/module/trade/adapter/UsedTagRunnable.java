/*
 * Sets the usage label of one self-pick row when run, using the holder captured at bind time.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;

class UsedTagRunnable
    implements Runnable
{
    final SelfPickAdapter adapter;
    final PayAndDeliveryInfo.Shipment.SelfPickItem item;
    final SelfPickAdapter.SelfPickHolder holder;

    UsedTagRunnable(          SelfPickAdapter adapter, PayAndDeliveryInfo.Shipment.SelfPickItem item, SelfPickAdapter.SelfPickHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public void run()
    {
        // isUsed "1" shows the label. Any other value hides it with View.GONE. getIsUsed() must
        // be non-null.
        if (item.getIsUsed().equals("1")) {
            this.holder.newUsedText.setText("常用自提点");
            // Holders are reused across rows, so a label hidden for an earlier item must be made
            // visible again here.
            this.holder.newUsedText.setVisibility(View.VISIBLE);
        }
        else {
            this.holder.newUsedText.setVisibility(View.GONE);
        }
    }
}
