/*
 * Fetches a page of group/discover.json, sending the page number and a fixed page size of 10 as
 * URL parameters and parsing the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetGroupInfoResult;

import org.json.JSONException;

public class TGetGroupInfo extends TBaseProtocol {

    public IGetGroupInfoResult mData;
    /**
     * Starts at 1, so a request built without setPageNum or setParam asks for the first page.
     */
    private int mPageNum = 1;
    private int mGuideType = 1;

    public TGetGroupInfo() {
        setRequestUrl("group/discover.json");
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setParam(int pageNum, int guideType) {
        mPageNum = pageNum;
        mGuideType = guideType;

    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("page", mPageNum);
        addUrlSubJoin("pageSize", 10);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetGroupInfoResult.class);
    }
}
