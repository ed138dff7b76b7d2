/*
 * Handles login callbacks: it resends a pending request once login starts, and opens the
 * configured login page in a web view when login fails.
 */
package com.jd.kepler.nativelib.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.jd.kepler.nativelib.auth.login.AuthListener;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.LoginConfig;

/**
 *             {@link AuthListener}的默认实现
 *             在Login失败的时候，打开对应的url地址
 */
final class LoginRedirectListener implements AuthListener {
    
    @Override
    public void onAuthStart() {
        if (HttpResponseTool.tryListener != null &&
                !TextUtils.isEmpty(HttpResponseTool.redirectUrl)) {
            // A resend happens only for redirect URLs that contain "addcmdy" or "cartview".
            // Clearing tryListener afterwards means each stored listener is resent at most once.
            if (HttpResponseTool.redirectUrl.contains("addcmdy")||HttpResponseTool.redirectUrl.contains("cartview")) {
                HttpResponseTool.tryListener.resend();
                HttpResponseTool.tryListener = null;
            }
        }
    }

    @Override
    public void onAuthError(int i) {
        //不需要处理
    }

    @Override
    public void onAuthFailed() {
        String url = LoginConfig.getInstance().getUrl();
        Log.e("TAG",String.valueOf(url));
        // Nothing is opened when the configured URL is null or empty; the value is logged either
        // way.
        if (!TextUtils.isEmpty(url)) {
            KeplerApiManager.getWebViewService().openWebViewPageByType4(url);
        }
    }
}
