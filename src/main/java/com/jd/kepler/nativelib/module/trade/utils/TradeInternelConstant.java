package com.jd.kepler.nativelib.module.trade.utils;

/**
 * 交易模块内部常量
 */
public class TradeInternelConstant {
    /**
     * 新版优惠券：提交订单时带上 newcoupon=1，与其他交易接口保持一致
     */
    public static final boolean NEW_COUPON_ENABLED = true;
}
