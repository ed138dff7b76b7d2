/*
 * Fetches a page of comments on one guide from guide/comments.json, with page, page size and guide
 * id as URL parameters, and parses the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetCommentListResult;

import org.json.JSONException;

public class TGetGuideCommentListInfo extends TBaseProtocol {

    public IGetCommentListResult mData;
    private int mPageNumber;
    private int mPageSize;
    /**
     * Public and starting at 0; setParams overwrites it, and its value when addUrlSubJoin runs is
     * what is sent as guideId.
     */
    public int mGuideId = 0;

    public TGetGuideCommentListInfo() {
        setRequestUrl("guide/comments.json");
    }

    public void setParams(int pageNumber, int pageSize, int guideId) {
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
        this.mGuideId = guideId;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("page", mPageNumber);
        addUrlSubJoin("pageSize", mPageSize);
        addUrlSubJoin("guideId", mGuideId);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetCommentListResult.class);
    }
}
