/*
 * Receives the result of the patch download that HotFixUpdater.downloadHotFix starts. Start,
 * progress and error events are only logged. On completion, a downloaded file that exists is
 * recorded in the hotfix preferences and handed to HotFixManager to load.
 */
package com.jd.kepler.nativelib.hotfix;

import android.content.SharedPreferences;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.utils.LogUtils;

class HotFixDownloadListener implements HttpGroup.ExtendedListener {
    final HotFixUpdater updater;
    final SharedPreferences prefs;

    HotFixDownloadListener(HotFixUpdater updater, SharedPreferences prefs) {
        this.updater = updater;
        this.prefs = prefs;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int total, int current) {
        LogUtils.logDebug("--HotFixDown--->" + total, "" + current);

    }

    @Override
    public void onPrepare() {
        LogUtils.logDebug("HotFix", "onStart DOWN");

    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // If the file is missing, nothing is recorded and no load is attempted.
        if (response.getFile().exists()) {
            SharedPreferences.Editor editConfig = prefs.edit();
            String path = response.getFile().getAbsolutePath();
            LogUtils.logDebug("--HotFixDown--->", path + "----------" + response.getFile().exists());
            editConfig.putString("com.jingdong.app.kepler.hotpatch", path);
            // Maps the path to the hash HotFixRequestCallback stored as MD5_hotF; findValidPatch
            // rejects the file unless its computed MD5 matches this entry.
            editConfig.putString(path, prefs.getString("MD5_hotF", ""));

            // Committed before loadSavedPatch so that findValidPatch reads the new path and hash.
            editConfig.commit();
            HotFixManager.getInstance().loadSavedPatch();
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        LogUtils.logDebug("--HotFixDown--->", "onError");
    }
}
