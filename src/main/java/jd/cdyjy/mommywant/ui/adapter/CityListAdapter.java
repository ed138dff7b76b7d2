/*
 * TextRowAdapter over CityItems in single-line platform rows, each showing cityName.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetCityInfoResult;

/**
 * One row per city (IGetCityInfoResult.Result.CityItems), showing its name.
 */
public class CityListAdapter extends TextRowAdapter {

    public CityListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        // Starts with an empty list rather than null, so the adapter has a list before setData is
        // called.
        this.data = new ArrayList<Object>();
    }

    public void setData(ArrayList<Object> data) {
        // Replaces the list by reference and does not notify, so the caller calls
        // notifyDataSetChanged.
        this.data = data;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        ((TextView) row).setText(((IGetCityInfoResult.Result.CityItems) item).cityName);
    }
}
