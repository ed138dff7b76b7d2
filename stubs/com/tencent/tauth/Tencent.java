// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, not served): the entry object.
// This stand-in plays the SDK and the QQ app together: it keeps what was shared in the device's
// preferences "share" (key "qq" or "qzone": title, summary and link, one a line) and reports
// {"ret":0} to the listener, as the SDK does after a share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QQShare;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void share(String key, Bundle params, IUiListener listener) {
        String text = params.getString(QQShare.SHARE_TO_QQ_TITLE) + "\n" + params.getString(QQShare.SHARE_TO_QQ_SUMMARY)
                + "\n" + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString(key, text).commit();
        Log.i("QQ", "shared to " + key + ": " + text);
        if (listener != null) {
            listener.onComplete("{\"ret\":0}");
        }
    }
}
