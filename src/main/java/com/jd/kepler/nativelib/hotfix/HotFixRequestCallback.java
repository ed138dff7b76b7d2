/*
 * Reads the hotfix query response, updates the .mlab_hotfix_config preferences that HotFixManager
 * reads, and then either loads the patch already on disk or asks HotFixUpdater to download a new
 * one. Only responses with code 0 and a hotfix object whose client is Android, buildName is 1.0
 * and buildId is 1 are acted on; other responses leave the preferences untouched. Request errors
 * are only logged.
 */
package com.jd.kepler.nativelib.hotfix;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.common.utils.FileMd5Util;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HotFixRequestCallback extends NetworkErrorHandler {
    final HotFixUpdater updater;
    final SharedPreferences prefs;


    HotFixRequestCallback(HotFixUpdater updater, SharedPreferences prefs) {
        this.updater = updater;
        this.prefs = prefs;

    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {

        JSONObject object = null;
        try {
            // A parse failure is logged and leaves object null, which skips all handling below.
            object = new JSONObject(response.getContentType());
        } catch (JSONException e) {
            LogUtils.logDebug("HotFix", e.getMessage());
        }
        if (null != object) {
            JSONObjectProxy jsonObjectProxy = new JSONObjectProxy(object);
            LogUtils.logDebug("HotFix", jsonObjectProxy.toString());
            if (null == jsonObjectProxy || !"0".equals(jsonObjectProxy.optString("code"))) {

            } else {
                JSONObjectProxy jsonObject = jsonObjectProxy.getJSONObjectOrNull("hotfix");
                if (null != jsonObject && "Android".equals(jsonObject.optString("client"))) {


                    String buildName = jsonObject.optString("buildName");
                    // optInt yields 0 for a missing key, so a response without buildId fails the
                    // buildId == 1 check.
                    int buildId = jsonObject.optInt("buildId");
                    int upgrade = jsonObject.optInt("upgrade");
                    int hotfixVersion = jsonObject.optInt("hotfixVersion");
                    String url = jsonObject.optString("hotfixUrl");
                    String sign = jsonObject.optString("hotfixSign");
                    //只处理版本为1.0的补丁
                    if (buildName != null && buildName.equals("1.0") && buildId == 1) {

                        int use_web_flags = jsonObject.optInt("useWebFlags", 0);
                        // Any non-zero useWebFlags turns web mode off; a value of 0 never turns it
                        // back on here.
                        if(use_web_flags != 0) {
                            AppConfig.webEnabled = false;
                        }

                        if (upgrade == 0) {

                            // upgrade 0, which is also the value when the key is missing, makes
                            // isHotFixEnabled read false, and nothing is downloaded.
                            prefs.edit().putBoolean("use_support", false).commit();

                        } else {

                            //判断是否已经下载过了
                            int old_version = prefs.getInt("hotFix_version_hotFix", -1);
                            // The default of -1 means no version is stored yet. Example: stored 3
                            // and received 3 leads to the file check below, while received 4 goes
                            // straight to the download.
                            boolean isDownedOld = (hotfixVersion == old_version);
                            if (isDownedOld) {

                                //补丁的md5
                                String oldPatchMd5 = FileMd5Util.getMd5(prefs.getString("com.jingdong.app.kepler.hotpatch", ""));
                                // This comparison with hotfixSign is case-sensitive, unlike the
                                // one in findValidPatch.
                                if (!TextUtils.isEmpty(oldPatchMd5) && oldPatchMd5.equals(sign)) {

                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putInt("buildCode_hotFix", buildId);
                                    edit.putInt("hotFix_version_hotFix", hotfixVersion);
                                    edit.putString("clientVersion_hotFix", buildName);
                                    edit.putBoolean("use_support", true);
                                    edit.commit();
                                    // Reuses the file already recorded; the return skips the
                                    // download below.
                                    HotFixManager.getInstance().loadSavedPatch();
                                    return;
                                }
                            }
                            // Reached for a new version or a mismatched local file; MD5_hotF is
                            // saved so that HotFixDownloadListener can store it against the
                            // downloaded file's path.
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("MD5_hotF", sign);
                            edit.putInt("buildCode_hotFix", buildId);
                            edit.putInt("hotFix_version_hotFix", hotfixVersion);
                            edit.putString("clientVersion_hotFix", buildName);
                            edit.putBoolean("use_support", true);
                            edit.commit();
                            updater.downloadHotFix(url);

                        }

                    }
                }
            }
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        // Only logged; the preferences and the stored patch are left as they were.
        LogUtils.logDebug("HotFix", error.getMessage());
        LogUtils.logError("HotFix", error.getErrorCodeStr());
    }
}
