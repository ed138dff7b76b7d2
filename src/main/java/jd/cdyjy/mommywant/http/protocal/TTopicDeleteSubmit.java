/*
 * Deletes a group topic. setTopicId stores the id, addBodies posts it as topicId, and parseData
 * maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ITopicDeleteSubmitResult;

import org.json.JSONException;

public class TTopicDeleteSubmit extends TBaseProtocol {

    public TTopicDeleteSubmit() {
        setRequestUrl("group/topic/delete.json");
    }

    public void setTopicId(int topicId) {
        mTopicId = topicId;
    }

    public ITopicDeleteSubmitResult mData;
    /**
     * Unset, it keeps Java's default of 0, and that is the value the body carries.
     */
    private int mTopicId;

    @Override
    public void addBodies() {
        clearBody();
        addBodies("topicId", mTopicId);

        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, ITopicDeleteSubmitResult.class);
    }
}
