/*
 * Shows a list of sku name strings, each row with a check box that is ticked only for the row at
 * selectedIndex.
 */
package com.jd.kepler.nativelib.module.shoppingcart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

import java.util.List;

/**
 * 基础规格筛选适配器
 * 
 */
public class SkuFilterAdapter extends CartItemAdapter {
    
    /**
     * Position of the one ticked row; a value outside the list leaves every row unticked.
     */
    private int selectedIndex; 
    
    /**
     * 
     * @param context
     * @param skuNames
     * @param index
     */
    public SkuFilterAdapter(Context context, List skuNames, int index) {
        super(context, skuNames, R.layout.pop_sku_filter_item);
        this.selectedIndex = index;
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; rows change once the list calls getView again.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class supplies the inflated or recycled row, and every row is rebound here so a
        // recycled check state is always reset; items must be Strings for the cast below.
        convertView = super.getView(position, convertView, parent);
        TextView skuName = (TextView) convertView.findViewById(R.id.filter_name);
        CheckBox ckbSku = (CheckBox) convertView.findViewById(R.id.skus_check);
        
        String value = (String) getItem(position);
        skuName.setText(value);
        if (selectedIndex == position) {
            ckbSku.setChecked(true);
        } else {
            ckbSku.setChecked(false);
        }
        return convertView;
    }

}
