/*
 * Sends one gift-card request built from use and cancel strings, with the non-global Referer and a
 * response parsed as GiftCardInfo.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.content.Context;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼品卡
 */
public class GiftCardController {

    private Context context;
    private HttpGroup httpGroup;

    public GiftCardController(Context context, HttpGroup httpGroup) {
        this.context = context;
        this.httpGroup = httpGroup;
    }

    public void setGiftCards(String use, String cancel, HttpGroup.Listener listener) {

        // Whenever a value contains a comma its last character is dropped, e.g. "11,22," becomes
        // "11,22"; a value without a comma, such as "11", is sent unchanged.
        if (use.contains(","))
            use = use.substring(0, use.length() - 1);
        if (cancel.contains(","))
            cancel = cancel.substring(0, cancel.length() - 1);

        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        // Both values go into the URL without encoding.
        String url = "https://shop-gateway.example/trade/deal/morder/setgiftcard?sid=&use=" + use + "&cancel=" + cancel + "&action=0&reg=0&seq=&callback=android&g_ty=ls";
        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "https://shop-gateway.example/trade/view");
        config.setHeaders(headers);
        //解析数据
        config.setResponseClass(GiftCardInfo.class);
        httpGroup.startTask(config);
    }
}
