/*
 * Fetches a page of the user's favourite guides from user/favorite/guide.json with page and page
 * size as URL parameters, parsing the reply into the same result type used for guide lists.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult;

import org.json.JSONException;

public class TGetFavoriteGuidListInfo extends TBaseProtocol {

    public IGetGuidListInfoResult mData;
    private int mPageNum;
    private int mPageSize;

    public TGetFavoriteGuidListInfo() {
        setRequestUrl("user/favorite/guide.json");
    }

    /**
     * Both values default to 0 until this is called; they are read when addUrlSubJoin builds the
     * URL.
     */
    public void setGuideListParam(int pageNum, int pageSize) {
        this.mPageNum = pageNum;
        this.mPageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("page", mPageNum);
        addUrlSubJoin("pageSize", mPageSize);
        super.addUrlSubJoin();
    }

    @Override
    public void addBodies() {
        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetGuidListInfoResult.class);
    }
}
