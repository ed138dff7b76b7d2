/*
 * Binds a home article card: cover image, collect icon, title, author, date, description and three
 * counters. bind forwards VHOHomeArticle items to bindArticle with the current adapter position.
 * setListener adds collect icon clicks through the provider on top of the base listeners. Two
 * keyed tags on the collect icon carry state across rebinds. R.id.tag holds the last bound
 * article. R.id.tag_selected holds an optional Boolean that triggers a one-shot scale animation.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.home;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.roundedimageview.RoundedImageView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOHomeArticle;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.TextHelper;

public class HolderHomePageItem extends BaseHolder {
    private TextView titleNameView;
    private RoundedImageView bigImage;
    private TextView describeView;
    private ImageView collectIcon;
    private TextView authorView;
    private TextView dateView;
    private TextView readerView;
    private TextView thumbUpView;
    private TextView replyView;
    private LinearLayout contentLayout;

    public HolderHomePageItem(View itemView) {
        super(itemView);
        bigImage = (RoundedImageView) itemView.findViewById(R.id.riv_big_map);
        titleNameView = (TextView) itemView.findViewById(R.id.tv_title_name);
        collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
        authorView = (TextView) itemView.findViewById(R.id.tv_author_name);
        dateView = (TextView) itemView.findViewById(R.id.tv_data);
        describeView = (TextView) itemView.findViewById(R.id.tv_describe);
        readerView = (TextView) itemView.findViewById(R.id.tv_reader_number);
        thumbUpView = (TextView) itemView.findViewById(R.id.tv_thumb_up_number);
        replyView = (TextView) itemView.findViewById(R.id.tv_reply_number);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
    }

    @Override
    public void bind(IBaseVHO item) {
        super.bind(item);
        if (item instanceof VHOHomeArticle) {
            bindArticle((VHOHomeArticle) item, getAdapterPosition());
        }
    }

    @Override
    public void setListener(ClickListenerProvider provider) {
        super.setListener(provider);
        bindClick(collectIcon, provider);
    }

    // Drops a pending collect-state flag when the view now shows another article.
    private void resetSelectedTag(VHOHomeArticle apple) {
        // This compares against the article stored by the previous bind, so it must run before
        // bindArticle overwrites R.id.tag. A missing tag or a different articleId clears
        // tag_selected, which keeps one article's flag from animating another.
        Object originTag = collectIcon.getTag(R.id.tag);
        boolean sameApple = true;

        if (originTag == null || !(originTag instanceof VHOHomeArticle)) {
            sameApple = false;
        } else {
            VHOHomeArticle oldApple = (VHOHomeArticle) originTag;
            if (!TextHelper.isSameString(oldApple.articleId, apple.articleId)) {
                sameApple = false;
            }
        }

        if (!sameApple) {
            collectIcon.setTag(R.id.tag_selected, null);
        }
    }

    private void bindArticle(VHOHomeArticle app, int position) {
        // The plain tag of each of these views holds the adapter position. The keyed tags set
        // below are independent of it.
        itemView.setTag(position);
        collectIcon.setTag(position);
        resetSelectedTag(app);
        collectIcon.setTag(R.id.tag, app);
        bigImage.setTag(position);
        contentLayout.setTag(position);

        // The emptiness check below runs on the normalized URL, not on the raw icon value.
        String icon = TextFormatUtil.normalizeImageUrl(app.getIcon());
        // No load starts for an empty URL, and bigImage is cleared instead.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoadUtil.loadImage(bigImage.getContext(), icon, bigImage);
        } else {
            // Clearing the image keeps a recycled view from showing the previous article's cover.
            bigImage.setImageDrawable(null);
        }

        // The filled or outline icon is chosen only from app.collected, on every bind.
        if (app.collected) {
            collectIcon.setImageResource(R.drawable.pc_collect_f);
        } else {
            collectIcon.setImageResource(R.drawable.pc_collect_n);
        }

        // Example: if tag_selected holds true and the rebound article has collected true, the icon
        // scales from 0 to 1 over 200 ms with overshoot. If it holds true but collected is still
        // false, no animation runs. Either way the flag is removed, so each stored flag causes at
        // most one pop.
        final Object selectedState = collectIcon.getTag(R.id.tag_selected);
        if (selectedState != null && selectedState instanceof Boolean) {
            // Pop the icon once the collect state matches the requested one.
            if (((Boolean) selectedState).booleanValue() == app.collected) {
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                ObjectAnimator animSet = ObjectAnimator.ofPropertyValuesHolder(collectIcon, scaleX, scaleY);
                animSet.setInterpolator(new OvershootInterpolator());
                animSet.setDuration(200);
                animSet.start();
            }
            collectIcon.setTag(R.id.tag_selected, null);
        }

        // The text fields are set on every bind, and the three counters go straight to setText
        // without formatting.
        titleNameView.setText(app.getTitle());
        authorView.setText(app.author);
        dateView.setText(app.timeString);
        describeView.setText(app.mDesc);
        readerView.setText(app.browseNum);
        thumbUpView.setText(app.praiseNum);
        replyView.setText(app.commentNum);
    }
}
