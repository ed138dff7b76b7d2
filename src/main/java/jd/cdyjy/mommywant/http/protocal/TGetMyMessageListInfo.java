/*
 * Requests one page of the user's message topics from user/topics/state.json. setParams should run
 * before the URL is built; otherwise page and pageSize are sent as 0. The parsed result goes to
 * mData, and the base parser also receives the JSON.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetMyMessageListResult;

import org.json.JSONException;

public class TGetMyMessageListInfo extends TBaseProtocol {
    public IGetMyMessageListResult mData;
    private int mPageNumber;
    private int mPageSize;

    public TGetMyMessageListInfo() {
        setRequestUrl("user/topics/state.json");
    }

    public void setParams(int pageNumber, int pageSize) {
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        // Both paging values are added before the base class adds its own parameters.
        addUrlSubJoin("page", mPageNumber);
        addUrlSubJoin("pageSize", mPageSize);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetMyMessageListResult.class);
        super.parseData(dataJson);
    }

}
