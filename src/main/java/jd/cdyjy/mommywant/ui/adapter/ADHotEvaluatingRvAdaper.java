/*
 * RecyclerView adapter that shows one category-style row per entry of the list passed to its
 * constructor and reports row clicks to the listener passed with it. onCreateViewHolder and
 * onBindViewHolder only delegate to createHolder and bindViewHolder. Creation attaches a single
 * click listener per row, binding writes the row's position into its tag, and the listener reads
 * that tag back when the row is tapped.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;

public class ADHotEvaluatingRvAdaper extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<EntityArticleDetails.ContentList> contentList;
    private EvaluatingItemClickListener listener;

    public ADHotEvaluatingRvAdaper(Context context, List<EntityArticleDetails.ContentList> contentList, EvaluatingItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.contentList = contentList;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tv_text);
        }

    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The parent is passed so that the layout's own size attributes apply, while attachToRoot
        // is false so that the RecyclerView adds the row itself.
        final View itemView = inflater.inflate(R.layout.widget_home_catagory, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag was last written by bindViewHolder, so a recycled row reports its
                    // current position, not the one it had when created.
                    listener.onItemClick(v, (int) itemView.getTag());
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Rewriting the tag on every bind keeps the listener, which is set only once at creation,
        // in step with the row's current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because its size is read directly
        // here.
        return contentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder s, int i) {
        bindViewHolder((ViewHolder) s, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface EvaluatingItemClickListener {
        void onItemClick(View view, int position);
    }

}
