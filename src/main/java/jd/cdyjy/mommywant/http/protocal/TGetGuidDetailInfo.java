/*
 * Requests one guide from guide.json, sending the id stored by setParam as the URL parameter id,
 * and parses the reply into mData. Without setParam the id sent is 0.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetGuidDetailInfoResult;

import org.json.JSONException;

public class TGetGuidDetailInfo extends TBaseProtocol {

    public IGetGuidDetailInfoResult mData;
    private int mGuideId;

    public TGetGuidDetailInfo() {
        setRequestUrl("guide.json");
    }

    public void setParam(int guideId) {
        mGuideId = guideId;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("id", mGuideId);
        super.addUrlSubJoin();
    }

    @Override
    public void addBodies() {
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetGuidDetailInfoResult.class);
    }
}
