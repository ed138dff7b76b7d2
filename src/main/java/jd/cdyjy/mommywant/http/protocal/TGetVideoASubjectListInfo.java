/*
 * Fetches a page of videos for one subject from group/vedio/list.json. setParam supplies the
 * subject, page size and page, sent as subjectId, pageSize and page. The reply goes to mData and
 * then to the base parser.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetVideoASubjectListResult;

import org.json.JSONException;

public class TGetVideoASubjectListInfo extends TBaseProtocol {

    public IGetVideoASubjectListResult mData;
    private int subjectId;
    private int pageSize;
    /**
     * Without setParam, the page sent is 10 and pageSize is 0.
     */
    private int pageNum = 10;

    public TGetVideoASubjectListInfo() {
        setRequestUrl("group/vedio/list.json");
    }

    public void setParam(int subjectId, int pageSize, int pageNum) {
        this.subjectId = subjectId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("subjectId", subjectId);
        addUrlSubJoin("pageSize", pageSize);
        addUrlSubJoin("page", pageNum);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetVideoASubjectListResult.class);
        super.parseData(dataJson);
    }
}
