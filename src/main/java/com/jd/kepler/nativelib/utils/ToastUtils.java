/*
 * Entry points that post toast tasks to a Handler on the main looper, so they can be called from
 * any thread and run in post order. showCustomToast uses the icon toast in customToast; showToast
 * fills toast through DpTextToastTask, while the short and long variants fill that same field
 * through TextToastTask, so whichever task runs first decides how it is built.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jd.kepler.nativelib.module.product.ui.view.CustomToast;

public class ToastUtils {

    static CustomToast customToast;

    static CustomToast toast = null;

    /**
     * Created on first use and reused for every post; it targets the main looper whichever thread
     * calls first.
     */
    private static Handler mainHandler;

    public static void showCustomToast(Context context, byte type, String text, int duration) {
        getHandler().post(new CustomToastTask(context, type, text, duration));
    }

    public static void showToast(Context context, int resId) {
        // context must be non-null here, since getString runs before any null check; showResToast
        // checks first.
        postToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void showResToast(Context context, int resId, int duration) {
        if (context != null) {
            String text = context.getString(resId);
            showToastWithDuration(context, text, duration);
        }
    }

    public static void showToast(Context context, String text) {
        postToast(context, text, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(Context context, String text, int duration) {
        getHandler().post(new TextToastTask(context, text, duration));
    }

    public static void showLongToast(Context context, int resId) {
        showResToast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    private static void postToast(Context context, String text, int duration) {
        getHandler().post(new DpTextToastTask(context, text, duration));
    }

    private static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void showShortToast(Context context, int resId) {
        showResToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToastAppContext(Context context, String text) {
        // Also requires a non-null context, since getApplicationContext is called on it directly.
        showLongToast(context.getApplicationContext(), text);
    }

}
