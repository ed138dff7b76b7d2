/*
 * Requests getCityInfo with an empty JSON object as its body and parses the reply into
 * mIGetCityInfoResult; the caller sets no parameters.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetCityInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetCityInfo extends TBaseProtocol {

    public IGetCityInfoResult mIGetCityInfoResult;

    public TGetCityInfo() {
        setRequestUrl("getCityInfo");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        // An empty JSONObject serialises as "{}", and that text is both sent as the body and
        // signed with the method name getCityInfo.
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("getCityInfo", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void addBodies() {
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mIGetCityInfoResult = EntityParser.parse(entry, IGetCityInfoResult.class);
    }
}
