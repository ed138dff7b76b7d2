/*
 * Fetches a page of guides of one type from guide/list.json, sending type, page and page size as
 * URL parameters and parsing the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetGuidListInfoResult;

import org.json.JSONException;

public class TGetGuidListInfo extends TBaseProtocol {

    public IGetGuidListInfoResult mData;
    /**
     * Defaults to 1 while page and page size default to 0, so callers set all three through
     * setGuideListParam before the URL is built.
     */
    private int mGuideType = 1;
    private int mPageNum;
    private int mPageSize;

    public TGetGuidListInfo() {
        setRequestUrl("guide/list.json");
    }

    public void setGuideListParam(int guideType, int pageNum, int pageSize) {
        mGuideType = guideType;
        mPageNum = pageNum;
        mPageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("type", mGuideType);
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
