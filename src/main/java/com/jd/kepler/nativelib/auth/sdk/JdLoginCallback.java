/*
 * Reacts to login outcomes reported through AuthListener by steering the shared JdView: a started
 * login clears the back history and loads the view's target URL, and a failed login reloads the
 * URL held in LoginConfig.
 */
package com.jd.kepler.nativelib.auth.sdk;

import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.login.AuthListener;
import com.jd.kepler.nativelib.auth.login.LoginConfig;

/**
 * 登录回调
 */
class JdLoginCallback implements AuthListener {
    final JdView jdView;

    JdLoginCallback(JdView jdView) {
        this.jdView = jdView;
    }
    @Override
    public void onAuthStart() {
        // Clearing history first keeps the back key from returning to pages shown before login
        // began.
        jdView.delBackList();
        jdView.loadURl(jdView.tourl, true);
    }

    @Override
    public void onAuthError(int i) {

    }

    @Override
    public void onAuthFailed() {
        // An empty or null current URL leaves the page as it is.
        String cur_url = LoginConfig.getInstance().getCurrentUrl();
        if (!TextUtils.isEmpty(cur_url)) {
            jdView.loadURl(cur_url, true);
        }
    }
}
