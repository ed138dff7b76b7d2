/*
 * Grid adapter for the emoticon picker, where each item is a map whose "icon" entry holds a
 * drawable resource id. getView inflates the smiley cell only for a new view, keeps its ImageView
 * in a SmileyViewHolder stored as the view's tag, and reads the holder back on reuse. It then sets
 * the icon from the map at that position. The list given to the constructor is held directly, so
 * changes to it show after notifyDataSetChanged.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.Logger;

public class SmileyAdapter extends ServiceAdapter<Map<String, ?>> {

    static final String TAG = SmileyAdapter.class.getName();
    private List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();

    private Context context;
    private LayoutInflater inflater;


    private class SmileyViewHolder { // 表情视图viewholder
        ImageView iconView; // 表情图标
    }

    public SmileyAdapter(Context context, List<Map<String, ?>> items) {

        super(context, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow list order and do not stay with an item
        // when the list changes.
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        SmileyViewHolder holder = null;
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.jd_dongdong_sdk_chat_smiley_item, null);
            holder = new SmileyViewHolder();
            holder.iconView = (ImageView) arg1.findViewById(R.id.jd_dongdong_sdk_iv_smiley_icon);
            arg1.setTag(holder);
        } else {
            holder = (SmileyViewHolder) arg1.getTag();
        }
        if (holder != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
            // The raw map is cast to HashMap<String, Integer>, so each item must be a HashMap with
            // an Integer under "icon". Otherwise the cast fails, or unboxing a missing icon in
            // setImageResource fails.
            iconMap = (HashMap<String, Integer>) items.get(arg0);

            Integer icon = iconMap.get("icon");

            if (holder.iconView == null) {
                Logger.info(TAG , "holder.icon == null");
            }
            holder.iconView.setImageResource(icon);

        }
        return arg1;
    }
}
