/*
 * URL-decodes a title string, shortens it and shows it in both title text views of the JdView
 * behind the bridge object. Because it sets view text, it must run on the UI thread.
 */
package com.jd.kepler.nativelib.auth.sdk;

import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;

/**
 * 异步处理title
 */
class TitleTextTask implements Runnable {
    final JdView.InJavaScriptLocalObj jsObject;
    final String _str;


    TitleTextTask(JdView.InJavaScriptLocalObj jsObject, String str) {
        this.jsObject = jsObject;
        this._str = str;
    }

    @Override
    public void run() {
        String result = "";
        try {
            // If decoding fails, result stays "" and both titles are cleared.
            result = StringUtil.urlDecode(_str);
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        // Keeps the first 10 characters; a 14-character title becomes 10 characters plus "...", 13
        // in all.
        if (!TextUtils.isEmpty(result) && result.length() > 10) {
            result = result.substring(0, 10) + "...";
        }
        jsObject.jdView.titleTextView.setText(result);
        jsObject.jdView.secondTitleTextView.setText(result);
    }
}
