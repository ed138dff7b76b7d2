/*
 * RecyclerView adapter that inflates one category-style row per entry and reports row clicks along
 * with the row's position. onCreateViewHolder and onBindViewHolder only delegate to createHolder
 * and bindViewHolder. Creation attaches one click listener per row, and binding stores the current
 * position in the row's tag, which the listener reads back on each click. The item count follows
 * contentList and is 0 while that list is null.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;

public class ADHotCommentRvAdaper extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<EntityArticleDetails.ContentList> contentList;
    private CommentItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tv_text);
        }

    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the parent's context when the first holder is made,
        // since this class receives no context of its own.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        final View itemView = inflater.inflate(R.layout.widget_home_catagory, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag holds the position from the most recent bind, so a recycled row
                    // reports the position it currently shows rather than the one it was created
                    // for.
                    listener.onItemClick(v, (int) itemView.getTag());
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder s, int i) {
        bindViewHolder((ViewHolder) s, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface CommentItemClickListener {
        void onItemClick(View view, int position);
    }

}
