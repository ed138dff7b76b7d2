/*
 * Renders one product comment in the comment floor. bindItem fills author and date, star rating,
 * text and a picture strip from a comment item. Rows at positions 0 and 1 show pictures straight
 * away, while later rows build them only when the arrow expands the text. A tap on the arrow
 * toggles expansion, and a tap on the text or the picture strip dispatches the comment-page action
 * on the EventHub for this view's manage key. initViews must have run through XML inflation before
 * bindItem, and markBound clears every child reference.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity.KeplerCommentItem;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity.KeplerCommentItem.CommentImage;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.List;

public class PDCommentItemView extends PDBaseRelativeView implements OnClickListener {
    private RatingBar ratingBar;
    private TextView nameDateView;
    TextView contentView;
    ImageView arrowView;
    private LinearLayout picContainer;
    private HorizontalScrollView picScrollView;

    private String skuId;
    private KeplerPdCommentEntity.KeplerCommentItem comment;
    /**
     * List index passed to bindItem; 0 and 1 show pictures at once, higher values defer them to
     * expansion.
     */
    int position;

    public PDCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDCommentItemView(Context context, String skuId) {
        super(context);
    }

    /**
     * Null or empty content leaves the text, its click listener and the arrow tag untouched.
     * Otherwise the arrow tag starts at false (collapsed), and CommentLinesChecker is posted so it
     * runs later from the message queue instead of inside this call.
     */
    private void showContent(String content) {
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
            contentView.setOnClickListener(this);
            arrowView.setTag(false);
            contentView.post(new CommentLinesChecker(this));
        }
    }

    private View createImageView(String url) {
        // Each picture is a centre-cropped square whose side is the pd_discuss_image_height
        // dimension, with a 12dp gap on its right.
        int width = getResources().getDimensionPixelSize(R.dimen.pd_discuss_image_height);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.rightMargin = DensityUtils.dpToPx(12.0F);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        // Only the scheme is prepended, so the stored URL has to begin with "//".
        ImageLoaderWrapper.getInstance().display(imageView, "https:" + url);
        return imageView;
    }

    final boolean hasImages() {
        List<CommentImage> images = comment.getImages();
        return images != null && !images.isEmpty();
    }

    /**
     * Adds one image per non-null entry without clearing the container first; toggleContent checks
     * the child count so it calls this only once.
     */
    private void showImages() {
        if (hasImages()) {
            for (CommentImage image : comment.getImages()) {
                if (image != null) {
                    picContainer.addView(createImageView(image.getImgUrl()));
                }
            }

            picScrollView.setVisibility(View.VISIBLE);
        } else {
            picScrollView.setVisibility(View.GONE);
        }
    }

    // Items after the second show their pictures only while expanded
    private void toggleContent() {
        // The arrow's Boolean tag is the expanded state. true collapses to two lines, false
        // expands to unlimited lines, and each branch flips the tag and the arrow icon.
        if ((Boolean)arrowView.getTag()){
            contentView.setMaxLines(2);
            if (position > 1) {
                picScrollView.setVisibility(View.GONE);
            }
            arrowView.setImageResource(R.drawable.pd_arrow_down);
            arrowView.setTag(false);
        } else {
            contentView.setMaxLines(Integer.MAX_VALUE);
            if (position > 1) {
                picScrollView.setVisibility(View.VISIBLE);
                // Pictures for later rows are built on the first expansion only; later expansions
                // reuse the children already added.
                if (picContainer.getChildCount() == 0) {
                    showImages();
                }
            }
            arrowView.setImageResource(R.drawable.pd_arrow_up);
            arrowView.setTag(true);
        }
    }

    @Override
    protected void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.pd_comment_score);
        nameDateView = (TextView) findViewById(R.id.pd_comment_name_date);
        contentView = (TextView) findViewById(R.id.pd_comment_content);
        arrowView = (ImageView) findViewById(R.id.pd_comment_arrow);
        arrowView.setOnClickListener(this);
        picContainer = (LinearLayout) findViewById(R.id.pd_comment_pic_container);
        picContainer.setOnClickListener(this);
        picScrollView = (HorizontalScrollView) findViewById(R.id.pd_comment_pic_scrollview);
    }

    public void bindItem(KeplerCommentItem comment, int pos) {
        if (comment == null) {
            setVisibility(View.GONE);
            return;
        }

        this.position = pos;
        this.comment = comment;
        String dateStr = comment.getReferenceTime();
        String authorStr = comment.getNickname();
        if (!TextUtils.isEmpty(dateStr)) {
            // Keeps the text before the first space, e.g. "abc def" becomes "abc". With no space,
            // or a space at index 0, the whole string stays.
            int endIndex = dateStr.indexOf(" ");
            if (endIndex > 0) {
                dateStr = dateStr.substring(0, endIndex);
            }
        }
        nameDateView.setText(authorStr + "  " + dateStr);

        float rating = comment.getScore();
        // A negative score shows full marks: -1 gives 5 stars, while 3.5 stays 3.5.
        ratingBar.setRating(rating < 0 ? 5 : rating);

        showContent(comment.getContent());
        // The text view's tag records whether pictures exist; onClick reads it to choose what to
        // send.
        contentView.setTag(hasImages());

        if (this.position <= 1){
            showImages();
        } else {
            picScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void markBound() {
        // Drops every child reference. After this, bindItem, toggleContent and onClick would
        // dereference null, so the row must not be bound or clicked again.
        ratingBar = null;
        nameDateView = null;
        contentView = null;
        arrowView = null;
        picContainer = null;
        picScrollView = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.pd_comment_arrow) {
            toggleContent();
        } else if (id == R.id.pd_comment_content) {
            // With pictures, the tap is forwarded to the picture strip, which sends 4. Without
            // pictures, 0 is sent directly.
            if ((Boolean) contentView.getTag()) {
                picContainer.performClick();
            } else {
                KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_ FloorComments", null);
                EventHub.getInstance(manageKey).dispatchInt(
                        "pd_ProductDetailActivity", "pd_ProductDetailActivity_tocCommentPage",
                        0);
            }
        } else if (id == R.id.pd_comment_pic_container) {
            KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_ FloorComments", null);
            EventHub.getInstance(manageKey).dispatchInt("pd_ProductDetailActivity",
                    "pd_ProductDetailActivity_tocCommentPage", 4);
        }
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
