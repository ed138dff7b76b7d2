package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the coupons of the product page to the coupon floor (one listener, onCouponsLoaded) and to
 * the open coupon dialogs (added listeners, updateCoupons). Dialogs are held weakly.
 */
public class CouponController {

    public interface CouponListener {
        /**
         * 商品页优惠券楼层
         */
        default void onCouponsLoaded(List<KeplerPdCouponListEntity.CouponItem> coupons) {
        }

        /**
         * 已打开的优惠券列表弹框
         */
        default void updateCoupons(List<KeplerPdCouponListEntity.CouponItem> coupons) {
        }
    }

    private static CouponController instance;

    private CouponListener listener;
    private final List<WeakReference<CouponListener>> listeners = new ArrayList<WeakReference<CouponListener>>();

    public static synchronized CouponController getInstance() {
        if (instance == null) {
            instance = new CouponController();
        }
        return instance;
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    public void addListener(CouponListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<CouponListener>(listener));
        }
    }

    /**
     * Delivers the batches of the loaded entity; a null entity delivers null (nothing to show).
     */
    public void requestCoupons(KeplerPdCouponListEntity couponEntity) {
        List<KeplerPdCouponListEntity.CouponItem> coupons = couponEntity == null ? null : couponEntity.getBatches();
        if (listener != null) {
            listener.onCouponsLoaded(coupons);
        }
        Iterator<WeakReference<CouponListener>> it = listeners.iterator();
        while (it.hasNext()) {
            CouponListener l = it.next().get();
            if (l == null) {
                it.remove();
            } else {
                l.updateCoupons(coupons);
            }
        }
    }
}
