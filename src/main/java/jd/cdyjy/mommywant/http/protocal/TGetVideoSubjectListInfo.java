/*
 * Requests one page of video subjects. setParam stores the page number and size, addUrlSubJoin
 * adds both as page and pageSize query parameters before the base class adds its own, and
 * parseData maps the reply into mData. Without setParam, page 0 is sent with size 10.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetVideoSubjectListResult;

import org.json.JSONException;

public class TGetVideoSubjectListInfo extends TBaseProtocol {
    private int pageSize = 10;
    private int pageNum;

    public TGetVideoSubjectListInfo() {
        setRequestUrl("subject/list.json");
    }

    public void setParam(int pageNum, int pageSize) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public IGetVideoSubjectListResult mData;

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("page", pageNum);
        addUrlSubJoin("pageSize", pageSize);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IGetVideoSubjectListResult.class);
        // The base class gets the response too, after mData is filled.
        super.parseData(jsonObject);
    }
}
