/*
 * Reads and writes invoice settings through two requests that share the same setup: no cache, no
 * encryption, a timeout of 1000, the caller's listener and the non-global Referer. fetchInvoice
 * asks for the response as InvoiceInfo, while saveInvoice sets no response class and builds its
 * URL from the form values.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.content.Context;
import android.net.Uri;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.InvoiceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票
 */
public class InvoiceController {

    private Context context;
    private HttpGroup httpGroup;

    public InvoiceController(Context context, HttpGroup httpGroup) {
        this.context = context;
        this.httpGroup = httpGroup;
    }

    /**
     * 获取发票相关信息
     * @param listener
     */
    public void fetchInvoice(HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        String url = "https://shop-gateway.example/trade/invoice/getInvoice?callback=android&action=0&g_ty=ls";
        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "https://shop-gateway.example/trade/view");
        config.setHeaders(headers);
        //json解析输出实体对象
        config.setResponseClass(InvoiceInfo.class);
        httpGroup.startTask(config);
    }

    /**
     * 修改发票内容
     * @param type 为3时同时提交phone和email
     * @param title 为5时才提交company
     * @param company 发票抬头
     * @param content
     * @param listener
     */
    public void saveInvoice(String type,String title, String company, String phone, String email, String content, HttpGroup.Listener listener){
        HttpGroup.RequestConfig config = new HttpGroup.RequestConfig();
        String url = "";

        StringBuilder sb = new StringBuilder();
        sb.append("https://shop-gateway.example/trade/invoice/saveInvoice?callback=android&type=");
        // Free-text values are encoded before appending. type and title must be non-null, since both are
        // compared with equals.
        sb.append(type);
        sb.append("&title=");
        sb.append(title);
        sb.append("&company=");
        // For a title other than "5" the company key is still sent but empty, e.g. type "1" and
        // title "4" give "type=1&title=4&company=&action=0&content=...".
        sb.append(title.equals("5") ? Uri.encode(company) : "");
        // With type "3" the phone and email pairs follow company, as in
        // "&company=&phone=...&email=...&action=0"; any other type omits both keys.
        sb.append(type.equals("3") ? "&phone=" + Uri.encode(phone) + "&email=" + Uri.encode(email) : "");
        sb.append("&action=0");
        sb.append("&content=");
        // content is sent for every type and title.
        sb.append(Uri.encode(content));
        sb.append("&newcoupon=1&g_ty=ls");
        url = sb.toString();

        config.setFunctionId(url);
        config.setNoCache(true);
        config.setEncrypted(false);
        config.setTimeout(1000);
        config.setListener(listener);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "https://shop-gateway.example/trade/view");
        config.setHeaders(headers);
        httpGroup.startTask(config);
    }
}
