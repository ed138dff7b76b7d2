/*
 * Shows a list of articles in a RecyclerView, with a loading footer at the end while more articles
 * are fetched. Articles sit in a CircularArray where a null entry stands for the footer:
 * getItemViewType maps null to type 1 and anything else to type 0, and the create, bind and span
 * code all branch on that type. Scrolling to the bottom appends the null, sets the loading flag
 * and calls LoadMoreListener.onLoadMore. The load ends when addLoadingFooter drops that null or
 * showLoadedAll marks the list complete, and both clear the flag. The RecyclerView's layout
 * manager must be set before construction, and setLoadMoreListener is what starts the scroll
 * watching.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.roundedimageview.RoundedImageView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.TileImageView;
import jd.cdyjy.mommywant.http.entity.EntityArticleList;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

public class QualityHomeAdapterRv extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Articles in display order; a null entry is the loading footer, which getItemCount counts as
     * a row. Must not be null when getItemCount or getItemViewType runs.
     */
    private android.support.v4.util.CircularArray<EntityArticleList.Data> dataList;
    private Context context;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    // 响应滑动区域到底事件
    private LoadMoreListener loadMoreListener;
    /**
     * The footer holder created most recently; bindItem and the load-state methods update this
     * holder's views, not the holder passed to them.
     */
    private LoadingViewHolder loadingHolder;
    /**
     * Set only when the RecyclerView uses a staggered grid, so bindItem knows to give the footer
     * full span.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * True from the moment a load is triggered until addLoadingFooter (with a footer present) or
     * showLoadedAll clears it; while set, further bottom scrolls do not call onLoadMore again.
     */
    private boolean loading = false;
    /**
     * Lets the first onScrolled callback pass without starting a load; that callback clears it at
     * its end.
     */
    private boolean firstLoad = true;
    /**
     * More pages are requested only while this exceeds dataList.size(); it stays 0 until
     * setTotalCount is called, so no load is triggered before then.
     */
    private int totalCount;


    public QualityHomeAdapterRv(Context context, RecyclerView recyclerView, android.support.v4.util.CircularArray<EntityArticleList.Data> dataList, ItemClickListener itemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.recyclerView = recyclerView;
        // Reads the layout manager now, so it must already be set on recyclerView; a manager set
        // later gets no footer span handling.
        setupLayoutManager(this.recyclerView);
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference; the span lookup and the scroll listener read the field, so they
     * follow the new list.
     */
    public void setData(android.support.v4.util.CircularArray<EntityArticleList.Data> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ViewHolder createItemHolder(final ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;

        // Type 0 is an article row; any other type gets the loading layout and becomes the new
        // loadingHolder.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.quality_home_rv_item, parent, false);
            holder = new ViewHolder(view);
            // All four listeners report the clicked view plus the position stored in its tag by
            // bindItem, so the callback can tell the card, cover, collect icon and content area
            // apart by view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
            loadingHolder = new LoadingViewHolder(rootView);
            holder = loadingHolder;
        }

        return holder;
    }

    public void bindItem(final ViewHolder holder, int position) {

        // Footer rows carry no data; only their layout params change.
        if (getItemViewType(position) == 1) {
            // 如果使用的是 StaggeredGridLayoutManager, 那么还需要设置Loading控件的 Span
            if (staggeredLayoutManager != null) {
                // Gives the footer full-span staggered params so it stretches across every column
                // instead of sitting in one.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                loadingHolder.loadingLayout.setLayoutParams(layoutParams);
            }
        } else {
            // Tags hold the bind-time position, which the click listeners cast back to Integer.
            holder.itemView.setTag(position);
            holder.collectIcon.setTag(position);
            holder.coverImage.setTag(position);
            holder.contentLayout.setTag(position);

            // data is non-null in this branch because getItemViewType already sent null entries to
            // the footer branch.
            if (dataList != null && dataList.size() > position) {
                EntityArticleList.Data data = dataList.get(position);
                String imgUrl = TextFormatUtil.normalizeImageUrl(data != null && data.articleRelease != null ? data.articleRelease.image : "");
                // With no image URL the cover is left as it was.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoadUtil.loadImage(context, imgUrl, holder.coverImage);
                }
                if (data.collected) {
                    holder.collectIcon.setBackgroundResource(R.drawable.quality_home_collect_selector_f);
                }
                else {
                    holder.collectIcon.setBackgroundResource(R.drawable.quality_home_collect_selector_n);
                }
                // A missing articleRelease or statInfo leaves the matching text views unchanged.
                if (data.articleRelease != null) {
                    holder.titleText.setText(data.articleRelease.title);
                    // A null author clears the text; otherwise the name is shown after the 作者：
                    // prefix.
                    holder.authorText.setText(data.articleRelease.author == null ? "" : "作者：" + data.articleRelease.author);
                    holder.dateText.setText(TextFormatUtil.formatDate(data.articleRelease.gmtPublished));
                    holder.summaryText.setText(data.articleRelease.summary);
                }
                if (data.statInfo != null) {
                    holder.browseCountText.setText(data.statInfo.browseNum);
                    holder.collectCountText.setText(data.statInfo.collectNum);
                    holder.commentCountText.setText(data.statInfo.commentNum);
                }
            }
        }
    }

    /**
     * 获取一个ViewHolder
     *
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * 获取数据, 然后绑定数据到 ViewHolder 上
     *
     * @param holder   ViewHolder
     * @param position 所要展示数据的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for the footer too, since LoadingViewHolder extends ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Includes the trailing null footer while one is present.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position) == null ? 1 : 0;
    }

    /**
     * 响应滑动区域到底事件 Listener
     */
    public static interface LoadMoreListener {
        /**
         * 滑到底部会回掉此方法
         */
        public void onLoadMore();
    }

    /**
     * 响应点击事件的 ItemClickListener
     */
    public static interface ItemClickListener {
        /**
         * 点击 Item 会回掉此方法
         *
         * @param view     被点击的 View
         * @param position 点击的 Item 的位置
         */
        public void onItemClick(View view, int position);
    }

    /**
     * Loading 的 ViewHolder
     */
    private class LoadingViewHolder extends ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public LinearLayout loadingLayout;

        /**
         * The super constructor first looks up the article view ids in this layout, then the
         * footer's own views are found.
         */
        public LoadingViewHolder(View rootView) {
            super(rootView);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_loading);
            loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.lly_loading);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView coverImage;
        private ImageView collectIcon;
        private TextView titleText;
        private TextView authorText;
        private TextView dateText;
        private TextView summaryText;
        private TextView browseCountText;
        private TextView collectCountText;
        private TextView commentCountText;
        private LinearLayout contentLayout;

        public ViewHolder(View v) {
            super(v);
            coverImage = (RoundedImageView) v.findViewById(R.id.riv_big_map);
            collectIcon = (TileImageView) v.findViewById(R.id.iv_collect);
            titleText = (TextView) v.findViewById(R.id.tv_title_name);
            authorText = (TextView) v.findViewById(R.id.tv_author_name);
            dateText = (TextView) v.findViewById(R.id.tv_data);
            summaryText = (TextView) v.findViewById(R.id.tv_describe);
            browseCountText = (TextView) v.findViewById(R.id.tv_reader_number);
            collectCountText = (TextView) v.findViewById(R.id.tv_thumb_up_number);
            commentCountText = (TextView) v.findViewById(R.id.tv_reply_number);
            contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        }
    }

    /**
     * Drops a trailing null footer and clears loading; with no footer at the end it does nothing
     * and leaves loading as is. E.g. size 21 with the footer at index 20: after removal the size
     * is 20, which is the index reported as removed.
     */
    public void addLoadingFooter() {
        if (dataList.size() > 0 && dataList.getLast() == null) {
            loading = false;
            dataList.removeFromEnd(1);
            notifyItemRemoved(dataList.size());
        }
    }

    /**
     * Clears loading and switches the footer views to a finished state; any null entry stays in
     * the list.
     */
    public void showLoadedAll() {
        loading = false;
        if (loadingHolder != null) {
            loadingHolder.progressBar.setVisibility(View.GONE);
            loadingHolder.loadingText.setText("已加载完！");
        }
    }

    private boolean canScrollDown(RecyclerView mRecyclerView) {
        // Direction 1 is downward, so this is false once the list is at its bottom.
        return ViewCompat.canScrollVertically(mRecyclerView, 1);
    }

    private void setupLayoutManager(RecyclerView mRecyclerView) {
        // A null manager is only logged; neither branch below then applies.
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null)
            Log.e("err", "LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");

        // 响应 GridLayoutManager 中的 loadinglayout 的 span, 使其独占一行
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Article rows take one span. The footer takes getSpanCount() spans.
                    // This lookup reads dataList live, so it follows later setData calls.
                    return getItemViewType(position) == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }

        // 保存 StaggeredGridLayoutManager, 绑定 Loading 时用它让 Loading 占满一行
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
    }

    /**
     * Each call adds another scroll listener, so call it once; the listener object itself can be
     * swapped later, since the scroll code reads the field.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        setupScrollListener(recyclerView);
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Appends the null footer and reports its insert, e.g. size 20 becomes 21 with the insert at
     * index 20; an empty list gets no footer.
     */
    private void removeLoadingFooter() {
        if (dataList.size() != 0) {
            dataList.addLast(null);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    private void setupScrollListener(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Triggers only at the bottom, with no load pending and after the first
                    // callback. E.g. totalCount 25 with 20 articles starts a load; the appended
                    // footer makes the size 21, and the loading flag blocks repeats until it is
                    // cleared.
                    if (!canScrollDown(recyclerView) && !loading && !firstLoad) {
                        if (totalCount > dataList.size()) {
                            removeLoadingFooter();
                            loading = true;
                            // loadingHolder is null until a footer row has been created, so in
                            // that case no footer views are updated here.
                            if (loadingHolder != null) {
                                loadingHolder.progressBar.setVisibility(View.VISIBLE);
                                loadingHolder.loadingText.setText("正在加载...");
                            }
                            if (loadMoreListener != null && loading) {
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                    if (firstLoad) {
                        firstLoad = false;
                    }
                }
            });
        }
    }

}
