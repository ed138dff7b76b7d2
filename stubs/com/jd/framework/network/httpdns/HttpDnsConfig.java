// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.httpdns;

/**
 * HttpDNS 的配置，REQUEST_URL 可由 DNSUtil.setDnsVip 改写。
 */
public class HttpDnsConfig {

    public static String REQUEST_URL = "http://httpdns.example/d";
}
