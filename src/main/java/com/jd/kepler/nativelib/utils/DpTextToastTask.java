/*
 * Runnable posted by ToastUtils.postToast that shows plain text in the toast cached in
 * ToastUtils.toast, doing nothing when context is null.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;

import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.ui.view.CustomToast;

final class DpTextToastTask implements Runnable {
    final Context context;
    final String text;
    final int duration;

    DpTextToastTask(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (context != null) {
            if (ToastUtils.toast == null) {
                // ToastUtils.toast is also filled by TextToastTask, so this dp-sized constructor
                // is used only if this task runs first.
                ToastUtils.toast = new CustomToast(context.getApplicationContext(), DensityUtils.dpToPx(100.0F));
            }
            ToastUtils.toast.setText(text);
            ToastUtils.toast.setDuration(duration);
            ToastUtils.toast.show();
        }
    }
}
