package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.JsonParser;
import jd.cdyjy.mommywant.json.JsonWrapper;
import jd.cdyjy.mommywant.http.entities.IViewSubmitResult;

import org.json.JSONException;

/**
 * Records a view of a group topic and posts only its id.
 */
public class TViewSubmitInfo extends TBaseProtocol {

    public TViewSubmitInfo() {
        setRequestUrl("group/topic/view.json");
    }


    public void setTopicId(int id) {
        mTopicId = id;
    }

    public IViewSubmitResult mData;
    /**
     * Stays 0 until setTopicId is called.
     */
    private int mTopicId = 0;

    @Override
    public void addBodies() {
        clearBody();
        addBodies("topicId", mTopicId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonWrapper jsonObject) throws JSONException {
        mData = JsonParser.parse(jsonObject, IViewSubmitResult.class);
    }
}
