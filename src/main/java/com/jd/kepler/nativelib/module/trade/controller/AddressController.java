/*
 * Sends the address requests of the trade flow: province lookup, address list, delete and save.
 * Each method builds a URL, configures a request through HttpGroup with no cache, no encryption, a
 * timeout of 1000, the caller's listener and a Referer header, then starts it. The Referer variant
 * comes from useGlobal, which setGlobal changes for all later requests. release clears the
 * HttpGroup, so no request may be started after it.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.AddressListInfo;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址
 */
public class AddressController {

    /**
     * Shared by every request method; set it with setGlobal before fetching to send the global
     * Referer.
     */
    private boolean useGlobal = false;
    private Context context;
    private HttpGroup httpGroup;

    public AddressController(Context context, HttpGroup httpGroup) {
        this.context = context;
        this.httpGroup = httpGroup;
    }

    /**
     * After this every request method would fail on the null httpGroup, so call it only when this
     * controller is done.
     */
    public void release(){
        this.context = null;
        this.httpGroup = null;
    }

    /**
     * 获取省份名称
     * @param provinceId
     * @param listener
     */
    public void fetchProvince(int provinceId, HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        // provinceId goes into the query as a plain decimal number, e.g. 5 gives provinceid=5.
        String url = "https://shop-gateway.example/trade/deal/recvaddr/getprovince?sid=&provinceid="
	             + String.valueOf(provinceId) + "&callback=android&g_ty=ls";
        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        if(useGlobal){
            headers.put("Referer", "https://shop-gateway.example/trade/view?global=1");
        }else{
            headers.put("Referer", "https://shop-gateway.example/trade/view");
        }
        config.setHeaders(headers);
        httpGroup.startTask(config);
    }

    public void fetchAddressList(HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        // The random r value gives each call a distinct URL.
        String url = "https://shop-gateway.example/trade/deal/recvaddr/getrecvaddrlistV3?callback=android&sid=&reg=1&g_ty=ls&r=" + Math.random();

        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        if(useGlobal){
            headers.put("Referer", "https://shop-gateway.example/trade/view?global=1");
        }else{
            headers.put("Referer", "https://shop-gateway.example/trade/view");
        }
        // This is the only request here that sets a response class.
        config.setHeaders(headers);
        //解析数据
        config.setResponseClass(AddressListInfo.class);

        httpGroup.startTask(config);
    }

    /**
     * 删除收获地址
     * @param item
     * @param listener
     */
    public void deleteAddress(RecvAddress.AddressItem item, HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        // adid is appended without encoding, and item must be non-null.
        String url = "https://shop-gateway.example/trade/deal/recvaddr/delrecvaddr4jd?callback=android&r="
                     + Math.random() + "&adid=" + item.getAdid() + "&g_ty=ls";

        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        if(useGlobal){
            headers.put("Referer", "https://shop-gateway.example/trade/view?global=1");
        }else{
            headers.put("Referer", "https://shop-gateway.example/trade/view");
        }
        config.setHeaders(headers);
        httpGroup.startTask(config);
    }

    /**
     * 保存（新增和修改）收货地址
     * @param item
     * @param isAdd
     * @param listener
     */
    public void saveAddress(RecvAddress.AddressItem item, boolean isAdd, HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        String url = "";
        StringBuilder sb = new StringBuilder();
        // Text fields are URL-encoded with URLEncoder, which throws on null, so name, mobile,
        // addrdetail, addrfull and provinceId must all be set.
        sb.append("https://shop-gateway.example/trade/deal/recvaddr/addrecvaddr4jdv2?callback=android&r=");
        sb.append(Math.random());
        sb.append("&rgid=");
        sb.append("&name=");
        sb.append(URLEncoder.encode(item.getName()));
        sb.append("&mobile=");
        sb.append(URLEncoder.encode(item.getMobile()));
        sb.append("&addrdetail=");
        sb.append(URLEncoder.encode(item.getAddrdetail()));
        sb.append("&addrfull=");
        sb.append(URLEncoder.encode(item.getAddrfull()));
        sb.append("&addrname=");
        sb.append(URLEncoder.encode(item.getName()));
        sb.append("&provinceid=");
        sb.append(URLEncoder.encode(item.getProvinceId()));
        sb.append("&cityid=");
        // City, county and town ids are appended as returned, without encoding.
        sb.append(item.getCityId());
        sb.append("&countyid=");
        sb.append(item.getCountyId());
        sb.append("&townid=");
        sb.append(item.getTownId());
        // adid and idcard are added only when non-empty; an item with no adid gives a URL with no
        // adid parameter at all.
        sb.append(TextUtils.isEmpty(item.getAdid()) ? "" : "&adid=" + item.getAdid());
        sb.append(TextUtils.isEmpty(item.getIdCard()) ? "" : "&idcard=" + item.getIdCard());
        sb.append("&default=");
        sb.append(item.getIsDefault());
        sb.append("&g_ty=ls");
        url = sb.toString();

        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        if(useGlobal){
            headers.put("Referer", "https://shop-gateway.example/trade/view?global=1");
        }else{
            headers.put("Referer", "https://shop-gateway.example/trade/view");
        }
        config.setHeaders(headers);
        httpGroup.startTask(config);
    }

    /**
     * Affects only requests started after the call.
     */
    public void setGlobal(boolean isGlobal){
        useGlobal = isGlobal;
    }

    /**
     * Delegates to saveAddress with isAdd false; the URL still depends only on the item's fields,
     * including whether adid is set.
     */
    public void addAddress(RecvAddress.AddressItem item, HttpGroup.Listener listener){
        saveAddress(item, false, listener);
    }
}
