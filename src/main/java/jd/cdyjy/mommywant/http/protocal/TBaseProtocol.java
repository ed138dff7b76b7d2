/*
 * Base request for the app's server calls. It sets the method to POST, builds the URL from an
 * endpoint path and the debug switch, appends device, client and session parameters, and can sign
 * a request body. parse reads the numeric code, passes the JSON to the parseData hook that
 * subclasses override, and calls parseExceptVariablesData when result cannot be read or parsing
 * fails. It caches the raw reply when caching is on and the call succeeded.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.os.Build;
import android.text.TextUtils;

import com.jingdong.app.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.cache.StringCache;

import org.json.JSONException;

public class TBaseProtocol extends BaseRequest {
    /**
     * Body code from the reply; it is -1 after reset or when the code is missing or unreadable,
     * and 1 on success.
     */
    public int code;
    public String msg;

    //请求类型
    public String mRequestType;
    /**
     * Device id sent as the uuid parameter and signed by addSignature; it stays empty unless
     * setRequestType runs, because setRequestUrl does not fill it.
     */
    public String mBaseUuid = "";
    /**
     * When false, addUrlSubJoin leaves out the stored sid even if one exists.
     */
    public boolean mIsAddSid = true;

    public TBaseProtocol() {
        mMethod = "POST";
    }

    /**
     * 设置请求
     * @param type
     */
    public void setRequestType(String type) {
        mRequestType = type;
        mBaseUuid = DeviceInfo.getDeviceUuid(ApplicationImpl.getContext());
    }

    /**
     * 设置服务地址
     * @param type
     */
    public void setRequestUrl(String type) {
        mRequestType = type;

        if (!HttpConstant.DEBUG_ENABLED) {
            mRequestUrl = String.format("https://%s/%s", HttpConstant.SERVER_HOST, type);
        } else {
            mRequestUrl = String.format("https://%s/%s", HttpConstant.HOST, type);
        }
    }

    /**
     * Both checks are needed because a transport success can still carry a failure body: with
     * mOpCode 0 and code 100, this returns false.
     */
    public boolean responseSuccess() {
        return mOpCode == HttpConstant.NETWORK_ACCESS_SUCCESS && 1 == code;
    }

    @Override
    public void reset() {
        super.reset();
        // Setting -1 stops a previous reply's code of 1 from making responseSuccess true for the
        // next request.
        code = -1;
        msg = null;
    }

    public void isAddSid(boolean flag) {
        mIsAddSid = flag;
    }

    /**
     * 添加URL后缀参数
     */
    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("channel", HttpConstant.CHANNEL);
        addUrlSubJoin("clientVersion", HttpConstant.VERSION);
        addUrlSubJoin("client", HttpConstant.CLIENT); //固定参数
        addUrlSubJoin("networkType", NetworkMonitor.getInstance().getNetworkType());
        addUrlSubJoin("appName", HttpConstant.APP_NAME);
        addUrlSubJoin("osVersion", Build.VERSION.SDK);
        addUrlSubJoin("d_brand", Build.BRAND);
        addUrlSubJoin("uuid", mBaseUuid); //唯一识别ID
        addUrlSubJoin("d_model", "x86_64");
        addUrlSubJoin("screen", "640*1136");
        addUrlSubJoin("openudid", DeviceInfo.getOpenUdid(ApplicationImpl.getContext()));

        String sid = AppPreferences.getString(ApplicationImpl.getContext(), "sid", "");
        if (!TextUtils.isEmpty(sid) && mIsAddSid) {
            if (HttpConstant.DEBUG_ENABLED && !HttpConstant.HOST.contains("baby-test.example") ) {
                sid = "jshop";
            }
            addUrlSubJoin("sid", sid);
        }

    }

    /**
     * Signs functionId, body and uuid together; the key list names the same three entries, and the
     * st, sv and sign values that come back are added as URL parameters.
     */
    public void addSignature(String functionId, String body) {
        Map<String, String> sign = new HashMap<>();
        sign.put("functionId", functionId);
        sign.put("body", body);
        sign.put("uuid", mBaseUuid);

        List<String> signInfo = new ArrayList<>();
        signInfo.add("functionId");
        signInfo.add("body");
        signInfo.add("uuid");

        Map<String, String> signData = Sign.getSignMap(sign, signInfo);

        addUrlSubJoin("st", signData.get("st"));
        addUrlSubJoin("sv", signData.get("sv"));
        addUrlSubJoin("sign", signData.get("sign"));
    }

    @Override
    public void parse(String response) throws JSONException {
        if (!TextUtils.isEmpty(response)) {
            JsonBuilder json = new JsonBuilder(response);
            try {
                code = json.getInt("code");
            } catch (Exception ex) {
                code = -1;
            }

            // Code 100 sends the auto-login broadcast before any result parsing, so it fires even
            // when the rest of the reply fails to parse.
            if (code == 100) {
                Logger.log("mommydev", "code == 100----开启自动登录");
                LocalBroadcastReceiver.sendAutoLogin(ApplicationImpl.getContext());
            }
            try {
                // Any exception from reading result skips parseData and calls the fallback hook,
                // leaving code as it was read.
                json.getObject("result");
                if (json != null) {
                    try {
                        parseData(json);
                    } catch (Exception ex) {
                        // A parseData failure also forces code to -1, so responseSuccess is false
                        // and the reply is not cached.
                        code = -1;
                        parseExceptVariablesData();
                    }
                }
            } catch (Exception ex) {
                parseExceptVariablesData();
            }
            // The cache key is the URL actually requested, and only successful replies are stored.
            if (mWannaCache && responseSuccess()) {
                StringCache.saveString(ApplicationImpl.getContext(), mRealRequestUrl, response);
            }
        }
    }

    public void parseData(JsonBuilder json) throws JSONException {

    }

    public void parseExceptVariablesData() {

    }
}
