/*
 * Asks getClientNewVersion about a newer client, sending the installed version name, the stored
 * pin and a fixed type of 2 as a signed JSON body, and parses the reply into mData. Both values
 * are read when addUrlSubJoin runs, so no setter exists.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.http.entities.IGetClientNewVersionResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本
 */
public class TGetClientNewVersionInfo extends TBaseProtocol {

    public IGetClientNewVersionResult mData;

    public TGetClientNewVersionInfo() {
        setRequestUrl("getClientNewVersion");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientVersion", AppUtils.getVersionName(ApplicationImpl.getInstance()));
            jsonObject.put("pin", AppPreferences.getString(ApplicationImpl.getInstance(), "pin"));
            jsonObject.put("type", 2);
        } catch (JSONException e) {
            // A failed put is only printed; the body is still sent with whatever keys were added
            // before it.
            e.printStackTrace();
        }
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("getClientNewVersion", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetClientNewVersionResult.class);
    }
}
