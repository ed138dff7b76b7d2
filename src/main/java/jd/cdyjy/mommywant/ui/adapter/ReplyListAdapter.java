package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetMyMessageListResult.Result.ReplyAndSupportItems;

/**
 * My messages (replies and likes): who wrote what, over the text it answers. A tap on the row
 * calls the reply listener with the row's position as the view's tag.
 */
public class ReplyListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<ReplyAndSupportItems> data;
    private View.OnClickListener replyClickListener;

    public ReplyListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ReplyAndSupportItems> data) {
        this.data = data;
    }

    public void setOnReplyClickListener(View.OnClickListener listener) {
        this.replyClickListener = listener;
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
        ReplyAndSupportItems item = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.newNickName + "：" + item.newContent);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.srcNickName + "：" + item.srcContent + "  " + item.scTime);
        convertView.setTag(position);
        convertView.setOnClickListener(replyClickListener);
        return convertView;
    }
}
