/*
 * A singleton that starts the two network steps of the hotfix flow. requestHotFix sends device
 * details to the hotfix endpoint and uses a HotFixRequestCallback. downloadHotFix, called from
 * that callback, fetches the patch file with a HotFixDownloadListener. Both give their listener
 * the .mlab_hotfix_config preferences and hand the request to HttpRequestManager.startTask.
 */
package com.jd.kepler.nativelib.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.auth.sdk.util.DeviceUtil;
import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.common.utils.DownloadOptions;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.HttpRequestManager;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LogUtils;

public class HotFixUpdater {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HotFixUpdater instance;

    public static HotFixUpdater getInstance() {

        if (null == instance) {
            synchronized (HotFixUpdater.class) {
                if (null == instance) {
                    instance = new HotFixUpdater();
                }
            }
        }
        return instance;
    }

    public void downloadHotFix(String hotFixUrl) {

        LogUtils.logDebug("--HotFixDown--->", hotFixUrl);
        LogUtils.logDebug("HotFix", AddressPreferences.getPrefs().getString("MD5_hotF", null));

        DownloadOptions options = new DownloadOptions();
        options.setType(1);
        options.setOverwrite(false);
        options.setFileSuffix(".hotfix.apatch");
        options.setThreadCount(1);
        // These are the preferences HotFixManager reads; the listener records the patch path and
        // its hash here.
        final SharedPreferences prefs = ApplicationProxy.getApplication().getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE);
        HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(hotFixUrl);
        // A file download (mode 500): HotFixDownloadListener reads the downloaded file.
        request.setRequestMode(500);
        request.setFlag(2);
        request.setListener(new HotFixDownloadListener(this, prefs));
        request.setTimeout(500);
        request.setCacheStrategy(options);
        request.setPreload(false);
        request.setPageSize(1);
        HttpRequestManager.getInstance().startTask(request);
    }

    public void requestHotFix() {

        LogUtils.logDebug("HotFix", "------request--hotFix--");
        final SharedPreferences prefs = ApplicationProxy.getApplication().getSharedPreferences(".mlab_hotfix_config", Context.MODE_PRIVATE);
        HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // The seven placeholders are filled in order: model, brand, OS version, buildId 1,
        // projectId 1, appkey and wid 0; the buildId 1 matches the value the callback requires
        // back.
        final String json = "{\"model\":\"%s\",\"brand\":\"%s\",\"client\":\"Android\",\"osves\":\"%s\",\"buildId\":\"%s\",\"projectId\":\"%s\",\"appkey\":\"%s\",\"wid\":\"%s\"}";
        final String finalJson = String.format(json,
                DeviceUtil.getModel(ApplicationProxy.getApplication()),
                DeviceUtil.getBrand(ApplicationProxy.getApplication()),
                DeviceUtil.getOsVersion(ApplicationProxy.getApplication()),
                "1",
                "1",
                AuthPreferences.getInstance().getString(ApplicationProxy.getApplication(), "appkey"),
                "0");
        if (TextUtils.isEmpty(finalJson)) {
            return;
        }

        String hotFixUrl = "https://api.shop.example/app/hotfix.action";
        String hotFixUrl_withParams = hotFixUrl + "?p=" + finalJson;
        // The whole address, with the JSON as its p parameter, goes in as the function id rather
        // than through setUrl as in downloadHotFix.
        request.setFunctionId(hotFixUrl_withParams);
        request.setFlag(2);
        request.setEncrypted(false);
        request.setPageSize(2);
        // The callback parses the reply and may call downloadHotFix on this instance.
        request.setListener(new HotFixRequestCallback(this, prefs));

        HttpRequestManager.getInstance().startTask(request);
    }
}
