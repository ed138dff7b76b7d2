/*
 * Decides whether a response may be cached. A JSONObject is accepted only when its code field
 * reads as 0, and any other type, null included, is accepted.
 */
package com.jd.framework.network.impl;

import com.jd.framework.network.JDCacheChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的缓存检查方法
 */

public class JDCacheCheckerDefault implements JDCacheChecker {

    @Override
    public <T> boolean isResponseCache(T responseData) {

        // 按照结果中的 code 判断是否缓存
        if(responseData instanceof JSONObject) {
            try {
                int RESPONSE_CODE = ((JSONObject) responseData).getInt("code");
                if(RESPONSE_CODE!=0) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or non-integer code counts as not cacheable.
                return false;
            }catch (Throwable e) {
                return false;
            }
        }

        return true;
    }
}
