/*
 * Shows receiving addresses as rows with a checkbox, where after the first click one row is always
 * checked. getView binds each row, wires AddressCheckListener to the box and AddressRowListener to
 * the row, and redraws each box from checkedItems, the map the listeners rewrite. Row 0 is clicked
 * automatically on its first bind, so the first address starts selected.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址（用户）
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RecvAddress.AddressItem> addresses;

    /**
     * 选中的item
     */
    HashMap<Integer, Object> checkedItems = new HashMap<Integer, Object>();

    public AddressAdapter(Context context, ArrayList<RecvAddress.AddressItem> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    class AddressHolder
    {
        CheckBox checkBox;
        TextView addressText;
    }


    /**
     * Set only by AddressCheckListener when a box becomes checked; it starts at 0, so
     * getSelectedItem returns null until some row has been checked.
     */
    int selectedPosition;
    public Object getSelectedItem()
    {
        return checkedItems.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return an empty string rather than throwing.
        if ((position >= 0) && (position <= -1 + addresses.size()))
        {
            return addresses.get(position);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean autoSelectFirst = true;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final RecvAddress.AddressItem item = (RecvAddress.AddressItem) getItem(position);
        AddressHolder holder;


        // A recycled view without a holder tag is replaced by a fresh inflation, so the cast below
        // finds a holder.
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.jd_common_dialog_style_4_item, null);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.jd_common_dialog_style_4_item_check);
            TextView textView = (TextView) convertView.findViewById(R.id.jd_common_dialog_style_4_item_text);
            AddressHolder mHolder = new AddressHolder();
            mHolder.checkBox = checkBox;
            mHolder.addressText = textView;
            convertView.setTag(mHolder);
        }
        holder = ((AddressHolder) convertView.getTag());
        holder.checkBox.setOnClickListener(new AddressCheckListener(this, holder, position, item));

        convertView.setOnClickListener(new AddressRowListener(this, holder));


        // Rows are recycled, so the box is reset from checkedItems on every bind; otherwise a
        // reused row would keep another position's checked state.
        if (checkedItems.size() > 0){
            if (checkedItems.get(position) != null)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }
        else
            holder.checkBox.setChecked(false);

        holder.addressText.setText(item.getAddrdetail());

        if (this.autoSelectFirst) {
            if (position == 0) {
                // On a first bind with nothing checked, this click toggles the box on and
                // AddressCheckListener stores position 0 as selected.
                holder.checkBox.performClick();
                autoSelectFirst = false;
            }
        }
        return convertView;
    }


}
