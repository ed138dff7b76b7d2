/*
 * Builds the promotion floor of the product detail page: a header showing the first promotion
 * summary, tag labels for the other summaries, and an expandable list of PDPromotionItemView rows.
 * setPromotion drives the flow: it computes the largest suit discount, builds the rows once (one
 * per gift, one per promotion without gifts, plus a pack row), then fills the header and labels
 * from the summaries those rows return. The summaries list is shared by these steps and holds no
 * duplicates; its first entry feeds the header and the rest become labels. The Boolean tag on
 * showLayout records whether the list is open, and expanded decides whether a tap may toggle it.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewWrapper;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情促销信息控件
 */
public class PDPromotionView extends PDBaseRelativeView implements View.OnClickListener {

    public PDPromotionView(Context context) {
        super(context);
    }

    public PDPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RelativeLayout showLayout;
    private LinearLayout expandLayout;
    private LinearLayout activityLayout;
    private TextView giftImgText;
    private TextView giftText;
    private ImageView arrowImg;
    private KeplerPdPromotionInfoNewWrapper promotionInfo;
    private String giftTitle;
    /**
     * Largest suit discount, passed to each row as text such as "25.5" or "0.0".
     */
    private double maxDiscount;
    private boolean fromCart;
    /**
     * True once rows are built; ensurePopulated skips rebuilding while it is set, and
     * bindPromotion clears it.
     */
    private boolean populated = false;
    /**
     * True when only one summary exists; the list then stays open and taps do not toggle it.
     */
    private boolean expanded = false;

    /**
     * Distinct summary strings from the rows in build order, plus "优惠套装" when suits exist; index 0
     * goes to the header and the rest to labels.
     */
    public ArrayList<String> summaries = null;

    @Override
    protected void initViews() {
        showLayout = (RelativeLayout) findViewById(R.id.detail_promotion_show_layout);
        // The tag starts false, meaning closed, so the first toggle opens the list.
        showLayout.setTag(false);
        showLayout.setOnClickListener(this);
        expandLayout = (LinearLayout) findViewById(R.id.detail_promotion_expand_layout);
        activityLayout = (LinearLayout) findViewById(R.id.detail_promotion_show_activity_layout);
        giftImgText = (TextView) findViewById(R.id.detail_promotion_show_gift_img);
        giftText = (TextView) findViewById(R.id.detail_promotion_show_gift_text);
        arrowImg = (ImageView) findViewById(R.id.detail_promotion_show_arrow_img);
    }

    public void setPromotion(KeplerPdPromotionInfoNewWrapper promotionInfos) {
        // A null wrapper only hides the floor and leaves all earlier state as it was.
        if (promotionInfos == null) {
            setVisibility(GONE);
            return;
        }

        // len counts how many of the two sources, promotion entries and suits, are non-empty (0 to
        // 2); only zero matters, and it hides the floor.
        int len = 0;

        if (promotionInfos.getPromotionInfoNewlist() != null && promotionInfos.getPromotionInfoNewlist().length != 0) {
            ++len;
        }

        if (promotionInfos.getSuit() != null && promotionInfos.getSuit().size() != 0) {
            ++len;
        }

        if (len == 0) {
            setVisibility(GONE);
        } else {
            KpMtaService.trackCustomEvent(getContext(), "Show_PromotionProductDetails", null);
            setVisibility(VISIBLE);
            promotionInfo = promotionInfos;
            // The order matters: the discount must be known before rows are built, because each
            // row receives it as text, and the rows must exist before updateSummary and the labels
            // read summaries.
            maxDiscount = getMaxDiscount();
            // Does nothing if rows were already built, so a second setPromotion call made without
            // bindPromotion keeps the old rows and summaries.
            ensurePopulated();
            updateSummary();
            refreshActivityViews();
        }
    }

    /**
     * 设置绑定状态。true为已绑定，false反之
     *
     * @param isBound 是否绑定
     */
    public void setBound(boolean isBound) {
        // Passing false makes the next ensurePopulated rebuild all rows.
        this.populated = isBound;
    }

    @Override
    public void markBound() {
        // After the base class handling runs, this releases the references to the header, list and
        // label views.
        super.markBound();
        showLayout = null;
        expandLayout = null;
        activityLayout = null;
        giftImgText = null;
        giftText = null;
        arrowImg = null;
    }

    public void bindPromotion(KeplerPdPromotionInfoNewWrapper promotionInfoNewWrapper) {
        promotionInfo = promotionInfoNewWrapper;

        // Clearing the flag first makes setPromotion rebuild every row from the new data.
        setBound(false);
        setPromotion(promotionInfoNewWrapper);
    }

    public void ensurePopulated() {
        if (populated) {
            return;
        }


        // Set before building, so any later call, including the one in toggleGiftExpand, returns
        // at once.
        populated = true;

        // Removes rows left by an earlier build so that a rebuild does not duplicate them.
        expandLayout.removeAllViews();

        buildPromotionItems();
        addPackItem();
    }

    /**
     * Resets summaries, then walks only the pis maps of the first promotion entry.
     */
    private void buildPromotionItems() {
        summaries = new ArrayList<>();

        if (promotionInfo.getPromotionInfoNewlist() != null && promotionInfo.getPromotionInfoNewlist().length != 0) {
            List<HashMap<String, String>> promotions = promotionInfo.getPromotionInfoNewlist()[0].getPis();
            if (promotions != null) {
                int len = promotions.size();
                int splitType;
                for (int i = 0; i < len; i++) {
                    HashMap<String, String> promotion = promotions.get(i);
                    if (promotion != null) {
                        // Key "10" takes precedence over "29" when both exist. The gift array is
                        // parsed here only to count gifts, and each row parses the same string
                        // again in bindGiftItem; a "10" value holding three gifts adds three rows
                        // with giftIndex 0, 1 and 2 and splitType 2.
                        if (promotion.containsKey("10")) {
                            splitType = 2;
                            KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[] giftInfos = new Gson().fromJson(promotion.get("10").contains("!@@!") ?
                                    promotion.get("10").split("!@@!")[0]
                                    : promotion.get("10"), KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[].class);
                            for (int j = 0; j < giftInfos.length; j++) {
                                addPromotionItem(i, promotion, j, splitType);
                            }
                        } else if (promotion.containsKey("29")) {
                            splitType = 4;
                            KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[] giftInfos = new Gson().fromJson(promotion.get("29").contains("!@@!") ?
                                    promotion.get("29").split("!@@!")[0]
                                    : promotion.get("29"), KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[].class);
                            for (int j = 0; j < giftInfos.length; j++) {
                                addPromotionItem(i, promotion, j, splitType);
                            }
                        } else {
                            // A promotion with neither key adds one row with giftIndex -1, which
                            // shows the summary suffix in place of a gift.
                            addPromotionItem(i, promotion, -1, 2);
                        }

                    }
                }

                // The suit label is added only when pis is non-null, after all promotion
                // summaries.
                addCouponSummary();
            }
        }
    }

    /**
     * Appends the suit label once, when the wrapper has at least one suit.
     */
    private void addCouponSummary() {
        if (hasSuit()) {
            String summary = "优惠套装";
            if (summary != null && !summaries.contains(summary)) {
                summaries.add(summary);
            }
        }
    }

    /**
     * Adds the pack row last, with type tag 3, but only when a promotion entry exists; bindPacks
     * hides the row when there are no suits.
     */
    private void addPackItem() {
        if (promotionInfo.getPromotionInfoNewlist() != null && promotionInfo.getPromotionInfoNewlist().length != 0) {
            ArrayList<PdPromotionPackEntry> suit = promotionInfo.getSuit();
            PDPromotionItemView itemView = new PDPromotionItemView(context);
            itemView.setTag(R.id.pd_promotion_type_tag, 3);
            // The first entry's id becomes the promotion key, fromCart is passed as pop and false
            // as fromCar, and maxDiscount becomes text through string concatenation.
            itemView.setData(promotionInfo, promotionInfo.getPromotionInfoNewlist()[0].getId(), fromCart, "" + maxDiscount, false, "", pdInfo.getAreaId());
            itemView.bindPacks(suit);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            expandLayout.addView(itemView, lp);
            // Any gift entry implies a non-empty pis list, so this condition holds exactly when
            // pis is null or empty, that is, when the pack row is the only row.
            if (!hasGiftEntries() && !hasPromotionPis()) {
                itemView.setDividerVisible(true);
            }
        }
    }

    /**
     * With no summaries the floor is hidden. getShowGiftData must run first because it sets the
     * arrow, the open tag and expanded from the summary count, and the toggle that follows flips
     * to the opposite state. With two summaries the tag is set true and the toggle closes the list
     * and shows the labels; with one summary the tag is false and the toggle opens the list for
     * good.
     */
    private void updateSummary() {
        if (summaries.size() == 0) {
            setVisibility(GONE);
        } else if (getShowGiftData() != null) {
            if (giftImgText != null) {
                giftImgText.setText(extractTitle(summaries.get(0)));
            }
            // The header text is whatever follows the first ']', so "AB]CD" shows "CD".
            giftTitle = summaries.get(0).substring(summaries.get(0).indexOf("]") + 1);
            if (giftText != null) {
                giftText.setText(giftTitle);
            }
            toggleGiftExpand();
        } else {
            // Reached when there is no pis entry; here only the title is set, and the toggle runs
            // only while the title view is still held.
            if (giftImgText != null) {
                giftImgText.setText(extractTitle(summaries.get(0)));
                toggleGiftExpand();
            }
        }
    }

    /**
     * Returns the first pis map, or null. As a side effect it sets the header's arrow, open tag
     * and expanded flag from the size of summaries, and with a single summary it also stores that
     * map as a tag on showLayout.
     */
    private HashMap<String, String> getShowGiftData() {
        HashMap<String, String> showGiftPromotionInfo = null;
        if (promotionInfo.getPromotionInfoNewlist() != null && promotionInfo.getPromotionInfoNewlist().length != 0) {
            List<HashMap<String, String>> promotionList = promotionInfo.getPromotionInfoNewlist()[0].getPis();
            if (!promotionList.isEmpty()) {
                // 摘要只显示单品中的第一个
                showGiftPromotionInfo = promotionList.get(0);
            }
            if (summaries.size() == 1) {
                arrowImg.setVisibility(GONE);
                showLayout.setTag(R.id.pd_promotion_floor_tag, showGiftPromotionInfo);
                showLayout.setTag(false);
                expanded = true;
            } else {
                arrowImg.setVisibility(View.VISIBLE);
                arrowImg.setImageResource(R.drawable.pd_arrow_down);
                showLayout.setTag(true);
                expanded = false;
            }
        }
        return showGiftPromotionInfo;
    }

    /**
     * Removes old labels before adding new ones, so repeated calls do not stack them.
     */
    private void refreshActivityViews() {
        if (activityLayout != null) {
            activityLayout.removeAllViews();
        }
        addGiftLabels();
    }

    private void addGiftLabels() {
        // Starts at 1 because summary 0 is shown in the header; each label gets top and right
        // margins equal to pd_space_width_9.
        for (int i = 1; i < summaries.size(); i++) {
            int margin = (int) getResources().getDimension(R.dimen.pd_space_width_9);
            TextView giftLabel = createLabel(extractTitle(summaries.get(i)));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, margin, margin, 0);
            activityLayout.addView(giftLabel, lp);
        }
    }

    private String extractTitle(String summary) {
        // Returns the text before the first ']', or the whole string when it has none, as with
        // "优惠套装".
        return summary.indexOf("]") != -1 ? summary.substring(0, summary.indexOf("]")) : summary;
    }

    private TextView createLabel(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setBackgroundResource(R.drawable.pd_label_bg);
        tv.setGravity(Gravity.CENTER);
        float padding = context.getResources().getDimension(R.dimen.pd_padding_2);
        tv.setPadding((int) padding, 0, (int) padding, 0);
        return tv;
    }


    private boolean hasSuit() {
        ArrayList<PdPromotionPackEntry> suit = promotionInfo.getSuit();
        return suit != null && !suit.isEmpty();
    }

    private boolean hasPromotionPis() {
        // True when the first promotion entry has at least one pis map.
        boolean b = false;

        if (promotionInfo.getPromotionInfoNewlist() != null && promotionInfo.getPromotionInfoNewlist().length != 0) {
            KeplerPdPromotionInfoNewEntity entity = promotionInfo.getPromotionInfoNewlist()[0];
            if (entity != null && entity.getPis() != null && entity.getPis().size() > 0) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 促销中是否包含赠品或满赠
     */
    private boolean hasGiftEntries() {
        // Stops at the first map that has key "10" or "29".
        boolean b = false;

        if (promotionInfo.getPromotionInfoNewlist() != null && promotionInfo.getPromotionInfoNewlist().length != 0) {
            KeplerPdPromotionInfoNewEntity entity = promotionInfo.getPromotionInfoNewlist()[0];
            if (entity != null && entity.getPis() != null && entity.getPis().size() != 0) {
                List<HashMap<String, String>> promotions = entity.getPis();
                for (HashMap<String, String> promotion : promotions) {
                    if (promotion.containsKey("10") || promotion.containsKey("29")) {
                        b = true;
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Resets the field and accumulates the maximum of the current suits into it. Null entries are
     * skipped.
     */
    private double getMaxDiscount() {
        // Amounts are parsed with Double.valueOf, so amounts "10" and "25.5" give 25.5; with no
        // suits, or only null entries, the result is 0.0.
        maxDiscount = 0.0d;
        ArrayList<PdPromotionPackEntry> suit = promotionInfo.getSuit();

        if (suit == null) {
            return 0.0d;
        }

        for (PdPromotionPackEntry entry : suit) {
            if (entry != null) {
                double st = Double.valueOf(entry.getDiscount().amount);
                if (st > maxDiscount) {
                    maxDiscount = st;
                }
            }
        }
        return maxDiscount;
    }


    private void addPromotionItem(int index, HashMap<String, String> promotion, final int giftIndex, final int splitType) {
        // Builds one row, collects its summary if it is new, and appends the row to the list. All
        // rows from the first promotion get the same divider setting. The type tag holds splitType
        // for the row's onClick, and the plain tag holds the action code from resolveArrowState.
        PDPromotionItemView pdPromotionItemView = new PDPromotionItemView(context);
        pdPromotionItemView.setDividerVisible(index == 0);
        pdPromotionItemView.setData(promotionInfo, "", fromCart, "" + maxDiscount, false, "", pdInfo.getAreaId());
        String summary = pdPromotionItemView.bindGiftItem(promotion, giftIndex, splitType);
        if (summary != null) {
            if (!summaries.contains(summary)) {
                summaries.add(summary);
            }
        }
        pdPromotionItemView.setTag(R.id.pd_promotion_type_tag, splitType);
        pdPromotionItemView.setTag(resolveArrowState(pdPromotionItemView.getArrowImg(), promotion));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        expandLayout.addView(pdPromotionItemView, params);
    }

    private int resolveArrowState(ImageView arrowImg, HashMap<String, String> promotion) {
        // Reads the second '_'-separated part of pid, so pid must contain '_'. "4" shows the arrow
        // and returns 3 (open the gift's product page); "10" with a non-empty adurl shows it and
        // returns 2 (open a search page); anything else hides it and returns 1, which the row
        // ignores on tap. For example, pid "123_10" with an adurl gives 2.
        int ret = 0;
        String[] strs = promotion.get("pid").split("_");
        if (strs != null && strs.length > 0) {
            if (strs[1].equals("4")) {
                arrowImg.setVisibility(VISIBLE);
                ret = 3;
            } else if (strs[1].equals("10")) {
                if (!TextUtils.isEmpty(promotion.get("adurl"))) {
                    arrowImg.setVisibility(VISIBLE);
                    ret = 2;
                } else {
                    arrowImg.setVisibility(GONE);
                    ret = 1;
                }
            } else {
                arrowImg.setVisibility(GONE);
                ret = 1;
            }
        }
        return ret;
    }


    // 展开收起
    private void toggleGiftExpand() {
        // A true tag means open: this branch closes the list, shows the labels and the header
        // title, and sets the tag false. The else branch opens the list, makes sure its rows
        // exist, and shows either a choose-one-gift hint or a no-gift hint.
        if ((boolean) showLayout.getTag()) {
            activityLayout.setVisibility(VISIBLE);
            giftImgText.setVisibility(VISIBLE);
            expandLayout.setVisibility(GONE);
            giftText.setText(giftTitle);
            arrowImg.setImageResource(R.drawable.pd_arrow_down);
            showLayout.setTag(false);
        } else {
            activityLayout.setVisibility(GONE);
            giftImgText.setVisibility(GONE);
            expandLayout.setVisibility(VISIBLE);

            ensurePopulated();
            giftText.setText(hasGiftEntries() ? R.string.pd_zengpin_choice_one : R.string.pd_no_zengpin_tip);
            arrowImg.setImageResource(R.drawable.pd_arrow_up);
            showLayout.setTag(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is tracked, but the list toggles only while expanded is false, which
        // updateSummary arranges when there is more than one summary.
        KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_Promotion", null);
        if (!expanded) {
            toggleGiftExpand();
        }
    }
}
