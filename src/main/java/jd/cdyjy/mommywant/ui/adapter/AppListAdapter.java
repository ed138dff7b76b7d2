package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetReommendAppListInfoResult;

/**
 * Recommended apps, one row with the app's name each.
 */
public class AppListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Object> data;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
        ((TextView) convertView).setText(((IGetReommendAppListInfoResult.Result.AppItem) data.get(position)).name);
        return convertView;
    }
}
