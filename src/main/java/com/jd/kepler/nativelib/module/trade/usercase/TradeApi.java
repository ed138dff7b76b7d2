/*
 * Builds and starts HTTP requests for the order-filling screen: gift cards, bean use, stock,
 * current order, receiver addresses, coupons, their cross-border variants, and name and ID
 * matching. Each method puts the full URL, with caller values concatenated in, into the function
 * id. It also sets no caching, no encryption, a timeout of 1000 and the caller's listener, then
 * starts the task on the activity's HttpGroup. Every method except getStock also adds a Referer
 * header and a response class. Results reach callers only through the listener.
 */
package com.jd.kepler.nativelib.module.trade.usercase;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.BeanInfo;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;
import com.jd.kepler.nativelib.module.trade.entity.MatchNameAndIdcardInfo;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import java.util.HashMap;
import java.util.Map;

public class TradeApi {
  /**
   * Supplies the HttpGroup that every request starts on, so it must be non-null before any method
   * is called.
   */
  BaseKeplerActivity activity;

  public TradeApi(BaseKeplerActivity activity) {
    this.activity = activity;
  }

  /*
   *  获取当前用户可用的礼品卡
   * */
  public void getGiftCards(HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // The query here is fixed and carries no caller values.
    String url = "https://trade.example/trade/deal/morder/getgiftcard?callback=android&action=0&reg=0&seq=&g_ty=ls";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(GiftCardInfo.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   * 京豆使用接口
   * */
  public void useBean(String use,HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // use is concatenated without encoding, so callers must pass a query-safe value.
    String url = "https://trade.example/trade/deal/morder/setbean?sid=&use=" + use + "&action=0&reg=0&seq=&callback=android&g_ty=ls";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(BeanInfo.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /**
   * 获取库存
   * */
  public void getStock(String areaId, String skuIds, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // The extraParam value is already percent-encoded JSON, while areaId and skuIds are appended
    // as given. Unlike every other method here, this one sets no headers and no response class.
    String url = "https://stock.example/stocks?callback=android&ch=5&extraParam={%22originid%22:%223%22}&area=" + areaId + "&isNew=1&skuIds=" + skuIds+"&type=getstocks";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   * 获取订单详情
   * */
  public void getCurrentOrder(String useAddr, String addressId, String paytype, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // paytype fills the action parameter while the paytype parameter itself stays 0. Math.random()
    // appends a value in [0,1), so each URL differs, on top of setNoCache.
    String url = "https://trade.example/trade/getCurrentOrder?callback=android&cid=3&sid=&action="+paytype+"&type=0&useaddr=" + useAddr + "&addressid=" + addressId + "&dpid=&addrType=1&paytype=0&infotype=30&reg=1&clearbeancard=0&newcoupon=1&g_ty=ls&r=" + Math.random();
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(NewCurrentOrder.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   * 获取地址列表
   * */
  public void getRecvAddress(boolean isInternational, String defetai, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // isInternational changes only the Referer, adding global=1; the URL is the same either way.
    // defetai fills adid.
    String url = "https://trade.example/trade/deal/recvaddr/getrecvaddrV3?callback=android&sid=&adid=" + defetai + "&reg=1&type=1&g_ty=ls&r=" + Math.random();
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    if (isInternational) {
      headerMap.put("Referer", "https://trade.example/trade/view?global=1");
    } else {
      headerMap.put("Referer", "https://trade.example/trade/view");
    }
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(RecvAddress.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   * 获取可用优惠券
   * */
  public void getCoupons(String paytype, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // paytype fills action, as in getCurrentOrder.
    String url = "https://trade.example/trade/deal/morder/getcouponlist?sid=&reg=1&seq=&action="+paytype+"&newcoupon=1&callback=android&g_ty=ls";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(CouponInfo.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   * 跨境获取订单详情
   * */
  public void getGlobalCurrentOrder(String intprovideId, String addrId, String paytype, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // Differs from getCurrentOrder in its path, infotype 4, clearbeancard 1, an empty unpl and the
    // global Referer. intprovideId fills useaddr.
    String url = "https://trade.example/trade/getCurrentGlobalOrder?callback=android&cid=3&sid=&action="+paytype+"&type=0&unpl=&useaddr="+intprovideId+"&addressid=" + addrId + "&dpid=&addrType=1&paytype=0&infotype=4&reg=1&clearbeancard=1&newcoupon=1&g_ty=ls&r=" + Math.random();
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view?global=1");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(NewCurrentOrder.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /*
   *  跨境获取优惠券
   * */
  public void getGlobalCoupons(String paytype, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // Same as getCoupons except for the globalpurchase path and the global Referer.
    String url = "https://trade.example/trade/deal/globalpurchase/getcouponlist?sid=&reg=1&seq=&action=" + paytype + "&newcoupon=1&callback=android&g_ty=ls";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view?global=1");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(CouponInfo.class);
    activity.getHttpGroup().startTask(requestConfig);
  }

  /**
   *  根据用户收货地址获取用户姓名和身份证信息
   * */
  public void matchNameAndIdcard(String defetai, HttpGroup.Listener listener) {
    HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
    // defetai fills adid. Unlike getRecvAddress, no random value is appended.
    String url ="https://trade.example/trade/deal/recvaddr/matchNameAndIdcard?adid="+defetai+"&callback=android";
    requestConfig.setFunctionId(url);
    requestConfig.setNoCache(true);
    requestConfig.setEncrypted(false);
    requestConfig.setTimeout(1000);
    requestConfig.setListener(listener);
    Map<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("Referer", "https://trade.example/trade/view?global=1");
    requestConfig.setHeaders(headerMap);
    requestConfig.setResponseClass(MatchNameAndIdcardInfo.class);
    activity.getHttpGroup().startTask(requestConfig);
  }
}
