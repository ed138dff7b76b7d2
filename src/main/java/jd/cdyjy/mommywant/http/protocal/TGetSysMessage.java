/*
 * Polls getSysMessage for system messages. It sends a signed JSON body with the last known message
 * id, the user pin and the device's open UDID. The reply is mapped into mData and also passed to
 * the base parser.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.http.entities.IGetSysMessageResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统消息
 *
 */
public class TGetSysMessage extends TBaseProtocol {
    public IGetSysMessageResult mData;

    public TGetSysMessage() {
        setRequestUrl("getSysMessage");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject bodies = new JSONObject();
        int messageId = 0;
        // The message id is stored per user. With a pin such as "abc" it is read from the
        // preference key "abc"; with no pin it is read from the shared "messageId" key.
        String pin = AppPreferences.getString(ApplicationImpl.getContext(), "pin", "");// 读取用户信息
        if (pin != null && pin.length() > 0)
            messageId = AppPreferences.getInt(ApplicationImpl.getContext(), pin);
        else
            messageId = AppPreferences.getInt(ApplicationImpl.getContext(), "messageId");
        try {
            bodies.put("messageId", messageId);
            bodies.put("pin", pin);
            bodies.put("deviceid", DeviceInfo.getOpenUdid(ApplicationImpl.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same object is serialized for both the sent body and the signature, so the two
        // cannot differ.
        addUrlSubJoin("body", bodies.toString());
        addSignature("getSysMessage", bodies.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetSysMessageResult.class);
        super.parseData(dataJson);
    }
}
