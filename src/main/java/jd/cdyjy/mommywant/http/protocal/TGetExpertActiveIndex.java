/*
 * Requests a page of expert activities from expertActiveIndex: setParams stores page number, page
 * size and an activity flag, addUrlSubJoin packs them into a signed JSON body, and parseData fills
 * mData. The TYPE enum holds the integer codes callers can pass as the flag.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝妈专家的专家专题活动列表
 */
public class TGetExpertActiveIndex extends TBaseProtocol {

    public IGetExpertActiveResult mData;
    private int mPageNumber;
    private int mPageSize;
    private int mType;

    public TGetExpertActiveIndex() {
        setRequestUrl("expertActiveIndex");
    }

    public void setParams(int pageNumber, int pageSize, int activeFlag) {
        this.mPageNumber = pageNumber;
        this.mPageSize = pageSize;
        this.mType = activeFlag;
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", mPageNumber);
            jsonObject.put("pageSize", mPageSize);
            // The value given as activeFlag is kept in mType and sent unchanged; for example
            // TYPE.Now.getType() gives 1.
            jsonObject.put("activeFlag", mType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("expertActiveIndex", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetExpertActiveResult.class);

    }

    /**
     * Each constant carries the integer sent as activeFlag: All 100, Now 1, After 0, Before 2.
     */
    public enum TYPE {
        All(100),
        Now(1),
        After(0),
        Before(2);

        private int mType;

        TYPE(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }
}
