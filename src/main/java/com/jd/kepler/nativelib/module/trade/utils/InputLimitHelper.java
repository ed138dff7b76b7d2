/*
 * Caps the length of two kinds of input field: type 1 allows 20 characters, type 2 allows 11, and
 * any other type is ignored. When the text is over the cap, it shows a toast and posts a
 * TrimLastCharTask on the main looper that drops the last character.
 */
package com.jd.kepler.nativelib.module.trade.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.utils.ToastUtils;

public class InputLimitHelper {
    private static final String TAG = InputLimitHelper.class.getSimpleName();
    private static Handler mainHandler;

    /**
     * Created lazily on first use and bound to the main looper, so the trim runs on the UI thread
     * whichever thread calls checkLimit.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Guards the task, which keeps text.length() - 1 characters; one call trims one character, so
     * 21 name characters become 20.
     */
    private static void postTrimLast(EditText editText, CharSequence text) {
        if (editText == null || text == null || text.length() < 1) {
            return;
        }
        getMainHandler().post(new TrimLastCharTask(editText, text));
    }

    public static void checkLimit(BaseKeplerActivity activity, EditText editText, CharSequence s, int type) {
        if (s == null || activity == null) return;

        switch (type) {
            case 1:
                if (s.length() > 20) {
                    ToastUtils.showLongToastAppContext(activity, activity.getString(R.string.fill_order_edit_address_name_check));
                    postTrimLast(editText, s);
                }
                break;
            case 2:
                if (s.length() > 11) {
                    ToastUtils.showShortToast(activity, activity.getString(R.string.fill_order_edit_address_mobile_check));
                    postTrimLast(editText, s);
                }
                break;
            default:
                break;
        }

    }
}
