package com.jd.kepler.nativelib.module.trade.entity;

/**
 * Reply of setpayship: errId "0" is success; prices are in hundredths.
 */
public class SetPayShip {
    public String errId;
    public String errMsg;
    public Order order;

    public static class Order {
        public OrderPrice orderprice;
        public String totalPrice;
        public String shippingFee;
    }

    public static class OrderPrice {
        public String totalPrice;
        public String shippingFee;
    }
}
