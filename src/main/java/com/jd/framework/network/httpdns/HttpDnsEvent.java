/*
 * Carries the details of a failed resolution: the request URL, the exception raised and whether
 * further IP requests are still allowed. It only stores and returns these values, and each one can
 * be replaced through its setter.
 */
package com.jd.framework.network.httpdns;

public class HttpDnsEvent {
    private String url;
    private boolean isAllowIpRequest;
    private Exception e;

    public HttpDnsEvent(String url,Exception e,boolean isAllowIpRequest){
        this.url = url;
        this.e = e;
        this.isAllowIpRequest = isAllowIpRequest;
    }

    public Exception getException() {
        return e;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowIpRequest() {
        return isAllowIpRequest;
    }

    public void setE(Exception e) {
        this.e = e;
    }

    public void setIsAllowIpRequest(boolean isAllowIpRequest) {
        this.isAllowIpRequest = isAllowIpRequest;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
