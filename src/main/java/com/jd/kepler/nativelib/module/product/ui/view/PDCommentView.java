/*
 * Draws the product's comment floor from a comment entity: a summary with the comment count and
 * good-rate percentage, up to five PDCommentItemView rows, and a button labelled with the show
 * count. setEntity runs the render steps in a fixed order, and each step reads the stored entity.
 * Rows are inflated fresh on each render and bound to this view's product entity, so bindData must
 * have run first. Taps on the summary or the left button dispatch the comment-page action on the
 * EventHub for the manage key.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity.KeplerCommentItem;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

import java.util.List;

public class PDCommentView extends PDBaseLinearView implements OnClickListener{

    private static final String productDetailClassName2 = ProductDetailActivity.class.getName();
    private TextView noneView;
    private TextView goodPercentView, countView;
    private LinearLayout commentListLayout;
    private RelativeLayout goodCommentLayout;
    private TextView leftButton, rightButton;

    /**
     * Set by renderEntity before the render steps, which read it instead of taking a parameter.
     */
    private KeplerPdCommentEntity commentSummary;

    public PDCommentView(Context context) {
        super(context);
    }

    public PDCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the count after the label and a space, and gives only the count part a 12dp size and
     * grey colour. For example, label X and "(3)" produce "X (3)" with only "(3)" restyled.
     */
    private CharSequence buildCountLabel(int resId, String count) {
        String labelStr = context.getString(resId) + " ";
        SpannableString spanStr = new SpannableString(labelStr + count);
        spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(12.0F)), labelStr.length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#bfbfbf")), labelStr.length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    private void addCommentItems(List<KeplerPdCommentEntity.KeplerCommentItem> commentSummaries) {
        commentListLayout.removeAllViews() ;
        // Caps the rows at five: 8 comments give 5 rows, 3 give 3. Null entries are skipped
        // without renumbering, so each row keeps its list index as its position.
        int maxCount = commentSummaries.size(), displayCount = maxCount > 5 ? 5 : maxCount;

        for (int i = 0; i < displayCount; i++) {
            KeplerCommentItem comment = commentSummaries.get(i);
            if (comment != null) {
                // Inflating the row layout triggers its onFinishInflate, which finds the row's
                // children before bindItem runs.
                PDCommentItemView itemView = (PDCommentItemView) LayoutInflater.from(context).inflate(R.layout.product_detail_info_comment_item, null);
                // The row gets this view's product entity, and with it the same manage key for its
                // own dispatches.
                itemView.bindData(pdInfo);
                itemView.setSkuId(String.valueOf(pdInfo.getItem().getSkuId()));
                itemView.bindItem(comment, i);

                commentListLayout.addView(itemView);
            }
        }
    }

    private CharSequence buildGoodRateLabel(String rate) {
        String desc = context.getString(R.string.pd_good_dicuss) + "  ";
        SpannableString label = new SpannableString(desc + rate);
        // Only the part after the description and two spaces is coloured; a rate of 98 arrives as
        // "98%" and only "98%" takes the accent colour.
        label.setSpan(new ForegroundColorSpan(Color.parseColor("#f15353")), desc.length(), label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }

    private void renderEntity(KeplerPdCommentEntity pcommentEntity) {
        // A null entity hides the whole floor and keeps the previous commentSummary.
        if (pcommentEntity == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        commentSummary = pcommentEntity;
        renderSummary();
        renderCommentList();
        renderShowCount();
        hideRightButton();
    }

    private void renderSummary() {
        int count = commentSummary.getProductCommentSummary().getCommentCount();
        // Zero comments swap the count and rate for the empty-state text, and disable the summary
        // row so it cannot open the comment page.
        if (count == 0) {
            goodPercentView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            noneView.setVisibility(View.VISIBLE);
            goodCommentLayout.setEnabled(false);
        } else {
            goodPercentView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);
            goodCommentLayout.setEnabled(true);

            countView.setText(context.getString(R.string.pd_discuss_count, count));
            int goodRate = commentSummary.getProductCommentSummary().getGoodRateShow();
            goodPercentView.setText(buildGoodRateLabel(goodRate + "%"));
        }
    }

    private void renderCommentList() {
        List<KeplerCommentItem> comments = commentSummary.getComments();
        if (comments == null || comments.isEmpty()) {
            commentListLayout.setVisibility(View.GONE);
        } else {
            commentListLayout.setVisibility(View.VISIBLE);
            addCommentItems(comments);
        }
    }

    private void renderShowCount() {
        int showCount = commentSummary.getProductCommentSummary().getShowCount();
        leftButton.setEnabled(showCount > 0);
        // A negative show count drops the bracket text and, like zero, disables the button. -1
        // shows the bare label, 0 shows "(0)" disabled, and 7 shows "(7)" enabled.
        String showCountStr = showCount < 0 ? "" : "(" + showCount + ")";
        leftButton.setText(buildCountLabel(R.string.pd_sku_discuss, showCountStr));
    }

    private void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        noneView = (TextView) findViewById(R.id.pd_comment_none);
        goodPercentView = (TextView) findViewById(R.id.pd_comment_goodper);
        countView = (TextView) findViewById(R.id.pd_comment_count);
        commentListLayout = (LinearLayout) findViewById(R.id.pd_comment_list_layout);
        goodCommentLayout = (RelativeLayout) findViewById(R.id.pd_good_comment_layout);
        // The summary row and both buttons share onClick, which tells them apart by view id.
        goodCommentLayout.setOnClickListener(this);
        leftButton = (TextView) findViewById(R.id.pd_comment_left_btn);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.pd_comment_right_btn);
        rightButton.setOnClickListener(this);
    }

    public void setEntity(KeplerPdCommentEntity pcommentEntity) {
        renderEntity(pcommentEntity);
    }

    @Override
    public void markBound() {
        // super sets the bound flag before the child references are cleared. Rendering or clicking
        // after this would dereference null.
        super.markBound();
        noneView = null;
        goodPercentView = null;
        countView = null;
        commentListLayout = null;
        goodCommentLayout = null;
        leftButton = null;
        rightButton = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pd_good_comment_layout) {
            KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_AllComments", null);
            EventHub.getInstance(manageKey).dispatchInt("pd_ProductDetailActivity", "pd_ProductDetailActivity_tocCommentPage", 0);
        } else if (id == R.id.pd_comment_left_btn) {
            KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_ NumComments", null);
            EventHub.getInstance(manageKey).dispatchInt("pd_ProductDetailActivity", "pd_ProductDetailActivity_tocCommentPage", 4);
        } else if (id == R.id.pd_comment_right_btn) {
        }
    }
}
