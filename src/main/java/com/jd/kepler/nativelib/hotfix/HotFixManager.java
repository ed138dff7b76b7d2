/*
 * A singleton that owns a PatchManager and decides, from the .mlab_hotfix_config preferences,
 * whether patches are loaded, applied or cleared. init must run first, because it stores the
 * Application and creates the PatchManager that loadSavedPatch and applyPatch rely on.
 * HotFixRequestCallback and HotFixDownloadListener call loadSavedPatch after they write the keys
 * it reads: use_support, buildCode_hotFix, the patch path and the hash stored under that path. A
 * saved patch is applied only when hotfix is enabled, the build code matches and the file's MD5
 * matches the stored one.
 */
package com.jd.kepler.nativelib.hotfix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.kepler.hotfix.andfix.patch.PatchManager;
import com.jd.kepler.nativelib.common.utils.FileMd5Util;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Package: com.jd.kepler.nativelib.hotfix
 * Description: Manage HotFix Loading and HotFix Applying.
 */

public class HotFixManager {

    private PatchManager patchManager;
    private String patchPath;
    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    static volatile HotFixManager instance;
    private Application application;
    /**
     * Compared against the buildCode_hotFix preference. It is 0 until init sets it to 1, which
     * matches the buildId 1 that HotFixRequestCallback accepts.
     */
    private int hotfixBuildCode = 0;


    private HotFixManager() {

    }

    public static HotFixManager getInstance() {


        if (null == instance) {
            synchronized (HotFixManager.class) {
                if (null == instance) {
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

    public static boolean isHotFixEnabled(Application application) {
        // HotFixRequestCallback writes use_support as false when the server sends upgrade 0 and as
        // true when it offers a patch; the default of false keeps hotfix off until then.
        return application.getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE).getBoolean("use_support", false);
    }

    /**
     * 应用patch
     *
     * @param patchPath
     * @return true: 成功
     */
    synchronized private boolean applyPatch(String patchPath) {
        boolean applySuccess = true;
        try {
            // Only an IOException becomes false; any other exception propagates to the caller.
            patchManager.addPatch(patchPath);
        } catch (IOException e) {
            applySuccess = false;
        }
        return applySuccess;
    }

    /**
     * patch的签名等验证，目前总是通过
     */
    private boolean isPatchValid(Application application, String patchPath) {
        return true;
    }

    /**
     * check MD5
     * <p/>
     * stored md5 == calculated md5
     *
     * @return path, thread not safe
     */
    private String findValidPatch() {

        final SharedPreferences prefs = application.getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE);
        String path = prefs.getString("com.jingdong.app.kepler.hotpatch", "");
        String patchPath = null;
        // Yields null when no path is stored, the file is gone, either hash is empty, or the two
        // differ; hashes that differ only in letter case still match.
        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
            patchPath = path;
            String storedmd5 = prefs.getString(patchPath, "");
            String md5 = FileMd5Util.getMd5(patchPath);
            LogUtils.logDebug("HotFixManager", "md5:"+md5+" path:"+patchPath);
            if (TextUtils.isEmpty(storedmd5)
                    || TextUtils.isEmpty(md5)
                    || !storedmd5.equalsIgnoreCase(md5)
                    || !isPatchValid(application, patchPath)) {
                patchPath = null;
            }
        }
        return patchPath;
    }


    /**
     * init or reset init
     */
    public void init(Application application, String buildCode) {
        this.application = application;
        this.patchManager = new PatchManager(application);
        this.hotfixBuildCode = 1;
        // The version string matches the buildName 1.0 that HotFixRequestCallback requires.
        patchManager.init("1.0");// current version
        if (HotFixManager.isHotFixEnabled(this.application)) {
            patchManager.loadPatch();
        }else{
            // Unlike the enabled branch, stored patches are removed before loadPatch runs.
            patchManager.removeAllPatch();
            patchManager.loadPatch();
            LogUtils.logError("HotFixManager", "server disallow hotfix");
        }
    }

    public void loadSavedPatch() {
        if (HotFixManager.isHotFixEnabled(this.application)) {
            final SharedPreferences prefs = application.getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE);
            int buildCode_hotFix = prefs.getInt("buildCode_hotFix", 0);

            // Example: after init hotfixBuildCode is 1, so a preference still at its default of 0
            // removes all patches instead of applying one.
            if (buildCode_hotFix != hotfixBuildCode) {//移除无效的包和不需要更新的包
                patchManager.removeAllPatch();
            } else {
                patchPath = findValidPatch();
                if (!TextUtils.isEmpty(patchPath) && (new File(patchPath)).exists()) {
                    applyPatch(patchPath);
                } else {
                    LogUtils.logDebug("HotFixManager", "no patch or patch error");
                }
            }
        } else {
            patchManager.removeAllPatch();
            LogUtils.logError("HotFixManager", "server disallow hotfix");
        }
    }


}
