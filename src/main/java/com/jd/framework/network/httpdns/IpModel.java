/*
 * Plain holder for one host-to-IP answer, with ttl and update time kept as strings exactly as
 * supplied.
 */
package com.jd.framework.network.httpdns;

public class IpModel {
    private String host;
    private String ip;
    /**
     * The default "0" gives a zero cutoff in DNSMemoryCache, so such an entry expires once the
     * measured distance exceeds zero.
     */
    private String ttl = "0";
    private String updateTime;

    public IpModel(){}

    public IpModel(String host,String ip,String ttl,String updateTime){
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.updateTime = updateTime;
    }
    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public String getTtl() {
        return ttl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
