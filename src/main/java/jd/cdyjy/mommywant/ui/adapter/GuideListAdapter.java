package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult.Result.GuideItem;

/**
 * Parenting guides, one row each: the topic over its view and comment counts. The row last
 * opened stays checked in the list.
 */
public class GuideListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private List<GuideItem> items;

    public GuideListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setItems(List<GuideItem> items) {
        this.items = items;
    }

    public void setSelected(int position) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(position, true);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        GuideItem item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.topic);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("浏览 " + item.views + "  评论 " + item.comments);
        return convertView;
    }
}
