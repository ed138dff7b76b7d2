/*
 * Requests a page of questions for one expert activity from expertAskList; setParams stores
 * activity id, page, page size and an answer flag, which addUrlSubJoin writes into a signed JSON
 * body, and the reply is parsed into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetExpertAskListResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝妈专家的专家活动提问列表
 */
public class TGetExpertAskList extends TBaseProtocol {

    public IGetExpertAskListResult mData;

    private int mActiveId;
    private int mFlag;
    private int mPageNumber;
    private int mPageSize;

    public TGetExpertAskList() {
        setRequestUrl("expertAskList");
    }

    /**
     * answerFlag is held in mFlag and sent under its own name, while pageNumber goes out as
     * pageNum; until this runs every value is 0.
     */
    public void setParams(int activeId, int pageNumber, int pageSize, int answerFlag) {
        this.mFlag = answerFlag;
        this.mActiveId = activeId;
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", mPageNumber);
            jsonObject.put("pageSize", mPageSize);
            jsonObject.put("activeId", mActiveId);
            jsonObject.put("answerFlag", mFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("expertAskList", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetExpertAskListResult.class);
    }
}
