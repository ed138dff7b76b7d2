// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): single sign-on handler (no sign-in is offered here, so results are ignored).
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
