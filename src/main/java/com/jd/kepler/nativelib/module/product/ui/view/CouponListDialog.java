/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists one product's coupons.
 * The three-argument constructor passes to the style constructor, which sets cancel and dismiss
 * handling, then stores the product and list. onCreate inflates the layout, binds the views and
 * builds the adapter, so both must be set before the dialog is shown. As a CouponController
 * listener, the dialog refreshes itself from updateCoupons and closes when no coupons remain.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.adapter.CouponAdapter;
import com.jd.kepler.nativelib.module.product.controller.CouponController;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponListDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, CouponController.CouponListener {

    private static final String TAG = ProductDetailActivity.class.getName();
    private Context context;
    private ListView couponListView;
    private CouponAdapter couponAdapter;
    private ImageView closeButton;

    private KeplerPdInfoEntity productInfo;
    /**
     * updateCoupons clears and refills this same list instance when it exists, rather than
     * replacing it.
     */
    List<KeplerPdCouponListEntity.CouponItem> couponList;

    public CouponListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setupDialog();
    }

    public CouponListDialog(Context context, KeplerPdInfoEntity productInfo, List<KeplerPdCouponListEntity.CouponItem> couponList) {
        this(context, R.style.pd_coupon_from_bottom);
        this.productInfo = productInfo;
        this.couponList = couponList;
    }

    private void setupDialog() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(this);
    }

    private void setupAdapter() {
        CouponController.getInstance().addListener(this);
        // This needs productInfo, which only the three-argument constructor sets.
        couponAdapter = new CouponAdapter(context, couponList, productInfo.getItem().getSkuId());
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(couponAdapter);
    }

    private void bindViews() {
        couponListView = (ListView) findViewById(R.id.pd_coupon_listview);
        closeButton = (ImageView) findViewById(R.id.pd_coupon_cancel);
        closeButton.setOnClickListener(this);
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        // Full screen width in pixels plus bottom gravity make the dialog span the screen along
        // its bottom edge.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.gravity = Gravity.BOTTOM;
        w.setAttributes(wl);
    }

    @Override
    public void updateCoupons(List<KeplerPdCouponListEntity.CouponItem> coupons) {
        // A null or empty update means nothing is left to show, so the dialog closes instead of
        // listing nothing.
        if (coupons == null || coupons.isEmpty()) {
            dismiss();
        } else {
            if (couponList != null) couponList.clear();
            else couponList = new ArrayList<KeplerPdCouponListEntity.CouponItem>();
            couponList.addAll(coupons);
            // Before onCreate the adapter is null, so the data only lands in couponList, and the
            // adapter is later built from that list.
            if (couponAdapter != null) {
                couponAdapter.setCoupons(coupons);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pd_coupon_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_coupon_list_dlg);
        bindViews();
        setupAdapter();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With the adapter cleared, updates that arrive after dismissal only change couponList.
        if (couponAdapter != null) {
            couponAdapter = null;
        }
    }

}
