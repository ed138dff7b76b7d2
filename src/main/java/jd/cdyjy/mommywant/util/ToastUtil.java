/*
 * Shows custom toasts inflated from toast_message, each with a message text and an icon. A single
 * toast is held in a static field, and each new toast cancels the previous one, so rapid calls
 * replace messages rather than queue them. The entry points differ in the icon (a smile for info
 * or success, the empty-loading icon for failure) and in how an empty text falls back to a string
 * resource. showResultToast chooses among them from a response entity's success flag and message.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;

public class ToastUtil {
    /**
     * Holds the last toast shown so that cancelToast and the next showToast can dismiss it.
     */
    private static Toast toast;
    public static void cancelToast(){
        if(toast != null){
            toast.cancel();
        }
    }
    public static void showToast(Context context, CharSequence text, int icon) {

        // Cancelling first makes the new toast replace one still on screen instead of waiting
        // behind it.
        cancelToast();

        // With a null context nothing is shown, but the previous toast has already been cancelled.
        if (context != null) {
            View toast_view = LayoutInflater.from(context).inflate(R.layout.toast_message, null);
            // Empty text falls back to the success string through bindTextOrResource; the icon id
            // goes to ImageViewUtil.applyImageState.
            TextViewUtil.bindTextOrResource(toast_view.findViewById(R.id.title),text,R.string.success);
            ImageViewUtil.applyImageState(toast_view.findViewById(R.id.icon),0,icon,null);
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            // Texts of 30 characters or more get the long duration; for example, a 45-character
            // message uses LENGTH_LONG and a 12-character one LENGTH_SHORT.
            if(text != null && text.length() >= 30) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setView(toast_view);

            toast.show();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showMessageToast(context, text);
    }

    public static void show(Context context, CharSequence text) {
        showMessageToast(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        showFailToast(context, text);
    }

    public static void showWarningRes(Context context, @StringRes int res) {
        showFailToastRes(context, res);
    }

    public static void showToastRes(Context context, @StringRes int res) {
        showToast(context, ApplicationImpl.getResString(res), R.drawable.icon_face_smail_fill_white);
    }

    public static void showMessageToast(Context context, CharSequence info){
        showToast(context, info, R.drawable.icon_face_smail_fill_white);
    }

    public static void showToastOrFallback(Context context, CharSequence text, @StringRes int fallback_res) {
        // A null text shows nothing at all, while an empty string shows the fallback resource when
        // fallback_res is nonzero.
        if(text == null) return;
        if(TextUtils.isEmpty(text)) {
            if(fallback_res != 0) {
                showToast(context, ApplicationImpl.getResString(fallback_res), R.drawable.icon_face_smail_fill_white);
            }
        } else {
            showToast(context, text, R.drawable.icon_face_smail_fill_white);
        }
    }

    public static void showFailToast(Context context, CharSequence info){
        // An empty message is replaced by the generic failure string.
        showToast(context, TextUtils.isEmpty(info) ? ApplicationImpl.getResString(R.string.fail) : info, R.drawable.icon_loading_empty_fill_white);
    }
    public static void showFailToastRes(Context context, @StringRes int res) {
        showToast(context, ApplicationImpl.getResString(res), R.drawable.icon_loading_empty_fill_white);
    }
    public static void showToastWithFallback(Context context, String primary, @StringRes int fallback) {
        // Here null and empty are treated alike, and a zero fallback shows nothing.
        if(TextUtils.isEmpty(primary)) {
            if(fallback != 0) {
                showToast(context, ApplicationImpl.getResString(fallback), R.drawable.icon_loading_empty_fill_white);
            }
        } else {
            showToast(context, primary, R.drawable.icon_loading_empty_fill_white);
        }
    }

    public static void showDefaultFailToast(Context context) {
        showFailToast(context, ApplicationImpl.getResString(R.string.fail));
    }

    public static void showResultToast(Context context, EntityBase data, @StringRes int success_res, @StringRes int fail_res) {
        // With null data the fail_res message is shown. Otherwise the entity's own message is
        // preferred, falling back to the generic failure string on failure or to success_res on
        // success.
        if(data == null) {
            showFailToastRes(context, fail_res);
            return;
        }
        String message = data.msg;
        if(!data.success) {
            if(TextUtils.isEmpty(message)) {
                showDefaultFailToast(context);
            } else {
                showFailToast(context, message);
            }
        } else {
            if(TextUtils.isEmpty(message)) {
                showToastRes(context, success_res);
            } else {
                showMessageToast(context, message);
            }
        }
    }
}
