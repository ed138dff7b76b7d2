/*
 * Sends the two order-page requests that change payment and delivery choices and that submit the
 * order, both through the injected HttpGroup, with results delivered to the caller's
 * HttpGroup.Listener. setPayShip picks one of two endpoints by the gCMsg flag and adds fixed query
 * parameters. It then copies in the caller's pair map, or one built by
 * OrderSubmitUtil.buildPayParams, and records the ship and pick values in static fields of
 * NewFillOrderActivity, state that any code reading those fields shares. submitOrder hands all its
 * inputs to OrderSubmitUtil.buildSubmitRequest and starts the returned request.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.content.Context;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.SetPayShip;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.module.trade.utils.OrderSubmitUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * function: 设置支付和配送
 */
public class PayShipController {
    private HttpGroup httpGroup;
    private Context context;

    public PayShipController(Context context, HttpGroup httpGroup) {
        this.context = context;
        this.httpGroup = httpGroup;
    }

    /**
     * @param gCMsg:    true (国际购物设置支付配送url与本地购物不同)
     * @param value_map : 最终支付配送参数对，为null时由buyInfo等参数生成
     * @param buyInfo: 当前page购物信息
     * @param queryMaps:  追加到ship参数之后
     * @param listener: 处理网络请求的回调
     */
    public void setPayShip(boolean gCMsg, HashMap<String, String> value_map,
                           PayAndDeliveryInfo buyInfo, String jdPrice, String ticket, String payCode, String queryMaps,
                           HttpGroup.Listener listener) {
        HttpGroup.RequestConfig<SetPayShip> mRequest = new HttpGroup.RequestConfig<SetPayShip>();
        if(gCMsg){
            mRequest.setUrl("https://trade-api.example/trade/deal/morder/globalpurchase/setpayship");
        }else {
            mRequest.setUrl("https://trade-api.example/trade/deal/morder/setpayship");
        }
        mRequest.setEncrypted(false);
        mRequest.setSilent(true);
        mRequest.setTimeout(1000);
        mRequest.setListener(listener);
        mRequest.setNoCache(true);
        mRequest.putParam("sid", "");
        mRequest.putParam("newcoupon", "1");
        mRequest.putParam("callback", "android");
        mRequest.putParam("g_ty", "ls");
        // The pairs are built from buyInfo, jdPrice, ticket and payCode only when no map is given;
        // the four-argument overload passes null for all of these, so its callers supply value_map
        // themselves.
        if (value_map == null) {
            value_map = OrderSubmitUtil.buildPayParams(buyInfo, jdPrice, ticket,
            payCode);
        }
        // HashMap iteration order is unspecified, so parameters are added in no fixed order.
        // queryMaps is appended only to the "ship" value: ship "A" with queryMaps "&x=1" is sent
        // as "A&x=1".
        for (String name : value_map.keySet()) {
            if (name.equals("ship")) {
                mRequest.putParam(name, value_map.get(name) + queryMaps);
            } else {
                mRequest.putParam(name, value_map.get(name));
            }
        }

        // These read the map, not the request, so shipParam keeps the value from before queryMaps
        // was appended ("A" above); either field becomes null if the map lacks that key.
        NewFillOrderActivity.shipParam = value_map.get("ship");
        NewFillOrderActivity.pickParam = value_map.get("pick");
        Map<String, String> header = new HashMap<String, String>();
        header.put("Referer", "https://trade-api.example/trade/view");
        mRequest.setResponseClass(SetPayShip.class);
        mRequest.setHeaders(header);
        httpGroup.startTask(mRequest);
    }

    /**
     * @param gCMsg:    true (国际购物设置支付配送url与本地购物不同)
     * @param value_map : 最终支付配送参数对
     * @param queryMaps:  追加到ship参数之后
     * @param listener: 处理网络请求的回调
     */
    public void setPayShip(boolean gCMsg, HashMap<String, String> value_map, String queryMaps, HttpGroup.Listener listener) {
        setPayShip(gCMsg, value_map, null, null, null, null, queryMaps, listener);
    }

    /**
     * @param newCurrentOrder 当前page购物车信息
     * @param listener        处理网络请求的回调
     */
    public void submitOrder(boolean direct, String buyInfo, String optimizeKey, String payCode, NewCurrentOrder newCurrentOrder, String couponInfo, String queryMaps, String params, HttpGroup.Listener listener) {
        // A new OrderSubmitUtil is made on each call; note that direct is passed sixth, after
        // newCurrentOrder, not first as in this method's own parameter list.
        OrderSubmitUtil metaUtil = new OrderSubmitUtil();
        HttpGroup.RequestConfig mRequest = metaUtil.buildSubmitRequest(buyInfo, optimizeKey, payCode, newCurrentOrder, direct, couponInfo, queryMaps, params, listener);
        httpGroup.startTask(mRequest);
    }
}
