/*
 * Records a view of a group topic. setTopicId stores the id, addBodies posts it as topicId, and
 * parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IViewSubmitResult;

import org.json.JSONException;

public class TViewSubmitInfo extends TBaseProtocol {

    public TViewSubmitInfo() {
        setRequestUrl("group/topic/view.json");
    }


    public void setTopicId(int id) {
        mTopicId = id;
    }

    public IViewSubmitResult mData;
    /**
     * Stays 0 until setTopicId is called, so a request built before that posts topicId 0.
     */
    private int mTopicId = 0;

    @Override
    public void addBodies() {
        clearBody();
        addBodies("topicId", mTopicId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IViewSubmitResult.class);
    }
}
