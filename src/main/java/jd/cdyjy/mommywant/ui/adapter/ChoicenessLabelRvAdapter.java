/*
 * Shows one text label per strategy entry in a RecyclerView and passes taps to an optional
 * LabelClickListener. Each row's click listener is attached once, when its holder is created. The
 * row position is therefore stored in the view tag at bind time and read back on click, which
 * keeps reported positions correct after holders are recycled.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityStrategy;

public class ChoicenessLabelRvAdapter extends RecyclerView.Adapter<ChoicenessLabelRvAdapter.ViewHolder>{

    private LayoutInflater                    inflater;
    private LabelClickListener                listener;
    private List<EntityStrategy>                 strategies;

    /**
     * Receives the tapped row view and the position that row was last bound to.
     */
    public interface LabelClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView  = inflater.inflate(R.layout.choiceness_label_rv_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(view,(Integer)view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set before the size check, so a click always reports the bound position even
        // when no entry exists for it.
        holder.itemView.setTag(position);
        // Positions past the end of the list leave the label text as it was.
        if(strategies != null && strategies.size() > position) {
            EntityStrategy entityStrategy = strategies.get(position);
            holder.label.setText(entityStrategy.name);
        }
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }
}
