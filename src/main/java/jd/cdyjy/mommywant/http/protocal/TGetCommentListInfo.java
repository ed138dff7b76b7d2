/*
 * Fetches one page of comments for a topic from group/topic/comments.json, sending request type,
 * page, page size and topic id as URL parameters and parsing the reply into mData. setParams must
 * be called first; until then each value is 0.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;

import org.json.JSONException;

public class TGetCommentListInfo extends TBaseProtocol {

    public IGetCommentListResult mData;
    private int mRequestType;
    private int mPageNumber;
    private int mPageSize;
    public int mId = 0;
    private int mWishId;

    public TGetCommentListInfo() {
        setRequestUrl("group/topic/comments.json");
    }

    public void setParams(int requestType, int pageNumber, int pageSize, int wishId) {
        this.mRequestType = requestType;
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
        this.mWishId=wishId;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("requestType", mRequestType);
        addUrlSubJoin("page", mPageNumber);
        addUrlSubJoin("pageSize", mPageSize);
        // The wishId given to setParams is sent under the name topicId.
        addUrlSubJoin("topicId",mWishId);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetCommentListResult.class);
    }
}
