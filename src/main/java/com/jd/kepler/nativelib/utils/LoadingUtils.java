/*
 * Shows and hides one progress dialog by posting to the main thread, so calls from any thread run
 * there in posting order. Only a weak reference to the current dialog is kept.
 */
package com.jd.kepler.nativelib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * 全局的加载中对话框，同一时间只显示一个
 */
public class LoadingUtils {

    /**
     * Weak, so this static field alone does not keep the dialog or its activity reachable.
     */
    private static WeakReference<Dialog> current;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showLoading(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is closed first, so at most one is open.
                hideNow();
                if (activity.isFinishing()) {
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.setCancelable(false);
                dialog.setContentView(new ProgressBar(activity));
                dialog.show();
                current = new WeakReference<Dialog>(dialog);
            }
        });
    }

    public static void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideNow();
            }
        });
    }

    private static void hideNow() {
        Dialog dialog = current == null ? null : current.get();
        current = null;
        // current is cleared before dismissing, and exceptions from dismiss are dropped, so hiding
        // never throws.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
