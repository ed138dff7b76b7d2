/*
 * Lists strategy types, shows a tick on each entry whose isSel flag is set, and reports clicks by
 * position. Holders look up their name and tick views once. Each row's click listener, attached at
 * creation, reads the position that onBindViewHolder stores in the view tag and passes the row
 * view to StrategyTypeItemClickListener. Nothing in this adapter writes isSel, so a new selection
 * shows only once the entities change and the rows are bound again.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityStrategy;

public class StrategyTypeRvAdapter extends RecyclerView.Adapter<StrategyTypeRvAdapter.ViewHolder>
{
    private Context context;
    private List<EntityStrategy> strategies;
    private StrategyTypeItemClickListener itemClickListener;
    private LayoutInflater inflater;


    public StrategyTypeRvAdapter(Context context, List<EntityStrategy> strategies, StrategyTypeItemClickListener itemClickListener)
    {
        this.context = context;
        this.strategies = strategies;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // Calls size() on strategies with no null check, so the list must not be null.
        return strategies.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View itemView = inflater.inflate(R.layout.strategy_type_rv_item, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null) {
                    // Passes itemView, which is the same row view the listener is attached to,
                    // together with the position from its tag.
                    itemClickListener.onItemClick(itemView, (Integer) itemView.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Writes the tag on every bind, before the bounds check, so clicks always see the latest
        // position.
        holder.itemView.setTag(position);
        // 值绑定
        if (strategies != null && strategies.size() > position) {
            EntityStrategy entityStrategy = strategies.get(position);
            holder.nameView.setText(entityStrategy.name);
            // Uses INVISIBLE rather than GONE, so the tick keeps its space in unticked rows.
            // Setting it on both branches resets recycled rows.
            holder.selectedIconView.setVisibility(entityStrategy.isSel ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**************************************************************************
     * Rv的 ViewHolder的实现
     ****************************************************************************/
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Found once in the constructor, so binding never searches the view tree again.
         */
        private TextView nameView;
        private ImageView selectedIconView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            selectedIconView = (ImageView) itemView.findViewById(R.id.iv_sel);
        }
    }


    /**************************************************************************
     * 类似于listView的OnItemClickListener的接口
     ****************************************************************************/
    public interface StrategyTypeItemClickListener
    {
        void onItemClick(View view, int position);
    }

}
