/*
 * Fetches a page of hot topics from group/topic/hot_list.json and parses the reply into mData.
 * There is no constructor, so the request URL is only set once setParams runs.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetTopicListResult;

import org.json.JSONException;

public class TGetHotTopicListInfo extends TBaseProtocol {

    public IGetTopicListResult mData;
    private int mPageNumber;
    private int mPageSize;

    public void setParams(int pageNumber, int pageSize) {
        setRequestUrl("group/topic/hot_list.json");
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("pageSize", mPageSize);
        addUrlSubJoin("page", mPageNumber);
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetTopicListResult.class);
        // After filling mData the entry is also handed to the base parseData.
        super.parseData(entry);
    }
}
