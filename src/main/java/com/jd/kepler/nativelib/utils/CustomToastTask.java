/*
 * Runnable that ToastUtils.showCustomToast posts to the main looper; it shows an icon toast
 * through the single CustomToast cached in ToastUtils.customToast.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;

import com.jd.kepler.nativelib.module.product.ui.view.CustomToast;

final class CustomToastTask implements Runnable {
    final Context context;
    final byte type;
    final String text;
    final int duration;

    CustomToastTask(Context context, byte type, String text, int duration) {
        this.context = context;
        this.type = type;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (context != null) {
            if (ToastUtils.customToast == null) {
                // Built once from the application context, so the cached instance never holds the
                // caller's context; later tasks reuse it and overwrite icon, text and duration.
                ToastUtils.customToast = new CustomToast(context.getApplicationContext(), (byte) 1);
            }
            ToastUtils.customToast.setIconType(type);
            ToastUtils.customToast.setText(text);
            ToastUtils.customToast.setDuration(duration);
            ToastUtils.customToast.show();
        }
    }
}
