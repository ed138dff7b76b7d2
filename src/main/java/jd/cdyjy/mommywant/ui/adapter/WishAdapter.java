package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.http.entities.IGetWishListResult.Result.WishItem;

/**
 * Wishes, one row each: author and wish over the product, its wish and comment counts.
 */
public class WishAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<Object> data;

    public WishAdapter(Activity activity, PullToRefreshView refreshView) {
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        WishItem item = (WishItem) data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.wishAuthor + "：" + item.wishContent);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.skuName + "  想要 " + item.wishNum + "  评论 " + item.commentNum);
        return convertView;
    }
}
