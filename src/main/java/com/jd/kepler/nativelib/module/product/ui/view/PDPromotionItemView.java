/*
 * Renders one row of the product-detail promotion list: either a single gift or promotion line
 * bound from a promotion parameter map, or a horizontal strip of suit packs with a
 * maximum-discount hint. Callers call setData first, since bindGiftItem reads the stored wrapper's
 * first promotion entry, then call bindGiftItem or bindPacks. bindGiftItem keeps the params, the
 * gift index and the split title and suffix text in fields that the click path reads later.
 * onClick dispatches on the row's type tag, and handleItemAction on its plain tag, to open either
 * a web search page or a gift's product detail page. Only the single-argument constructor inflates
 * the layout and wires the clicks.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewWrapper;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackEntry;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackProductEntry;
import com.jd.kepler.nativelib.module.product.ui.ProductPacksListActivity;
import com.jd.kepler.nativelib.module.product.util.PromotionFormatter;
import com.jd.kepler.nativelib.utils.ProductNavigator;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;
import com.jd.kepler.nativelib.widgets.HorizontalListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情促销信息显示控件(促销的一个item)
 * 1.赠品数据显示
 * 2.满赠数据显示
 * 3.套装促销显示
 */
public class PDPromotionItemView extends FrameLayout implements View.OnClickListener {
    private View contentView;
    private View dividerView;
    public TextView titleView;
    public TextView descView;
    public TextView numView;
    private Context context;

    private ImageView arrowImg;

    private HorizontalListView packList;

    /**
     * Set by setData; bindGiftItem reads the jl and hit values of its first promotion entry, and
     * openPacksList reads its suit list.
     */
    private KeplerPdPromotionInfoNewWrapper promotionInfo;
    private Boolean fromCar;
    private String discountText;
    private boolean pop;
    private String promotionKey;
    private String managerKey;
    private String areaId;
    private String pendingSummary;

    /**
     * The promotion's key/value map from bindGiftItem; the click path reads its "pid" value and
     * checks it for key "15".
     */
    private HashMap<String, String> promotionParams;

    /**
     * Position of this row's gift in the parsed gift array, or -1 for a promotion row that carries
     * no gift.
     */
    private int giftIndex = 0;

    /**
     * Text before and after the first ']' of the summary, set by bindGiftItem and sent as URL
     * query values in handleItemAction.
     */
    private String titleText = null;
    private String suffixText = null;

    /**
     * Gift array parsed from the "10" or "29" value; it stays null when the row is bound with
     * giftIndex -1.
     */
    KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[] giftInfos = null;

    public PDPromotionItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PDPromotionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDPromotionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout directly to this FrameLayout, so
        // contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.product_pack_pro_item1, this);
        dividerView = contentView.findViewById(R.id.pd_promotion_expand_item_divider);
        titleView = (TextView) contentView.findViewById(R.id.pd_promotion_expand_item_img);
        descView = (TextView) contentView.findViewById(R.id.pd_promotion_expand_item_desc);
        numView = (TextView) contentView.findViewById(R.id.pd_promotion_expand_item_num);
        packList = (HorizontalListView) contentView.findViewById(R.id.pd_promotion_expand_listview);
        // Item taps in the pack strip go to SuitProductItemClickListener, which is handed this
        // view.
        packList.setOnItemClickListener(new SuitProductItemClickListener(this));
        arrowImg = (ImageView) contentView.findViewById(R.id.pd_promotion_expand_item_arrow_img);

        // Taps on the whole row go to onClick, which unboxes the pd_promotion_type_tag tag, so the
        // owner must set that tag before the first tap.
        setOnClickListener(this);
    }

    /**
     * The plain tag holds the action code that PDPromotionView.resolveArrowState assigns: 2 opens
     * an aggregated search page for the promotion, 3 opens the product page of this row's gift,
     * and any other value does nothing.
     */
    private void handleItemAction(View view) {
        switch ((Integer) view.getTag()) {
            case 2:
                // activity_id is the part of pid before the first '_', so pid "123_10" gives 123;
                // the title and suffix are URL-encoded as UTF-8.
                String url = "http://shop.example/search/searchpr?ptag=7001.1.7&promotion_aggregation=yes&activity_id="
                        + promotionParams.get("pid").split("_")[0] + "&pro_d="
                        + encodeUtf8(titleText)
                        + "&pro_s="
                        + encodeUtf8(suffixText);
                KeplerApiManager.getWebViewService().openWebViewPageByType4(url);
                break;
            case 3:
                // The gift's sid must parse as a long, and the view's context must be an Activity
                // for the cast to succeed.
                ProductNavigator.openProductDetail((Activity) context, Long.parseLong(giftInfos[giftIndex].getSid()), null, null);
                break;
        }
    }

    private String encodeUtf8(String str) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch returning
            // "" is not expected to run.
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 绑定赠品数据
    public String bindGiftItem(HashMap<String, String> promotionParams, int giftIndex, int splitType) {
        // Needs setData first. Returns the summary so the owner can collect it, or null when the
        // formatter yields an empty summary, in which case the whole row is hidden.
        String summary;
        String giftNum = null;
        String giftKey = "";
        this.promotionParams = promotionParams;
        packList.setVisibility(GONE);
        this.giftIndex = giftIndex;

        //获取满增满赠摘要部分
        summary = PromotionFormatter.buildSummary(promotionParams, giftIndex,
                promotionInfo.getPromotionInfoNewlist()[0].getJl(), promotionInfo.getPromotionInfoNewlist()[0].getHit());

        if (summary.length() == 0) {
            this.setVisibility(GONE);
            return null;
        } else {
            // The summary is expected to contain ']': "AB]CD" gives title "AB" and suffix "CD".
            // Without one, substring(0, -1) throws.
            titleText = summary.substring(0, summary.indexOf("]"));
            suffixText = summary.substring(summary.indexOf("]") + 1);
            titleView.setText(titleText);
            //满赠满增
            if (giftIndex > -1) {
                // splitType picks the key that holds the gift JSON: 2 reads "10" and 4 reads "29".
                if (splitType == 2) {
                    giftKey = "10";
                } else if (splitType == 4) {
                    giftKey = "29";
                }
                // Only the text before the first "!@@!" is JSON, so "[...]!@@!rest" parses just
                // "[...]". giftIndex must be below the length of the parsed array.
                giftInfos = new Gson().fromJson(promotionParams.get(giftKey).contains("!@@!") ?
                        promotionParams.get(giftKey).split("!@@!")[0]
                        : promotionParams.get(giftKey), KeplerPdPromotionInfoNewEntity.KeplerPdPromotionGiftInfo[].class);
                giftNum = "" + giftInfos[giftIndex].getNum();//赠品数量

                descView.setText(giftInfos[giftIndex].getNm());//赠品描述
            } else {
                descView.setText(suffixText);
            }
            // The badge reads "X" plus the count only in gift mode; without a gift, giftNum stays
            // null and the badge is hidden.
            numView.setVisibility(TextUtils.isEmpty(giftNum) ? GONE : VISIBLE);
            numView.setText("X" + giftNum);

            return summary;
        }
    }

    // 设置促销数据
    public void setData(KeplerPdPromotionInfoNewWrapper promotionInfo, String promotionKey,
                        boolean pop, String discountText, boolean fromCar, String managerKey, String areaId) {
        // Only stores its arguments; nothing is redrawn until bindGiftItem or bindPacks runs. Each
        // call also clears pendingSummary.
        this.promotionInfo = promotionInfo;
        this.pendingSummary = null;
        this.promotionKey = promotionKey;
        this.pop = pop;
        this.fromCar = fromCar;
        this.discountText = discountText;
        this.managerKey = managerKey;
        this.areaId = areaId;
    }

    public void bindPacks(List<PdPromotionPackEntry> suit) {
        // A null or empty list hides the whole row, not just the strip.
        if (suit == null || suit.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        packList.setVisibility(VISIBLE);
        titleView.setText(R.string.pd_packs_title);
        numView.setVisibility(GONE);

        // Builds a new adapter on every call; the notify call then asks the strip to redraw from
        // it.
        packList.setAdapter(new PackListAdapter(context, suit));
        ((BaseAdapter) packList.getAdapter()).notifyDataSetChanged();

        int len = suit.size();
        // The hint is written only when setData was given a discount text; otherwise descView
        // keeps whatever text it already has.
        if (!TextUtils.isEmpty(discountText)) {
            descView.setText(buildDiscountText(discountText, len));
        }
    }

    private static LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Colours only the discount value red. If the hint plus its two trailing spaces is 6 chars and
     * the discount is "12.5", the span covers [6, 10), leaving "元" and the suit count plain.
     */
    private CharSequence buildDiscountText(String discountText, int suitNum) {
        String hintDiscount = context.getString(R.string.pd_max_discount) + "  ";
        String suitHint = "    " + context.getString(R.string.pd_suit_count, suitNum);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hintDiscount + discountText + "元" + suitHint);
        ssb.setSpan(new ForegroundColorSpan(0xFFF15353), hintDiscount.length(),
                (hintDiscount + discountText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Starts the packs list screen with the wrapper's full suit list and the flags stored by
     * setData as extras.
     */
    final void openPacksList() {
        Intent intent = new Intent(context, ProductPacksListActivity.class);
        intent.putParcelableArrayListExtra("packinfo", promotionInfo.getSuit());
        intent.putExtra("pop", pop);
        intent.putExtra("fromCar", fromCar);
        intent.putExtra("managerKey", managerKey);
        intent.putExtra("areaId", areaId);
        context.startActivity(intent);
    }

    public void setDividerVisible(boolean visible) {
        if (dividerView != null) {
            dividerView.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public ImageView getArrowImg() {
        return arrowImg;
    }

    @Override
    public void onClick(View v) {
        // v is this row. PDPromotionView sets the type tag to 2 or 4 on gift and promotion rows
        // and to 3 on the pack row, so the pack row falls through the switch with no action here.
        int splitType = (int) v.getTag(R.id.pd_promotion_type_tag);
        switch (splitType) {
            case 1:
            case 2:
            case 4:
                // When the params contain key "15", a tracking event is sent before the action
                // runs.
                if (promotionParams.containsKey("15")) {
                    KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_AllGive", null);
                }
                handleItemAction(v);
                break;
        }
    }

    /**
     * Adapter for the pack strip: each position becomes a vertical block with a "套装N" label above
     * a row of product thumbnails.
     */
    private static class PackListAdapter extends BaseAdapter {
        Context context;
        List<PdPromotionPackEntry> entries;

        public PackListAdapter(Context context, List<PdPromotionPackEntry> entries) {
            this.context = context;
            this.entries = entries;
        }

        public PdPromotionPackEntry getEntry(int i) {
            // Returns null past the end instead of throwing.
            return entries != null && i < entries.size() ? entries.get(i) : null;
        }

        @Override
        public int getCount() {
            return entries != null ? entries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so a fresh block is built on every call. The label number
            // is 1-based, so position 0 reads "套装1".
            PdPromotionPackEntry entry = getEntry(position);
            LinearLayout ll = new LinearLayout(context);
            LinearLayout.LayoutParams lp = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(createSuitLabel(context, position + 1), lp);
            ll.addView(buildProductRow(context, entry.getProductList(), entry.getMainSkuPicUrl()), lp);
            // A separate params object gives the whole block a 10dp right margin that spaces packs
            // apart; the earlier object was shared by the block's two children.
            lp = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DensityUtils.dip2px(10.0F);
            ll.setLayoutParams(lp);
            return ll;
        }
    }

    private static TextView createSuitLabel(Context context, int position) {
        LinearLayout.LayoutParams lp = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);
        tv.setText("套装" + position);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.pd_gray));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lp.bottomMargin = DensityUtils.dip2px(3.0F);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Lays thumbnails left to right, with a plus icon after each index except the last; null
     * products add nothing. Each thumbnail is a square whose side is the pd_suit_image_height
     * dimension, and its URL is SdkConstants.IMAGE_URL_PREFIX plus the SKU picture path.
     */
    private static LinearLayout buildProductRow(Context context, List<PdPromotionPackProductEntry> products, String pic) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        if (!products.isEmpty()) {
            int len = products.size();
            int itemPdWidth = (int) context.getResources().getDimension(R.dimen.pd_suit_image_height);
            for (int i = 0; i < len; i++) {
                ImageView imageView = createThumbView(context);
                PdPromotionPackProductEntry product = products.get(i);
                if (product != null) {
                    ImageLoaderWrapper.getInstance().display(imageView, SdkConstants.IMAGE_URL_PREFIX + product.getSkuPicUrl());
                    layout.addView(imageView, createLayoutParams(itemPdWidth, itemPdWidth));
                    if (i != len - 1) {
                        layout.addView(createAddIcon(context), createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }

            }

        }
        return layout;
    }

    private static ImageView createThumbView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.app_f1f1f5_corners);
        // The 1dp padding lets the rounded background show around the image as a border.
        int border = DensityUtils.dip2px(1.0F);
        imageView.setPadding(border, border, border, border);
        return imageView;
    }

    /**
     * Plus sign placed between two products of a pack.
     */
    private static ImageView createAddIcon(Context context) {
        ImageView addIcon = new ImageView(context);
        addIcon.setImageResource(R.drawable.pd_style_add);
        return addIcon;
    }
}
