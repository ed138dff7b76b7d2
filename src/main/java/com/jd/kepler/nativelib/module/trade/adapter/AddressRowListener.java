package com.jd.kepler.nativelib.module.trade.adapter;

import android.view.View;

class AddressRowListener implements View.OnClickListener
{
    final AddressAdapter adapter;
    final AddressAdapter.AddressHolder holder;

    AddressRowListener(          AddressAdapter adapter, AddressAdapter.AddressHolder paramAddressHolder)
    {
        this.adapter = adapter;
        this.holder = paramAddressHolder;
    }

    public void onClick(View paramView)
    {
        // A tap anywhere on the row toggles the check box, so it goes through the same selection
        // rules as a tap on the box itself.
        this.holder.checkBox.performClick();
    }
}
