/*
 * Requests a token with functionId genToken from an absolute gateway URL rather than a relative
 * path. The constructor copies a saved cookie into the request headers. addUrlSubJoin then adds
 * device and client parameters, the functionId, a fixed {"action":"to"} body and a signature over
 * functionId and body. It does not call the base addUrlSubJoin. The reply is mapped into
 * mIGetTokenResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.os.Build;
import android.text.TextUtils;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.http.entities.IGetTokenResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get token info
 */
public class TGetTokenInfo extends TBaseProtocol {
    public IGetTokenResult mIGetTokenResult;

    public TGetTokenInfo() {
        mRequestUrl = String.format("https://%s", "gw.shop.example/client.action");
        setCookie();
    }

    @Override
    public void addUrlSubJoin() {
        addParams();
        JSONObject bodies = new JSONObject();
        try {
            bodies.put("action", "to");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String functionId = "genToken";
        addUrlSubJoin("functionId", functionId);
        addUrlSubJoin("body", bodies.toString());
        addSignature(functionId, bodies.toString());
    }

    public void addParams() {
        addUrlSubJoin("client", "mmandroid");
        addUrlSubJoin("networkType", NetworkMonitor.getInstance().getNetworkType());
        addUrlSubJoin("clientVersion", HttpConstant.VERSION);
        addUrlSubJoin("appName", "mmapp");
        addUrlSubJoin("osVersion", Build.VERSION.SDK);
        addUrlSubJoin("d_brand", Build.BRAND);
        addUrlSubJoin("uuid", mBaseUuid);
        // The model is always the fixed string x86_64; it is not read from Build.
        addUrlSubJoin("d_model", "x86_64");
        // The screen size is sent as width*height, for example 1080*1920.
        addUrlSubJoin("screen", DeviceInfo.getScreenWidth(ApplicationImpl.getContext()) + "*" + DeviceInfo.getScreenHeight(ApplicationImpl.getContext()));
        addUrlSubJoin("openudid", DeviceInfo.getOpenUdid(ApplicationImpl.getContext()));
    }

    @Override
    public void addBodies() {
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mIGetTokenResult = EntityParser.parse(dataJson, IGetTokenResult.class);
    }

    public void setCookie() {
        String cookie = AppPreferences.getString(ApplicationImpl.getContext(), "cookie", "");
        // If no cookie is saved, no Cookie header is set.
        if (TextUtils.isEmpty(cookie)) return;
        setRequestProperty("Cookie", cookie);
    }
}
