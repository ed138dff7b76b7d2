/*
 * Reports a group topic. setTopicId stores the id, addBodies posts it as topicId, and parseData
 * maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ITopicReportSubmitResult;

import org.json.JSONException;

public class TTopicReportSubmit extends TBaseProtocol {

    public TTopicReportSubmit() {
        setRequestUrl("group/topic/report.json");
    }

    public void setTopicId(int topicId) {
        mTopicId = topicId;
    }

    public ITopicReportSubmitResult mData;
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
        mData = EntityParser.parse(jsonObject, ITopicReportSubmitResult.class);
    }
}
