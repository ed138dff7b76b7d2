/*
 * Fetches a page of hot videos from group/vedio/hot_list.json and maps it into mData. The base
 * parser also receives the JSON.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetVideoHotListResult;

import org.json.JSONException;

public class TGetVideoHotListInfo extends TBaseProtocol {
    public IGetVideoHotListResult mData;
    private int pageNum;
    /**
     * Without setParam, page is 0 and pageSize is 10.
     */
    private int pageSize = 10;

    public TGetVideoHotListInfo() {
        setRequestUrl("group/vedio/hot_list.json");
    }

    public void setParam(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("page", pageNum);
        addUrlSubJoin("pageSize", pageSize);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetVideoHotListResult.class);
        super.parseData(dataJson);
    }

}
