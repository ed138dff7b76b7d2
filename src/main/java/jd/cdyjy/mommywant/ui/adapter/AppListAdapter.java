/*
 * Single-line platform rows, where bindRow casts each item to AppItem and shows its name.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.IGetReommendAppListInfoResult;

/**
 * Recommended apps, one row with the app's name each.
 */
public class AppListAdapter extends TextRowAdapter {

    public AppListAdapter(Context context) {
        // simple_list_item_1 has a TextView as its root, which the cast in bindRow depends on.
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setData(ArrayList<Object> data) {
        // Replaces the list by reference and does not notify, so the caller calls
        // notifyDataSetChanged. data stays null until this is called.
        this.data = data;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        ((TextView) row).setText(((IGetReommendAppListInfoResult.Result.AppItem) item).name);
    }
}
