package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The filter choices of an expert session's question list, one text row each.
 */
public class ExpertFilterAdapter extends TextRowAdapter {

    public ExpertFilterAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setItems(List<String> items) {
        this.data = items;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        ((TextView) row).setText((String) item);
    }
}
