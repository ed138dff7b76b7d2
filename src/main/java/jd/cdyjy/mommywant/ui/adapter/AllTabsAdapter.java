/*
 * Shows a list of tab labels as text rows and tells a listener when one is tapped. The listener
 * receives the row view and the row's current adapter position, so the caller can animate that
 * label into the chosen set. The listener is registered separately through setOnLabelMoveListener
 * and must be set before any tap, since the click handler calls it without a null check.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;

public class AllTabsAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<String> items;

    private OnLabelMoveListener listener;

    public AllTabsAdapter(Context context, ArrayList<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnLabelMoveListener(OnLabelMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's width and height attributes in the
        // item layout are not turned into layout parameters at this point.
        return new AllTabsViewHolder(
                inflater.inflate(R.layout.item_tabs, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AllTabsViewHolder tabsHolder = (AllTabsViewHolder) holder;
        tabsHolder.tabText.setText(items.get(position));
        tabsHolder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items have moved.
                listener.animateLabelToChosen(tabsHolder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class AllTabsViewHolder extends RecyclerView.ViewHolder {
        private TextView tabText;

        public AllTabsViewHolder(View itemView) {
            super(itemView);
            tabText = (TextView) itemView.findViewById(R.id.tabs_txt);
        }


    }

    public interface OnLabelMoveListener {
        void animateLabelToChosen(View view, int position);
    }
}
