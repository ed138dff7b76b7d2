package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接 WEB URL
 */
public class LoginUrlBuilder {

    /**
     * Needs KeplerApiManager's web view service to be available; nothing here checks it for null.
     */
    public static Context getContext() {
        return KeplerApiManager.getWebViewService().getApplicatonContext();
    }

    /**
     * 构造 授权 URL，返回 URL 编码后的结果
     * @param appId
     * @param redirectUri
     * @return
     */
    public static String buildAuthorizeUrl(final String appId, final String redirectUri) {
        // appId is joined without encoding; redirectUri is encoded as a query value. The whole URL
        // is encoded once below, so it can sit in buildLoginUrl as a single query value. state gets
        // a fresh random string on every call.
        String encodedRedirectUri = redirectUri;
        try {
            encodedRedirectUri = URLEncoder.encode(redirectUri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String oauthUrl = SdkConstants.oauthUrl + "?"
                + "client_id=" + appId
                + "&redirect_uri=" + encodedRedirectUri
                + "&state=" + DeviceUtil.randomString() + "&view=wap";
        String returnUrl = "";
        try {
            returnUrl = URLEncoder.encode(oauthUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the "" fallback is not expected to be returned.
            e.printStackTrace();
        }

        return returnUrl;
    }

    /**
     * 登录 URL，第一个参数未使用
     * @param appId
     * @param redirectUri
     * @return
     */
    public static String buildLoginUrl(final String clientId, final String appId, final String redirectUri) {
        // returnUrl carries the encoded authorize URL, so its own ? and & do not split this query.
        return SdkConstants.loginUrl + "clientId=" + appId + "&&returnUrl=" + buildAuthorizeUrl(appId, redirectUri) + "&view=wap";
    }

}
