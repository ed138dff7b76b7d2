/*
 * Likes a comment under a group topic. Either setter stores the comment id, addBodies posts it as
 * the one commentId body field, and parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ILikeSubmitResult;

import org.json.JSONException;

public class TLikeTopicCommentSubmitInfo extends TBaseProtocol {
    /**
     * Stays 0 until setCommentId or setParams runs, and 0 is then posted as it is.
     */
    private int mCommentId = 0;

    public TLikeTopicCommentSubmitInfo() {
        setRequestUrl("group/topic/comment/like.json");
    }

    public void setCommentId(int id) {
        mCommentId = id;
    }

    /**
     * The topic id is not part of this request; only the comment id is posted.
     */
    public void setParams(int topicId, int commentId) {
        setCommentId(commentId);
    }

    public ILikeSubmitResult mData;
    @Override
    public void addBodies() {
        clearBody();
        // This is the only field this class adds before the base class adds its own.
        addBodies("commentId", mCommentId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, ILikeSubmitResult.class);
    }
}
