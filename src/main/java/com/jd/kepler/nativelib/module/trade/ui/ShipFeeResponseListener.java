/*
 * Network response handler that turns a successful ship-fee result into the confirmation text
 * passed to the activity's showCodeDialog. Amounts are divided by 100 before display, and a zero
 * fee is shown as free shipping.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.SetPayShip;

import java.math.BigDecimal;

class ShipFeeResponseListener implements HttpGroup.HttpEndListener {
    final NewFillOrderActivity activity;

    ShipFeeResponseListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        SetPayShip payShip = (SetPayShip) response.getResult();
        BigDecimal total;
        BigDecimal shipping;
        String shipFee;

        // An errId other than "0" shows nothing.
        if (payShip.errId.equals("0")) {
            // Prices come from the nested orderprice block when it is present, otherwise from the
            // order's own fields.
            if (payShip.order.orderprice != null) {
                total = new BigDecimal(payShip.order.orderprice.totalPrice);
                shipping = new BigDecimal(payShip.order.orderprice.shippingFee);
            } else {
                total = new BigDecimal(payShip.order.totalPrice);
                shipping = new BigDecimal(payShip.order.shippingFee);
            }
            // A fee of 1000 shows as ￥10 and 12345 as ￥123.45; a zero or negative fee uses the
            // free-shipping text instead.
            shipFee = shipping.doubleValue() > 0 ? "￥" + shipping.divide(new BigDecimal(100)) : "免运费";
            String message = "\n货到付款订单总价：￥" + total.divide(new BigDecimal(100)) + "\n含货到付款运费：" + shipFee;
            activity.showCodeDialog(message);
        }
    }
}
