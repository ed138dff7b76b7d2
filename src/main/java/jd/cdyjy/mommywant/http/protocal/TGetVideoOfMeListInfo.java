/*
 * Fetches a page of the user's own videos from user/vedio.json. The page number and size from
 * setParams are sent as page and pageSize. The reply is mapped into mData and then handed to the
 * base parser.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetVideoOfMeListResult;

import org.json.JSONException;

/**
 * 我的视频
 */
public class TGetVideoOfMeListInfo extends TBaseProtocol {
    public IGetVideoOfMeListResult mData;
    private String mAuthorPin;
    private int mPageNumber;
    private int mPageSize;

    public TGetVideoOfMeListInfo() {
        mAuthorPin = "";
        setRequestUrl("user/vedio.json");
    }

    public void setParams(int pageNumber, int pageSize, String authorPin) {
        mPageNumber = pageNumber;
        mPageSize = pageSize;
        mAuthorPin = authorPin;
    }

    @Override
    public void addUrlSubJoin() {
        // pageSize and page are sent as 0 until setParams has run.
        addUrlSubJoin("pageSize", mPageSize);
        addUrlSubJoin("page", mPageNumber);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetVideoOfMeListResult.class);
        super.parseData(dataJson);
    }

}
