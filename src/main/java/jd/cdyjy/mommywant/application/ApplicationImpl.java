/*
 * The Application that every class reaches through static accessors. onCreate stores the instance
 * and a main-looper Handler first, then registers AppSession for activity events and creates the
 * sign-in helper. It then starts storage, logging, the thread pool, requests, smileys, push,
 * analytics and the async Kepler SDK init. The static accessors rely on those fields, so they work
 * only after onCreate has run.
 */
package jd.cdyjy.mommywant.application;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.jd.kepler.nativelib.auth.Listener.AsyncInitListener;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jingdong.jdma.JDMaInterface;
import com.jingdong.jdma.minterface.ClickInterfaceParam;
import com.jingdong.jdma.minterface.PvInterfaceParam;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.StorageUtil;
import jd.cdyjy.mommywant.util.TextHelper;
import jd.cdyjy.mommywant.util.thread.ThreadPoolManager;
import jd.cdyjy.mommywant.util.SmileyParser;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The app's Application: the context, the main-thread handler, resources and the sign-in helper
 * for every class, and the start-up work they rely on.
 */
public class ApplicationImpl extends Application {

    /** Scripts the web pages get once loaded, as the server sends them (see HomeActivity). */
    public static String injectedJs;
    /**
     * A second script field beside injectedJs; this class only holds it.
     */
    public static String extraInjectedJs;
    /** Work waiting for a login; the screens that leave drop it. */
    public static Runnable pendingCallback;

    /**
     * Set in onCreate; the context getters return it, and the resource helpers and clearCache
     * dereference it.
     */
    private static ApplicationImpl instance;
    /**
     * A main-looper handler, so posted work runs on the UI thread whichever thread posts it.
     */
    private static Handler handler;
    private static WJLoginHelper loginHelper;
    /**
     * One cache per process, created with the class and not reset by onCreate.
     */
    private static final NavCache navCache = new NavCache();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code started later in onCreate can already use the static accessors.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // AppSession's activity list and last page are filled from these callbacks.
        registerActivityLifecycleCallbacks(AppSession.getInstance());
        loginHelper = new WJLoginHelper(this);
        StorageUtil.initStorageDirs();
        Logger.initFileLog(false, StorageUtil.getRootPath(), false);
        ThreadPoolManager.init(5);
        RequestManager.getInstance().init(this);
        SmileyParser.init(this);
        JPushInterface.init(this);
        JDMaInterface.init(this, TextHelper.createMaInfo());
        // Start-up does not wait for the SDK; its outcome is only logged.
        KeplerApiManager.asyncInitSdk(this, getString(R.string.kepler_app_id), getString(R.string.kepler_app_key), new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Logger.info("ApplicationImpl", "kepler sdk init success");
            }

            @Override
            public void onFailure() {
                Logger.error("ApplicationImpl", "kepler sdk init failed");
            }
        });
    }

    public static ApplicationImpl getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Despite the name, this posts with no delay, to run on the next main-loop turn.
     */
    public static void postDelayed(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static WJLoginHelper getLoginHelper() {
        return loginHelper;
    }

    public static WJLoginHelper getWJLoginHelper() {
        return loginHelper;
    }

    /** Logged in while the sign-in helper holds an A2 token. */
    public static boolean isLogin() {
        // Depends on loginHelper from onCreate; before that this would throw.
        return loginHelper.isExistsA2();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getPin() {
        return loginHelper.getPin();
    }

    /** An id of 0 stands for no text and gives "". */
    public static String getResString(int resId) {
        // Only 0 is special; any other id is looked up and must exist.
        return resId == 0 ? "" : instance.getResources().getString(resId);
    }

    public static int getResColor(int resId) {
        return instance.getResources().getColor(resId);
    }

    public static int getAppColor(int resId) {
        return getResColor(resId);
    }

    public static int getColorById(int resId) {
        return getResColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return instance.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimensionSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return instance.getResources().getDimension(resId);
    }

    public static Drawable getDrawableById(int resId) {
        return instance.getResources().getDrawable(resId);
    }

    public static void sendClickLog(ClickInterfaceParam param) {
        JDMaInterface.sendClickData(instance, param);
    }

    public static void sendPvLog(PvInterfaceParam param) {
        JDMaInterface.sendPvData(instance, param);
    }

    /** Empties the app's cache folder. */
    public static void clearCache() {
        // Deletes the contents but keeps the cache folder itself.
        deleteChildren(instance.getCacheDir());
    }

    /** Closes the screens before the browser downloads the new version. */
    public static void prepareForUpdate() {
        // Finishes every activity AppSession has recorded as created and not yet destroyed.
        AppSession.getInstance().finishActivities();
    }

    public static NavCache getNavCache() {
        return navCache;
    }

    /** The home guide has ended: a target kept back while it showed is opened now. */
    public void notifyGuideFinished() {
        // The flag is set before navigating, so a screen opened by the pending target already sees
        // the guide as shown.
        AppSession.getInstance().setGuideShown(true);
        EntityNavBase pending = navCache.takePendingNav();
        if (pending != null) {
            pending.navigate(this);
        }
    }

    /**
     * Depth first: a folder's children go before the folder, since a non-empty folder cannot be
     * deleted; listFiles gives null for a plain file, which ends the recursion.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }

    /** A jump target that arrived while the home guide showed. */
    public static class NavCache {
        private EntityNavBase pendingNav;
        /**
         * False means the stored target is dropped when the guide ends, not opened.
         */
        private boolean openAfterGuide;

        public void setPendingNav(EntityNavBase nav, boolean openAfterGuide) {
            this.pendingNav = nav;
            this.openAfterGuide = openAfterGuide;
        }

        EntityNavBase takePendingNav() {
            // The stored target is always cleared, and returned only when it was marked to open
            // after the guide, e.g. set with false gives null and nothing is kept.
            EntityNavBase nav = openAfterGuide ? pendingNav : null;
            pendingNav = null;
            return nav;
        }
    }
}
