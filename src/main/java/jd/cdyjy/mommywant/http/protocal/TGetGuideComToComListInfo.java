/*
 * Fetches a page of replies to a guide comment from guide/comment/replies.json, sending start
 * index, comment id, page and page size as URL parameters and parsing the reply into the same
 * result type the topic reply list uses.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetCommentToCommentListResult;

import org.json.JSONException;

public class TGetGuideComToComListInfo extends TBaseProtocol {

    public IGetCommentToCommentListResult mData;
    private int mStartIndex;
    private int mPageNumber;
    private int mPageSize;
    private int mCommentId;

    public TGetGuideComToComListInfo() {
        setRequestUrl("guide/comment/replies.json");
    }

    /**
     * Arguments arrive as startIndex, pageNumber, pageSize, commentId but are sent in the order
     * startIndex, commentId, page, pageSize.
     */
    public void setParams(int startIndex, int pageNumber, int pageSize, int commentId) {
        this.mStartIndex = startIndex;
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
        this.mCommentId = commentId;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("startIndex", mStartIndex);
        addUrlSubJoin("commentId", mCommentId);
        addUrlSubJoin("page", mPageNumber);
        addUrlSubJoin("pageSize", mPageSize);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetCommentToCommentListResult.class);
    }

}
