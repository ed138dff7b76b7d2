/*
 * Posts a comment on a topic to the comment-publish path and maps the reply into an
 * ICommentSubmitResult. Callers set the topic id, request type, text and image links with
 * setParams before the body is built.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.http.entities.ICommentSubmitResult;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import org.json.JSONException;

public class TCommentSubmitInfo extends TBaseProtocol{

    public ICommentSubmitResult mData;
    private int mId;
    private int mType;
    private String mCommentContent;
    private String mImageUrls;
    public IGetCommentListResult.Result.CommentItems mCommentItems;

    public TCommentSubmitInfo() {
        setRequestUrl(HttpConstant.CommentSubmit);
    }

    public void setParams(int id, int type, String comment, String imageUrls) {
        mId = id;
        mType = type;
        mCommentContent = comment;
        mImageUrls = imageUrls;
    }

    @Override
    public void addBodies() {
        // Earlier entries are cleared first, then the four fields are added before the base class
        // adds its own.
        clearBody();
        addBodies("topicId", mId);
        // The caller's type is sent under the key requestType.
        addBodies("requestType", mType);
        addBodies("content", mCommentContent);
        addBodies("imageUrls", mImageUrls);
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder json) throws JSONException{
        mData = EntityParser.parse(json, ICommentSubmitResult.class);
    }

}
