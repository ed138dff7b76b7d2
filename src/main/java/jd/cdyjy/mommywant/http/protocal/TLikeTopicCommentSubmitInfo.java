package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.JsonParser;
import jd.cdyjy.mommywant.json.JsonWrapper;
import jd.cdyjy.mommywant.http.entities.ILikeSubmitResult;

import org.json.JSONException;

/**
 * Likes a comment within a group topic and posts only commentId.
 */
public class TLikeTopicCommentSubmitInfo extends TBaseProtocol {
    /**
     * Stays 0 until setCommentId is called, and a 0 id is sent as-is.
     */
    private int mCommentId = 0;

    public TLikeTopicCommentSubmitInfo() {
        setRequestUrl("group/topic/comment/like.json");
    }

    public void setCommentId(int id) {
        mCommentId = id;
    }

    public ILikeSubmitResult mData;
    @Override
    public void addBodies() {
        clearBody();
        addBodies("commentId", mCommentId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonWrapper jsonObject) throws JSONException {
        mData = JsonParser.parse(jsonObject, ILikeSubmitResult.class);
    }
}
