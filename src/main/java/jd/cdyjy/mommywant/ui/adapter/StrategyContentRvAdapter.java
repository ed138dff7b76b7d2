/*
 * Shows the names of strategy content entries in a RecyclerView and reports row clicks by
 * position. Each row's click listener is attached once, when the holder is created. It reads the
 * position from the view tag that onBindViewHolder rewrites, so a recycled row reports the
 * position it was last bound to. setContents swaps in a new list and redraws every row.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityStrategy;

public class StrategyContentRvAdapter extends RecyclerView.Adapter<StrategyContentRvAdapter.ViewHolder>
{
    private Context context;
    private List<EntityStrategy.EntityTypeContent> contents;
    private StrategyContentItemClickListener itemClickListener;
    private LayoutInflater inflater;


    public StrategyContentRvAdapter(Context context, List<EntityStrategy.EntityTypeContent> contents, StrategyContentItemClickListener itemClickListener)
    {
        this.context = context;
        this.contents = contents;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * getItemCount calls size() on this list, so the list passed in must not be null.
     */
    public void setContents(ArrayList<EntityStrategy.EntityTypeContent> contents)
    {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Calls size() on contents with no null check, so contents must be set before the
        // RecyclerView asks for a count.
        return contents.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View itemView = inflater.inflate(R.layout.strategy_content_rv_item, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);

        // Attaches the listener per holder rather than per bind. Moving a row to another position
        // only needs the tag update in onBindViewHolder.
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null) {
                    // Reports the clicked view and the position stored by the latest bind.
                    itemClickListener.onItemClick(view, (Integer) itemView.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Writes the tag before the bounds check, so every bound row has a position for the click
        // listener.
        holder.itemView.setTag(position);
        // 值绑定
        if (contents != null && contents.size() > position) {
            EntityStrategy.EntityTypeContent entityTypeContent = contents.get(position);
            holder.nameView.setText(entityTypeContent.name);
        }
    }

    /**************************************************************************
     * Rv的 ViewHolder的实现
     ****************************************************************************/
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameView;


        public ViewHolder(View itemView)
        {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


    /**************************************************************************
     * 类似于listView的OnItemClickListener的接口
     ****************************************************************************/
    public interface StrategyContentItemClickListener
    {
        void onItemClick(View view, int position);
    }

}
