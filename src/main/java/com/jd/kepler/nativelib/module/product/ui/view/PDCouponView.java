/*
 * Shows up to three coupon badges for the product and opens a coupon list dialog on tap.
 * loadCoupons makes this view the coupon controller's listener and requests the coupons. The
 * result returns through onCouponsLoaded, which rebuilds the badges inside the container.
 * markBound unregisters the listener and drops the container, and dismissDialog closes the dialog
 * opened by the latest tap.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.CouponController;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity.CouponItem;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

import java.util.List;

public class PDCouponView extends PDBaseLinearView implements OnClickListener, CouponController.CouponListener {
    private static final String productDetailClassName3 = ProductDetailActivity.class.getName();

    private LinearLayout container;
    /**
     * Latest list delivered by the controller; each tap builds the dialog from it.
     */
    private List<CouponItem> coupons;
    private CouponListDialog dialog;

    public PDCouponView(Context context) {
        super(context);
    }

    public PDCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showCoupons(List<CouponItem> pcoupons) {
        if (pcoupons == null || pcoupons.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        KpMtaService.trackCustomEvent(getContext(), "Show_CouponProductDetails", null);

        coupons = pcoupons;

        // Old badges are cleared first, so a second result replaces the first instead of adding to
        // it.
        if (container != null && container.getChildCount() != 0) {
            container.removeAllViews();
        }
        setVisibility(View.VISIBLE);
        int count = coupons.size();

        // Zero width with weight 1 gives each badge an equal share of the row; one params object
        // serves all of them.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dpToPx(8.0F);
        params.weight = 1;

        // Always three slots; missing coupons become invisible placeholders
        for (int i = 0; i < 3; i++) {
            // With one coupon, slot 0 gets the badge and slots 1 and 2 get invisible placeholders,
            // so each badge stays a third wide. A null entry inside the list adds no view at all,
            // and entries past the third are ignored.
            if (i < count) {
                CouponItem item = coupons.get(i);
                if (item != null) {
                    TextView view = createCouponView(item, i);
                    container.addView(view, params);
                }
            } else {
                TextView view = createCouponView(null, i);
                container.addView(view, params);
            }
        }
    }
    public TextView createCouponView(CouponItem item, int position) {
        TextView couponView = new TextView(context);

        // A null item or a zero discount yields an invisible view that still occupies its slot.
        if (item != null && item.getDiscount() != 0) {
            couponView.setGravity(Gravity.CENTER);
            int couponType = item.getCouponType();
            switch (couponType) {
                case 0:
                    couponView.setText(item.getDiscount() + "元京券");
                    break;
                case 1:
                    // Quota 100 and discount 10 read "满100减10". Other coupon types get no text but
                    // the same styling.
                    couponView.setText("满" + item.getQuota() + "减" + item.getDiscount());
                    break;
            }
            couponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            couponView.setSingleLine();
            couponView.setEllipsize(TextUtils.TruncateAt.END);
            couponView.setMinWidth(DensityUtils.dpToPx(80.0F));
            couponView.setTextColor(getResources().getColor(R.color.pd_black_25));
            couponView.setPadding(DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(5.0F), 0);
            // Even slots (0 and 2) and odd slot 1 get different backgrounds and text colours, and
            // this colour replaces the one set a few lines above.
            if (position % 2 == 0) {
                couponView.setBackgroundResource(R.drawable.pd_coupon_1);
                couponView.setTextColor(Color.parseColor("#f15353"));
            } else {
                couponView.setBackgroundResource(R.drawable.pd_coupon_2);
                couponView.setTextColor(Color.parseColor("#fca846"));
            }
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.INVISIBLE);
        }

        return couponView;
    }

    @Override
    protected void initViews() {
        container = (LinearLayout) findViewById(R.id.pd_coupon_layout);
        setOnClickListener(this);
    }

    public void loadCoupons(KeplerPdCouponListEntity couponEntity) {
        // The listener is set before the request so the reply has a receiver.
        CouponController.getInstance().setListener(this);
        CouponController.getInstance().requestCoupons(couponEntity);
    }

    @Override
    public void onCouponsLoaded(List<CouponItem> coupons) {
        showCoupons(coupons);
    }

    @Override
    public void markBound() {
        super.markBound();
        // Clearing the controller's listener stops a late reply from reaching this view once its
        // container is gone.
        CouponController.getInstance().setListener(null);
        container = null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            // The exit animation is set before dismissing so that this dismissal uses it.
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation_out);
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(getContext(), "MKProductDetail_Coupon", null);

        // Each tap builds a new dialog from the current product entity and coupons, replacing the
        // one dismissDialog will close.
        dialog = new CouponListDialog(context, pdInfo, coupons);
        dialog.show();

    }
}
