/*
 * Receives the result of a coupon claim request and shows a message for it. onEnd parses a
 * key:code string wrapped in one character on each side, maps known codes to string resources and
 * shows a toast only when the key is "code". Code 999 also marks the coupon as no longer
 * applicable and posts a CouponRefreshTask to the UI thread so the row redraws greyed out.
 */
package com.jd.kepler.nativelib.module.product.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

class CouponFetchCallback implements HttpGroup.AllListener {
    final CouponAdapter adapter;
    final int position;

    CouponFetchCallback(CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        String message = response.getContentType();
        // Drops the first and last characters, then splits on ":", so "{code:14}" gives
        // ["code","14"] and the coupon14 text. The string needs at least one colon, or reading
        // datas[1] throws.
        String str = message.substring(1, message.length() - 1);
        String[] datas = str.split(":");

        int messageId;
        if (datas[1].equals("14")) { // 把已知的错误码转换成友好的提示语
            messageId = R.string.coupon14;
        } else if (datas[1].equals("15")) {
            messageId = R.string.coupon15;
        } else if (datas[1].equals("16")) {
            messageId = R.string.coupon16;
        } else if (datas[1].equals("17")) {
            messageId = R.string.coupon17;
        } else if (datas[1].equals("999")) {
            messageId = R.string.coupon999;
            // Uses the position captured when the request started, so it indexes whatever list the
            // adapter holds when the response arrives.
            this.adapter.coupons.get(position).setIsApplicability(false);
            ((Activity) adapter.context).runOnUiThread(new CouponRefreshTask(this));
        } else if (datas[1].equals("6")) {
            messageId = R.string.coupon6;
        } else if (datas[1].equals("3")) {
            messageId = R.string.coupon3;
        } else {
            messageId = -1;
        }

        if (messageId != -1) {
            message = adapter.context.getResources().getString(messageId);
        } else {
            // An unknown code shows the stripped text itself.
            message = str;
        }

        if (datas[0].equals("code")) {
            Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        String errorMessage = "请求错误";

        // 打印出异常捕获的信息
        String content = error.getMessage();
        Log.e(errorMessage, content);
    }
}
