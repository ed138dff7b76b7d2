/*
 * Builds a one-line summary of the chosen product options and shows one label for each service
 * group that has a selected item. bindData scans the service groups first, which sets
 * hasSelectedService and fills serviceLayout. refreshText then builds the text from the item's
 * matching color, size and spec, plus a style name and a quantity queried from EventHub under
 * manageKey. onEvent reruns these steps for the quantity and service actions, and all of them need
 * initViews to have bound the views.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;
import com.jd.kepler.nativelib.utils.LayoutUtils;

import java.util.List;

/**
 * 类描述： 样式选择View
 * 功能详细描述：显示已选的颜色，尺寸，规格，数量及服务
 */
public class PDStyleInputView extends PDBaseRelativeView {
    private TextView styleView;
    private LinearLayout serviceLayout;
    KeplerPdServiceEntity[] serviceGroups;
    /**
     * Starts at 1 and changes only when getStyleText reads a positive quantity from EventHub.
     */
    private int count = 1;
    /**
     * Set by the scan in setServerData; getStyleText adds the service prompt only while it is
     * false.
     */
    private boolean hasSelectedService = false;

    public PDStyleInputView(Context context) {
        super(context);
    }

    public PDStyleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 增加选中的服务标签
     */
    private void addServiceLabel(KeplerPdServiceEntity.ServiceItemProduct serviceItemProduct) {
        if (serviceItemProduct == null) {
            return;
        }
        TextView labelView = (TextView) LayoutUtils.inflateView(R.layout.product_detail_yanbao_style_label, null);
        if (labelView != null) {
            labelView.setText(serviceItemProduct.getSortName() + "  ¥" + serviceItemProduct.getPrice());
            serviceLayout.addView(labelView);
        }
    }

    private String getStyleText() {
        final KeplerPdInfoEntity pdInfo = this.pdInfo;
        StringBuffer buffer = new StringBuffer();
        // Every ColorSizeInfo whose id text matches adds its non-empty color, size and spec, each
        // followed by a space, so Red, L and no spec give "Red L ".
        String mSkuId = String.valueOf(pdInfo.getItem().getSkuId());
        List<KeplerPdInfoEntity.ColorSizeInfo> colorsizes = pdInfo.getItem().getColorSize();
        if (colorsizes != null && colorsizes.size() > 0) {
            for (KeplerPdInfoEntity.ColorSizeInfo colorSizeInfo : colorsizes) {
                if (colorSizeInfo.getSkuId().equals(mSkuId)) {
                    String color = TextUtils.isEmpty(colorSizeInfo.getColor()) ? "" : colorSizeInfo.getColor() + " ";
                    String size = TextUtils.isEmpty(colorSizeInfo.getSize()) ? "" : colorSizeInfo.getSize() + " ";
                    String spec = TextUtils.isEmpty(colorSizeInfo.getSpec()) ? "" : colorSizeInfo.getSpec() + " ";
                    buffer.append(color).append(size).append(spec);
                }
            }
        }
        // The style name is preceded by the ideographic comma only when text comes before it, so
        // "Red L " plus name X gives "Red L 、X".
        Object object = EventHub.getInstance(manageKey).query(
                "pd_ProductDetailActivity", "pd_PDStyleInputView_styleName");
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            String chooseStr = (String) object;
            if (buffer.length() > 0) {
                buffer.append("、");
            }
            buffer.append(chooseStr);
        }
        object = EventHub.getInstance(manageKey).query(
                "pd_ProductDetailActivity", "pd_PDStyleInputView_refreshNum");
        // A positive quantity is both stored in count and appended, so 2 gives "Red L 、X 2件"; any
        // other value leaves count and the text unchanged.
        if (object instanceof Integer) {
            int number = (Integer) object;
            if (number > 0) {
                count = number;
                buffer.append(" " + number + "件");
            }
        }
        if (serviceGroups != null && serviceGroups.length != 0) {
            if (!hasSelectedService) {
                if (buffer.length() > 0) {
                    buffer.append("  ");
                }
                buffer.append(context.getString(R.string.pd_yanbao_select));
            }
        }
        return buffer.toString();
    }

    private void setServerData(KeplerPdServiceEntity[] data) {
        // A null argument keeps the stored groups, which lets onEvent rescan them after their
        // selection flags change.
        if (data != null) {
            this.serviceGroups = data;
        }
        // With no groups the layout is hidden and the flag keeps its old value, which getStyleText
        // ignores because it checks the groups first.
        if (serviceGroups == null || serviceGroups.length == 0) {
            serviceLayout.setVisibility(GONE);
            return;
        }
        // Old labels and the flag are cleared before scanning, so repeated scans do not stack
        // labels.
        hasSelectedService = false;
        serviceLayout.removeAllViews();
        if (serviceGroups == null || serviceGroups.length == 0) {
            return;
        }
        /**
         * 是否有选中的服务，有则添加view显示在父布局上
         */
        for (KeplerPdServiceEntity serviceEntity : serviceGroups) {
            for (KeplerPdServiceEntity.ServiceItemProduct itemProduct : serviceEntity.getProducts()) {
                if (itemProduct.isSelected()) {
                    addServiceLabel(itemProduct);
                    hasSelectedService = true;
                    // Only the first selected item in each group gets a label.
                    break;
                }
            }
        }
        serviceLayout.setVisibility(hasSelectedService ? VISIBLE : GONE);
    }

    @Override
    protected void initViews() {
        styleView = (TextView) findViewById(R.id.detail_style_content);
        serviceLayout = (LinearLayout) findViewById(R.id.detail_style_server_layout);
        setOnClickListener(new StyleInputClickListener(this));
    }

    @Override
    public void onEvent(String action, Bundle args) {
        // The quantity action only rebuilds the text; the service action first rescans the stored
        // groups, so the labels and the prompt follow the new selection.
        if ("pd_PDStyleInputView_refreshNum".equals(action)) {
            refreshText();
        } else if ("pd_PDStyleInputView_refreshYanbao".equals(action)) {
            setServerData(null);
            refreshText();
        }
    }

    @Override
    public void markBound() {
        // refreshText and setServerData dereference these fields, so both expect this not to have
        // run since initViews.
        styleView = null;
        serviceLayout = null;
    }

    /**
     * The services are scanned first, so the text reads this product's hasSelectedService.
     */
    public void bindData(ProductDetailModel model) {
        setServerData(model.getServices());
        refreshText();
    }

    /**
     * Returns the last positive quantity seen by getStyleText, or 1.
     */
    public int getCount() {
        return count;
    }

    public KeplerPdServiceEntity[] getServiceList() {
        return serviceGroups;
    }

    /**
     * 更新数目和已选择style
     */
    public void refreshText() {
        String text = getStyleText();
        if (!TextUtils.isEmpty(text)) {
            styleView.setVisibility(View.VISIBLE);
            styleView.setText(text);
        } else {
            styleView.setVisibility(View.GONE);
        }

    }

    @Override
    protected String getActionName() {
        return "pd_PDStyleInputView";
    }
}
