/*
 * Fetches one post or video detail from group/topic.json for the topicId given to setParams, and
 * maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetTopicDetailResult;

import org.json.JSONException;

/**
 * 帖子详情/视频详情接口
 */
public class TGetTopicDetailInfo extends TBaseProtocol {
    public IGetTopicDetailResult mData;
    private int mTopicId;

    public TGetTopicDetailInfo() {
        setRequestUrl("group/topic.json");
    }

    public void setParams(int topicId) {
        mTopicId = topicId;
    }

    @Override
    public void addUrlSubJoin() {
        // topicId is 0 if setParams was never called.
        addUrlSubJoin("topicId", mTopicId);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetTopicDetailResult.class);
    }

}
