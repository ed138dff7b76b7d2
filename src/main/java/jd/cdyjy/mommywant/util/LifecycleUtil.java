/*
 * Lifecycle checks for activities and fragments, plus a helper that reposts every runnable in a
 * SparseArray through ApplicationImpl.postDelayed with no delay and then empties the array.
 */
package jd.cdyjy.mommywant.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import jd.cdyjy.mommywant.application.ApplicationImpl;

public class LifecycleUtil {
    public static boolean isActivityDead(Activity activity) {
        if(activity == null) return true;
        // isDestroyed exists only from API 17, so older versions fall back to isFinishing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    @Deprecated
    public static boolean isFragmentDead(Fragment fragment) {
        if(fragment == null) return true;
        // A fragment that is merely hidden also counts as dead here.
        return !fragment.isVisible();
    }

    public static boolean runAndClearRunnables(SparseArray<Runnable> runnables) {
        if(runnables == null) return true;
        int size = runnables.size();
        if(size == 0) return true;
        // keyAt(i) walks the entries by index, so each runnable is posted in key order before
        // clear(); the result is always true.
        for(int i = 0; i < size; i++) {
            Runnable runnable = runnables.get(runnables.keyAt(i));
            ApplicationImpl.postDelayed(runnable, 0L);
        }
        runnables.clear();
        return true;
    }
}
