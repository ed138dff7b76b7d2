/*
 * Sends a topic id to the topic-favorite path and maps the reply into IFavoriteSubmitResult;
 * without setTopicId, the body carries topicId 0.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.http.entities.IFavoriteSubmitResult;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import org.json.JSONException;

public class TFavoriteSubmitInfo extends TBaseProtocol{

    public IFavoriteSubmitResult mData;
    private int mTopicId = 0;

    public TFavoriteSubmitInfo() {
        setRequestUrl(HttpConstant.FavoriteSubmit);
    }

    public void setTopicId(int id) {
        mTopicId = id;
    }

    @Override
    public void addBodies() {
        clearBody();
        // Uses the key topicId, the same key the comment request uses for its topic.
        addBodies("topicId", mTopicId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder json) throws JSONException{
        mData = EntityParser.parse(json, IFavoriteSubmitResult.class);
    }
}
