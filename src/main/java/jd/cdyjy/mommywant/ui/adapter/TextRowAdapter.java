package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for the plain list adapters whose rows are a platform text row (one or two lines): holds
 * the list, builds the row once and lets the subclass fill it on every reuse.
 */
public abstract class TextRowAdapter extends BaseAdapter {

    protected final Context context;
    private final int rowLayout;
    protected List<?> data;

    protected TextRowAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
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
            convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        bindRow(convertView, data.get(position), position);
        return convertView;
    }

    /**
     * Fills the row: for a one-line row the row itself is the text view, for a two-line row its
     * lines are android.R.id.text1 and text2.
     */
    protected abstract void bindRow(View row, Object item, int position);
}
