/*
 * Draws search hits as article cards inside a RecyclerViewFooterAdapter that is built from a
 * view-type table. createDefaultHolder supplies the card layout. Each ViewHolder caches its views
 * once and fills them in bind. Binding casts the item to EntitySearchResultItem and loads a square
 * thumbnail of fixed size. It then hands styled and plain title, author and summary strings to
 * TextViewUtil, looks up a module icon from the article's collection tag, and sets the browse,
 * praise and comment counts.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntitySearchResultItem;
import jd.cdyjy.mommywant.http.entity.tag.EntitySearchModuleEnum;
import jd.cdyjy.mommywant.ui.adapter.base.RecyclerViewFooterAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextViewUtil;

public class SearchResultAdaper extends RecyclerViewFooterAdapter
{
    /**
     * Converts 74 dp to pixels once, when the class loads. Every row uses this value as both the
     * width and the height of the requested thumbnail.
     */
    private static final int IMAGE_SIZE = DeviceInfo.dpToPx(74);
    /**
     * Built from the application context, not from an activity.
     */
    private LayoutInflater inflater = LayoutInflater.from(ApplicationImpl.getAppContext());

    public SearchResultAdaper(SparseArray<Integer> viewTypes)
    {
        super(viewTypes);
    }

    @Override
    public BaseHolder createDefaultHolder(ViewGroup parent, int viewType)
    {
        // Inflates against parent without attaching it, so the row gets the parent's layout params
        // and the RecyclerView still does the adding itself.
        View itemView = inflater.inflate(R.layout.widget_search_result, parent, false);
        return new ViewHolder(itemView);
    }


    public static class ViewHolder extends BaseHolder
    {
        private ImageView articleIconView;
        private TextView articleTitleView;
        private TextView authorView;
        private TextView articleDescView;
        private ImageView opIconView;
        private TextView info1View, info2View, info3View;

        public ViewHolder(View itemView)
        {
            super(itemView);

            View divContent = com.aphidmobile.b.c.a(itemView, R.id.divContent);
            // Sets the card background in code for every row at creation time, not per bind.
            divContent.setBackgroundResource(R.drawable.selector_white_2_d8d8d8_corner_15);

            articleIconView = (ImageView) itemView.findViewById(R.id.icon);
            articleTitleView = (TextView) itemView.findViewById(R.id.title);
            opIconView = (ImageView) itemView.findViewById(R.id.opIcon);
            authorView = (TextView) itemView.findViewById(R.id.author);
            articleDescView = (TextView) itemView.findViewById(R.id.desc);

            info1View = (TextView) itemView.findViewById(R.id.info_1);
            info2View = (TextView) itemView.findViewById(R.id.info_2);
            info3View = (TextView) itemView.findViewById(R.id.info_3);


        }

        @Override
        public void bind(IBaseVHO item)
        {
            // Runs the base bind first. The item must be an EntitySearchResultItem whose
            // articleRelease and statInfo are present, because the lines below cast it and read
            // both without checks.
            super.bind(item);

            EntitySearchResultItem resultItem = (EntitySearchResultItem) item;
            EntitySearchResultItem.ArticleRelease article = resultItem.articleRelease;
            ImageLoadUtil.loadSizedImage(ApplicationImpl.getAppContext(), article.image, articleIconView, 0, IMAGE_SIZE, IMAGE_SIZE);

            TextViewUtil.setTextWithFallback(articleTitleView, article.spStrTitle, article.title);
            TextViewUtil.setTextWithFallback(authorView, article.spStrAuthor, article.author);
            TextViewUtil.setTextWithFallback(articleDescView, article.spStrSummary, article.summary);

            ImageViewUtil.showImageUrlOrHide(opIconView, EntitySearchModuleEnum.getModuleIcon(article.collectionTagId), null, View.GONE);

            info1View.setText(resultItem.statInfo.browseNum);
            info2View.setText(resultItem.statInfo.praiseNum);
            info3View.setText(resultItem.statInfo.commentNum);

        }

    }
}
