/*
 * Holds the latest resolution per host in a concurrent map and hides entries once they age past
 * three quarters of their ttl. updataCache overwrites entries by host. getDns returns null for
 * absent or aged entries but does not remove them, and the clear methods drop one host or all of
 * them.
 */
package com.jd.framework.network.httpdns;

import android.text.TextUtils;
import android.util.Log;

import com.jd.volley.VolleyLog;
import com.jd.volley.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存有效时长：ttl * TTL_RATIO
 */
public class DNSMemoryCache {

    private ConcurrentHashMap<String, IpModel> data;

    /**
     * Fraction of the ttl an entry stays usable; with ttl "60" the cutoff is 45.0.
     */
    private final float TTL_RATIO = 0.75f;

    public DNSMemoryCache(){
        data = new ConcurrentHashMap<String, IpModel>();
    }


    private boolean isExpire(IpModel item) {
        long distanceMins = TimeUtils.getDistanceMins(item.getUpdateTime(), TimeUtils.getCurrentTime());
        // A negative distance or an empty ttl never expires, and a non-numeric ttl makes parseInt
        // throw.
        if(distanceMins >= 0 && !TextUtils.isEmpty(item.getTtl()) && distanceMins > Integer.parseInt(item.getTtl()) * TTL_RATIO){
            if(VolleyLog.DEBUG) Log.d("httpdns","cache is expire:"+item.getHost()+":"+item.getIp());
            return true;
        }
        return false;
    }

    public void clear(){
        data.clear();
    }

    public void clear(String host){
        data.remove(host);
    }

    public IpModel getDns(String host){
        IpModel model = data.get(host);
        if(model == null) {
            return null;
        }

        //check expire
        if(isExpire(model)){
            return null;
        }

        return model;
    }

    public void updataCache(List<IpModel> list){
        for(int i=0;i<list.size();i++) {
            data.put(list.get(i).getHost(), list.get(i));
            if(VolleyLog.DEBUG) Log.d("httpdns","update cache:"+list.get(i).getHost()+":"+list.get(i).getIp());
        }
    }

}
