/*
 * Lists search history strings in a RecyclerView, each row with a delete icon and a divider. Row
 * taps and delete-icon taps go to the same HistoryClickListener. Both listeners are attached once
 * per holder and read the row position from the item view's tag, which is set at bind time. The
 * callback can therefore tell the two taps apart only by the view it receives. updateHistory swaps
 * in a new list and refreshes every row.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.ViewUtil;

public class SearchHistoryRvAdaper extends RecyclerView.Adapter<SearchHistoryRvAdaper.ViewHolder>{

    private Context context;
    private List<String> history;
    private LayoutInflater  inflater;
    private HistoryClickListener listener;

    /**
     * Receives the tapped view, either the row or the delete icon, together with the row's bound
     * position.
     */
    public interface HistoryClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView   text;
        private ImageView  deleteButton;
        private View       divider;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_history_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_del_history);
            divider = (View) com.aphidmobile.b.c.a(itemView, R.id.line_horizontal);
        }
    }

    public SearchHistoryRvAdaper(Context context,List<String> history, HistoryClickListener listener) {
        this.context            = context;
        this.history            = history;
        this.listener            = listener;
        this.inflater           = LayoutInflater.from(context);
    }

    public void updateHistory(ArrayList<String> history){
        this.history = history;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View textItemView  = inflater.inflate(R.layout.search_history_rv_item, parent, false);
        ViewHolder holder = new ViewHolder(textItemView);
        textItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // This reads the tag of the row view captured from the enclosing method, not
                    // of the clicked view, so both handlers report the same position.
                    listener.onItemClick(view,(Integer)textItemView.getTag());
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(view,(Integer)textItemView.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Only row 0 sets the delete icon visible; nothing in this method hides it.
        if(position == 0)
            holder.deleteButton.setVisibility(View.VISIBLE);
        if(history != null && history.size() > position) {
            String text = history.get(position);
            holder.text.setText(text);
        }
        
        // setVisibleFlag is passed false for the first row and true for every other row.
        ViewUtil.setVisibleFlag(holder.divider, position!= 0);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }
}
