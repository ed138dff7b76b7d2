// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): posting a status. Without a valid token the post fails with an exception.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void update(String content, String latitude, String longitude, RequestListener listener) {
        if (listener == null) {
            return;
        }
        if (token == null || !token.isSessionValid()) {
            listener.onWeiboException(new WeiboException("Weibo session is not valid"));
        } else {
            listener.onWeiboException(new WeiboException("Weibo service is not available"));
        }
    }
}
