/*
 * Base for POST requests. onBeforeEncode adds shared client and device parameters, plus the stored
 * sid when there is one and includeSid is true. handleResponse sets resultCode from the reply's
 * code and broadcasts auto-login when the code is 100. It then passes the JSON to onJsonParsed, or
 * to parseExceptVariablesData when that step throws. Successful replies are cached when fromCache
 * is set.
 */
package jd.cdyjy.mommywant.http.config;

import android.os.Build;
import android.text.TextUtils;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.http.HttpTask;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.cache.StringCache;

import org.json.JSONException;

public class CommonPostRequest extends HttpTask {
    public String uuid = "";
    public boolean includeSid = true;
    /**
     * -1 when code is missing or unreadable; stays 0 until a non-empty reply is handled.
     */
    public int resultCode;

    public CommonPostRequest() {
        // 默认使用post的请求方式
        method = "POST";
    }

    public boolean responseSuccess() {
        // Example: status 0 with code 1 gives true; status 0 with code 100 or -1 gives false.
        return (this.status == 0) && (1 == resultCode);
    }

    @Override
    public void onBeforeEncode() {
        addParam("channel", "");
        addParam("clientVersion", HttpConfig.clientVersion);
        addParam("client", "mmandroid");
        addParam("networkType", NetworkMonitor.getInstance().getNetworkTypeName());
        addParam("appName", "mmapp");
        addParam("osVersion", android.os.Build.VERSION.SDK);
        addParam("d_brand", Build.BRAND);
        addParam("uuid", uuid);
        addParam("d_model", "x86_64");
        addParam("screen", "640*1136");
        addParam("openudid", DeviceInfo.getDeviceId(ApplicationImpl.getContext()));
        // Read again on every call, so a sid saved later is sent by the next request.
        String sid = PreferenceUtil.getString(ApplicationImpl.getContext(), "sid", "");
        if (!TextUtils.isEmpty(sid) && includeSid) {
            addParam("sid", sid);
        }
    }

    @Override
    public void handleResponse(String responseInString) throws JSONException {
        if (!TextUtils.isEmpty(responseInString)) {
            // Built outside both try blocks, so anything its constructor throws leaves this method
            // with resultCode unchanged.
            JsonBuilder json = new JsonBuilder(responseInString);
            try {
                resultCode = json.getInt("code");
            } catch (Exception e) {
                resultCode = -1;
            }
            // Code 100 still falls through to the parsing below, and responseSuccess stays false
            // for it.
            if (resultCode == 100) {
                Logger.debug("AutoLogin", "code == 100----开启自动登录");
                LocalBroadcastReceiver.sendAutoLogin(ApplicationImpl.getContext());
            }

            try {
                // Called only for its possible exception: if getObject throws, onJsonParsed is
                // skipped.
                json.getObject("result");
                if (json != null) {
                    // Subclasses receive the whole response object. Any exception here ends in
                    // parseExceptVariablesData().
                    onJsonParsed(json);
                }
            } catch (Exception e) {
                parseExceptVariablesData();
            }
            // The catch above swallows subclass errors, so a reply with status 0 and code 1 is
            // still cached even when onJsonParsed threw; replies with -1 or 100 are not.
            if (fromCache && responseSuccess()) {
                // 写入cache缓存
                StringCache.saveString(ApplicationImpl.getContext(), fullUrl, responseInString);
            }
        }
    }

    /**
     * 供子类处理解析后的json
     */
    public void onJsonParsed(JsonBuilder json) throws JSONException {

    }

    /**
     * 解析失败时调用
     */
    public void parseExceptVariablesData(){
        
    }
}
