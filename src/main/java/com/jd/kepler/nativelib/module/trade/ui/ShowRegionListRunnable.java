/*
 * Puts one level of the region picker on screen. It sets the dashed divider and the adapter on the
 * given list, attaches a RegionItemClickListener and makes the list visible. It then shows the
 * layout for that level and hides the one above, so going from province to town leaves only the
 * current level's layout visible.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jd.kepler.nativelib.R;

import java.util.LinkedHashMap;

class ShowRegionListRunnable implements Runnable{
    final SelectAddressActivity activity;
    final ArrayAdapter adapter;
    final ListView listView;
    final String[] items;
    final LinkedHashMap loadMap;
    ShowRegionListRunnable(SelectAddressActivity activity,ListView listView,ArrayAdapter adapter,
                           String[] items,LinkedHashMap loadMap){
        this.activity = activity;
        this.listView = listView;
        this.adapter = adapter;
        this.items = items;
        this.loadMap = loadMap;
    }
    @Override
    public void run() {
        listView.setDivider(activity.getResources().getDrawable(
                R.drawable.select_address_dashed_line));
        listView.setAdapter(adapter);
        // The click listener reaches items, loadMap and listView through this runnable to resolve
        // a tapped row.
        listView.setOnItemClickListener(new RegionItemClickListener(this));
        listView.setVisibility(View.VISIBLE);

        // A list that matches none of the four fields is still shown, but no layout visibility
        // changes.
        if (listView.equals(activity.provinceList)) {
            activity.provinceLayout.setVisibility(View.VISIBLE);
        } else if (listView.equals(activity.cityList)) {
            activity.cityLayout.setVisibility(View.VISIBLE);
            activity.provinceLayout.setVisibility(View.GONE);
        } else if (listView.equals(activity.countyList)) {
            activity.countyLayout.setVisibility(View.VISIBLE);
            activity.cityLayout.setVisibility(View.GONE);
        } else if (listView.equals(activity.townList)) {
            activity.townLayout.setVisibility(View.VISIBLE);
            activity.countyLayout.setVisibility(View.GONE);
        }

        listView.invalidate();
    }
}
