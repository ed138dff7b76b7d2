/*
 * Shows the delivery address row, with the province stock text inside it, between two thin divider
 * lines in a vertical layout. initViews adds the dividers and the address row, and updateViews,
 * reached from refresh, fills the address from AddressPreferences and the stock text from pdInfo.
 * The stock text highlights its leading part up to the first comma. The row hides its stock view
 * when there is no stock state.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.HtmlUtils;

/**
 * 类描述： 配送至地址及库存View
 */
public class ThirdAddressView extends PDBaseLinearView implements EventHub.Listener {
    private ServerItemView addressLayout;
    private TextView stockText;
    private ImageView topDivider;
    private ImageView bottomDivider;

    public ThirdAddressView(Context context) {
        super(context);
    }

    public ThirdAddressView(Context context, AttributeSet atrt) {
        super(context, atrt);
    }

    private String getStringById(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 更新地址，库存UpdateView
     */
    private void refreshAll() {
        updateViews();
    }

    /**
     * 地址
     */
    private void setupAddress() {
        // Falls back to a fixed city name when no address is saved; the click listener is replaced
        // on every update.
        String address = AddressPreferences.getThirdAddressNames();
        if (TextUtils.isEmpty(address)) {
            address = "北京";
        }
        addressLayout.setContentText(address, false);
        addressLayout.showSendIcon();
        addressLayout.setContentBottomMargin(5);
        addressLayout.setOnClickListener(new ThirdAddressClickListener(this));
    }

    /**
     * 省级库存
     */
    private void setupStock() {
        CharSequence stockStrBuilder = getStockCharSeq();
        // A null sequence means there is no stock state, so the extra view is hidden. The TextView
        // is created once and handed to addressLayout, and later updates only change its text.
        if (stockStrBuilder != null) {
            addressLayout.setOtherViewVisibility(true);
            if (null != stockText) {
                stockText.setText(getStockCharSeq());
            } else {
                stockText = new TextView(context);
                stockText.setTextColor(getResources().getColor(R.color.pd_gray));
                stockText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                stockText.setText(stockStrBuilder);
                addressLayout.setServerOtherView(stockText);
            }
        } else {
            addressLayout.setOtherViewVisibility(false);
        }
    }

    /**
     * 获得省级库存文本
     */
    private String getProvinceStock() {
        String stockStateName = pdInfo.getStock().getStockStateName();
        if (!TextUtils.isEmpty(stockStateName)) {
            StringBuffer buffer = new StringBuffer(stockStateName);
            // The promise text, with HTML tags stripped and after a full-width comma, is appended
            // only when the promise result code is "1".
            if (pdInfo.getStock().getPr() != null && pdInfo.getStock().getPr().getResultCode().equals("1")) {
                buffer.append("，" + HtmlUtils.stripTags(pdInfo.getStock().getPr().getPromiseResult()));
            }
            return buffer.toString();
        }
        // Null here tells getStockCharSeq and, through it, setupStock that there is nothing to
        // show.
        return null;
    }

    /**
     * 获得省级库存文本，第一个逗号前的部分高亮显示
     */
    private CharSequence getStockCharSeq() {
        String stock = getProvinceStock();
        SpannableString spanStr = null;
        if (!TextUtils.isEmpty(stock)) {
            // The highlight ends at whichever comma comes first, ASCII or full-width, or covers
            // the whole string when neither occurs. For "In stock, ships today" pos is 8, so "In
            // stock" is colored and enlarged 1.1x.
            int idx = stock.indexOf(",");
            int idx2 = stock.indexOf("，");
            int pos = -1;
            if (idx == -1 && idx2 == -1) {
                pos = stock.length();
            } else if (idx == -1 && idx2 != -1) {
                pos = idx2;
            } else if (idx != -1 && idx2 == -1) {
                pos = idx;
            } else if (idx > idx2) {
                pos = idx2;
            } else {
                pos = idx;
            }
            spanStr = new SpannableString(stock);
            spanStr.setSpan(new ForegroundColorSpan(0xFFF15353), 0, pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new RelativeSizeSpan(1.1f), 0, pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanStr;
    }

    private void getTopDividerView() {
        topDivider = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The 1-pixel top divider keeps 15dp of space below it and is inset 10dp from the left.
        params.bottomMargin = DensityUtils.dip2px(15.0F);
        params.leftMargin = DensityUtils.dip2px(10.0F);
        topDivider.setBackgroundResource(R.drawable.pd_deliver_h);
        addView(topDivider, params);
    }

    private void getBottomDividerView() {
        bottomDivider = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        bottomDivider.setBackgroundResource(R.drawable.pd_deliver_h);
        // The bottom divider has no margins and spans the full width.
        addView(bottomDivider, params);
    }

    @Override
    public Object getValue(String key) {
        // Returns null for every key.
        return null;
    }

    @Override
    protected void initViews() {
        // The order of the adds sets the on-screen stacking: top divider, address row, bottom
        // divider.
        setOrientation(LinearLayout.VERTICAL);
        getTopDividerView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) getResources().getDimension(R.dimen.pd_space_width_10);
        params.bottomMargin = DensityUtils.dip2px(15.0F);
        params.leftMargin = DensityUtils.dip2px(10.0F);
        addressLayout = new ServerItemView(context, getStringById(R.string.pd_send_to));
        addView(addressLayout, params);
        getBottomDividerView();
    }

    /**
     * Ignores every event; updates come only through refresh or updateViews.
     */
    @Override
    public void onEvent(String action, Bundle args) {
    }

    @Override
    public void markBound() {
        addressLayout = null;
        stockText = null;
        topDivider = null;
    }

    /**
     * 更新地址
     */
    public void refresh() {
        refreshAll();
    }

    /**
     * 更新地址和库存
     */
    public void updateViews() {
        // The address is set first, then the stock text that sits inside the same row.
        setupAddress();
        setupStock();
    }
}
