/*
 * Builds the parameters for placing an order. buildPayParams turns the payment type and the chosen
 * delivery details into fixed-length ship and pick arrays joined with '|', plus constant flags.
 * buildSubmitRequest assembles the submit HTTP request from the order, the payment choices and the
 * ship and pick strings passed in by the caller. Neither method keeps state.
 */
package com.jd.kepler.nativelib.module.trade.utils;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.OnlinePay;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.VenderCartItem;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSubmitUtil {

    public static HashMap<String, String> buildPayParams(PayAndDeliveryInfo deliveryInfo, String payType, String action, String seq) {
        HashMap<String, String> params = new HashMap<>();

        String[] pickArray = null;
        String[] shipArray = null;
        String[] result = null;
        int deliveryType = 0;
        // Pay type "64" alone selects delivery type 3, and every other value stays 0. deliveryInfo
        // is read on every path, so neither it nor payType may be null.
        if (payType.equals("64")) {

            deliveryType = 3;
        }

        // Every position starts as "", so positions that no branch sets hold an empty string
        // rather than null when joined.
        shipArray = new String[11];
        pickArray = new String[6];
        for (int i = 0; i < pickArray.length; i++) {

            pickArray[i] = "";
        }
        for (int i = 0; i < shipArray.length; i++) {
            shipArray[i] = "";
        }

        /** shipArray[0] 送货方式，3 为自提 */
        shipArray[0] = "" + deliveryType;
        /** shipArray[1] 支付方式 */
        shipArray[1] = "" + payType;
        if ((0 + deliveryType) == 0) {

            // Whichever shipment exists and matches the selected ship id fills positions 2, 7 and
            // 10, plus 8 and 9 in the 311 case; if neither matches, those positions stay empty.
            if (deliveryInfo.getJd411shipment() != null
                    && deliveryInfo.getJs_selectedShip() == NewFillOrderActivity.SHIP_411) {
                shipArray[2] = "5";
                shipArray[7] = "2";
                shipArray[10] = deliveryInfo.getJd411shipment().getSendpay();
            } else if (deliveryInfo.getJd311shipment() != null
                    && deliveryInfo.getJs_selectedShip() == NewFillOrderActivity.SHIP_311) {
                shipArray[2] = "4";
                shipArray[7] = "1";
                shipArray[8] = deliveryInfo.getJd311shipment().getSelectDate();
                shipArray[9] = deliveryInfo.getJd311shipment().getSelectTime();
                shipArray[10] = deliveryInfo.getJd311shipment().getSelectSendpay();
            }
            shipArray[5] = "0";

            // With pickArray null, pick is null for delivery type 0 whichever way the later offset
            // check goes.
            pickArray = null;
        } else if (deliveryType == 3) {

            pickArray[0] = "3";
            pickArray[1] = "" + payType;
            pickArray[2] = deliveryInfo.getJs_PickId();
            pickArray[3] = "0";
            pickArray[5] = deliveryInfo.getJs_date();
            // Self pickup sends only the pick fields: payType "64" gives pickArray {"3", "64",
            // pickId, "0", "", date} and no ship array.
            shipArray = null;
        }

        // Day offsets are written only when a ship array exists and a default day offset is set.
        // Without an explicit iOffset, the first shipment's calendar supplies it, so getShipment()
        // must then hold at least one entry.
        if (shipArray != null && deliveryInfo.getJs_defaultDOffset() != null) {
            shipArray[3] = deliveryInfo.getJs_defaultDOffset();
            if (deliveryInfo.getJs_iOffset() != null) {
                shipArray[4] = deliveryInfo.getJs_iOffset();
            } else {
                shipArray[4] = (deliveryInfo.getShipment().get(0).getLaCalendar().getiOffset());
            }
        } else {
            // "pick" gets the pick fields for self pickup or when no default day offset is set;
            // otherwise result stays null.
            result = pickArray;
        }

        // paytype and paychannel are fixed at "0" here regardless of the payType argument, which
        // travels only inside ship or pick.
        params.put("paytype", "0");
        params.put("paychannel", "0");
        params.put("reg", "1");
        params.put("seq", seq);
        params.put("ship", StringUtils.join(shipArray, "|"));
        params.put("pick", StringUtils.join(result, "|"));
        params.put("action", action);
        return params;
    }


    /**
     * The international flag switches the submit endpoint and adds action=0. currentOrder must
     * carry a seq, an order price and vendor carts, all read without null checks.
     */
    public HttpGroup.RequestConfig buildSubmitRequest(String payType, String payPwd, String needSubsidy, NewCurrentOrder currentOrder, boolean needInternationalSubmit, String ship, String pick, String productReduce, HttpGroup.Listener paySender) {
        HttpGroup.RequestConfig<OnlinePay> request = new HttpGroup.RequestConfig<>();
        if (needInternationalSubmit) {
            request.setUrl("https://trade.example/trade/submitGlobalOrder");
            request.putParam("action", "0");
        } else {
            request.setUrl("https://trade.example/trade/submitOrder");
        }
        request.setNoCache(true);
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.putParam("paytype", payType);
        // Pay type "0" is sent with channel 3, and every other type with channel 0.
        if (payType.equals("0")) {
            request.putParam("paychannel", "3");
        } else {
            request.putParam("paychannel", "0");
        }
        LogUtils.logError("支付密码", "支付密码为：" + (payPwd == null ? "null" : "******"));
        // When payPwd is null the password parameter is left out entirely rather than sent empty.
        if (payPwd != null) {
            request.putParam("pwd", payPwd);
        }
        request.putParam("reg", "1");
        request.putParam("seq", currentOrder.getSeq());
        request.putParam("sid", "");
        request.putParam("unpl", "");
        request.putParam("type", "0");
        request.putParam("token2", "unknownToken2");
        request.putParam("dpid", "");
        request.putParam("skulist", "");
        request.putParam("totalprice", currentOrder.getOrder().getOrderPrice().getTotalPrice());
        request.putParam("gpolicy", "");
        // A fresh random number on each call, together with setNoCache, makes every request's
        // parameters differ.
        request.putParam("r", Math.random() + "");

        if (needSubsidy != null) {
            request.putParam("sendpay", needSubsidy);
        }
        if (TradeInternelConstant.NEW_COUPON_ENABLED) {
            request.putParam("newcoupon", "1");
        }

        // Each product adds "|id,num,price-discount,cid"; for example, price "10.00" and discount
        // "0.50" give 9.5. Price and discount are trimmed and subtracted as BigDecimal, so a
        // non-numeric value throws NumberFormatException out of this method.
        StringBuffer cids = new StringBuffer();
        List<VenderCartItem> venderCarts = currentOrder.getOrder().getVenderCart();

        for (VenderCartItem venderCartItem : venderCarts) {
            List<VenderCartItem.Product> products = venderCartItem.getProducts();

            for (VenderCartItem.Product product : products) {
                cids.append("|" + product.getMainSku().getId() + "," + product.getMainSku().getNum()
                        + "," + new BigDecimal(product.getMainSku().getPromotion().getPrice().trim()).subtract(new BigDecimal(product.getMainSku().getPromotion().getDiscount().trim())).doubleValue()
                        + "," + product.getMainSku().getCid());
            }
        }
        // substring(1) drops the leading '|' of the first entry; with no products the parameter is
        // sent as an empty string.
        if (cids.length() > 1) {
            request.putParam("valuableskus", cids.substring(1));
        } else {
            request.putParam("valuableskus", "");
        }

        request.putParam("savepayship", productReduce);
        request.putParam("pick", pick);
        request.putParam("ship", ship);
        request.putParam("PPRD_P", "");
        request.putParam("jda", "");
        request.setResponseClass(OnlinePay.class);
        request.setListener(paySender);

        Map<String, String> headers = new HashMap<>();
        headers.put("referer", "http://trade.example/trade/view");
        request.setHeaders(headers);

        return request;
    }
}
