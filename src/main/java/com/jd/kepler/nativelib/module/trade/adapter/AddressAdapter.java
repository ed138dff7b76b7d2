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

    /**
     * Single-choice list of the user's receiving addresses. checkedItems maps a row position to
     * its AddressItem, and the listeners keep at most one entry in it.
     */
    private Context context;
    private ArrayList<RecvAddress.AddressItem> addresses;

    /**
     * 选中的item
     */
    HashMap<Integer, Object> checkedItems = new HashMap<Integer, Object>();

    public AddressAdapter(Context paramContext, ArrayList<RecvAddress.AddressItem> paramList) {
        context = paramContext;
        addresses = paramList;
    }

    class AddressHolder
    {
        CheckBox checkBox;
        TextView addressText;
    }


    int selectedPosition;
    /**
     * Returns null until some row has been checked, because checkedItems is empty then.
     */
    public Object getSelectedItem()
    {
        return checkedItems.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int paramInt) {
        if ((paramInt >= 0) && (paramInt <= -1 + addresses.size()))
        {
            return addresses.get(paramInt);
        }
        return "";
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    private boolean autoSelectFirst = true;

    @Override
    public View getView(final int paramInt, View paramView, final ViewGroup paramViewGroup) {
        final RecvAddress.AddressItem item = (RecvAddress.AddressItem) getItem(paramInt);
        AddressHolder holder;


        // A view without a holder tag is inflated fresh, so the cast below always finds an
        // AddressHolder.
        if ((paramView == null) || (paramView.getTag() == null))
        {
            paramView = LayoutInflater.from(context).inflate(R.layout.jd_common_dialog_style_4_item, null);
            CheckBox checkBox = (CheckBox) paramView.findViewById(R.id.jd_common_dialog_style_4_item_check);
            TextView textView = (TextView) paramView.findViewById(R.id.jd_common_dialog_style_4_item_text);
            AddressHolder mHolder = new AddressHolder();
            mHolder.checkBox = checkBox;
            mHolder.addressText = textView;
            paramView.setTag(mHolder);
        }
        holder = ((AddressHolder) paramView.getTag());
        // Listeners are rebound on every call because a recycled view may now show a different
        // position.
        holder.checkBox.setOnClickListener(new AddressCheckListener(this, holder, paramInt, item));

        paramView.setOnClickListener(new AddressRowListener(this, holder));


        if (checkedItems.size() > 0){
            if (checkedItems.get(paramInt) != null)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }
        else
            holder.checkBox.setChecked(false);

        holder.addressText.setText(item.getAddrdetail());

        // The box was just set unchecked above, so performClick toggles it to checked and then
        // runs the listener bound earlier, which records row 0 as the selection. This happens once
        // per adapter.
        if (this.autoSelectFirst) {
            if (paramInt == 0) {
                holder.checkBox.performClick();
                autoSelectFirst = false;
            }
        }
        return paramView;
    }


}
