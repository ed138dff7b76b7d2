/*
 * Sends one coupon-list request built from the use and cancel values and asks for the response to
 * be parsed as CouponInfo. Unlike AddressController, the global Referer choice is passed on each
 * call rather than stored in a field.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.content.Context;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;

import java.util.HashMap;
import java.util.Map;

public class CouponController {

    private Context context;
    private HttpGroup httpGroup;

    public CouponController(Context context, HttpGroup httpGroup) {
        this.context = context;
        this.httpGroup = httpGroup;
    }


    public void setCoupons(boolean isGlobal, String use, String cancel, HttpGroup.Listener listener)
    {
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        // use and cancel are inserted as given, with no encoding, so callers must pass values that
        // are already URL-encoded.
        String url = "https://shop-gateway.example/trade/deal/morder/setcouponlist?sid=&newcoupon=1&cancel=" + cancel + "&use=" + use + "&all=&reg=0&action=0&seq=&callback=android&g_ty=ls";

        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        if(isGlobal){
            headers.put("Referer", "https://shop-gateway.example/trade/view?global=1");
        }else{
            headers.put("Referer", "https://shop-gateway.example/trade/view");
        }
        config.setHeaders(headers);
        //解析数据
        config.setResponseClass(CouponInfo.class);
        httpGroup.startTask(config);
    }
}
