package jd.cdyjy.mommywant.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 通用工具：状态栏模式。
 */
public class CommonUtil {

    /**
     * The status bar is made translucent from KitKat on (see BaseActivity.initWindow), so content
     * has to be padded by the status bar height there.
     */
    public static boolean shouldApplyTopPadding() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Dark (light-background) status bar icons exist from Marshmallow on.
     */
    public static boolean isStatusBarDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Switches the status bar icons to dark (darkmode true) or light. Returns false when the
     * platform cannot do it.
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        if (window == null || !isStatusBarDarkModeSupported()) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkmode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
