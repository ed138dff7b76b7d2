/*
 * Sends the device identity to SyncIosToken. addUrlSubJoin builds a JSON body whose ios_identity
 * is always "Android" and passes that string both as the body query parameter and to addSignature.
 * parseData keeps nothing from the reply.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传 设备标识信息 接口
 */
public class TSyncIosToken extends TBaseProtocol {
    public TSyncIosToken() {
        setRequestUrl("SyncIosToken");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject object = new JSONObject();
        try {
            object.put("ios_identity", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUrlSubJoin("body", object.toString());
        // Receives the same string that went out as body.
        addSignature("SyncIosToken", object.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {

    }
}
