/*
 * Makes a tap anywhere on an address row act like a tap on its checkbox, by forwarding the click
 * so AddressCheckListener runs with the toggled state.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.view.View;

class AddressRowListener implements View.OnClickListener
{
    final AddressAdapter adapter;
    final AddressAdapter.AddressHolder holder;

    AddressRowListener(          AddressAdapter adapter, AddressAdapter.AddressHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v)
    {
        this.holder.checkBox.performClick();
    }
}
