/*
 * Posts a reply to a comment on a group topic. setParams stores the target id, the comment id, the
 * target author's pin and the text, addBodies turns them into body fields, and parseData maps the
 * reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;
import jd.cdyjy.mommywant.http.entities.IReplySubmitResult;

import org.json.JSONException;

/**
 * 组评论回复
 */
public class TReplyOfCommentSubmitInfo extends TBaseProtocol {
    private int mToId;
    private int mCommentId;
    private String mCommentContent;
    private String mToAuthorPin;

    public TReplyOfCommentSubmitInfo() {
        setRequestUrl("group/topic/reply/publish.json");
    }

    public void setParams(int toId, int commentId, String toAuthorPin, String commentContent) {
        mToId = toId;
        mCommentId = commentId;
        mCommentContent = commentContent;
        this.mToAuthorPin = toAuthorPin;
    }

    public IGetCommentToCommentListResult.Result.CommentItemOfComment mCommentItemOfComment;
    public IReplySubmitResult mData;

    @Override
    public void addBodies() {
        clearBody();
        // A toId of -1 leaves out topicId. Any other value, for example 7, goes out twice: as
        // topicId=7 and as toId=7.
        if (mToId != -1) {
            addBodies("topicId", mToId);
        }
        addBodies("toAuthorPin", mToAuthorPin);
        addBodies("toId", mToId);
        addBodies("content", mCommentContent);
        // commentId is added last and is sent whatever toId holds.
        addBodies("commentId", mCommentId);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IReplySubmitResult.class);
    }
}
