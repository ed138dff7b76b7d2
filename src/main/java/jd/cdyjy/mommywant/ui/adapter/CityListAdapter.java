package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetCityInfoResult;

/**
 * One row per city (IGetCityInfoResult.Result.CityItems), showing its name.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Object> data = new ArrayList<Object>();

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((IGetCityInfoResult.Result.CityItems) data.get(position)).cityName);
        return convertView;
    }
}
