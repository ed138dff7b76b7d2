/*
 * Reacts to a click on one row's checkbox after the box has toggled, leaving exactly one entry in
 * the adapter's checkedItems. Checking a box replaces any previous selection, and unchecking the
 * only selected box puts it straight back.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

class AddressCheckListener
    implements View.OnClickListener
{
    final AddressAdapter adapter;
    final AddressAdapter.AddressHolder holder;
    final int position;
    final RecvAddress.AddressItem item;

    AddressCheckListener(          AddressAdapter adapter, AddressAdapter.AddressHolder holder, int position, RecvAddress.AddressItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v)
    {
        if (this.holder.checkBox.isChecked()) {
            if (this.adapter.checkedItems.size() > 0)
            {
                this.adapter.checkedItems.clear();
                // Other rows must redraw so their boxes show unchecked; e.g. with row 0 selected,
                // tapping row 2 leaves checkedItems holding only 2 and selectedPosition at 2.
                this.adapter.notifyDataSetChanged();
            }
            this.adapter.checkedItems.put(Integer.valueOf(this.position), this.item);
            this.adapter.selectedPosition=this.position;
        }
        else {
            this.adapter.checkedItems.remove(Integer.valueOf(this.position));
            // keep at least one address selected
            if (this.adapter.checkedItems.size() <1)
            {
                this.adapter.checkedItems.put(Integer.valueOf(this.position), this.item);
                // Redraws the row so its box shows checked again.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
