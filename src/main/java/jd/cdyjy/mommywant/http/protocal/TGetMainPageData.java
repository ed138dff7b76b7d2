/*
 * Fetches index.json and maps its data into IGetMainPageDataResult through EntityParser. It then
 * passes the same JSON to the base parser.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult;

import org.json.JSONException;

public class TGetMainPageData extends TBaseProtocol {
    public IGetMainPageDataResult mData;

    public TGetMainPageData() {
        setRequestUrl("index.json");
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetMainPageDataResult.class);
        super.parseData(dataJson);
    }

}
