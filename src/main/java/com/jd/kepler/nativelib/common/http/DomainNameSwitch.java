/*
 * Holds a global switch that is read elsewhere; apply only checks for a missing task or request
 * and leaves the task unchanged.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 域名开关：disableDomainName 为真时请求不使用域名解析结果（JDRequest.setUseDomainName(false)）。
 */
public class DomainNameSwitch {

    /**
     * Defaults to false, so domain name resolution stays in use until this is set.
     */
    public static boolean disableDomainName = false;

    /**
     * 请求发出前调用。地址本身不改写，开关在 executeRequest 中交给网络请求。
     */
    public static void apply(HttpGroup.RequestTask task) {
        if (task == null || task.getRequest() == null) {
            return;
        }
    }
}
