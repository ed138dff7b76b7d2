/*
 * Shows a list of strings whose rows each have a title, a drag handle and a delete icon. A long
 * press on the handle asks the DragStartListener to start a drag. Tapping delete removes the row
 * at its current adapter position, and onItemDismiss removes the row whose position the swipe
 * callback passes in. The constructor stores the caller's list itself, so every removal here also
 * changes that list.
 */
package jd.cdyjy.mommywant.ui.rvtouchhelper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDismissListener {
    private DragStartListener dragListener;
    private ArrayList<String> items;

    public RecyclerListAdapter(android.content.Context context, ArrayList<String> items, DragStartListener dragListener) {
        this.items = items;
        this.dragListener = dragListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds an ItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));
        // Listeners are set again on each bind so that a recycled row acts on the holder it now
        // shows; returning false leaves the long press unconsumed.
        holder.handleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragListener.startDrag(holder);
                return false;
            }
        });
        holder.deleteView.setTag(position);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position goes stale once earlier rows are removed, because
                // notifyItemRemoved does not rebind the rows that follow, so the live adapter
                // position is read at click time instead.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The list shrinks before the notify call so the count the RecyclerView reads
                // matches the removal.
                items.remove(pos);
                notifyItemRemoved(pos);
            }
        });

    }

    @Override
    public void onItemDismiss(int position) {
        // Both removal paths change the list first and notify afterwards, for the same reason.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Both touch hooks are empty, so starting and ending a drag or swipe changes nothing in the
     * row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final TextView titleView;
        public final ImageView handleView, deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

}
