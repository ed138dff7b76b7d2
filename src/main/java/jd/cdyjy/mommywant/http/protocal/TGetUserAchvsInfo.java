/*
 * Fetches user/tips.json and maps the reply into IGetUserAchvsResult. No extra parameters are
 * sent.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetUserAchvsResult;

import org.json.JSONException;

public class TGetUserAchvsInfo extends TBaseProtocol {

    public IGetUserAchvsResult mData;

    public TGetUserAchvsInfo() {
        setRequestUrl("user/tips.json");
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetUserAchvsResult.class);
    }

}
