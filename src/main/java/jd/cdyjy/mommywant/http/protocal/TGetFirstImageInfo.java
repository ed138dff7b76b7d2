/*
 * Requests getFirstImage with a signed JSON body holding the installed client version name, read
 * from the application instance when addUrlSubJoin runs, and parses the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.http.entities.IGetFirstImageResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetFirstImageInfo extends TBaseProtocol {

    public IGetFirstImageResult mData;

    public TGetFirstImageInfo() {
        setRequestUrl("getFirstImage");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientVersion", AppUtils.getVersionName(ApplicationImpl.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON text is sent as the body and given to addSignature with the method name;
        // if the put failed, that text has no clientVersion key.
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("getFirstImage", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetFirstImageResult.class);
    }
}
