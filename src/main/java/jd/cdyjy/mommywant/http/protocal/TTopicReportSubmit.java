package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.JsonParser;
import jd.cdyjy.mommywant.json.JsonWrapper;
import jd.cdyjy.mommywant.http.entities.ITopicReportSubmitResult;

import org.json.JSONException;

/**
 * Reports a group topic by id, and the result is parsed into mData.
 */
public class TTopicReportSubmit extends TBaseProtocol {

    public TTopicReportSubmit() {
        setRequestUrl("group/topic/report.json");
    }

    public void setTopicId(int topicId) {
        mTopicId = topicId;
    }

    public ITopicReportSubmitResult mData;
    private int mTopicId;

    @Override
    public void addBodies() {
        clearBody();
        // The id is 0 unless setTopicId was called first.
        addBodies("topicId", mTopicId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonWrapper jsonObject) throws JSONException {
        mData = JsonParser.parse(jsonObject, ITopicReportSubmitResult.class);
    }
}
