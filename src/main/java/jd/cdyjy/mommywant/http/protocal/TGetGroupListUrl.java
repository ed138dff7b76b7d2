/*
 * Requests group/maddress.json without overriding either parameter hook, and parses the reply into
 * mData as an IGetGroupUrlResult. It has no setters, so each instance sends the same request.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetGroupUrlResult;

import org.json.JSONException;

public class TGetGroupListUrl extends TBaseProtocol {

    public IGetGroupUrlResult mData;

    public TGetGroupListUrl() {
        setRequestUrl("group/maddress.json");
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetGroupUrlResult.class);
    }
}
