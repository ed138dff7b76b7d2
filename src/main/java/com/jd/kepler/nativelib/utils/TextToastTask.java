/*
 * Runnable that ToastUtils posts for its short and long text toasts; it shows the text in the
 * shared ToastUtils.toast and does nothing when context is null.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;

import com.jd.kepler.nativelib.module.product.ui.view.CustomToast;

final class TextToastTask implements Runnable {
    final Context context;
    final String text;
    final int duration;

    TextToastTask(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (context != null) {
            if (ToastUtils.toast == null) {
                // Reached only if DpTextToastTask has not already created the shared toast.
                ToastUtils.toast = new CustomToast(context.getApplicationContext(), (byte) 2);
            }
            ToastUtils.toast.setText(text);
            ToastUtils.toast.setDuration(duration);
            ToastUtils.toast.show();
        }
    }
}
