/*
 * Fetches menu/tips.json and maps the data into IGetMenuTipsResult. parseData does not pass the
 * JSON on to the base class.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetMenuTipsResult;

import org.json.JSONException;

public class TGetMenuTips extends TBaseProtocol {
    public IGetMenuTipsResult mData;

    public TGetMenuTips() {
        setRequestUrl("menu/tips.json");
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetMenuTipsResult.class);
    }

}
