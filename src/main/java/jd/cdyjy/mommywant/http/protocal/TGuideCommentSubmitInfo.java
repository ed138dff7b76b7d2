/*
 * Posts a comment on a guide. setParams stores the guide id, text and image list, addBodies writes
 * them as the guideId, content and imageUrls body fields, and parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;
import jd.cdyjy.mommywant.http.entities.IGuideCommentSubmitResult;

import org.json.JSONException;

public class TGuideCommentSubmitInfo extends TBaseProtocol {
    private int mId;
    private String mCommentContent;
    private String mImageUrls;

    public TGuideCommentSubmitInfo() {
        setRequestUrl("guide/comment/publish.json");
    }

    public void setParams(int id,int action, String content,String imgs) {
        mId = id;
        mCommentContent = content;
        mImageUrls = imgs;
    }

    public IGetCommentListResult.Result.CommentItems mCommentItems;
    public IGuideCommentSubmitResult mData;

    @Override
    public void addBodies() {
        // Runs before this request's fields are added, so the body is rebuilt on each call.
        clearBody();
        addBodies("guideId", mId);
        addBodies("content", mCommentContent);
        addBodies("imageUrls", mImageUrls);
        // The base class is called last, after the three fields are in place.
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IGuideCommentSubmitResult.class);
    }
}
