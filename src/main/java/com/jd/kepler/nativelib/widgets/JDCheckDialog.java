/*
 * Adds a ListView under the dialog's message view, backed by a caller's adapter or by CheckAdapter
 * over plain strings. CheckAdapter marks a row checked when its position is a key of checkedItems.
 * Changing that map and notifying the adapter is how a new selection is shown.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 带选择列表的对话框。列表来自外部 Adapter 或字符串列表；字符串列表用 CheckAdapter 显示，
 * 默认单选，至少保留一项选中。
 */
public class JDCheckDialog extends JDDialog {

    /** 是否多选 */
    public boolean multiChoice = false;
    /** 选中项：位置 -> 文字 */
    public Map<Integer, String> checkedItems = new HashMap<Integer, String>();

    public ListView listView;
    public BaseAdapter adapter;

    public JDCheckDialog(Context context) {
        super(context);
    }

    /**
     * 列表加在消息下方。adapter 不为空时使用它，否则用 items 生成 CheckAdapter。
     */
    public void initItems(Context context, BaseAdapter adapter, List<String> items) {
        listView = new ListView(context);
        // A supplied adapter is used as is, and items then go unused.
        this.adapter = adapter != null ? adapter : new CheckAdapter(this, items);
        listView.setAdapter(this.adapter);
        // The list is inserted right after the message view in its parent; without a message view
        // or a parent, it is built but not shown.
        if (messageView != null && messageView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) messageView.getParent();
            parent.addView(listView, parent.indexOfChild(messageView) + 1,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSelectedItems(Map<Integer, String> selected) {
        checkedItems.clear();
        if (selected != null) {
            // The given map is copied, so later changes to it do not affect the dialog.
            checkedItems.putAll(selected);
        }
        if (adapter != null) {
            // Notifying rebinds the visible rows, so their check boxes reflect the new map.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 单选时返回选中的文字，没有选中返回 null
     */
    public Object getSelectedItem() {
        Iterator<String> it = checkedItems.values().iterator();
        // HashMap order decides which entry comes first, so with several entries the result is not
        // tied to the lowest position.
        return it.hasNext() ? it.next() : null;
    }

    public static class CheckAdapter extends BaseAdapter {
        final JDCheckDialog dialog;
        final List<String> items;

        public CheckAdapter(JDCheckDialog dialog, List<String> items) {
            this.dialog = dialog;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Null items yield an empty list rather than an error.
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
            CheckHolder holder;
            if (convertView == null) {
                // Passing the parent without attaching lets the row's layout attributes apply,
                // while ListView attaches the row itself.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_common_dialog_style_4_item, parent, false);
                holder = new CheckHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.jd_common_dialog_style_4_item_check);
                holder.textView = (TextView) convertView.findViewById(R.id.jd_common_dialog_style_4_item_text);
                convertView.setTag(holder);
            } else {
                holder = (CheckHolder) convertView.getTag();
            }
            String value = items.get(position);
            holder.textView.setText(value);
            // Convert views are reused, so the checked state is set from checkedItems on every
            // bind.
            holder.checkBox.setChecked(dialog.checkedItems.containsKey(position));
            holder.checkBox.setOnClickListener(new CheckItemClickListener(this, holder, position, value));
            convertView.setOnClickListener(new CheckItemRowClickListener(this, holder));
            return convertView;
        }

        public static class CheckHolder {
            public CheckBox checkBox;
            public TextView textView;
        }
    }
}
