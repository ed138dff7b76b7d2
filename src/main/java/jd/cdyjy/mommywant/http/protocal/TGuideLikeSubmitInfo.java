/*
 * Sends a like for a guide. setTopicId stores the id, addBodies posts it as guideId, and parseData
 * maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ILikeSubmitResult;

import org.json.JSONException;

public class TGuideLikeSubmitInfo extends TBaseProtocol {
    /**
     * Stays 0 until setTopicId is called, so a request built before that posts guideId 0.
     */
    private int mTopicId = 0;

    public TGuideLikeSubmitInfo() {
        setRequestUrl("guide/like.json");
    }


    public void setTopicId(int id) {
        mTopicId = id;
    }

    public ILikeSubmitResult mData;
    @Override
    public void addBodies() {
        clearBody();
        addBodies("guideId", mTopicId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, ILikeSubmitResult.class);
    }
}
