package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetGroupInfoResult.Result.GroupItems;

/**
 * Discussion groups, one row each: the name over the description and the topic count.
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    private List<GroupItems> data;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GroupItems> data) {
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        GroupItems item = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.content + "  话题 " + item.topics);
        return convertView;
    }
}
