/*
 * Drives the product style selection panel. release() looks up the child views and attaches
 * listeners; then bindProduct fills in the image, SKU text and price, builds wrapped rows of
 * color, size and spec labels, and builds fee labels. Tapping a label that points to another SKU
 * asks the controller to reload the page for that SKU. The quantity field changes through the
 * minus and plus listeners and adjustQuantity, which tells the input view to refresh. Selected
 * views and the fee selection live in fields shared with the inner click listeners, and services
 * are bound separately through bindServices.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;
import com.jd.kepler.nativelib.module.product.ui.base.PDFlipBaseViewHolder;
import com.jd.kepler.nativelib.module.product.ui.view.PDInformationView;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;
import com.jd.kepler.nativelib.widgets.JDResizeRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情样式选择
 *
 */
public class PdStyleViewHolder extends PDFlipBaseViewHolder {

    EditText quantityInput;
    ImageButton minusButton, plusButton;
    View colorLayout, sizeLayout, quantityLayout, feeContainer,
            serviceContainer,
            specLayout;
    LinearLayout feeLayout, serviceLayout;
    public TextView addToCartButton;
    View selectedColorView, selectedSizeView, selectedSpecView;
    /**
     * 产品信息
     */
    ImageView productImage;
    View titleView;
    TextView priceView, skuView;

    Paint textPaint;

    /**
     * Index of the chosen fee in both feeViews and the product's fee list; -1 means no fee is
     * chosen.
     */
    int selectedFeeIndex = -1;
    /**
     * Fee label views in list order, rebuilt by bindFees; FeeClickListener positions index into
     * this array.
     */
    View[] feeViews;
    KeplerPdInfoEntity.FeeInfo selectedFee = null;
    boolean feeEnabled = false;

    /**
     * Maximum row width in pixels for wrapped label rows, where 0 means not yet set. Whichever of
     * bindOptionGroup or bindFees runs first fixes it, from a dimension resource or from the fee
     * layout's measured width, and the value is then kept.
     */
    int itemWidth = 0;
    ScrollView scrollView;

    /**
     * One check box per service row, in the same order as the serviceIndex numbering.
     */
    List<CheckBox> serviceCheckBoxes;
    /**
     * Running row count across all service groups; each service product stores its value as its
     * index.
     */
    int serviceIndex = 0;

    /**
     * markFeeChecked sets this to true; FeeClickListener clears it first on every tap of a fee for
     * the current SKU.
     */
    public boolean feeChecked = false;

    ProductDetailModel productModel;

    public PdStyleViewHolder(Context context, View view,
                             KeplerPdInfoEntity pdInfo) {
        super(context, view, pdInfo);
        logTag ="PDStyleViewHolder";
        // release() is called here, so every view field is set and every listener attached before
        // any bind method runs.
        release();
    }

    @Override
    protected String getEventName() {
        return "pd_productDetail_PDStyleViewHolder";
    }

    public void setFeeEnabled(boolean feeEnabled) {
        this.feeEnabled = feeEnabled;
    }

    public boolean isFeeEnabled() {
        return feeEnabled;
    }


    /**
     * Parses the quantity field and treats blank, non-numeric, zero or negative text as 1. For
     * example, "" gives 1 and "5" gives 5.
     */
    public int getQuantity() {
        int n = 0;
        try {
            n = Integer.valueOf(quantityInput.getText().toString());
        } catch (Exception e) {
        }
        if (n < 1) {
            n = 1;
        }
        return n;
    }


    /**
     * Fills the panel from a model in a fixed order. It stores the model and its product info,
     * schedules the width change, shows the first image if there is one, clears the price view's
     * drawables, and then binds the price, the SKU option groups and the fees.
     */
    public void bindProduct(ProductDetailModel model) {
        productModel = model;
        pdInfo = model.getProductInfo();

        // The width change runs later through View.post, via ResizeRunnable.
        resizeWhenLaidOut(rootView.findViewById(R.id.rootView));

        // Only the first image is shown. A null or empty list, or an empty first entry, leaves the
        // image view unchanged.
        List<String> strings = pdInfo.getItem().getImage();
        // 设置产品图片
        if (strings != null && strings.size() > 0) {
            String url = strings.get(0);
            if (url != null && !TextUtils.isEmpty(url)) {
                ImageLoaderWrapper.getInstance().display(productImage, "http://img.example/n2/"+ url);
            }
        }
        priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        skuView.setText(context.getString(R.string.pd_style_sku,
                pdInfo.getItem().getSkuId()));
        showPrice();
        bindSkuOptions();

        bindFees();
    }

    void resizeWhenLaidOut(View view) {
        view.post(new ResizeRunnable(this,view));
    }

    /**
     * This holder exposes no values and ignores incoming events.
     */
    @Override
    public Object getValue(String key) {
        return null;
    }

    @Override
    public void onEvent(String key, Bundle value) {
    }


    /**
     * Adds delta to the parsed quantity and clamps the result to the range 0..200. For example,
     * "199" plus 1 gives 200, while "200" plus 1 stays 200 and the text is not rewritten.
     * Unparsable text counts as 0, so a plus on "" writes "1". A result of 0 is written as an
     * empty field.
     */
    void adjustQuantity(int delta) {
        int n = 0;
        String s = "";
        try {
            s = quantityInput.getText().toString();
            n = Integer.valueOf(s);
        } catch (Exception e) {
        }
        int newNum = n + delta;
        if (newNum < 0) {
            newNum = 0;
        }
        if (newNum > 200) {
            newNum = 200;
        }
        // Text is rewritten only when the number changed, or when the field reads "0" and the
        // result is also 0, which clears the field. The cursor then moves to the end of the new
        // text.
        if (newNum != n || newNum == 0 && "0".equals(s)) {
            String text;
            if (newNum != 0)
                text = String.valueOf(newNum);
            else
                text = "";
            quantityInput.setText(text);
            quantityInput.setSelection(text.length());
        }
        // The refresh is dispatched even when the text was left unchanged.
        controller.dispatch("pd_PDStyleInputView",
                "pd_PDStyleInputView_refreshNum");
    }

    /**
     * Groups the product's variant entries three ways (by color, by size and by spec), skipping
     * empty values. It builds one label group per non-empty map, as types 1, 2 and 3, and hides
     * any group whose map is empty. The spec group's title is the spec name of the entry whose SKU
     * matches the current product, or empty when none matches.
     */
    public void bindSkuOptions() {
        List<KeplerPdInfoEntity.ColorSizeInfo> list = pdInfo.getItem()
                .getColorSize();
        // HashMap keeps no order, so the labels appear in hash order, not in the order of the
        // variant list.
        Map<String, List<KeplerPdInfoEntity.ColorSizeInfo>> colorMap = new HashMap<>();
        Map<String, List<KeplerPdInfoEntity.ColorSizeInfo>> sizeMap = new HashMap<>();
        Map<String, List<KeplerPdInfoEntity.ColorSizeInfo>> specMap = new HashMap<String, List<KeplerPdInfoEntity.ColorSizeInfo>>();

        String specName = "";

        if (list != null && list.size() > 0) {
            for (KeplerPdInfoEntity.ColorSizeInfo info : list) {
                if (info.getSkuId().equals(pdInfo.getItem().getSkuId())) {
                    specName = info.getSpecName();
                }

                if (!TextUtils.isEmpty(info.getColor())) {
                    // Each map keeps one list per distinct value, so two SKUs that share a color
                    // land in the same list.
                    List<KeplerPdInfoEntity.ColorSizeInfo> l = colorMap.get(info
                            .getColor());
                    if (l == null) {
                        l = new ArrayList<KeplerPdInfoEntity.ColorSizeInfo>();
                    }
                    l.add(info);
                    colorMap.put(info.getColor(), l);
                }

                if (!TextUtils.isEmpty(info.getSize())) {
                    List<KeplerPdInfoEntity.ColorSizeInfo> l = sizeMap.get(info
                            .getSize());
                    if (l == null) {
                        l = new ArrayList<KeplerPdInfoEntity.ColorSizeInfo>();
                    }
                    l.add(info);
                    sizeMap.put(info.getSize(), l);
                }

                if (!TextUtils.isEmpty(info.getSpec())) {
                    List<KeplerPdInfoEntity.ColorSizeInfo> l = specMap.get(info
                            .getSpec());
                    if (l == null) {
                        l = new ArrayList<KeplerPdInfoEntity.ColorSizeInfo>();
                    }
                    l.add(info);
                    specMap.put(info.getSpec(), l);
                }
            }
        }

        if (colorMap.size() > 0) {
            bindOptionGroup(1, getColorTitle(), colorMap, colorLayout);
        } else {
            colorLayout.setVisibility(View.GONE);
        }

        if (sizeMap.size() > 0) {
            bindOptionGroup(2, getSizeTitle(), sizeMap, sizeLayout);
        } else {
            sizeLayout.setVisibility(View.GONE);
        }

        if (specMap.size() > 0) {
            bindOptionGroup(3, specName, specMap, specLayout);
        } else {
            specLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the size group's title from category ids, which needs at least three category levels.
     * The first level is checked against one fixed id set; then the third level is checked against
     * two single ids and another set. Otherwise the default title is returned.
     */
    private String getSizeTitle() {
        if (pdInfo.getItem().getCategory() != null
                && pdInfo.getItem().getCategory().size() >= 3) {
            // Membership is tested by wrapping the id in pipes and searching the pipe-delimited
            // string, so partial ids cannot match. For example, id 67 becomes "|67|", which does
            // not occur inside "|670|".
            if ("|652|670|737|9987|".indexOf("|"
                    + pdInfo.getItem().getCategory().get(0) + "|") > -1) {
                return "版本";
            }

            // 第三级别分类处理
            String cat = pdInfo.getItem().getCategory().get(2);

            if (cat != null) {
                if (cat.equals("12301"))
                    return "时长";
                if (cat.equals("12302"))
                    return "类型";
                if ("|7094|7095|12296|12372|12373|12374|4940|7072|"
                        .indexOf("|" + cat + "|") > -1)
                    return "日期";
            }
        }

        return "尺寸";
    }

    /**
     * Uses the same pipe-delimited lookup, but on the third category level only. It returns the
     * default title when there are fewer than three levels or nothing matches.
     */
    private String getColorTitle() {
        if (pdInfo.getItem().getCategory() != null
                && pdInfo.getItem().getCategory().size() >= 3) {

            // 第三级别分类处理
            String cat = pdInfo.getItem().getCategory().get(2);

            if (cat != null) {
                if ("|12301|12302|7094|7095|12296|4940|7072|"
                        .indexOf("|" + cat + "|") > -1)
                    return "套餐";
                if ("|12372|12373|12374|".indexOf("|" + cat + "|") > -1)
                    return "时间";
            }
        }

        return "颜色";
    }

    /**
     * Returns the SKU in list that takes value for the attribute of the given type and keeps the
     * current product's other two attributes. The current attributes come from the variant entry
     * whose SKU equals the product's. When several entries match, the last one wins.
     */
    private String findSkuId(List<KeplerPdInfoEntity.ColorSizeInfo> list,
                             int type, String value) {
        // "0" is the not-found marker; bindOptionGroup tests for it to hide a label.
        String skuId = "0";

        String currentColor = null;
        String currentSize = null;
        String currentSpec = null;
        for (KeplerPdInfoEntity.ColorSizeInfo info : pdInfo.getItem()
                .getColorSize()) {
            if (info.getSkuId().equals(pdInfo.getItem().getSkuId())) {
                currentColor = info.getColor();
                currentSize = info.getSize();
                currentSpec = info.getSpec();
                break;
            }
        }

        for (KeplerPdInfoEntity.ColorSizeInfo info : list) {
            // Type 1 varies color, 2 varies size and 3 varies spec; any other type leaves the
            // result "0".
            switch (type) {
                case 1:
                    if (info.getColor().equals(value)
                            && info.getSize().equals(currentSize)
                            && info.getSpec().equals(currentSpec)) {
                        skuId = info.getSkuId();
                    }
                    break;
                case 2:
                    if (info.getColor().equals(currentColor)
                            && info.getSize().equals(value)
                            && info.getSpec().equals(currentSpec)) {
                        skuId = info.getSkuId();
                    }
                    break;
                case 3:
                    if (info.getColor().equals(currentColor)
                            && info.getSize().equals(currentSize)
                            && info.getSpec().equals(value)) {
                        skuId = info.getSkuId();
                    }
                    break;
            }
        }

        return skuId;
    }

    /**
     * Fills one option group view. It shows the group, sets the title, and lays out one label per
     * option in rows that wrap when the next label would exceed itemWidth. A label is selected if
     * any of its entries has the current SKU, and it is then remembered as the selected view for
     * its type. A label is hidden when findSkuId finds no matching combination, and tapping it
     * switches to the SKU it maps to.
     */
    public void bindOptionGroup(int type, String title, Map<String, List<KeplerPdInfoEntity.ColorSizeInfo>> options,
                                View view) {
        if (options == null || options.size() < 1) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        int space = context.getResources().getDimensionPixelOffset(
                R.dimen.pd_space_width_9);

        TextView titleView = (TextView) view.findViewById(R.id.txt_1);
        LinearLayout container = (LinearLayout) view
                .findViewById(R.id.l_layout_1);
        container.removeAllViews();

        container.setVisibility(View.VISIBLE);
        if (itemWidth == 0)
            itemWidth = context.getResources().getDimensionPixelOffset(
                    R.dimen.style_page_item_width);

        // A title longer than two characters gets a line break after its second character. For
        // example, a four-character title shows as two lines of two characters.
        if (!TextUtils.isEmpty(title) && title.length() > 2) {
            StringBuilder sb = new StringBuilder(title);
            sb.insert(2, "\n");
            title = sb.toString();
        }
        titleView.setText(title);

        LinearLayout flowLayout = null;

        // 加入自动换行
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        container.addView(layout,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        int rowWidth = 0;
        int rowCount = 0;
        for (Map.Entry<String, List<KeplerPdInfoEntity.ColorSizeInfo>> entry : options
                .entrySet()) {
            List<KeplerPdInfoEntity.ColorSizeInfo> sizeInfos = entry.getValue();
            final String option = entry.getKey();

            TextView textView = (TextView) LayoutUtils.inflateView(
                    R.layout.product_detail_color_size_label, null);
            int w = calcItemWidth(textView.getPaint(), option);

            // A label wider than a row is clamped to the row width, so it always fits in a row on
            // its own.
            if (w > itemWidth) {
                w = itemWidth;
            }
            textView.setText(option);

            // 设置默认选中
            boolean cudai = false;
            // The loop stops at the first entry that carries the current SKU.
            for (int i = 0; i < sizeInfos.size(); i++) {
                if (TextUtils.equals(sizeInfos.get(i).getSkuId(),
                        String.valueOf(pdInfo.getItem().getSkuId()))) {

                    textView.setSelected(true);
                    switch (type) {
                        case 1:
                            selectedColorView = textView;
                            break;
                        case 2:
                            selectedSizeView = textView;
                            break;
                        case 3:
                            selectedSpecView = textView;
                            break;
                    }
                    cudai = true;
                    break;
                }
            }
            if (!cudai) {
                textView.setSelected(false);
            }

            String skuId = findSkuId(sizeInfos, type, option);
            // A hidden label still gets a click listener, and it still adds to rowWidth below.
            if (skuId.equals("0")) {
                textView.setVisibility(View.GONE);
            }

            // 支持跳转
            textView.setOnClickListener(new ColorSizeClickListener(Long.valueOf(skuId), option, type));

            // Example: with itemWidth 600, w 200 and space 20, each label adds 220. After two
            // labels rowWidth is 440, so a third label (440+200 > 600) resets the row and becomes
            // the first label of a new row.
            if (rowWidth + w > itemWidth) {
                rowWidth = 0;
            }

            if (rowWidth == 0) {
                flowLayout = new LinearLayout(context);
                flowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams params = null;
                // Every row after the first gets a top margin equal to the spacing dimension.
                if (rowCount > 0) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.topMargin = space;
                } else {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                }
                layout.addView(flowLayout, params);
                rowCount++;
            }

            LayoutParams params = new LayoutParams(w,
                    LayoutParams.WRAP_CONTENT);
            params.rightMargin = space;
            flowLayout.addView(textView, params);
            // rowWidth includes each label's right margin, but the wrap test adds only the new
            // label's width to it.
            rowWidth += w + space;
        }

    }

    /**
     * Label width is the measured text width plus two 10dp paddings, with a minimum of 64dp. The
     * text is measured with the passed-in paint, which callers take from each label. For example,
     * if 10dp and 64dp convert to 20 and 128 pixels, text 60 pixels wide gives 100, which is
     * raised to 128.
     */
    private int calcItemWidth(Paint textPaint, String option) {
        float width = textPaint.measureText(option);
        int w = (int) width + DensityUtils.dpToPx(10);
        w += DensityUtils.dpToPx(10);
        if (w < DensityUtils.dpToPx(64)) {
            w = DensityUtils.dpToPx(64);
        }
        return w;
    }

    /**
     * Builds the fee labels in list order the same way as the option groups and stores them in
     * feeViews. It then applies any preset or default selection by clicking that fee's label. When
     * there is no fee info, it hides the section, clears the selection and refreshes the input
     * view.
     */
    public void bindFees() {
        KeplerPdInfoEntity.ProductFeeInfo info = pdInfo.getItem().getFeeType();
        if (info == null || info.getFeetype() == null
                || info.getFeetype().isEmpty()) {
            feeContainer.setVisibility(View.GONE);
            selectedFeeIndex = -1;
            selectedFee = null;
            controller.dispatch("pd_PDStyleInputView",
                    "pd_PDStyleInputView_refreshNum");
            return;
        }

        feeContainer.setVisibility(View.VISIBLE);
        // itemWidth comes from the fee layout's measured width only when no option group has set
        // it first.
        if (itemWidth == 0)
            itemWidth = feeLayout.getMeasuredWidth();

        int space = context.getResources().getDimensionPixelOffset(
                R.dimen.pd_space_width_9);

        int itemSpace = context.getResources().getDimensionPixelOffset(
                R.dimen.pd_space_width_9);

        ArrayList<KeplerPdInfoEntity.FeeInfo> list = info.getFeetype();
        if (list == null || list.size() < 1) {
            feeContainer.setVisibility(View.GONE);
            return;
        }

        feeContainer.setVisibility(View.VISIBLE);
        feeLayout.removeAllViews();

        // 加入自动换行
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        feeLayout.addView(layout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int rowWidth = 0;
        int rowCount = 0;
        // feeViews is sized to the fee list, so FeeClickListener positions and selectedFeeIndex
        // index it directly.
        feeViews = new View[list.size()];
        LinearLayout flowLayout = null;
        for (int i = 0; i < list.size(); i++) {
            TextView textView = (TextView) LayoutUtils.inflateView(
                    R.layout.product_detail_color_size_label, null);
            int w = calcItemWidth(textView.getPaint(), list.get(i).getName());
            if (w > itemWidth) {
                w = itemWidth;
            }
            textView.setText(list.get(i).getName());
            textView.setOnClickListener(new FeeClickListener(list.get(i), i));

            if (rowWidth + w > itemWidth) {
                rowWidth = 0;
            }

            feeViews[i] = textView;
            if (rowWidth == 0) {
                flowLayout = new LinearLayout(context);
                flowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams params = null;
                // Fee rows have a fixed height of 27dp; rows after the first also get the top
                // spacing.
                if (rowCount > 0) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            DensityUtils.dpToPx(27));
                    params.topMargin = space;
                } else {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            DensityUtils.dpToPx(27));
                }
                layout.addView(flowLayout, params);
                rowCount++;
            }

            LayoutParams params = new LayoutParams(w,
                    LayoutParams.WRAP_CONTENT);

            params.rightMargin = itemSpace;
            flowLayout.addView(textView, params);
            rowWidth += w + itemSpace;
        }

        // getPresetFeeIndex and getDefaultFeeIndex both return -1 here, so selectedFeeIndex ends
        // at -1 and no label is clicked.
        updateSelectedFee();
        if (selectedFeeIndex != -1) {
            // performClick runs the FeeClickListener exactly as a tap would, so the selection,
            // price and SKU reload logic all apply.
            feeViews[selectedFeeIndex].performClick();
        }

    }


    /**
     * A preset index takes priority over the default. If both give -1, selectedFee is cleared;
     * otherwise selectedFee is the fee at that index in the product's fee list.
     */
    void updateSelectedFee() {
        int presetIndex = getPresetFeeIndex();
        selectedFeeIndex = presetIndex == -1 ? getDefaultFeeIndex()
                : presetIndex;

        if (selectedFeeIndex == -1) {
            selectedFee = null;
            return;
        }

        selectedFee = pdInfo.getItem().getFeeType().getFeetype()
                .get(selectedFeeIndex);
    }

    /**
     * Returns an empty string when no fee is selected.
     */
    public String getSelectedFeeName() {
        return selectedFee != null ? selectedFee.getName() : "";
    }

    /**
     * Moves the selected state within one attribute group to the tapped label, then asks the
     * controller to reload the page for that label's SKU.
     */
    private class ColorSizeClickListener implements View.OnClickListener {

        /**
         * The SKU that findSkuId found for this label, parsed as a long; it is 0 when no
         * combination matched.
         */
        private long skuId;
        private String key;

        // 1=color,2=size,3=spec
        private int selectionType = -1;

        public ColorSizeClickListener(long skuId, String key, int selectionType) {
            this.skuId = skuId;
            this.selectionType = selectionType;
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            // Only the previously selected label of the same type is deselected, so the choices in
            // other groups keep their state.
            if (selectionType == 1) {
                if (selectedColorView != null) {
                    selectedColorView.setSelected(false);
                }
                selectedColorView = v;
            } else if (selectionType == 2) {
                if (selectedSizeView != null) {
                    selectedSizeView.setSelected(false);
                }
                selectedSizeView = v;
            } else if (selectionType == 3) {
                if (selectedSpecView != null) {
                    selectedSpecView.setSelected(false);
                }
                selectedSpecView = v;
            }
            v.setSelected(true);
            controller.refreshPage(skuId);
        }
    }

    /**
     * Selects the tapped fee. If the fee belongs to the SKU already shown, the price is handled
     * locally; otherwise the page is reloaded for the fee's SKU.
     */
    private class FeeClickListener implements View.OnClickListener {

        KeplerPdInfoEntity.FeeInfo feeInfo;
        int position;

        public FeeClickListener(KeplerPdInfoEntity.FeeInfo feeInfo, int position) {
            this.feeInfo = feeInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                selectedFeeIndex = position;
                selectedFee = feeInfo;
                refreshFeeSelection();
                // The item's SKU id text is parsed as a long for this comparison. Any exception in
                // this handler is caught, and the selection made just above stays in place.
                if (feeInfo.getSku() == Long.parseLong(pdInfo.getItem().getSkuId())) {
                    // When ft is "12", applyFeeChoice(true) takes the notifyFeeChanged branch and
                    // does not refresh the price; every other ft refreshes the price.
                    if ("12".equals(feeInfo.getFt())) {
                        applyFeeChoice(true);
                    } else {
                        applyFeeChoice(false);
                    }
                    // feeChecked is cleared before markFeeChecked runs, so its first-time branch
                    // runs on every such tap.
                    feeChecked = false;
                    markFeeChecked();
                } else {
                    controller.refreshPage(feeInfo.getSku());
                }
            } catch (Exception e) {

            }
        }

        void notifyFeeChanged() {
        }

        /**
         * With postToast true, this only calls notifyFeeChanged. With false, it shows the price
         * and dispatches a price refresh with false to the information view.
         */
        void applyFeeChoice(boolean postToast) {
            if (postToast) {
                notifyFeeChanged();
            } else if ("12".equals(feeInfo.getFt())) {
                showPrice();
                controller.dispatchBoolean("pd_PDInfomationView", "pd_PDInfomationView_refreshPrice", false);
            } else {
                showPrice();
                controller.dispatchBoolean("pd_PDInfomationView", "pd_PDInfomationView_refreshPrice", false);
            }
        }

    }

    /**
     * Rebuilds the service list from the model's service groups. The check box list and
     * serviceIndex are reset, so row indexes restart at 0 on each bind. With no services the
     * container is hidden and the earlier rows are left in place.
     */
    public void bindServices(ProductDetailModel model) {
        // 可选服务
        if (model.getServices() == null || model.getServices().length == 0) {
            serviceContainer.setVisibility(View.GONE);
            return;
        }

        serviceLayout.removeAllViews();
        if (serviceCheckBoxes == null) {
            serviceCheckBoxes = new ArrayList<CheckBox>();
        } else {
            serviceCheckBoxes.clear();
        }
        serviceIndex = 0;
        for (KeplerPdServiceEntity serviceEntity : model.getServices()) {
            addServiceItems(serviceEntity);
        }
        serviceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one row per product in a group, showing the group name only on the first row. Each row
     * records its running index and the group's sort id on the product, and the product is set as
     * the row's tag. Check boxes are made non-clickable, so taps go to the row's shared listener.
     */
    private void addServiceItems(KeplerPdServiceEntity serviceEntity) {
        if (serviceEntity == null || serviceEntity.getProducts() == null) {
            return;
        }

        int parentSortId = serviceEntity.getSortId();
        int i = 0;
        for (KeplerPdServiceEntity.ServiceItemProduct p : serviceEntity
                .getProducts()) {
            // A row that throws while it is being built is logged and skipped. i and serviceIndex
            // advance only for rows that were added.
            try {
                View itemView = LayoutUtils.inflateView(
                        R.layout.product_detail_yanbao_label, null);

                TextView txt_title = (TextView) itemView
                        .findViewById(R.id.txt_1);
                TextView txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
                TextView price = (TextView) itemView.findViewById(R.id.txt_3);

                ImageView serviceLable = (ImageView) itemView
                        .findViewById(R.id.img_1);

                CheckBox checkBox = (CheckBox) itemView
                        .findViewById(R.id.checkbox);
                checkBox.setClickable(false);
                serviceCheckBoxes.add(checkBox);

                itemView.setOnClickListener(serviceClickListener);
                p.index = serviceIndex;
                p.parentSortId = parentSortId;
                if (i == 0) {
                    txt_title.setVisibility(View.VISIBLE);
                    txt_title.setText(serviceEntity.getSortName());
                } else {
                    txt_title.setVisibility(View.GONE);
                }

                // txt_2 shows the price with a yuan sign, and txt_3 (held as price) shows the
                // product's sort name.
                txt_2.setText("¥" + p.getPrice());
                price.setText(p.getSortName());
                checkBox.setChecked(p.isSelected());

                itemView.setTag(p);

                serviceLayout.addView(itemView);
                i++;
                serviceIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 means no preset, so updateSelectedFee falls back to getDefaultFeeIndex.
     */
    int getPresetFeeIndex() {
        return -1;
    }

    /**
     * -1 means no default, which leaves no fee selected.
     */
    int getDefaultFeeIndex() {
        return -1;
    }

    /**
     * Marks only the label at selectedFeeIndex as selected and asks the input view to refresh
     * once, for that label. With no selection, no label changes.
     */
    void refreshFeeSelection() {
        if (selectedFeeIndex == -1) {
            return;
        }

        for (int i = 0; i < feeViews.length; i++) {
            if (selectedFeeIndex == i) {
                feeViews[i].setSelected(true);
                controller.dispatch("pd_PDStyleInputView",
                        "pd_PDStyleInputView_refreshNum");
            } else {
                feeViews[i].setSelected(false);
            }
        }
    }

    /**
     * Sets feeChecked to true only when it was false.
     */
    void markFeeChecked() {
        if (!feeChecked) {
            feeChecked = true;

            if (selectedFeeIndex != -1) {
            }
        }
    }

    /**
     * "暂无定价" is passed through as is. Any other text is parsed as a double. Zero, negative,
     * null or non-numeric prices show the placeholder.
     */
    void showPrice() {
        String s = pdInfo.getPrice().getP();
        if ("暂无定价".equals(s) || PDInformationView.isNoPrice(s)) {
            priceView.setText("暂无定价");
        } else {
            // Any other text is shown as given with a yuan sign in front; for example, "99.00"
            // becomes "¥99.00".
            priceView.setText("¥" + s);
        }
    }

    /**
     * Looks up every child view and attaches the minus, plus, text-watcher and keyboard listeners;
     * the constructor calls it. The root view is cast to JDResizeRelativeLayout to register the
     * keyboard listener, so it must be one.
     */
    @Override
    public void release() {
        View view = rootView ;
        // Several containers reuse the same child ids (l_layout_1, txt_1, img_1), so each view is
        // looked up inside its own container, not from the root.
        View r_2_container = view.findViewById(R.id.l_layout_1);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        productImage = (ImageView) r_2_container.findViewById(R.id.img_1);
        titleView = r_2_container.findViewById(R.id.txt_1);
        priceView = (TextView) r_2_container.findViewById(R.id.txt_2);
        skuView = (TextView) r_2_container.findViewById(R.id.txt_3);
        feeContainer = view.findViewById(R.id.r_layout_3);
        feeLayout = (LinearLayout) feeContainer
                .findViewById(R.id.l_layout_1);
        serviceContainer = view.findViewById(R.id.r_layout_4);
        serviceLayout = (LinearLayout) serviceContainer
                .findViewById(R.id.l_layout_1);

        quantityLayout = view.findViewById(R.id.l_layout_3);
        quantityInput = (EditText) quantityLayout.findViewById(R.id.edt_1);
        minusButton = (ImageButton) quantityLayout.findViewById(R.id.imgBtn_1);
        plusButton = (ImageButton) quantityLayout.findViewById(R.id.imgBtn_2);
        colorLayout = view.findViewById(R.id.r_layout_1);
        sizeLayout = view.findViewById(R.id.r_layout_2);
        specLayout = view.findViewById(R.id.r_layout_5);
        addToCartButton = (TextView) view.findViewById(R.id.style_add_2_car);

        minusButton.setOnClickListener(new MinusClickListener(this));
        plusButton.setOnClickListener(new PlusClickListener(this));

        quantityInput.addTextChangedListener(new QuantityTextWatcher(this));

        ((JDResizeRelativeLayout) view)
                .setInputSoftListener(new InputSoftListener(this));


        // textPaint is sized from a dimension resource, but label widths are measured with each
        // label's own paint.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(
                R.dimen.pd_space_width_16));

    }

    /**
     * One listener instance is shared by every service row; each row carries its product as the
     * view tag.
     */
    private View.OnClickListener serviceClickListener = new ServiceItemClickListener(
            this);

}
