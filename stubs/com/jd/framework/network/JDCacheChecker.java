// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network;

/**
 * 判断一个结果是否可以缓存。
 */
public interface JDCacheChecker {

    <T> boolean isResponseCache(T responseData);
}
