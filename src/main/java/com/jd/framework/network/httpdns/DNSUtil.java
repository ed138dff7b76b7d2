/*
 * Static entry point that connects a memory cache to a background resolver, and init must run
 * before any other call. getIp fetches a batch of hosts on a new thread and stores the answers,
 * and getIpFromMemoryCache reads them back. A shared failure counter is reset on success and
 * incremented on each failed fetch, while an atomic flag marks a fetch in progress.
 */
package com.jd.framework.network.httpdns;

import android.util.Log;

import com.jd.volley.VolleyLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DNSUtil {
    static DNSMemoryCache memoryCache;
    static HttpDnsHandler networkHandler;
    /**
     * Counts consecutive failed fetches; any successful fetch sets it back to zero.
     */
    static AtomicInteger filureCount = new AtomicInteger(0);
    static AtomicBoolean isLoading = new AtomicBoolean(false);

    private static String mHosts;

    private static String mParam;

    public static void init(){
        memoryCache = new DNSMemoryCache();
        networkHandler = new HttpDnsHandler();
    }

    /**
     * 清理缓存
     */
    public static void clearCache(){
        memoryCache.clear();
    }

    /**
     * 清理指定缓存
     */
    public static void clearCache(String host){
        memoryCache.clear(host);
    }

    /**
     * 批量获取ip
     */
    public static void getIp(String hosts,String param){

        // While a fetch is running, only a repeat with the same hosts and param is dropped; other
        // arguments still start another thread.
        if (!isLoading.compareAndSet(false, true)){
            if (hosts.equals(mHosts) && param.equals(mParam)){
                return;
            }
        }
        mHosts = hosts;
        mParam = param;

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    List<IpModel> list = networkHandler.getDns(hosts, param);
                    //重置失败计数器
                    filureCount.set(0);
                    //更新缓存
                    memoryCache.updataCache(list);

                } catch (Exception e) {
                    handlerFailure(hosts,e);
                }
                // Runs after both success and failure, so the flag is cleared once the fetch ends
                // either way.
                isLoading.set(false);
            }
        }).start();

    }

    /**
     * 从内存获取缓存IP
     */
    public static IpModel getIpFromMemoryCache(String host){
        IpModel model = memoryCache.getDns(host);
        if(VolleyLog.DEBUG) Log.d("httpDns","get from memory:"+host+":"+((model == null) ? null:model.getIp()));
        return model;
    }

    static void handlerFailure(String hosts, Exception e){
        int count = filureCount.incrementAndGet();
        if(VolleyLog.DEBUG) Log.d("httpDns","incrementAndGet:"+count);

        String url = HttpDnsConfig.REQUEST_URL + "?dn=" + hosts;
    }

    private static boolean isAllowIpRequest(){
        if(VolleyLog.DEBUG) Log.d("httpDns","filureCount.get:"+filureCount.get());
        // Requests stay allowed until more than three consecutive failures; a count of 3 still
        // returns true.
        if(filureCount.get() > 3){
            return false;
        }
        return true;
    }
    /**
     * 修改 httpdns vip
     */
    public static void setDnsVip(String vip){
        // Later fetches use this address because every request URL is built from REQUEST_URL at
        // call time.
        HttpDnsConfig.REQUEST_URL = "http://"+vip+"/d";
    }
}
