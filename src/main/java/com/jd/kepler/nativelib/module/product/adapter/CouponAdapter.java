/*
 * Shows a list of coupons and lets the user claim one by tapping it. getView binds each row from a
 * CouponItem and uses ViewFinder to cache child views in a SparseArray stored as the row's tag.
 * onItemClick sends a claim request through the host activity's HttpGroup with a
 * CouponFetchCallback. That callback reads the coupons and context fields directly and may update
 * the tapped item and refresh the list. The context must be a BaseKeplerActivity for requests to
 * start.
 */
package com.jd.kepler.nativelib.module.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity.CouponItem;

import java.util.List;

public class CouponAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Package-visible so CouponFetchCallback can reach resources and show toasts, and can cast it
     * to Activity to post UI work.
     */
    Context context;
    List<CouponItem> coupons;
    private String source;

    public CouponAdapter(Context context, List<CouponItem> coupons, String name) {
        this.context = context;
        this.coupons = coupons;
        this.source = name;
    }

    /**
     * Enlarges only str2 to 50 dip; for "¥ " and "30" the span covers indices 2 to 4, so the
     * currency sign keeps the default size.
     */
    private SpannableString buildPriceSpan(String str1, String str2) {
        SpannableString ss = new SpannableString(str1 + str2);
        ss.setSpan(new AbsoluteSizeSpan(50, true), ss.length() - str2.length(), ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Forces a server fetch with no cache, and the response goes to a callback that holds this
     * adapter and the tapped position.
     */
    private void obtainCoupon(CouponItem couponItem, int position) {
        CouponFetchCallback callback = new CouponFetchCallback(this, position);
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig<>();
        config.setUrl("https://coupon-api.example/item/obtainshopfreecoupon?callback=android");
        //参数传递
        config.putParam("ruleId", "" + couponItem.getRoleId());
        config.putParam("key", couponItem.getEncryptedKey());
        // 设置缓存失效，强制到服务器取
        config.setNoCache(true);
        config.setRetainable(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setContext(context);
        config.setListener(callback);

        ((BaseKeplerActivity) context).getHttpGroup().startTask(config);
    }

    /**
     * Does not call notifyDataSetChanged, so callers must. A pending callback will apply its old
     * position to the new list.
     */
    public void setCoupons(List<CouponItem> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int arg0) {
        return coupons.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            // A new row has no tag yet, so ViewFinder creates its cache on the first findView
            // call.
            arg1 = LayoutInflater.from(context).inflate(R.layout.product_detail_coupon_item, null, false);
        }
        RelativeLayout couponItem = ViewFinder.findView(arg1, R.id.pd_coupon_item_layout);
        TextView shopName = ViewFinder.findView(arg1, R.id.pd_coupon_item_shopname);
        TextView couponQuota = ViewFinder.findView(arg1, R.id.pd_coupon_quota);
        TextView couponTime = ViewFinder.findView(arg1, R.id.pd_coupon_timelimit_content);
        ImageView couponImg = ViewFinder.findView(arg1, R.id.pd_coupon_item_wave);
        TextView couponType = ViewFinder.findView(arg1, R.id.pd_coupon_item_type);
        TextView couponPrice = ViewFinder.findView(arg1, R.id.pd_coupon_item_unit);
        ImageView couponTake = ViewFinder.findView(arg1, R.id.pd_coupon_taken);

        CouponItem coupon = coupons.get(arg0);
        shopName.setText(coupon.getName());
        couponQuota.setText("满" + coupon.getQuota() + "元可用");
        // A true applicability flag means the coupon can still be claimed: the row stays enabled,
        // uses full colours and hides the taken badge, while false greys everything out and shows
        // the badge.
        boolean isTaken = coupon.isApplicability();
        couponTime.setText(coupon.getTimeDesc());

        boolean isDongC;

        // Type 1 gets the first label and shows the quota line; every other type gets the second
        // label and hides the quota.
        if (coupon.getCouponType() == 1) {
            isDongC = true;
        } else {
            isDongC = false;
        }
        couponType.setText(isDongC ? "东券" : "京券");
        couponQuota.setVisibility(isDongC ? View.VISIBLE : View.GONE);
        couponImg.setBackgroundResource(R.drawable.my_coupon_wave_dong_selector);
        couponTake.setVisibility(isTaken ? View.GONE : View.VISIBLE);
        couponItem.setEnabled(isTaken);
        couponType.setTextColor(Color.parseColor(isTaken ? "#47b0da" : "#c1c2c2"));
        couponPrice.setTextColor(Color.parseColor(isTaken ? "#47b0da" : "#c1c2c2"));
        shopName.setTextColor(Color.parseColor(isTaken ? "#252525" : "#c1c2c2"));
        couponQuota.setTextColor(Color.parseColor(isTaken ? "#252525" : "#c1c2c2"));
        couponTime.setTextColor(Color.parseColor(isTaken ? "#686868" : "#c1c2c2"));
        couponPrice.setText(buildPriceSpan("¥ ", coupon.getDiscount() + ""));
        return arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // A null entry is skipped, so no tracking event or request is sent for it.
        CouponItem coupon = coupons.get(position);
        if (coupon != null) {
            KpMtaService.trackCustomEvent(context, "MKProductDetail_GetCoupon", null);
            obtainCoupon(coupon, position);
        }
    }

    /**
     * Per-row cache of child views, so findViewById runs once per id for each row view.
     */
    static class ViewFinder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View parentView, int id) {
            // The tag must be null or a SparseArray set here, because any other tag makes this
            // cast throw.
            SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                parentView.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = parentView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

}
